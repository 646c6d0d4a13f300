/*
 * Shares a ShareInfo to QQ through the Tencent SDK. share checks for a supported QQ, then uses the
 * web share for content types 0 and 5 and the local-image share for type 1; other types do
 * nothing. Both paths build a Bundle and call shareToQQ with mUiListener, and onActivityResult
 * passes the SDK result to that listener. The listener reports to the global share listener with
 * code 3 and to the per-call listener when one is set. init and onActivityCreated must run before
 * share, so that mTencent and mActivity exist.
 */
package com.belrario.mobile.share.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.mobile.share.util.BitmapUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import unnamed.ShareFileUtil;

public class QqHandler extends QBaseHandler {
    protected final IUiListener mUiListener = new IUiListener() {

        @Override
        public void onCancel() {
            Share.getInstance().getOnShareListener().onCancel(3, "");
            if (mOnResultListener != null) {
                mOnResultListener.onCancel("");
            }

        }

        @Override
        public void onComplete(Object arg0) {
            // The global listener gets the SDK's response as a string; the per-call listener gets
            // an empty string.
            Share.getInstance().getOnShareListener().onComplete(3, arg0.toString());
            if (mOnResultListener != null) {
                mOnResultListener.onComplete("");
            }
        }

        @Override
        public void onError(UiError arg0) {
            Share.getInstance().getOnShareListener().onError(3, arg0.errorMessage);
            if (mOnResultListener != null) {
                mOnResultListener.onError(arg0.errorMessage);
            }
        }

    };

    public QqHandler(Context context, ShareInfo shareInfo) {
        super(context, shareInfo);
    }

    @Override
    public void share() {
        if (!isMobileQQSupportShare(mContext)) {
            Toast.makeText(mContext, "尚未安装QQ或当前QQ版本不支持分享", Toast.LENGTH_SHORT).show();
            if (mOnResultListener != null) {
                mOnResultListener.onError("尚未安装QQ或当前QQ版本不支持分享");
            }
            return;
        }
        switch (mShareInfo.getContentType()) {
            case 0:
            case 5:
                shareWeb();
                break;
            case 1:
                shareImage();
                break;
            default:
                break;
        }
    }

    /**
     * 分享网页
     */
    private void shareWeb() {
        // The image is picked in this order: local path, then network URL, then the drawable
        // resource saved to a file. With none of these, or if saving returns null, no imageUrl is
        // sent.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mShareInfo.getTitle());// 标题
        params.putString("summary", getSummaryInfo());//"内容摘要
        params.putString("targetUrl", mShareInfo.getTargetUrl());//"这条内容跳转的地址。
        params.putString("appName", mShareInfo.getAppName());//"应用名称。
        params.putString("site", mShareInfo.getSite()); //"分享的内容来自于哪里。
        if (TextUtils.isEmpty(mShareInfo.getLocalImageUrl())) {
            if (!TextUtils.isEmpty(mShareInfo.getImageUrl())) {
                //图片网络地址
                params.putString("imageUrl", mShareInfo.getImageUrl());
            } else {
                if (mShareInfo.getResource() != 0) {
                    // The resource is decoded to a bitmap, converted to bytes by BitmapUtil and
                    // written by ShareFileUtil; the returned path is sent as a local image.
                    byte[] imageBytes = BitmapUtil.bmpToByteArray(BitmapFactory.decodeResource(mContext.getResources(),
                            mShareInfo.getResource()), true);
                    String imageUrl = ShareFileUtil.saveBytes(mContext, imageBytes);
                    if (imageUrl != null) {
                        //图片本地地址
                        params.putString("imageUrl", imageUrl);
                    }
                }
            }

        } else {
            //图片本地地址
            params.putString("imageUrl", mShareInfo.getLocalImageUrl());
        }

        mTencent.shareToQQ(mActivity, params, mUiListener);
    }

    /**
     * 分享图片
     */
    private void shareImage() {
        String imageLocalUrl = mShareInfo.getLocalImageUrl();
        // Sharing an image needs a local file, so without one the method returns and no callback
        // fires.
        if (TextUtils.isEmpty(imageLocalUrl)) {
            return;
        }
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", imageLocalUrl);
        params.putString("appName", mShareInfo.getAppName());//"应用名称。
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        mTencent.shareToQQ(mActivity, params, mUiListener);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener onResultListener) {
        super.onActivityResult(activity, requestCode, resultCode, data, onResultListener);
        // The base call stores the activity and listener before the SDK dispatches the result, so
        // the callbacks report to the listener passed in with this result.
        Tencent.onActivityResultData(requestCode, resultCode, data, mUiListener);
    }
}
