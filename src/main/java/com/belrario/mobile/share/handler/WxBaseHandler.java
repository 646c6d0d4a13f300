/*
 * Holds the WeChat sharing logic common to the friends and timeline handlers, which supply only
 * the scene and the type code reported to the global listener. init creates the WeChat API object
 * and registers the app id when WeChat is installed. share picks a path by content type: 0 is a
 * web link, 1 is a local image, 5 is a mini program for type 1 and a web link otherwise. Each path
 * builds its message and thumbnail on a background thread, loading the bitmap and compressing it
 * to a byte limit, then posts sendReq to the main looper. Only a false return from sendReq is
 * reported here, and only when a result listener is set.
 */
package com.belrario.mobile.share.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.mobile.share.util.BitmapUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 微信基类
 */
public abstract class WxBaseHandler extends BaseHandler {

    /**
     * 缩略图大小类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThumbSizeType {

    }

    /**
     * 图片压缩的目标大小
     */
    private static final int THUMB_MAX_SIZE = 32 * 1024;
    /**
     * 128 × 1024 = 131072 bytes; this value also marks the mini-program path in getBitmap and
     * getThumbImage, which compare the size argument against it.
     */
    private static final int THUMB_MINI_MAX_SIZE = 128 * 1024;
    /**
     * 小程序分享
     */
    private static final int THUMB_MINI_SIZE = 350;

    /**
     * BitmapFactory.decodeFile压缩,二次采样缩放图片
     */
    private static final int THUMB_RESOLUTION_SIZE = 150;

    /**
     * Created in init and used by share and release; share calls it without a null check, so init
     * must run first.
     */
    private IWXAPI mWxApi;

    public WxBaseHandler(Context context, ShareInfo shareInfo) {
        super(context, shareInfo);
    }

    @Override
    public void init() {
        mWxApi = WXAPIFactory.createWXAPI(mContext, Share.getConfiguration().getWeixinAppId(), true);

        // Registration is skipped when WeChat is missing; share checks for installation again
        // before sending.
        if (mWxApi.isWXAppInstalled()) {
            mWxApi.registerApp(Share.getConfiguration().getWeixinAppId());
        }
    }

    @Override
    public void release() {
        mActivity = null;
        mOnResultListener = null;
        if (mWxApi != null) {
            mWxApi.detach();
        }
    }

    @Override
    public void share() {
        if (!mWxApi.isWXAppInstalled()) {
            Toast.makeText(mContext, "尚未安装微信或当前微信版本不支持分享", Toast.LENGTH_SHORT).show();
            if (mOnResultListener != null) {
                mOnResultListener.onError("尚未安装微信或当前微信版本不支持分享");
            }
            return;
        }

        // Any content type other than 0, 1 or 5 sends nothing and notifies no listener.
        switch (mShareInfo.getContentType()) {
            case 0:
                // 链接分享
                shareWeb();
                break;
            case 1:
                // 微信的图片分享
                shareImage();
                break;
            case 5:
                // 微信的小程序
                if (setType() == 1) {
                    // 好友分享
                    shareWXMini();
                } else {
                    shareWeb();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 分享图文链接
     */
    private void shareWeb() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = mShareInfo.getTargetUrl();
                final WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = mShareInfo.getTitle();
                message.description = getSummaryInfo();
                // The thumbnail uses the 32 KB path: a bitmap decoded within 150 px bounds, scaled
                // again and compressed to that limit.
                message.thumbData = getThumbImage(getBitmap(THUMB_MAX_SIZE), THUMB_MAX_SIZE);

                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = message;
                req.scene = setSceneType();

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        boolean result = mWxApi.sendReq(req);
                        // A failed send reaches the global listener with this handler's type code
                        // and the result listener with a message, but both calls happen only when
                        // a result listener is set.
                        if (!result && mOnResultListener != null) {
                            Share.getInstance().getOnShareListener().onError(setType(), "");
                            mOnResultListener.onError("发送失败");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 微信小程序的分享
     */
    private void shareWXMini() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXMiniProgramObject webpage = new WXMiniProgramObject();
                webpage.webpageUrl = mShareInfo.getTargetUrl();
                // miniType 1 selects the test build, 2 the preview build, and any other value,
                // including 0, the release build.
                switch (mShareInfo.getMiniType()) {
                    case 1:
                        // 开发版
                        webpage.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;
                        break;
                    case 2:
                        // 体验版
                        webpage.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
                        break;
                    default:
                        // 正式版
                        webpage.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                        break;
                }
                webpage.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id微信小程序的id
                webpage.path = mShareInfo.getMiniPath();
                final WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = mShareInfo.getTitle();
                message.description = getSummaryInfo();
                // Mini-program thumbnails take the 128 KB path: the full file is decoded and JPEG
                // quality is lowered until it fits.
                message.thumbData = getThumbImage(getBitmap(THUMB_MINI_MAX_SIZE), THUMB_MINI_MAX_SIZE);

                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = message;
                // The scene is always the chat session here, whatever setSceneType returns.
                req.scene = SendMessageToWX.Req.WXSceneSession;

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        boolean result = mWxApi.sendReq(req);
                        if (!result && mOnResultListener != null) {
                            Share.getInstance().getOnShareListener().onError(setType(), "");
                            mOnResultListener.onError("发送失败");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 微信分享图片
     */
    private void shareImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Image sharing reads only a local file path; with none set, the thread ends
                // without sending and without notifying anyone.
                if (!TextUtils.isEmpty(mShareInfo.getLocalImageUrl())) {

                    Bitmap bmp = BitmapFactory.decodeFile(mShareInfo.getLocalImageUrl());

                    WXImageObject imgObj = new WXImageObject(bmp);

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    Bitmap thumbBmp;
                    try {
                        // If building the thumbnail throws or yields null, the share stops here
                        // with no callback.
                        thumbBmp = WeChatBitmapToByteArray(bmp, true);
                    } catch (Exception e) {
                        thumbBmp = null;
                        e.printStackTrace();
                    }
                    if (thumbBmp == null) {
                        return;
                    }
                    msg.setThumbImage(thumbBmp);
                    // The full bitmap is recycled only after both the image object and the
                    // thumbnail have been built from it.
                    bmp.recycle();

                    final SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    req.scene = setSceneType();

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            boolean result = mWxApi.sendReq(req);
                            if (!result && mOnResultListener != null) {
                                Share.getInstance().getOnShareListener().onError(setType(), "");
                                mOnResultListener.onError("发送失败");
                            }
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Source order matches the Weibo handler: local file, then remote URL, then a non-zero
     * resource id, else null. The size argument affects only a local file: the 128 KB size decodes
     * the whole file, any other size passes 150 as both bounds to BitmapUtil.decodeFile.
     */
    private Bitmap getBitmap(@ThumbSizeType int size) {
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
            if (size == THUMB_MINI_MAX_SIZE) {
                bitmap = BitmapFactory.decodeFile(mShareInfo.getLocalImageUrl());
            } else {
                bitmap = BitmapUtil.decodeFile(mShareInfo.getLocalImageUrl(), THUMB_RESOLUTION_SIZE, THUMB_RESOLUTION_SIZE);
            }
        }

        return bitmap;
    }

    /**
     * 设置缩略图
     */
    private byte[] getThumbImage(Bitmap bitmap, @ThumbSizeType int size) {
        Bitmap thumb;
        byte[] data;
        // A missing or already recycled bitmap gives an empty thumbnail, never null.
        if (bitmap == null || bitmap.isRecycled()) {
            return new byte[]{};
        }

        int targetWidth = bitmap.getWidth();
        int targetHeight = bitmap.getHeight();

        if (size == THUMB_MINI_MAX_SIZE) {
            return compressBitmap(bitmap, 128.0F);
        }

        int maxSize = THUMB_RESOLUTION_SIZE;
        // 计算压缩比例
        double scale = BitmapUtil.getScale(maxSize, maxSize, targetWidth, targetHeight);
        thumb = Bitmap.createScaledBitmap(bitmap, (int) (targetWidth / scale), (int) (targetHeight / scale), true);

        // Bitmap.createScaledBitmap can return the same instance when the size does not change, so
        // the source is recycled only when a new bitmap was made.
        if (thumb != bitmap) {
            bitmap.recycle();
        }
        data = BitmapUtil.bmpToByteArray(thumb, size, true);

        return data == null ? new byte[]{} : data;
    }

    /**
     * @param bitmap 需要计算大小的Bitmap
     * @return Bitmap占用的字节数
     */
    public static int getBitmapSize(Bitmap bitmap) {
        // Measures the bitmap's memory in bytes, not its compressed size, using the newest API the
        // device offers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    //API 19
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) { //API 12
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();                 //earlier version
    }

    /**
     * maxSize is in kilobytes and the byte counts are divided by 1024 with integer division, so up
     * to maxSize × 1024 + 1023 bytes still pass.
     */
    public static byte[] compressBitmap(Bitmap bitmap, float maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // If the in-memory size already fits, the quality-100 JPEG is returned without further
        // passes.
        if (getBitmapSize(bitmap) / 1024 <= maxSize) return baos.toByteArray();
        while (baos.toByteArray().length / 1024 > maxSize) {
            // Quality drops by 4 each pass (100, 96, …, 4); when it would reach 0 the loop stops,
            // so the JPEG at quality 4 is returned even if it is still too large.
            quality -= 4;
            if (quality <= 0) break;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    private String buildTransaction(final String type) {
        // Returns the type followed by the current milliseconds, such as "img" plus the digits, or
        // just the digits for a null type; two calls in the same millisecond give the same value.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Returns a Bitmap, not bytes, which shareImage uses as the thumbnail.
     */
    public Bitmap WeChatBitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        // JPEG size roughly follows pixel area, so each side is scaled by the square root of the
        // size ratio; a 131072-byte JPEG gives sqrt(32768 / 131072) = 0.5 and halves both sides. A
        // JPEG already under 32 KB gives a zoom above 1 and enlarges the bitmap.
        float zoom = (float) Math.sqrt(THUMB_MAX_SIZE / (float) output.toByteArray().length); // 获取缩放比例
        Matrix matrix = new Matrix();
        matrix.setScale(zoom, zoom);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        output.reset();
        result.compress(Bitmap.CompressFormat.JPEG, 100, output);
        // Each pass makes a new bitmap 0.9 times as wide and high and re-encodes it at quality
        // 100, until the JPEG is at most 32768 bytes.
        while (output.toByteArray().length > THUMB_MAX_SIZE) {  //循环判断如果压缩后图片是否大于32kb，大于继续压缩
            matrix.setScale(0.9f, 0.9f);// 每次缩小10%
            result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
            output.reset();
            result.compress(Bitmap.CompressFormat.JPEG, 100, output);
        }
        return result;
    }

    /**
     * 设置场景
     */
    abstract int setSceneType();

    /**
     * 设置类型
     */
    abstract int setType();

}
