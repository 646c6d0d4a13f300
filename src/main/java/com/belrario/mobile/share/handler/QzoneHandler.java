/*
 * Shares a ShareInfo to Qzone through the Tencent SDK as an image-and-text post. share checks that
 * a supported QQ is installed, fills a Bundle with the post fields and an image list, and calls
 * shareToQzone with mUiListener. onActivityResult passes the SDK result to that listener, which
 * reports with code 4 to the global share listener and to the per-call listener when one is set.
 * Every content type takes this same path.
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

import java.util.ArrayList;

import unnamed.ShareFileUtil;

public class QzoneHandler extends QBaseHandler {

    protected final IUiListener mUiListener = new IUiListener() {

        @Override
        public void onCancel() {
            Share.getInstance().getOnShareListener().onCancel(4, "");
            if (mOnResultListener != null) {
                mOnResultListener.onCancel("");
            }
        }

        @Override
        public void onComplete(Object arg0) {
            Share.getInstance().getOnShareListener().onComplete(4, arg0.toString());
            if (mOnResultListener != null) {
                mOnResultListener.onComplete("");
            }
        }

        @Override
        public void onError(UiError arg0) {
            Share.getInstance().getOnShareListener().onError(4, arg0.errorMessage);
            if (mOnResultListener != null) {
                mOnResultListener.onError(arg0.errorMessage);
            }
        }
    };

    public QzoneHandler(Context context, ShareInfo shareInfo) {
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

        Bundle params = new Bundle();
        // 图文分享
        params.putInt("req_type", 1);
        params.putString("title", mShareInfo.getTitle());// 标题
        // An empty summary is replaced with the title joined to the target URL.
        params.putString("summary", getSummaryInfo());//"摘要
        params.putString("targetUrl", mShareInfo.getTargetUrl());//"这条内容跳转的地址。
        params.putString("appName", mShareInfo.getAppName());//"应用名称。
        params.putString("site", mShareInfo.getSite()); //"分享的内容来自于哪里。
        // The list holds at most one image, picked as local path, then network URL, then the
        // drawable resource saved to a file. It may be empty and is sent either way.
        ArrayList<String> imageUrlList = new ArrayList<>();
        if (TextUtils.isEmpty(mShareInfo.getLocalImageUrl())) {
            if (!TextUtils.isEmpty(mShareInfo.getImageUrl())) {
                //图片网络地址
                imageUrlList.add(mShareInfo.getImageUrl());
            } else {
                // A resource id of 0 means no resource is set, so no file is written.
                if (mShareInfo.getResource() != 0) {
                    byte[] imageBytes = BitmapUtil.bmpToByteArray(BitmapFactory.decodeResource(mContext.getResources(),
                            mShareInfo.getResource()), true);
                    String imageUrl = ShareFileUtil.saveBytes(mContext, imageBytes);
                    if (imageUrl != null) {
                        //图片本地地址
                        imageUrlList.add(imageUrl);
                    }
                }
            }

        } else {
            //图片本地地址
            imageUrlList.add(mShareInfo.getLocalImageUrl());
        }
        params.putStringArrayList("imageUrl", imageUrlList);
        mTencent.shareToQzone(mActivity, params, mUiListener);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener onResultListener) {
        super.onActivityResult(activity, requestCode, resultCode, data, onResultListener);
        // The base call stores the current activity and listener first, so the SDK's callbacks
        // report to the listener passed in with this result.
        Tencent.onActivityResultData(requestCode, resultCode, data, mUiListener);
    }
}
