/*
 * Manages app storage: fixed directory paths, creating them, copying files, decoding images from
 * content URIs, saving bitmaps as JPEG and adding images to the gallery. The path constants are
 * computed once when the class loads, from BaseApplication.getInstance(), so the application must
 * be set up before first use. saveUriToFile chains decodeUri and saveBitmap, and saveBitmap calls
 * createAppDirs so that picturesDir exists before writing. Failures are printed and reported as
 * null, false or an unwritten File instead of being thrown.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.ralravik.common.base.ui.BaseApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaFileUtils {
    // 应用缓存根路径
    public static final String appCacheDir = BaseApplication.getInstance().getExternalCacheDir()+"/JJSOA";
    // 图片路径
    public static final String picturesDir = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/IMG";
    // 缩略图路径
    public static final String thumbnailDir = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Thumbnail_IMG";

    // app缓存目录
    public static final String appDir = appCacheDir + "/APP";
    // 文件目录
    public static final String filesDir = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/Files";
    // 保存crash日志
    public static final String crashDir = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_ALARMS) + "/Crash";
    // 保存日志
    public static final String logDir = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/Logs";

    /**
     * 文件复制
     *
     * @param oldFile 原始文件
     * @param newFile 复制后的文件
     */
    public static boolean copyFile(File oldFile,File newFile) {
        // Copies in 1 KB chunks. FileOutputStream truncates an existing newFile, and any
        // exception, such as a missing oldFile, returns false.
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(oldFile);
            outputStream = new FileOutputStream(newFile);
            byte bf[] = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop. A 2500-byte file is written
            // as 1024, 1024 and then 452 bytes.
            while ((len = inputStream.read(bf))>0){
                outputStream.write(bf, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (inputStream != null)
                {
                    inputStream.close();
                }
                if (outputStream != null)
                {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 创建应用程序存储图片、下载等文件的目录
     *
     * @return 是否创建成功
     */
    public static boolean createAppDirs() {
        // When storage is not mounted, checkSdCard shows a toast and nothing is created.
        if (!checkSdCard()) {
            return false;
        }

        // 判断IMG文件夹是否存在，如果不存在就创建一个文件夹
        File picturesFile = new File(picturesDir);
        if(!picturesFile.exists()){
            picturesFile.mkdirs();
        }
        // 判断Thumbnail文件夹是否存在，如果不存在就创建一个文件夹
        File thumbnailFile = new File(thumbnailDir);
        if(!thumbnailFile.exists()){
            thumbnailFile.mkdirs();
        }

        // 判断APP文件夹是否存在，如果不存在就创建一个文件夹
        File appFile = new File(appDir);
        if(!appFile.exists()){
            appFile.mkdirs();
        }

        // 判断files文件夹是否存在，如果不存在就创建一个文件夹
        File filesFile = new File(filesDir);
        if(!filesFile.exists()){
            filesFile.mkdirs();
        }

        // 判断crash文件夹是否存在，如果不存在就创建一个文件夹
        File crashFile = new File(crashDir);
        if(!crashFile.exists()){
            crashFile.mkdirs();
        }

        // 判断log文件夹是否存在，如果不存在就创建一个文件夹
        File logFile = new File(logDir);
        if(!logFile.exists()){
            logFile.mkdirs();
        }

        // The mkdirs results are not checked, so true only means storage was mounted.
        return true;
    }


    /**
     * Returns null when the URI cannot be opened or decoded. The image is decoded at full size,
     * with no sampling.
     */
    public static Bitmap decodeUri(Context context, Uri uri) {
        Bitmap bitmap = null;

        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");

            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);

            parcelFileDescriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Names the file after the current time in whole seconds: 5999 ms gives "5.jpg", so two saves
     * within the same second write to the same file. Returns null only when decoding fails;
     * otherwise saveBitmap yields a File even if writing failed.
     */
    public static String saveUriToFile(Context context, Uri uri) {
        String img_timestamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        Bitmap bitmap = MediaFileUtils.decodeUri(context, uri);
        if (bitmap == null) {
            return null;
        }
        File file = saveBitmap(bitmap, img_timestamp);
        return file.getAbsolutePath();
    }

    /**
     * Falls back to internal app storage when external storage is not mounted.
     */
    public static File getStorageDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalFilesDir(Environment.DIRECTORY_ALARMS);
        }else {
            return context.getFilesDir();
        }
    }

    /**
     * Builds a path named by the current local time in yyyyMMddHHmmss form with a .jpg suffix. It
     * returns only the path; no file is created, and the result is null when storage is not
     * mounted.
     */
    public static String createImagePath() {
        if (!isSdCardMounted()) {
            return null;
        }
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = timeStampFormat.format(new Date());
        File imagePath = new File(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + timeStamp + ".jpg");
        return imagePath.getAbsolutePath();
    }

    /**
     * 检查SDCard状态
     *
     * @return 是否可用
     */
    public static boolean checkSdCard() {
        // Performs the same test as isSdCardMounted, but also tells the user through a toast when
        // storage is unavailable.
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            AppUtils.showToast(BaseApplication.getInstance(), "SD卡不可用, 请检查内存卡...", 2);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only builds the File object, named by the current millisecond time; the file itself is not
     * created.
     */
    public static File createPhotoFile(Context context) {
        File photoFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "_pic.jpg");
        return photoFile;
    }

    /**
     * A silent check with no toast, used by createImagePath.
     */
    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 存储图片
     *
     * @param bitmap 要保存的图片
     * @param bitName 文件名（不含扩展名）
     */
    public static File saveBitmap(Bitmap bitmap, String bitName) {
        // Writes a JPEG at quality 90 to picturesDir/<bitName>.jpg, replacing any existing
        // content. The result of createAppDirs is ignored, so unmounted storage shows a toast and
        // then the write fails. The File is returned even when an exception was caught, so the
        // return value does not show success.
        File file = null;
        FileOutputStream fileOutputStream = null;
        try {
            // 创建应用程序存储图片、下载等文件的目录
            createAppDirs();

            file = new File(picturesDir, bitName + ".jpg");
            if (!file.exists()) {
                file.createNewFile();
            }

            fileOutputStream = new FileOutputStream(file);
            if (fileOutputStream != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.flush();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    /**
     * Below Android 10 (API Q), asks the media scanner to index the existing file at
     * filePath/fileName. From Q on, it inserts a MediaStore image row named fileName and copies
     * the file's bytes into it.
     */
    public static void addToGallery(Activity activity, String filePath, String fileName) {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){//判断版本是否在10.0以下
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath,fileName))));
        }else {
            ContentValues values = new ContentValues();
            // Every inserted row gets the same fixed description and title; only DISPLAY_NAME
            // changes with fileName.
            values.put(MediaStore.Images.Media.DESCRIPTION,"This is an house image");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.TITLE, "Image.jpg");


            Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            ContentResolver resolver = activity.getContentResolver();
            Uri insertUri = resolver.insert(external, values);
            BufferedInputStream inputStream = null;
            OutputStream os = null;
            try {
                inputStream = new BufferedInputStream(new FileInputStream(new File(filePath, fileName)));
                // If insert returns null, no output stream is opened and nothing is copied, though
                // the source file is still opened and closed.
                if(insertUri != null) {
                    os = resolver.openOutputStream(insertUri);
                }

                if(os != null) {
                    // Copies in 4 KB chunks until read returns -1.
                    byte[] buffer = new byte[1024 * 4];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    os.flush();
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
