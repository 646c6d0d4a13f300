/*
 * Common base for the QQ and Qzone handlers. init creates the Tencent SDK instance from the
 * configured app id, and release clears the activity and listener. isMobileQQSupportShare tells
 * subclasses whether an installed QQ is at least version 4.1.
 */
package com.belrario.mobile.share.handler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.model.ShareInfo;
import com.tencent.tauth.Tencent;

/**
 * * QZone及QQ 基类
 */

public class QBaseHandler extends BaseHandler {
    protected Tencent mTencent;

    public QBaseHandler(Context context, ShareInfo shareInfo) {
        super(context,shareInfo);
    }

    @Override
    public void init() {
        mTencent = Tencent.createInstance(Share.getConfiguration().getAppId(), mContext);
    }

    @Override
    public void release() {
        mActivity = null;
        mOnResultListener = null;
    }

    // QQ 需已安装且版本不低于 4.1
    protected boolean isMobileQQSupportShare(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean supportSend = false;
        try {
            // If QQ is not installed this throws NameNotFoundException, which leaves supportSend
            // false.
            PackageInfo pi = pm.getPackageInfo("com.tencent.mobileqq", 0);
            if (compareVersion(pi.versionName, "4.1") >= 0) {
                supportSend = true;
            }
        } catch (final PackageManager.NameNotFoundException e) {
        }

        return supportSend;
    }
    /**
     * Returns negative, zero or positive, like compareTo; a null version ranks below any non-null
     * one.
     */
    private int compareVersion(String v1, String v2) {
        if (v1 == null && v2 == null) {
            return 0;
        } else if (v1 != null && v2 == null) {
            return 1;
        } else if (v1 == null && v2 != null) {
            return -1;
        }
        String[] version1Array = v1.split("\\.");
        String[] version2Array = v2.split("\\.");
        int index = 0;

        try {
            // Segments are compared as numbers, so "4.10" beats "4.9". "4.1" against "4.1.2" ties
            // on both shared segments, then the longer string wins, giving -1.
            for (; index < version1Array.length && index < version2Array.length; index++) {
                int part1 = Integer.parseInt(version1Array[index]);
                int part2 = Integer.parseInt(version2Array[index]);
                if (part1 < part2) {
                    return -1;
                }
                if (part1 > part2) {
                    return 1;
                }
            }
            // 前面各段相同时, 段数多的版本更大
            if (version1Array.length > index) {
                return 1;
            } else if (version2Array.length > index) {
                return -1;
            }
            return 0;
        } catch (NumberFormatException e) {
            // If a segment reached in the loop is not a plain integer, for example "1beta", the
            // whole strings are compared lexicographically instead.
            return v1.compareTo(v2);
        }
    }
}
