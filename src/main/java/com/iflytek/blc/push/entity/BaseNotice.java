package com.iflytek.blc.push.entity;

import com.iflytek.blc.orm.annotation.Column;
import com.iflytek.blc.orm.annotation.Id;
import com.iflytek.blc.orm.annotation.Table;

import java.util.Map;

/**
 * 
 * 保存Notice基本信息的数据存储对象
 * 
 */
@Table(name = NoticeConstants.BASE_NOTICE_TABLE)
public class BaseNotice {
    /**
     * 消息ID
     */
    @Id
    @Column(name = NoticeConstants.COLUME_MSGID, length = 20)
    private String msgId;

    /**
     * 消息类型ID
     */
    @Column(name = NoticeConstants.COLUME_TYPEID, length = 20)
    private String typeId;

    /**
     * 动作ID
     */
    @Column(name = NoticeConstants.COLUME_ACTIONID, length = 20)
    private String actionId;

    /**
     * 标题
     */
    @Column(name = NoticeConstants.COLUME_TITLE)
    private String title;

    /**
     * 内容
     */
    @Column(name = NoticeConstants.COLUME_CONTENT)
    private String content;

    /**
     * 开始时间
     * 
     */
    @Column(name = NoticeConstants.COLUME_STARTTIME, type = "INTEGER")
    private long startTime = 0;

    /**
     * 结束时间
     * 
     */
    @Column(name = NoticeConstants.COLUME_ENDTIME, type = "INTEGER")
    private long endTime = 0;

    /**
     * 自定义扩展字段
     * 
     */
    @Column(name = NoticeConstants.COLUME_EXTRAINFO)
    private String extraInfo;

    /**
     * 缓存KEY-VALUE对值
     */
    private Map<String, String> extraMap;

    /**
     * 默认构造函数
     */
    public BaseNotice() {

    }

    /**
     * 通过通知项对象进行初始化
     * 
     * @param notice
     *            通知项
     */
    public BaseNotice(NoticeItem notice) {
        // Copies only the fields kept in the base table. Display count, flags, receive time and
        // picture path are not copied; ClientNotice holds them. extraMap stays null here even if
        // the item has one.
        msgId = notice.getMsgId();
        typeId = notice.getTypeId();
        actionId = notice.getActionId();
        title = notice.getTitle();
        content = notice.getContent();

        startTime = notice.getStartTime();
        endTime = notice.getEndTime();
        // Only the extraInfo text is copied. This setter does not touch extraMap, so the two are
        // not kept in step.
        setExtraInfo(notice.getExtraInfo());
    }

    /**
     * 根据消息信息构造相应的数据存储对象。
     * 
     * @param msgId
     *            消息ID
     * @param typeId
     *            消息类型ID
     * @param actionId
     *            动作ID
     * @param title
     *            消息标题
     * @param content
     *            消息内容
     * @param startTime
     *            显示时间
     * @param endTime
     *            结束时间
     * @param extraInfo
     *            消息扩展内容
     */
    public BaseNotice(String msgId, String typeId, String actionId, String title, String content, long startTime, long endTime, String extraInfo) {
        super();
        this.msgId = msgId;
        this.typeId = typeId;
        this.actionId = actionId;
        this.title = title;
        this.content = content;

        this.startTime = startTime;
        this.endTime = endTime;
        // Like the NoticeItem constructor, this fills extraInfo only and leaves extraMap null.
        setExtraInfo(extraInfo);
    }

    /**
     * 获取动作ID
     * 
     * @return 动作ID
     */
    public String getActionId() {
        return actionId;
    }

    /**
     * 获取内容
     * 
     * @return 内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 获取结束时间
     * 
     * @return 结束时间
     */
    public long getEndTime() {
        // Milliseconds stored in an INTEGER column; 0 when never set.
        return endTime;
    }

    /**
     * 获取扩展内容
     * 
     * @return 扩展内容
     */
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * 获取KEY-VALUE对应的集合Map对象
     * 
     * @return 扩展字段Map对象
     */
    public Map<String, String> getExtraMap() {
        // extraMap has no column, so it is never loaded from the table. It holds only what
        // setExtraMap put in, and may be null.
        return extraMap;
    }

    /**
     * 获取消息ID
     * 
     * @return 消息ID
     */
    public String getMsgId() {
        // Primary key of the base table. ClientNotice stores the same value in a column of the
        // same name.
        return msgId;
    }

    /**
     * 获取开始时间
     * 
     * @return 开始时间
     */
    public long getStartTime() {
        // Milliseconds stored in an INTEGER column; 0 when never set.
        return startTime;
    }

    /**
     * 获取标题
     * 
     * @return 标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取类型ID
     * 
     * @return 类型ID
     */
    public String getTypeId() {
        return typeId;
    }

    /**
     * 设置动作ID
     * 
     * @param actionId
     *            动作ID
     */
    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    /**
     * 设置内容
     * 
     * @param content
     *            内容
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 设置结束时间
     * 
     * @param endTime
     *            结束时间
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 设置扩展内容
     * 
     * @param extraInfo
     *            扩展内容
     */
    public void setExtraInfo(String extraInfo) {
        // Does not rebuild extraMap, unlike NoticeItem.setExtraInfo.
        this.extraInfo = extraInfo;
    }

    /**
     * 设置扩展字段Map对象
     */
    public void setExtraMap(Map<String, String> extraMap) {
        this.extraMap = extraMap;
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
     * 设置开始时间
     * 
     * @param startTime
     *            开始时间
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 设置标题
     * 
     * @param title
     *            标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置类型ID
     * 
     * @param typeId
     *            类型ID
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
