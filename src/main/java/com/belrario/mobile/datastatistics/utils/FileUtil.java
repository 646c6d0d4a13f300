/*
 * Helpers for marquee screenshot files: writing a bitmap out as a PNG and turning a Uri back into
 * a file path.
 */
package com.belrario.mobile.datastatistics.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 圈选截图的文件读写
 */
public class FileUtil {

    /**
     * 以 PNG 写入目录（目录不存在时创建），失败时返回 null
     */
    public static File writeBitmapToDirectory(Bitmap bitmap, File directory) {
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        // Named by the current time in milliseconds inside the given directory.
        File file = new File(directory, "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            DataLog.logExc(e);
            return null;
        }
    }

    /**
     * Uri 对应的本地文件路径：file:// 直接取路径，content:// 查媒体库，取不到时为 null
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            // A file Uri already holds the path.
            return uri.getPath();
        }
        // Other Uris are asked for the MediaStore DATA column; a provider that throws or returns
        // no row gives null, and try-with-resources accepts a null cursor.
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            DataLog.logExc(e);
        }
        return null;
    }
}
