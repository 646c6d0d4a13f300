/*
 * Sends shares to WeChat through its open SDK: initApi creates the IWXAPI, share picks a webpage,
 * image or mini-program share by the share type, and subclasses supply the scene and mode. Each
 * share method builds the message and its thumbnail on a new thread, then posts api.sendReq to the
 * main looper. When sendReq returns false it reports and calls onFailure, but only if a callback
 * is set. The thumbnail helpers pick a bitmap source and shrink it to a byte limit: 131072 selects
 * a full-size decode with quality-stepped JPEG compression, and any other limit selects a 150 by
 * 150 path.
 */
package unnamed;

import com.belrario.mobile.share.util.BitmapUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrario.mobile.share.model.ShareInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public abstract class WeChatShare extends ShareBase {
    /**
     * Set only by initApi; share and the send runnables dereference it, so initApi must run before
     * share.
     */
    public IWXAPI api;

    public WeChatShare(Context context, ShareInfo info) {
        super(context, info);
    }

    @Override
    public void initApi() {
        api = WXAPIFactory.createWXAPI(context, ShareManager.getInstance().getAppId(), true);
        // registerApp runs only when WeChat is installed; share repeats the check and stops early
        // otherwise.
        if(api.isWXAppInstalled()) {
            api.registerApp(ShareManager.getInstance().getAppId());
        }
    }

    /**
     * Clears activity and callback, and detaches the API only if initApi created one.
     */
    @Override
    public void release() {
        activity = null;
        callback = null;
        if(api!=null) {
            api.detach();
        }
    }

    @Override
    public void share() {
        // A missing app shows a toast on every call, but onFailure fires only when a callback is
        // set.
        if(!api.isWXAppInstalled()) {
            Toast.makeText(context, "尚未安装微信或当前微信版本不支持分享", Toast.LENGTH_SHORT).show();
            if(callback != null) {
                callback.onFailure("尚未安装微信或当前微信版本不支持分享");
            }
            return;
        }

        // Type 0 is a webpage, 1 an image and 5 a mini-program; any other type sends nothing and
        // reports no failure.
        switch (info.getShareType()) {
            // 网页
            case 0:
                shareWebpage();
                break;

            // 图片
            case 1:
                shareImage();
                break;

            // 小程序
            case 5:
                // Mode 1 sends a real mini-program card; other modes fall back to a webpage share
                // of the same info.
                if(getMode() == 1) {
                    shareMiniProgram();
                } else {
                    shareWebpage();
                }
                break;
        }
    }

    public abstract int getScene();

    public abstract int getMode();

    public final void shareWebpage() {
        // Thumbnail loading and JPEG compression run on this thread, off the caller's thread; only
        // sendReq is posted back to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = info.getWebpageUrl();
                final WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = info.getTitle();
                msg.description = getDescription();

                // 32 KB
                Bitmap thumb = loadThumbnail(32768);
                // Any limit other than 131072 takes the 150 by 150 path in both loadThumbnail and
                // compressThumbnail. A missing image yields an empty thumbData array, not null.
                msg.thumbData = compressThumbnail(thumb, 32768);

                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = getScene();

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A false return means the request was not handed to WeChat. The report
                        // and onFailure both sit inside the callback check, so without a callback
                        // the failure passes silently.
                        if (!api.sendReq(req)) {
                            if (callback != null) {
                                ShareManager.getTracker().getReporter().report(getMode(), "");
                                callback.onFailure("发送失败");
                            }
                        }
                    }
                });
            }
        }).start();
    }
    public final void shareImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty image path ends the thread at once, without any callback.
                if(!TextUtils.isEmpty(info.getImagePath())) {
                    Bitmap bmp = BitmapFactory.decodeFile(info.getImagePath());
                    final WXImageObject imgObj = new WXImageObject(bmp);
                    final WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    byte[] thumbData = null;
                    try {
                        thumbData = scaleToThumbSize(bmp, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If scaleToThumbSize threw, the share stops here without sending or calling
                    // onFailure.
                    if(thumbData==null) {
                        return;
                    }
                    msg.thumbData = thumbData;
                    // The source bitmap is recycled only after its thumbnail bytes have been
                    // produced.
                    bmp.recycle();

                    final SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    req.scene = getScene();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!api.sendReq(req)) {
                                if (callback != null) {
                                    ShareManager.getTracker().getReporter().report(getMode(), "");
                                    callback.onFailure("发送失败");
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Shrinks a bitmap until its quality-100 JPEG is at most 32 KB. The first pass scales each
     * side by sqrt(limit/size): a 128 KB encoding gives sqrt(1/4) = 0.5, so width and height are
     * halved and the byte count drops to about a quarter. Returns the bytes of that final JPEG.
     */
    public byte[] scaleToThumbSize(Bitmap srcBmp, boolean recycle) {
        final int size = 32 * 1024;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        srcBmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        // When the first encoding is already under 32 KB the ratio exceeds 1 and the bitmap is
        // enlarged: 8 KB gives sqrt(4) = 2, doubling each side.
        float ratio = (float) Math.sqrt((float) size/(float) bytes.length);
        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);
        Bitmap scaledBitmap = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), matrix, true);
        baos.reset();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // JPEG size does not track pixel count exactly, so the first estimate can overshoot. Each
        // further pass scales the last result by 0.9 per side, about 81% of the area, until the
        // encoding fits.
        while (baos.toByteArray().length > size) {
            matrix.setScale(0.9f, 0.9f);
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            baos.reset();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }
        return baos.toByteArray();
    }

    public final void shareMiniProgram() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = info.getWebpageUrl();
                // Mini-program type 1 maps to test, 2 to preview, and every other value, including
                // 0, to release.
                switch (info.getMiniProgramType()) {
                    case 1:
                        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;
                        break;
                    case 2:
                        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
                        break;
                    default:
                        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                        break;
                }
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id,直接写死了
                miniProgramObj.path = info.getMiniProgramPath(); // 小程序页面路径

                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = info.getTitle(); // 小程序消息title
                msg.description = getDescription(); // 小程序消息desc
                // The limit 131072 makes loadThumbnail decode the file at full size and makes
                // compressThumbnail use compressToLimit with 128 KB.
                Bitmap thumb = loadThumbnail(131072);
                msg.thumbData = compressThumbnail(thumb, 131072); // 小程序消息封面图片，小于128k

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // The scene is fixed at 0 here instead of coming from getScene.
                req.scene = 0;

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!api.sendReq(req)) {
                            if (callback != null) {
                                ShareManager.getTracker().getReporter().report(getMode(), "");
                                callback.onFailure("发送失败");
                            }
                        }
                    }
                });
            }
        }).start();
    }

    public final String buildTransaction(String type) {
        // Returns the type name followed by the current millisecond count, or the count alone for
        // a null type, so two calls in the same millisecond give the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public final Bitmap loadThumbnail(int sizeLimit) {
        Bitmap thumb = null;
        // Sources are tried in order: local path first, then URL, then a nonzero resource id. With
        // none of them the result is null.
        if(TextUtils.isEmpty(info.getImagePath())) {
            if(!TextUtils.isEmpty(info.getImageUrl())) {
                thumb = BitmapUtil.decodeUrl(info.getImageUrl());
            } else {
                if(info.getImageResId()!=0) {
                    thumb = BitmapFactory.decodeResource(context.getResources(), info.getImageResId());
                }
            }
        } else {
            // Only the exact value 131072 decodes the full file; every other limit passes 150 by
            // 150 bounds to BitmapUtil.decodeFile.
            if (sizeLimit != 131072) {
                thumb = BitmapUtil.decodeFile(info.getImagePath(), 150, 150);
            } else {
                thumb = BitmapFactory.decodeFile(info.getImagePath());
            }
        }

        return thumb;
    }

    public final byte[] compressThumbnail(Bitmap bitmap, int sizeLimit) {
        // A null or recycled bitmap gives an empty array, which callers store as thumbData
        // unchanged.
        if (bitmap != null && !bitmap.isRecycled()) {
            byte[] thumbData = null;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (sizeLimit != 131072) {
                // Each side is divided by the scale that BitmapUtil.getScale returns: a 600 by 800
                // bitmap with scale 4 becomes 150 by 200.
                double ratio = BitmapUtil.getScale(150, 150, w, h);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) ((double) w / ratio), (int) ((double)h / ratio), true);
                // createScaledBitmap can return the same object when no resize is needed, so the
                // original is recycled only when a new bitmap came back.
                if (scaledBitmap != bitmap) {
                    bitmap.recycle();
                }
                thumbData = BitmapUtil.bmpToByteArray(scaledBitmap, sizeLimit, true);
            } else {
                // 128 KB
                thumbData = compressToLimit(bitmap, 128.0F);
            }
            return thumbData == null ? new byte[0] : thumbData;
        } else {
            return new byte[0];
        }
    }

    public static byte[] compressToLimit(Bitmap image, float maxSize) {
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // The shortcut compares the bitmap's in-memory pixel size, not the JPEG length. A 100 by
        // 100 ARGB_8888 bitmap is 40000 bytes, or 39 KB, so its quality-100 JPEG is returned at
        // once.
        if (getBitmapByteCount(image) / 1024 <= maxSize) {
            return baos.toByteArray();
        }
        // Quality drops by 4 per pass. Lengths are divided by 1024 as ints, so 131071 bytes counts
        // as 127 KB and passes a 128 limit.
        while (baos.toByteArray().length / 1024 > maxSize) {
            options -= 4;
            baos.reset();
            // After 25 steps the quality reaches 0 and the loop breaks with the stream already
            // reset, so the result is an empty array.
            if (options <= 0) {
                break;
            }
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return baos.toByteArray();
    }

    public static int getBitmapByteCount(Bitmap image) {
        // Below API 12 the count is row bytes times height, API 12 to 18 use getByteCount, and API
        // 19 and up use getAllocationByteCount, which counts the whole allocated buffer even when
        // a reused bitmap is smaller.
        if (Build.VERSION.SDK_INT < 19) {
            if (Build.VERSION.SDK_INT < 12) {
                return image.getRowBytes() * image.getHeight();
            } else {
                return image.getByteCount();
            }
        } else {
            return image.getAllocationByteCount();
        }
    }

}
