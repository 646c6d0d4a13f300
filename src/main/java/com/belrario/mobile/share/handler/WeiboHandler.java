/*
 * Shares text and an optional image to Weibo through the SDK's WbShareHandler and reports the
 * outcome to the global share listener with code 4 and to the result listener when set. The calls
 * must come in order: init installs the SDK with the configured key, onActivityCreated creates and
 * registers the share handler for that activity, and share then builds the message. Building
 * happens on a background thread because the image may be downloaded or decoded from a file; the
 * send is posted back to the main thread. The result returns as a new intent, and
 * onActivityNewIntent hands it to the SDK, which calls mWbShareCallback.
 */
package com.belrario.mobile.share.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.mobile.share.util.BitmapUtil;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAppInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * 微博分享
 */
public class WeiboHandler extends BaseHandler {

    /**
     * 微博分享图片最大500KB
     */
    private static final int IMAGE_MAX_SIZE = 500 * 1024;

    /**
     * Null until onActivityCreated runs; share and onActivityNewIntent both call it without a null
     * check, so they depend on that order.
     */
    private WbShareHandler shareHandler;

    /**
     * Each outcome notifies the global listener first and then the result listener, always with an
     * empty message.
     */
    private WbShareCallback mWbShareCallback = new WbShareCallback() {
        @Override
        public void onWbShareSuccess() {
            Share.getInstance().getOnShareListener().onComplete(4, "");

            if (mOnResultListener != null) {
                mOnResultListener.onComplete("");
            }
        }

        @Override
        public void onWbShareCancel() {
            Share.getInstance().getOnShareListener().onCancel(4, "");

            if (mOnResultListener != null) {
                mOnResultListener.onCancel("");
            }
        }

        @Override
        public void onWbShareFail() {
            Share.getInstance().getOnShareListener().onError(4, "");

            if (mOnResultListener != null) {
                mOnResultListener.onError("");
            }
        }
    };

    public WeiboHandler(Context context, ShareInfo shareInfo) {
        super(context, shareInfo);
    }

    @Override
    public void init() {
        AuthInfo authInfo = new AuthInfo(mContext, Share.getConfiguration().getWeiboAppKey(), Share.getConfiguration().getWeiboRedirectURL(), null);
        WbSdk.install(mContext, authInfo);
    }

    @Override
    public void onActivityCreated(Activity activity, final OnResultListener onResultListener) {
        super.onActivityCreated(activity, onResultListener);

        // A new handler is made for each created activity and registered before any shareMessage
        // call can use it.
        shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();
    }

    @Override
    public void release() {
        mActivity = null;
        mOnResultListener = null;
    }

    @Override
    public void share() {
        // A missing or unusable client shows a toast and tells only the result listener; no
        // message is built.
        if (!isSinaClientInstalled()) {
            Toast.makeText(mContext, "尚未安装微博或当前微博版本不支持分享", Toast.LENGTH_SHORT).show();
            if (mOnResultListener != null) {
                mOnResultListener.onError("尚未安装微博或当前微博版本不支持分享");
            }
            return;
        }

        // The message is built off the main thread, and only the shareMessage call is posted to
        // the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
                weiboMessage.textObject = getTextObj();
                weiboMessage.imageObject = getImageObj();

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        shareHandler.shareMessage(weiboMessage, false);
                    }
                });
            }
        }).start();
    }

    /**
     * 设置分享文字{@link TextObject}
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        // The body comes from getSummaryInfo, while the title and action URL come straight from
        // the ShareInfo.
        textObject.text = getSummaryInfo();
        textObject.title = mShareInfo.getTitle();
        textObject.actionUrl = mShareInfo.getTargetUrl();
        return textObject;
    }

    /**
     * 设置分享图片，无图片来源时返回null
     */
    private ImageObject getImageObj() {
        // Sources are tried in order: local file path, then remote image URL, then a non-zero
        // resource id. For example, an empty local path with a URL set downloads the URL and
        // ignores the resource. Null is returned only when all three are absent; if decoding
        // yields no bitmap, an ImageObject with no image data is returned.
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap;

        if (TextUtils.isEmpty(mShareInfo.getLocalImageUrl())) {
            if (!TextUtils.isEmpty(mShareInfo.getImageUrl())) {
                bitmap = BitmapUtil.decodeUrl(mShareInfo.getImageUrl());
            } else if (mShareInfo.getResource() != 0) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), mShareInfo.getResource());
            } else {
                return null;
            }
        } else {
            bitmap = BitmapFactory.decodeFile(mShareInfo.getLocalImageUrl());
        }

        if (bitmap != null) {
            // The bitmap is compressed with IMAGE_MAX_SIZE as the limit (500 × 1024 = 512000
            // bytes); a null result is stored as an empty array.
            byte[] data = BitmapUtil.bmpToByteArray(bitmap, IMAGE_MAX_SIZE, true);
            imageObject.imageData = data == null ? new byte[]{} : data;
        }

        return imageObject;
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        super.onActivityNewIntent(activity, intent);

        // Lets the SDK read the share result from the intent and call mWbShareCallback; this needs
        // onActivityCreated to have set shareHandler.
        shareHandler.doResultIntent(intent, mWbShareCallback);
    }

    /**
     * Same check as in the login handler: app info must exist and report itself legal.
     */
    private boolean isSinaClientInstalled() {
        WbAppInfo wbAppInfo = WeiboAppManager.getInstance(mContext).getWbAppInfo();
        return wbAppInfo != null && wbAppInfo.isLegal();
    }

}
