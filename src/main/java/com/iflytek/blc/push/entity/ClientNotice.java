/*
 * Holds the per-message state kept on the device, stored as a row in the client notice table under
 * the message ID: how often a notice was shown, whether it was closed or read, when it arrived and
 * where its picture is stored. The content side of the same message lives in BaseNotice, and
 * NoticeItem carries both halves, so the NoticeItem constructor here copies only the local-state
 * fields out of it. Unlike BaseNotice, msgId carries no @Id annotation. Column names come from
 * NoticeConstants, so both tables use the same msgId column name.
 */
package com.iflytek.blc.push.entity;

import com.iflytek.blc.orm.annotation.Column;
import com.iflytek.blc.orm.annotation.Table;

/**
 * 
 * 客户端本地保存的一些Notice设置和参数
 * 
 */
@Table(name = NoticeConstants.CLIENT_NOTICE_TABLE)
public class ClientNotice {
    /**
     * 消息ID
     */
    @Column(name = NoticeConstants.COLUME_MSGID, length = 20)
    private String msgId;

    /**
     * 展现次数
     */
    @Column(name = NoticeConstants.COLUME_DISPLAYCOUNT, type = "INTEGER")
    private int displayCount = 0;

    /**
     * 关闭标志
     */
    @Column(name = NoticeConstants.COLUME_CLOSEFLAG, type = "INTEGER")
    private int closeFlag;

    /**
     * 接收通知项时间
     */
    @Column(name = NoticeConstants.COLUME_RECEIVETIME, type = "INTEGER")
    private long receiveTime;

    /**
     * 阅读标志
     */
    @Column(name = NoticeConstants.COLUME_READFLAG, type = "INTEGER")
    private int readFlag = 0;

    /**
     * 本地图片路径
     */
    @Column(name = NoticeConstants.COLUME_LOCALPICURL)
    private String localPicUri;

    /**
     * 保留字段
     */
    @Column(name = NoticeConstants.COLUME_RESERVEDDATA)
    private String reservedData;

    /**
     * 默认构造函数
     */
    public ClientNotice() {

    }

    /**
     * 通过NoticeItem初始化相应属性信息
     * 
     * @param notice
     *            通知项
     */
    public ClientNotice(NoticeItem notice) {
        // The notice must be non-null. The display count, flags, receive time, picture path and
        // reserved data are copied as they are, and the picture path comes from NoticeItem's
        // localPicUrl getter into the localPicUri field.
        msgId = notice.getMsgId();
        displayCount = notice.getDisplayCount();
        closeFlag = notice.getCloseFlag();
        receiveTime = notice.getReceiveTime();
        readFlag = notice.getReadFlag();
        localPicUri = notice.getLocalPicUrl();
        reservedData = notice.getReservedData();
    }

    /**
     * @param msgId
     *            消息ID
     * @param displayCount
     *            展现次数
     * @param closeFlag
     *            手动关闭标志
     * @param receiveTime
     *            接收时间
     * @param readFlag
     *            阅读标志
     * @param localPicUri
     *            本地图片路径
     * @param reservedData
     *            保留字段
     */
    public ClientNotice(String msgId, int displayCount, int closeFlag, long receiveTime, int readFlag, String localPicUri, String reservedData) {
        // Assigns every field without checks; the no-argument constructor instead leaves
        // displayCount and readFlag at 0.
        super();
        this.msgId = msgId;
        this.displayCount = displayCount;
        this.closeFlag = closeFlag;
        this.receiveTime = receiveTime;
        this.readFlag = readFlag;
        this.localPicUri = localPicUri;
        this.reservedData = reservedData;
    }

    /**
     * 获取手动关闭标志
     * 
     * @return 手动关闭标志(0:未关闭，1:手动关闭)
     */
    public int getCloseFlag() {
        // The 0 and 1 meanings come from the doc comment; NoticeItem.isClosed treats only 1 as
        // closed.
        return closeFlag;
    }

    /**
     * 获取展现次数
     * 
     * @return 展现次数
     */
    public int getDisplayCount() {
        // Starts at 0 when the no-argument constructor is used.
        return displayCount;
    }

    /**
     * 获取本地图片存储路径
     * 
     * @return 本地图片存储路径
     */
    public String getLocalPicUri() {
        return localPicUri;
    }

    /**
     * 获取消息ID
     * 
     * @return 消息ID
     */
    public String getMsgId() {
        return msgId;
    }

    /**
     * 获取阅读标志位
     * 
     * @return 阅读标志位
     */
    public int getReadFlag() {
        return readFlag;
    }

    /**
     * 获取接收时间
     * 
     * @return 接收时间
     */
    public long getReceiveTime() {
        return receiveTime;
    }

    /**
     * 获取保留字段
     * 
     * @return 保留字段
     */
    public String getReservedData() {
        return reservedData;
    }

    /**
     * 设置手动关闭标志
     * 
     * @param closeFlag
     *            手动关闭标志(0:未关闭，1:手动关闭)
     */
    public void setCloseFlag(int closeFlag) {
        // Any int is stored; nothing limits it to 0 or 1.
        this.closeFlag = closeFlag;
    }

    /**
     * 设置展现次数
     * 
     * @param displayCount
     *            展现次数
     */
    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    /**
     * 设置本地图片路径
     * 
     * @param localPicUri
     *            本地图片路径
     */
    public void setLocalPicUri(String localPicUri) {
        this.localPicUri = localPicUri;
    }

    /**
     * 设置消息ID
     * 
     * @param msgId
     *            消息ID
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * 设置阅读标志
     * 
     * @param readFlag
     *            阅读标志
     */
    public void setReadFlag(int readFlag) {
        // NoticeItem.isSeen reads only the value 1 as read, so any other stored value counts as
        // unread there.
        this.readFlag = readFlag;
    }

    /**
     * 设置收到信息时间
     * 
     * @param receiveTime
     *            收到信息时间
     */
    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    /**
     * 设置保留字段
     * 
     * @param reservedData
     *            保留字段
     */
    public void setReservedData(String reservedData) {
        this.reservedData = reservedData;
    }

}
