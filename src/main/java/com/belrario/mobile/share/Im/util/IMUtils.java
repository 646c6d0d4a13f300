/*
 * Checks for and shares to the separately installed app whose package is the configured JJS OA app
 * id. isImSupportShare first calls isInstalledJJSOA, then reads that package's versionName and
 * checks it with compareVersion against 3.9.0.0. shareToIM starts a named activity in that package
 * and passes the ShareInfo fields as extras. Every method reads the package id from
 * Share.getConfiguration(), so Share.init must have run first.
 */
package com.belrario.mobile.share.Im.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.model.ShareInfo;
import unnamed.ShareFileUtil;

/**
 * IM+的工具类，将一些重复的操作都在这里处理，包括跳转IM+，判断IM+是否存在，判断IM+是否支持分享
 */
public class IMUtils {
    public static final int RESULT_CANCEL = -1;
    public static final int RESULT_COMPLETE = 1;
    public static final int RESULT_ERROR = -2;

    public static final String SHARE_RESULT = "SHARE_RESULT";
    
    /**
     * 判断经纪人+是否安装
     * */
    public static boolean isInstalledJJSOA(Context context){
        // A missing app id is treated as a setup error and thrown, rather than reported as not
        // installed.
        if(null == Share.getConfiguration().getJjsOaAppId()){
            throw new IllegalArgumentException("没有传入经纪人+APP_ID");
        }
        if(!ShareFileUtil.isPackageInstalled(context,Share.getConfiguration().getJjsOaAppId())){
            // The toast is a side effect of the check, so isImSupportShare also shows it when the
            // app is absent.
            Toast.makeText(context,"未安装经纪人+",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * 判断是否支持分享到经纪人+，版本为3.9.0.0
     */
    public static boolean isImSupportShare(Context context){
        if(!isInstalledJJSOA(context)){
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        boolean support = false;
        try {
            packageInfo = packageManager.getPackageInfo(Share.getConfiguration().getJjsOaAppId(),0);
            if(compareVersion(packageInfo.versionName, "3.9.0.0") >= 0) {
                support = true;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        // If getPackageInfo cannot find the package after the install check, the exception is
        // swallowed and support stays false.
        return support;
    }

    /**
     * 比较版本号的大小,前者大则返回1,后者大返回-1,相等则返回0
     */
    private static int compareVersion(String version1, String version2) {
        // A null version sorts below any non-null version, and two nulls are equal.
        if (version1 == null && version2 == null) {
            return 0;
        }
        if (version1 != null && version2 == null) {
            return 1;
        }
        if (version1 == null && version2 != null) {
            return -1;
        }
        //version1 !=null && version2 !=null

        String[] versionArray1 = version1.split("\\.");//注意此处为正则匹配，不能用"."；
        String[] versionArray2 = version2.split("\\.");
        int idx = 0;
        try {
            //逐段比较数字大小
            for (; idx < versionArray1.length && idx < versionArray2.length; idx++) {
                int part1 = Integer.parseInt(versionArray1[idx]);
                int part2 = Integer.parseInt(versionArray2[idx]);
                if (part1 < part2) {
                    return -1;
                }
                if (part1 > part2) {
                    return 1;
                }
            }
            //公共部分相同时，段数多的版本更大
            if (versionArray1.length > idx) {
                return 1;
            }else if (versionArray2.length > idx){
                return -1;
            }else {
                return 0;
            }
        }catch (NumberFormatException e){
            // If a segment reached before the first difference is not numeric, the whole strings
            // are compared lexicographically instead, so the result can be any negative or
            // positive int rather than only -1 or 1.
            return  version1.compareTo(version2);
        }

    }

    /**
     * 转发到经纪人+
     */
    public static void shareToIM(Context context,ShareInfo info){
        try {
            Intent im = new Intent();
            im.setComponent(new ComponentName(Share.getConfiguration().getJjsOaAppId(),"com.belrario.mobileoa.ui.contacts.fragment.ForwardRecentContactActivity"));
            im.setAction(Intent.ACTION_VIEW);
            // The context passed in may not be an activity, and the new-task flag lets
            // startActivity work from any context.
            im.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            im.putExtra("title",info.getTitle());
            im.putExtra("content", info.getSummary());
            im.putExtra("image", info.getImageUrl());
            im.putExtra("url",info.getTargetUrl());
            im.putExtra("sourceName",info.getAppName());
            im.putExtra("messageComeFrom",8);
            context.startActivity(im);
        }catch (Exception e){
            // Any failure, such as the target activity being missing, only shows a toast and logs
            // the trace; no result is reported to a listener.
            Toast.makeText(context, "调用经纪人+失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
