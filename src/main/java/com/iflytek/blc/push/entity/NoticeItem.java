/*
 * Combines the content of a pushed notice (IDs, title, body, display window, extras) with its
 * device-side state (display count, close and read flags, receive time, picture path) in one
 * serializable object mapped to the t_noticeitem table. A Notice from the push layer is copied in
 * through update, which parses its time strings into milliseconds and turns its extra map into
 * JSON text. Extras are held twice: extraInfo is the JSON string that is stored, and extraMap is a
 * cache built from it on demand. The typed getters read through the cache, and the key-value
 * setters write through it and then rebuild the JSON.
 */
package com.iflytek.blc.push.entity;

import com.iflytek.blc.notice.Notice;
import com.iflytek.blc.orm.annotation.Column;
import com.iflytek.blc.orm.annotation.Id;
import com.iflytek.blc.orm.annotation.Table;
import com.iflytek.blc.util.DateFormat;
import com.iflytek.blc.util.StringUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 消息体类
 * 
 */
@Table(name = "t_noticeitem")
public class NoticeItem implements Serializable {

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
     * 展现次数
     */
    @Column(name = NoticeConstants.COLUME_DISPLAYCOUNT, type = "INTEGER")
    private int displayCount = 0;

    /**
     * 阅读标志
     */
    @Column(name = NoticeConstants.COLUME_READFLAG, type = "INTEGER")
    private int readFlag = 0;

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
    public NoticeItem() {

    }

    /**
     * 通过通知对象来初始化通知项
     * 
     * @param notice
     *            通知对象
     */
    public NoticeItem(Notice notice) {
        // Delegates to update, so a null Notice leaves every field at its default.
        update(notice);
    }

    /**
     * @param msgId
     *            消息ID
     * @param typeId
     *            消息类型ID
     * @param actionId
     *            动作ID
     * @param title
     *            标题
     * @param content
     *            内容
     * @param startTime
     *            开始时间
     * @param endTime
     *            结束时间
     * @param extraInfo
     *            扩展参数
     * @param displayCount
     *            展现次数
     * @param closeFlag
     *            关闭标志
     * @param receiveTime
     *            接收信息时间
     * @param readFlag
     *            阅读标志位
     * @param localPicUrl
     *            本地图片路径
     * @param reservedData
     *            保留字段
     */
    public NoticeItem(String msgId, String typeId, String actionId, String title, String content, long startTime, long endTime, String extraInfo, int displayCount,
            int closeFlag, long receiveTime, int readFlag, String localPicUrl, String reservedData) {
        // Stores extraInfo as given without parsing it; extraMap stays null until a read or a
        // key-value write parses it.
        super();
        this.msgId = msgId;
        this.typeId = typeId;
        this.actionId = actionId;
        this.title = title;
        this.content = content;

        this.startTime = startTime;
        this.endTime = endTime;
        this.extraInfo = extraInfo;

        this.displayCount = displayCount;
        this.closeFlag = closeFlag;
        this.receiveTime = receiveTime;
        this.readFlag = readFlag;
        this.localPicUrl = localPicUrl;
        this.reservedData = reservedData;
    }

    /**
     * 根据extraMap中键值对来同步extraInfo值
     */
    private void syncExtraInfoFromMap() {
        // A null or empty map clears extraInfo to null rather than writing "{}". A map {a=1} gives
        // the extraInfo text {"a":"1"}.
        if (extraMap != null && !extraMap.isEmpty()) {
            try {
                // If building the JSON throws a NullPointerException, extraInfo keeps its previous
                // text.
                extraInfo = new JSONObject(extraMap).toString();
            } catch (NullPointerException e) {
            }
        } else {
            extraInfo = null;
        }
    }

    /**
     * 根据extraInfo的JSON内容解析键值对到extraMap中
     */
    private void parseExtraInfoToMap() {
        // Whichever branch runs, extraMap ends up non-null and emptied before any parsing, so
        // callers can dereference it after this call.
        if (StringUtil.isEmpty(extraInfo)) {
            if (extraMap == null) {
                extraMap = new java.util.HashMap<String, String>();
            } else {
                extraMap.clear();
            }
        } else {
            if (extraMap == null) {
                extraMap = new java.util.HashMap<String, String>();
            }
            extraMap.clear();
            try {
                JSONObject json = new JSONObject(extraInfo);
                // Every top-level key is copied with its value read through getString;
                // {"dcount":"3"} becomes the map {dcount=3}.
                Iterator<String> iter = json.keys();
                String key, value;
                while (iter.hasNext()) {
                    key = iter.next();
                    value = json.getString(key);
                    extraMap.put(key, value);
                }
            } catch (JSONException e) {
                // On malformed JSON the stack trace is printed and the map keeps whatever keys
                // were read before the failure, which is none when the text itself cannot be
                // parsed.
                e.printStackTrace();
            }
        }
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
     * 根据key值从extraInfo扩展数据字段中获取相应的Boolean值
     * 
     * @param key
     *            关键值
     * @param defaultValue
     *            默认值
     * @return 从扩展数据字段中获取的布尔值
     */
    public boolean getBooleanProperty(String key, boolean defaultValue) {
        // Boolean.parseBoolean returns true only for "true" in any letter case, so a stored "1" or
        // "yes" gives false, not defaultValue; the default is used only for a null key or an empty
        // value.
        boolean value = defaultValue;
        if (key != null) {
            String tmp = getExtraInfoValue(key);
            if (!StringUtil.isEmpty(tmp)) {
                try {
                    value = Boolean.parseBoolean(tmp);
                } catch (NumberFormatException e) {
                }
            }
        }
        return value;
    }

    /**
     * 获取动作关闭标志位
     * 
     * @return 动作关闭标志位
     */
    public int getCloseFlag() {
        return closeFlag;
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
     * 获取动作展现次数。
     * 
     * @return 展现次数
     */
    public int getDisplayCount() {
        return displayCount;
    }

    /**
     * 获取结束时间
     * 
     * @return 结束时间
     */
    public long getEndTime() {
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
     * 根据键值获取自定义参数信息
     * 
     * @param key
     *            键值
     * @return value 值
     */
    public String getExtraInfoValue(String key) {
        // Re-parses on every call while the map is empty, so extras set through
        // setExtraInfo(String) are picked up. Returns "" when the map is still empty after
        // parsing; otherwise the key's value passes through StringUtil.trimToEmpty.
        if (extraMap == null || extraMap.isEmpty()) {
            parseExtraInfoToMap();
        }

        return extraMap != null && !extraMap.isEmpty() ? StringUtil.trimToEmpty(extraMap.get(key)) : "";
    }

    /**
     * 获取KEY-VALUE对应的集合Map对象
     */
    public Map<String, String> getExtraMap() {
        // Parses only when there is JSON text to read, so this can return null for an item whose
        // extras were never set.
        if ((extraMap == null || extraMap.isEmpty()) && !StringUtil.isEmpty(extraInfo)) {
            parseExtraInfoToMap();
        }
        return extraMap;
    }

    /**
     * 根据key值从extraInfo扩展数据字段中获取相应的Int值
     * 
     * @param key
     *            关键值
     * @param defaultValue
     *            默认值
     * @return 从扩展数据字段中获取的Int值
     */
    public int getIntProperty(String key, int defaultValue) {
        // Returns defaultValue for a null key, for a missing or empty value, or for text
        // Integer.parseInt rejects: "42" gives 42, while "4.2" or "abc" gives the default.
        int value = defaultValue;
        if (key != null) {
            String tmp = getExtraInfoValue(key);
            if (!StringUtil.isEmpty(tmp)) {
                try {
                    value = Integer.parseInt(tmp);
                } catch (NumberFormatException e) {
                }
            }
        }
        return value;
    }

    /**
     * 获取本地图片路径
     * 
     * @return 本地图片路径
     */
    public String getLocalPicUrl() {
        return localPicUrl;
    }

    /**
     * 根据key值从extraInfo扩展数据字段中获取相应的Long值
     * 
     * @param key
     *            关键值
     * @param defaultValue
     *            默认值
     * @return 从扩展数据字段中获取的Long值
     */
    public long getLongProperty(String key, long defaultValue) {
        // Follows the same rules as getIntProperty over the long range, so "3000000000" parses
        // here but would fall back to the default in getIntProperty.
        long value = defaultValue;
        if (key != null) {
            String tmp = getExtraInfoValue(key);
            if (!StringUtil.isEmpty(tmp)) {
                try {
                    value = Long.parseLong(tmp);
                } catch (NumberFormatException e) {
                }
            }
        }
        return value;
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
     * 获取阅读标志
     * 
     * @return 阅读标志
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
     * @return 保留字段内容
     */
    public String getReservedData() {
        return reservedData;
    }

    /**
     * 获取开始时间
     * 
     * @return 开始时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 根据key值从extraInfo扩展数据字段中获取相应的string值
     * 
     * @param key
     * @return extraInfo中与key有关联的value值
     */
    public String getStringProperty(String key) {
        // A null key returns "" before any parsing.
        return key == null ? "" : getExtraInfoValue(key);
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
     * 是否已关闭
     * 
     * @return 关闭标志为1时返回true
     */
    public boolean isClosed() {
        // Only 1 counts as closed; any other stored value reads as open.
        return closeFlag == 1;
    }

    /**
     * Only a readFlag of 1 counts as read; setSeen writes exactly 1 or 0.
     */
    public boolean isSeen() {
        return readFlag == 1;
    }

    /**
     * 将"yyyy-MM-dd HH:mm:ss"格式的时间字符串解析为毫秒数，为空或解析失败时返回0
     *
     * @param time
     *            时间字符串
     * @return 毫秒数
     */
    public long parseTime(String time) {
        // Returns 0 for a null or empty string or on ParseException, so callers cannot tell a
        // missing time from an unparseable one.
        long value = 0;
        try {
            if (!StringUtil.isEmpty(time)) {
                value = DateFormat.parseDate(time, "yyyy-MM-dd HH:mm:ss").getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 设置动作ID
     * 
     * @param actionId
     */
    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    /**
     * 设置关闭标志位
     * 
     * @param closeFlag
     */
    public void setCloseFlag(int closeFlag) {
        this.closeFlag = closeFlag;
    }

    /**
     * 设置是否已关闭
     * 
     * @param flag
     */
    public void setClosed(boolean flag) {
        // Writes exactly 1 or 0, the values isClosed tells apart.
        this.closeFlag = flag ? 1 : 0;
    }

    /**
     * 设置内容
     * 
     * @param content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 设置展现次数
     * 
     * @param displayCount
     */
    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    /**
     * 设置结束时间
     * 
     * @param endTime
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 设置扩展信息
     * 
     * @param extraInfo
     */
    public void setExtraInfo(String extraInfo) {
        // Rebuilds the cached map from the new text at once, so a later lookup never sees keys
        // from the previous extraInfo; null or empty text leaves an empty map.
        this.extraInfo = extraInfo;
        parseExtraInfoToMap();
    }

    /**
     * 设置扩展字段的值，这里只适用于int类型数据
     * 
     * @param key
     *            关键字
     * @param value
     *            int类型值
     */
    public void setExtraInfo(String key, int value) {
        // The number is stored as its decimal text through the String overload, so the same
        // non-empty rules apply.
        setExtraInfo(key, value + "");
    }

    /**
     * 设置扩展字段的值，这里只适用于long类型数据
     * 
     * @param key
     *            关键字
     * @param value
     *            long类型值
     */
    public void setExtraInfo(String key, long value) {
        setExtraInfo(key, value + "");
    }

    /**
     * 设置扩展字段的值
     * 
     * @param key
     *            关键字
     * @param value
     *            值
     */
    public void setExtraInfo(String key, String value) {
        // A null or empty key or value is ignored, so this method cannot remove an entry or set it
        // to blank.
        if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(value)) {
            // Parses the existing JSON first so keys already in extraInfo survive. With extraInfo
            // {"a":"1"}, setting dcount to 3 leaves both a and dcount in the map and in the
            // rewritten JSON.
            if (extraMap == null || extraMap.isEmpty()) {
                parseExtraInfoToMap();
            }
            extraMap.put(key, value);
            // Keeps extraInfo, the persisted form, in step with the map after each put.
            syncExtraInfoFromMap();
        }
    }

    /**
     * 设置扩展字段的值，这里只适用于Boolean类型数据
     * 
     * @param key
     *            关键字
     * @param value
     *            值
     */
    public void setExtraInfo(String key, boolean value) {
        setExtraInfo(key, value + "");
    }

    /**
     * 设置扩展字段Map对象，并同步到extraInfo
     */
    public void setExtraMap(Map<String, String> extraMap) {
        // Keeps the caller's map object itself, so later changes the caller makes to it show up in
        // extraMap at once but reach extraInfo only at the next sync.
        this.extraMap = extraMap;
        syncExtraInfoFromMap();
    }

    /**
     * 设置本地图片路径
     * 
     * @param localPicUrl
     */
    public void setLocalPicUrl(String localPicUrl) {
        this.localPicUrl = localPicUrl;
    }

    /**
     * 设置消息ID
     * 
     * @param msgId
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * 设置阅读标志位
     * 
     * @param readFlag
     */
    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    /**
     * 设置接收时间
     * 
     * @param receiveTime
     */
    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    /**
     * 设置保留字段
     * 
     * @param reservedData
     */
    public void setReservedData(String reservedData) {
        this.reservedData = reservedData;
    }

    /**
     * 设置是否已经阅读
     * 
     * @param seen
     */
    public void setSeen(boolean seen) {
        this.readFlag = seen ? 1 : 0;
    }

    /**
     * 设置启动时间
     * 
     * @param startTime
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 设置标题
     * 
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置类型ID
     * 
     * @param typeId
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Copies the Notice fields and does nothing for null. It leaves the close and read flags,
     * receive time, picture path and reserved data untouched. Order matters: setExtraMap must run
     * before displayCount is read, because the dcount lookup goes through the new extras. With
     * extras {dcount=3} the count is 3; with no dcount key or a non-integer value it falls back to
     * 1.
     */
    public void update(Notice notice) {
        if (notice != null) {
            title = notice.getTitle();
            content = notice.getContent();
            typeId = notice.getTypeId();
            actionId = notice.getActionId();
            msgId = notice.getMsgId();
            // Notice's time strings must follow yyyy-MM-dd HH:mm:ss; anything else becomes 0.
            startTime = parseTime(notice.getStartTime());
            endTime = parseTime(notice.getEndTime());
            setExtraMap(notice.getExtraInfo());
            displayCount = getIntProperty("dcount", 1);
        }
    }

    /**
     * 本地图片路径
     */
    @Column(name = "localPicUrl")
    private String localPicUrl;

    /**
     * 接收通知项时间
     */
    @Column(name = NoticeConstants.COLUME_RECEIVETIME, type = "INTEGER")
    private long receiveTime;

    /**
     * 关闭标志
     */
    @Column(name = NoticeConstants.COLUME_CLOSEFLAG, type = "INTEGER")
    private int closeFlag;

    /**
     * 保留字段
     */
    @Column(name = NoticeConstants.COLUME_RESERVEDDATA)
    private String reservedData;

}
