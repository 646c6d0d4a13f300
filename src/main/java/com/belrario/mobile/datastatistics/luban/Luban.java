/*
 * Shrinks an image file into a JPEG in the app cache. load, optional putGear and
 * setCompressListener set up one instance, and launch runs compress on a new thread. The listener
 * must be set before launch, because onStart is called at once on the caller's thread, while
 * onSuccess or onError are posted to the main thread. Each run writes a new file, named by the
 * current time, into luban_disk_cache.
 */
package com.belrario.mobile.datastatistics.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按档位把长边缩到限值以内并以 JPEG 重新保存，在后台线程执行，回调回到主线程
 */
public class Luban {
    /**
     * Default gear; any other value selects the 720px limit.
     */
    public static final int THIRD_GEAR = 3;
    private final File cacheDir;
    private File file;
    private int gear = THIRD_GEAR;
    private OnCompressListener listener;

    private Luban(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static Luban get(Context context) {
        return new Luban(new File(context.getCacheDir(), "luban_disk_cache"));
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    /**
     * 三档长边不超过 1280px，其它档 720px
     */
    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Runs on the calling thread before any work starts; a null listener fails here.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private File compress() throws IOException {
        String path = file.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxSide = gear == THIRD_GEAR ? 1280 : 720;
        int sampleSize = 1;
        // The sample size doubles until the longer side fits. For 4000x3000 at the 1280 limit:
        // 4000/1 and 4000/2 are too big, 4000/4 = 1000 fits, so sampleSize is 4 and the decoded
        // image is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        // A fresh Options object so the real decode is not bounds-only; if the file can't be
        // decoded, the null check below turns that into an IOException.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        File out = new File(cacheDir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // Quality 60; try-with-resources closes the stream even if writing fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        }
        return out;
    }
}
