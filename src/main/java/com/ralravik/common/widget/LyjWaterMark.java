/*
 * Supplies the watermark text by reading the employee number from UserInfoUtil and passing it
 * straight to the caller's callback, synchronously on the calling thread.
 */
package com.ralravik.common.widget;

import android.content.Context;

import com.ralravik.common.utils.UserInfoUtil;

/**
 * 获取水印
 */
public class LyjWaterMark {
    public static String encrypt = "";

    public static final String WATERMARKENCRYPT = "WaterMarkEncrypt";
    public static final String WATERMARKTIME = "WaterMarkTime";

    public static void getencrypt(final Context context , EncryptCallBack callBack) {
        String mEmpNo = UserInfoUtil.getEmpNo(context);
        callBack.setEncrypt(mEmpNo);
    }

    public interface EncryptCallBack{//水印回调接口
        void setEncrypt(String encrypt);
    }
}
