package com.iflytek.pthstationlib.uba;

public class DKeyValue {
    /**
     * Each constant name is the lowercase value itself. Renaming a constant changes the text
     * returned by name() and toString().
     */
    public enum KEY_FT01001_D_MAIN_FUNC {
        //积分
        score,
        //态势全拍
        credential,
        //灵犀语义
        lingxi,
        //畅言
        changyan,
        //输入法
        shurufa,
        //设置
        set
    }


    public enum KEY_FT02001_D_SCORE {
        //积分明细
        refer
    }

    public enum KEY_FT02002_D_SCORE {
        //兑换历史
        history
    }


    public enum KEY_FT03001_D_CREDENTIAL {
        //点击关于按钮
        refer,
        //点击我的二维码按钮
        qrcode
    }

    public enum KEY_FT03002_D_RESULT {
        //跳转成功
        success,
        //跳转失败
        error
    }

    public enum KEY_FT04001_D_ABOUT {
        //检测更新
        refresh,
        //反馈
        feedback
    }

    public enum KEY_FT05001_D_START {
        //跳转成功
        into
    }

    /**
     * KEY_FT06001, KEY_FT06002 and KEY_FT06003 hold the same three values, but they are separate
     * types and cannot be used in place of one another.
     */
    public enum KEY_FT06001_D_RESULT {
        //错误
        wrong,
        //跳转失败
        error,
        //跳转成功
        success
    }

    public enum KEY_FT06002_D_RESULT {
        //错误
        wrong,
        //跳转失败
        error,
        //跳转成功
        success
    }

    public enum KEY_FT06003_D_RESULT {
        //错误
        wrong,
        //跳转失败
        error,
        //跳转成功
        success
    }
}
