package com.iflytek.pth.base.blc.operation.entities;

import com.iflytek.yd.business.OperationInfo;

import java.io.Serializable;

/**
 * 
 * 升级信息类
 *
 */
public class UpdateInfo implements OperationInfo, Serializable
{
    /**
     * A fixed serialVersionUID keeps stored instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 2095738315763955799L;

    /**
     * 升级类型
     */
    private UpdateType mUpdateType;

    /**
     * 升级信息
     */
    private String mUpdateInfo;

    /**
     * 下载路径
     */
    private String mDownloadUrl;

    /**
     * Version string of the offered update, copied with the other fields by
     * UpdateDialog.loadCachedInfo.
     */
    private String mUpdateVersion;

    /**
     * Preferred over mUpdateInfo for the prompt text; UpdateDialog turns each "###" into a line
     * break.
     */
    private String mUpdateDetail;

    /**
     * Carried along with the cached info like the other fields.
     */
    private String mUpdateShowId;

    /**
     * @return 升级类型
     */
    public UpdateType getUpdateType()
    {
        // Null until set; UpdateDialog compares it with ==, so null takes the non-Force paths.
        return mUpdateType;
    }

    /**
     * @param type 升级类型
     */
    public void setUpdateType(UpdateType type)
    {
        mUpdateType = type;
    }

    /**
     * @return 升级信息
     */
    public String getUpdateInfo()
    {
        return mUpdateInfo;
    }

    /**
     * @param info 升级信息
     */
    public void setUpdateInfo(String info)
    {
        mUpdateInfo = info;
    }

    /**
     * @return 下载路径
     */
    public String getDownloadUrl()
    {
        return mDownloadUrl;
    }

    /**
     * @param url 下载路径
     */
    public void setDownloadUrl(String url)
    {
        mDownloadUrl = url;
    }

    /**
     * @return the mUpdateVersion
     */
    public String getUpdateVersion()
    {
        return mUpdateVersion;
    }

    /**
     * @param mUpdateVersion the mUpdateVersion to set
     */
    public void setUpdateVersion(String mUpdateVersion)
    {
        this.mUpdateVersion = mUpdateVersion;
    }

    /**
     * @return the mUpdateDetail
     */
    public String getUpdateDetail()
    {
        return mUpdateDetail;
    }

    /**
     * @param mUpdateDetail the mUpdateDetail to set
     */
    public void setUpdateDetail(String mUpdateDetail)
    {
        this.mUpdateDetail = mUpdateDetail;
    }

    /**
     * @return the mUpdateShowId
     */
    public String getUpdateShowId()
    {
        return mUpdateShowId;
    }

    /**
     * @param mUpdateShowId the mUpdateShowId to set
     */
    public void setUpdateShowId(String mUpdateShowId)
    {
        this.mUpdateShowId = mUpdateShowId;
    }

}
