/*
 * Holds one certificate lookup reply. It combines the base return code, request id and state with
 * eleven string fields describing the examinee and the certificate. Each field has a plain getter
 * and setter that store and return values as given, with no null, format or numeric checks, so
 * score, level and test date stay unparsed text. The class is Serializable with a fixed id, so
 * previously serialized copies still load as long as the field layout stays compatible.
 */
package com.iflytek.pthstationlib.boss.cmcc.data;

import com.iflytek.yd.business.OperationInfo;

import java.io.Serializable;

/**
 * 响应获取等级证书
 *
 */
public class StudentCertificateInfoData extends StudentResultData implements OperationInfo, Serializable
{
    /**
     * Java serialization compares this id on read. Keep it unless a class change should reject
     * older serialized copies.
     */
    private static final long serialVersionUID = 4284844304486661115L;
    
    /**
     * 姓名
     */
    private String mName;
    

    /**
     * 证件号
     */
	private String mIdCard;
    

    /**
     * 考生编号
     */
	private String mStuID;
    
    /**
     * 测试时间
     */
	private String mTestDate;
    
    /**
     * 省份
     */
	private String mProvince;
    
    /**
     * 测试地点
     */
	private String mTestSite;
    
    /**
     * 性别
     */
	private String mGender;
    
    /**
     * 分数
     */
	private String mScore;
    
    /**
     * 级别
     */
	private String mLevel;
    
    /**
     * 证书编号
     */
	private String mCertID;

    /**
     * 照片
     */
	private String mPhoto;
	
	
    
    /**
     * This and the following accessors keep the m prefix of the field names in their method names.
     */
    public String getmName()
	{
        return mName;
    }

    public void setmName(String mName)
	{
        this.mName = mName;
    }

    public String getmIdCard()
	{
        return mIdCard;
    }

    public void setmIdCard(String mIdCard)
	{
        this.mIdCard = mIdCard;
    }
	
    public String getmStuID()
	{
        return mStuID;
    }

    public void setmStuID(String mStuID)
	{
        this.mStuID = mStuID;
    }
	
    public String getmTestDate()
	{
        return mTestDate;
    }

    public void setmTestDate(String mTestDate)
	{
        this.mTestDate = mTestDate;
    }
    
    public String getmProvince() {
		return mProvince;
	}

	public void setmProvince(String mProvince) {
		this.mProvince = mProvince;
	}

	/**
	 * Test site and province are separate fields; setting one never touches the other.
	 */
	public String getmTestSite()
	{
        return mTestSite;
    }

    public void setmTestSite(String mTestSite)
	{
        this.mTestSite = mTestSite;
    }
    public String getmGender()
	{
        return mGender;
    }

    public void setmGender(String mGender)
	{
        this.mGender = mGender;
    }

    public String getmScore()
	{
        return mScore;
    }

    public void setmScore(String mScore)
	{
        this.mScore = mScore;
    }

    public String getmLevel()
	{
        return mLevel;
    }

    public void setmLevel(String mLevel)
	{
        this.mLevel = mLevel;
    }
    
    public String getmCertID()
	{
        return mCertID;
    }

    public void setmCertID(String mCertID)
	{
        this.mCertID = mCertID;
    }

    public String getmPhoto()
	{
        return mPhoto;
    }

    public void setmPhoto(String mPhoto)
	{
        this.mPhoto = mPhoto;
    }

	/**
	 * Lists all eleven fields by name in declaration order. None of the base class's return code,
	 * request id or state is included.
	 */
	@Override
	public String toString()
	{
		return "StudentCertificateInfoData [mName=" + mName + ", mIdCard="
				+ mIdCard + ", mStuID=" + mStuID + ", mTestDate=" + mTestDate
				+ ", mProvince=" + mProvince + ", mTestSite=" + mTestSite
				+ ", mGender=" + mGender + ", mScore=" + mScore + ", mLevel="
				+ mLevel + ", mCertID=" + mCertID + ", mPhoto=" + mPhoto + "]";
	}
    
    
    

}
