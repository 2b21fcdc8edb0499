/*
 * Base for the reply types, holding the return code, request id and state shared by the
 * subclasses. Each value has a plain getter and setter, and the class serializes with a fixed id.
 */
package com.iflytek.pthstationlib.boss.cmcc.data;

import java.io.Serializable;

/**
 * 功能说明：服务器返回数据解析后的实体类，包含错误码和状态
 */
public class StudentResultData implements Serializable
{
    private static final long serialVersionUID = -8490554568395120031L;

    // 返回错误码，需要程序中进行解析
    private String mRetCode;
    
    // 请求ID
    private long mRequestId;

    // 返回状态码
    private String mState;

    public String getRetCode()
    {
        return mRetCode;
    }

    public void setRetCode(String mRetCode)
    {
        this.mRetCode = mRetCode;
    }

    /**
     * Stays 0 until set.
     */
    public long getRequestId()
    {
        return mRequestId;
    }

    public void setRequestId(long mRequestId)
    {
        this.mRequestId = mRequestId;
    }

    /**
     * Subclasses can override this pair, as StudentHistoryScoreData does with its own field.
     */
    public String getmState()
    {
        return this.mState;
    }

    public void setmState(String mState)
    {
        this.mState = mState;
    }
    
}
