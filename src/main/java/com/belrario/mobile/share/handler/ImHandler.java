/*
 * Shares a ShareInfo to a separate IM app by sending it an explicit intent and reading the outcome
 * in onActivityResult. share first checks that the app is installed and supports sharing; if not,
 * it reports an error and opens a download page. It then validates the title and app name before
 * shareToIM builds the intent. Every outcome goes through mUiListener, which uses
 * mOnResultListener, so onActivityCreated must set the activity and listener before share runs.
 */
package com.belrario.mobile.share.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrario.mobile.share.Im.ImUiListener;
import com.belrario.mobile.share.Im.util.IMUtils;
import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.model.ShareInfo;

public class ImHandler extends BaseHandler {

    /**
     * Each callback passes code 8 to the global listener. On completion the global listener gets
     * the result's string form, while the per-call listener gets an empty string.
     */
    protected final ImUiListener mUiListener = new ImUiListener() {


        @Override
        public void onCancel() {
            Share.getInstance().getOnShareListener().onCancel(8, "");
            mOnResultListener.onCancel("");
        }

        @Override
        public void onComplete(Object arg0) {
            Share.getInstance().getOnShareListener().onComplete(8, arg0.toString());
            mOnResultListener.onComplete("");
        }

        @Override
        public void onError(String errorMessage) {
            Share.getInstance().getOnShareListener().onError(8, errorMessage);
            mOnResultListener.onError(errorMessage);
        }
    };

    public ImHandler(Context context, ShareInfo shareInfo) {
        super(context, shareInfo);
    }

    @Override
    public void share() {
        if (!IMUtils.isImSupportShare(mContext)) {
            Toast.makeText(mContext, "尚未安装经纪人+,或者经纪人+版本太低", Toast.LENGTH_SHORT).show();
            mUiListener.onError("尚未安装经纪人+,或者经纪人+版本太低");
            // The error is reported before the download page opens, and the method returns either
            // way, so no intent is sent to a missing app.
            Uri uri = Uri.parse("http://download.example/app/download.html");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            try {
                mContext.startActivity(it);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "无法打开此链接", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (fixData()) {
            shareToIM();
        }

    }

    /**
     * Stops at the first problem, with a toast and an error callback. Only the title and app name
     * are required; the summary, image and URL may be empty.
     */
    private boolean fixData() {
        if (mShareInfo == null) {
            Toast.makeText(mContext, "数据体为null", Toast.LENGTH_SHORT).show();
            mUiListener.onError("数据体为null");
            return false;
        }
        if (TextUtils.isEmpty(mShareInfo.getTitle())) {
            Toast.makeText(mContext, "title为空", Toast.LENGTH_SHORT).show();
            mUiListener.onError("title为空");
            return false;
        } else if (TextUtils.isEmpty(mShareInfo.getAppName())) {
            Toast.makeText(mContext, "AppName为空", Toast.LENGTH_SHORT).show();
            mUiListener.onError("AppName为空");
            return false;
        }
        return true;

    }

    public void shareToIM() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.belrario.shareActivity");
            // The target package comes from configuration, so the intent reaches only that app. If
            // no activity matches, the exception is caught below and reported as an error.
            intent.setPackage(Share.getConfiguration().getJjsOaAppId());

            intent.putExtra("title", mShareInfo.getTitle());
            intent.putExtra("content", mShareInfo.getSummary());
            intent.putExtra("image", mShareInfo.getImageUrl());
            intent.putExtra("url", mShareInfo.getTargetUrl());
            intent.putExtra("sourceName", mShareInfo.getAppName());
            intent.putExtra("sourceType",mShareInfo.getSourceType());
            intent.putExtra("messageComeFrom", 8);
            mActivity.startActivityForResult(intent, 997);
        } catch (Exception e) {
            mUiListener.onError("调用经纪人+失败" + e.getMessage());
            Toast.makeText(mContext, "调用经纪人+失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener onResultListener) {
        super.onActivityResult(activity, requestCode, resultCode, data, onResultListener);
        // A missing result intent and a missing SHARE_RESULT extra both give -1, which counts as a
        // cancel. A value outside the listed cases reports nothing, and the request code is not
        // consulted.
        int shareCode = -1;
        if (data != null)
            shareCode = data.getIntExtra("SHARE_RESULT", -1);
        switch (shareCode) {
            case -2://失败
                mUiListener.onError("分享错误");
                break;
            case 0:
                break;
            case 1://成功
                mUiListener.onComplete(mShareInfo);
                break;
            case -1://取消
                mUiListener.onCancel();
                break;
        }
        // The hosting activity is finished after every result, including code 0, which reports
        // nothing.
        mActivity.finish();
    }
}
