/*
 * Gathers the table, view and column names used by the @Table and @Column annotations on
 * BaseNotice, ClientNotice and NoticeItem, so the same field maps to the same column name in each
 * table.
 */
package com.iflytek.blc.push.entity;

/**
 * 
 * 消息体类中使用的一些常量
 * 
 */
public class NoticeConstants {

    /**
     * Table names for ClientNotice and BaseNotice respectively.
     */
    public static final String CLIENT_NOTICE_TABLE = "t_clientnotice";
    public static final String BASE_NOTICE_TABLE = "t_basenotice";

    /**
     * 消息视图名
     */
    public static final String NOTICE_VIEW = "notice_view";

    /**
     * msgId is mapped in every entity that uses these names, which makes it the column the tables
     * share.
     */
    public static final String COLUME_MSGID = "msgId";
    public static final String COLUME_TYPEID = "typeId";
    public static final String COLUME_ACTIONID = "actionId";
    public static final String COLUME_TITLE = "title";

    public static final String COLUME_CONTENT = "content";

    public static final String COLUME_LOCALPICURL = "localPicUri";

    public static final String COLUME_DISPLAYCOUNT = "displayCount";
    public static final String COLUME_CLOSEFLAG = "closeFlag";
    public static final String COLUME_RECEIVETIME = "receiveTime";
    public static final String COLUME_READFLAG = "readFlag";
    public static final String COLUME_RESERVEDDATA = "reservedData";

    /**
     * Both time columns are declared as INTEGER on the entities and hold millisecond values.
     */
    public static final String COLUME_STARTTIME = "startTime";
    public static final String COLUME_ENDTIME = "endTime";
    public static final String COLUME_EXTRAINFO = "extraInfo";

}
