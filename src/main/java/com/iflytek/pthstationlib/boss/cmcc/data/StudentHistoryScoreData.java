/*
 * Carries an examinee's past results as an array of StudentScoreData alongside the base reply
 * fields, and serializes with a fixed id.
 */
package com.iflytek.pthstationlib.boss.cmcc.data;

import com.iflytek.yd.business.OperationInfo;

import java.io.Serializable;

/**
 * 考生历史成绩
 *
 */
public class StudentHistoryScoreData extends StudentResultData implements
        OperationInfo, Serializable
{
    private static final long serialVersionUID = 2566045901602586880L;
    
    // 记录考生成绩历史数据
    private StudentScoreData[] mStudentHistoryScoreData;
    
    private String mState;
    
    /**
     * Returns the stored array itself; it stays null until a setter call provides one.
     */
    public StudentScoreData[] getmStudentHistoryScoreData()
    {
        return mStudentHistoryScoreData;
    }

    public void setmStudentHistoryScoreData(StudentScoreData[] mStudentHistoryScoreData)
    {
        this.mStudentHistoryScoreData = mStudentHistoryScoreData;
    }

    /**
     * This override and the setter use this class's own mState, so the base class's private mState
     * is never set through an instance of this type.
     */
    @Override
    public String getmState()
    {
        return this.mState;
    }

    @Override
    public void setmState(String mState)
    {
        this.mState = mState;
    }

}
