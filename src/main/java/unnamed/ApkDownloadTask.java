/*
 * Downloads an APK over HTTP in the background, shows progress in one notification, and then opens
 * the system installer for the finished file. The constructor prepares a builder kept in a field,
 * and every AsyncTask callback edits that builder and reposts it under the same id. onPreExecute
 * shows the empty bar, onProgressUpdate advances it, and then onPostExecute or onCancelled
 * replaces it with a finished or failed state. doInBackground returns the saved file path, or null
 * after cancellation or an I/O error, and in either null case AsyncTask calls onCancelled instead
 * of onPostExecute. When resume is allowed, a partial file from an earlier run is continued with
 * an HTTP range request.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.ralravik.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * @description Apk新版本下载后台任务对象，负责在Notification上更新下载进度和把下载完成的
 * 新版本显示在桌面上供用户更新安装
 */
public class ApkDownloadTask extends AsyncTask<Void, Integer, String> {

    /**
     * Computed once when the class loads and truncated to int, so every instance posts under the
     * same id and a newer task's notification replaces an older one's.
     */
    public static final int notificationId = (int) System.currentTimeMillis();
    public String url;
    public boolean allowResume;  //是否允许断点续传
    public Context context;  //上下文
    public NotificationManager notificationManager;
    public NotificationCompat.Builder builder;   //通知栏Builder
    public Notification notification;
    public String saveDir;  //文件保存目录

    public ApkDownloadTask(Context context, String url, String saveDir, boolean allowResume) {
        this.url = url;
        // Only the application context is kept, so a task that outlives an Activity does not hold
        // that Activity.
        this.context = context.getApplicationContext();
        this.saveDir = saveDir;
        this.allowResume = allowResume;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification needs a channel; this id matches the setChannelId call
        // below, and low importance keeps the frequent progress reposts silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_LOW);
            channel.canBypassDnd();//可否绕过，请勿打扰模式
            channel.enableLights(false);//闪光
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏显示通知
            channel.setLightColor(Color.RED);//指定闪光的通知Led颜色
            channel.canShowBadge();//桌面小图标上面的红点，删除标记
            channel.enableVibration(false);//震动
            channel.getAudioAttributes();
            channel.getGroup();
            channel.setBypassDnd(true);//可设置绕过，请勿打扰模式
            notificationManager.createNotificationChannel(channel);
        } else {
            builder = new NotificationCompat.Builder(this.context, "default");
        }
        // The builder is built on every API level and kept in a field because each later callback
        // edits and rebuilds it.
        builder = new NotificationCompat.Builder(this.context, "default");
        builder.setAutoCancel(false);  //通知不可取消
        //设置下载标题
        builder.setContentTitle(this.context.getString(R.string.upgrade_is_loading));  //apk下载
        builder.setSmallIcon(R.mipmap.ic_notification);  //设置初始通知图标
        builder.setChannelId("channel_id");

        builder.setProgress(100, 0, false);  //给定显示进度，这里设置为当前进度为0，即默认无进度
        builder.setWhen(System.currentTimeMillis());  //为通知设置一个时间
        builder.setTicker(this.context.getString(R.string.upgrade_is_loading));  //初始提示信息

        notification = builder.build();
        // Assigning flags replaces whatever flags build() set, leaving only FLAG_SHOW_LIGHTS.
        notification.flags = Notification.FLAG_SHOW_LIGHTS;
    }

    @Override
    public String doInBackground(Void... params) {
        long downloadSize = 0;
        InputStream is = null;
        FileOutputStream fos = null;
        RandomAccessFile raf = null;
        try {
            // The total size comes from a separate request made before the download, and it drives
            // both the resume check and every percentage below.
            long sumSize = FileUtils.getRemoteFileSize(url);  //得到新版本apk大小
            URL ApkUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) ApkUrl.openConnection();  //打开连接
            connection.setConnectTimeout(5 * 1000);  //设置连接超时时间
            connection.setReadTimeout(10 * 1000);  //设置读取超时时间
            connection.setRequestMethod("GET");//设置获取信息方式

            //构造新版本Apk存放的文件路径全称
            String fileName = AppUtils.md5(url + FileUtils.getVersionName(context) + FileUtils.getVersionCode(context)) + ".apk";
            File destDir = new File(saveDir);
            // The name hashes the URL together with the installed version name and code, so after
            // the app updates, a leftover file from an older version is not taken as a partial
            // download. Resume is tried only when it is allowed, the file exists, and the file is
            // not longer than the remote size; a longer file falls to the fresh-download branch,
            // which overwrites it.
            File apkFile = new File(destDir, fileName);
            //判断文件是否允许断点续传
            if (allowResume && apkFile.exists() && apkFile.length() <= sumSize) {
                //得到已下载的Apk文件大小
                long existFileSize = apkFile.length();
                // A file already at full size counts as complete and is returned without any
                // transfer.
                if (existFileSize == sumSize) {
                    return apkFile.getAbsolutePath();
                } else {
                    // Requests the bytes from existFileSize onward; with 3,000,000 of 10,000,000
                    // bytes on disk this sends bytes=3000000-.
                    connection.setRequestProperty("RANGE", "bytes=" + existFileSize + "-");//设置获取实体数据的范围
                    connection.connect();  //连接
                    is = connection.getInputStream();  //获取输入流
                    //得到RandomAccessFile对象，设置成可读取，支持随机读取写入，这样可以在尾部追加数据继续下载
                    raf = new RandomAccessFile(apkFile, "rws");
                    byte buffer[] = new byte[1024 * 60];
                    int size = 0;
                    // Only a 206 reply honours the range; any other status means the whole file is
                    // coming, so the file is truncated to 0 and written from the start.
                    downloadSize = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL ? existFileSize : 0;
                    raf.setLength(downloadSize);
                    raf.seek(downloadSize);
                    // lastPercent starts at 0 even when resuming, so when resuming at 30% the
                    // first chunk publishes about 30 at once.
                    int lastPercent = 0;  //记录onProgressUpdate中任务进度的最后一次百分数值
                    while ((size = is.read(buffer, 0, buffer.length)) > 0) {
                        // Checked once per chunk, so a cancel stops the loop after at most one
                        // more 60 KB read, and the partial file stays on disk for a later resume.
                        if (isCancelled()) {
                            return null;
                        }
                        raf.write(buffer, 0, size);
                        downloadSize += size;
                        // Integer percentage of the whole file; for example 612,000 of 2,000,000
                        // bytes gives 30. Progress is published only when this value rises, so
                        // there is at most one update per point.
                        int percent = (int) (downloadSize * 100 / sumSize); //计算下载百分比
                        if (percent - lastPercent > 0) {
                            publishProgress(percent);  //更新任务进度
                            lastPercent = percent;  //这样可实现平滑的进度
                        }
                    }
                    raf.close();
                    return apkFile.getAbsolutePath();
                }
            } else {
                connection.connect();  //连接
                is = connection.getInputStream();  //获取输入流
                // The directory must exist before FileOutputStream opens the file, and opening
                // without append drops any earlier content.
                FileUtils.createDirs(destDir);
                fos = new FileOutputStream(apkFile);
                byte buffer[] = new byte[1024 * 60];
                int size = 0;
                int lastPercent = 0;
                //判断任务不被取消，并且每次更新1%
                while ((size = is.read(buffer, 0, buffer.length)) > 0) {
                    if (isCancelled()) {
                        return null;
                    }
                    fos.write(buffer, 0, size);
                    downloadSize += size;
                    int percent = (int) (downloadSize * 100 / sumSize); //计算下载百分比
                    if (percent - lastPercent > 0) {
                        publishProgress(percent);  //更新任务进度
                        lastPercent = percent;  //这样可实现平滑的进度
                    }
                }
                fos.flush();
                return apkFile.getAbsolutePath();
            }
        } catch (MalformedURLException e) {
            // cancel(true) marks the task as cancelled, so the null returned below goes to
            // onCancelled and its failure notification rather than to onPostExecute.
            cancel(true);
        } catch (IOException e) {
            cancel(true);
        } finally {
            // Runs on every exit, including the early returns on cancellation, so whichever of the
            // three streams was opened gets closed.
            FileUtils.closeInput(is);
            FileUtils.closeOutput(fos);
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(String pathStr) {
        //当下载失败或取消时，该task后将没有下一阶段处理了
        if (TextUtils.isEmpty(pathStr)) {
            // A null or empty path means there is no finished file; the failure was already
            // reported through onCancelled.
            return;
        }
        super.onPostExecute(pathStr);
        try {
            //使用安装意图启动安装Activity
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On O and later, when the app may not install unknown apps, control passes to an
                // activity looked up by class name, which receives the APK path as an extra. The
                // method returns before the notification is updated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
                    try {
                        Intent intent = new Intent(context, Class.forName("com.ralravik.crowd.activity.UnknownAppInstallActivity"));
                        intent.putExtra("appUrl", pathStr);//传递给未知应用安装Activity接收
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The authority is the package name plus ".fileprovider" and has to match a
                // provider declared for this app; otherwise getUriForFile throws.
                Uri apkUri = FileProvider.getUriForFile(context, AppInfoHelper.getInstance(context).getPackageName() + ".fileprovider", new File(pathStr));
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                installIntent.setDataAndType(Uri.fromFile(new File(pathStr)), "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            //更新下载通知栏信息
            builder.setTicker(context.getString(R.string.downed_complete));  //设置提示
            builder.setContentTitle(context.getString(R.string.downed_complete));  //设置Apk下载成功
            builder.setSmallIcon(R.mipmap.ic_notification);  //设置通知栏图标
            // Tapping the finished notification reopens the installer; FLAG_UPDATE_CURRENT lets a
            // repeat download reuse an existing matching PendingIntent with the new contents.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));  //设置通知栏点击跳转
            builder.setContentText(context.getString(R.string.has_downed) + " " + "100%");  //进度的文字描述，显示在百分比的后面
            builder.setDefaults(Notification.DEFAULT_SOUND);  //设置提示声音为消息默认声音
            notification = builder.setProgress(100, 100, false).build();
            // These fields are set directly after build(), overriding the builder's flags and
            // sound and adding an LED that is on for 2 s and off for 2 s.
            notification.flags = Notification.FLAG_SHOW_LIGHTS;
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.ledARGB = Color.CYAN;
            notification.ledOffMS = 2000;
            notification.ledOnMS = 2000;
            notificationManager.notify(notificationId, notification);
            //启动安装界面供用户安装
            context.startActivity(installIntent);
        } catch (Exception e) {
            // Any failure above, such as no activity for the install intent or a FileProvider
            // error, falls back to opening the download web page in a browser, and a toast is
            // shown if no app can open it.
            e.printStackTrace();
            String url = "http://app.example/download.html";
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                AppUtils.showToast(context, "无法打开此链接", 2);//此手机中没有可查看该链接的程序
            }
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        DebugLog.logValue("the current percent of downloaded:" + values[0]);
        super.onProgressUpdate(values);
        // Values of 100 and above are skipped, because onPostExecute shows the finished state
        // together with its install action.
        if (values[0] < 100) {
            //更新下载通知栏信息
            builder.setContentText(context.getString(R.string.has_downed) + " " + values[0] + "%");  //进度的文字描述，显示在百分比的后面
            notification = builder.setProgress(100, values[0], false).build();  //第三个参数为true时表示任务是一个不明确进度的任务
            notificationManager.notify(notificationId, notification);   //更新下载通知栏信息
        }
    }

    @Override
    public void onCancelled(String s) {
        //更新下载通知栏信息
        builder.setTicker(context.getString(R.string.download_fail));
        builder.setContentTitle(context.getString(R.string.download_fail));
        builder.setContentText(context.getString(R.string.please_try_later));

        Intent emptyIntent = new Intent();
        // FLAG_NO_CREATE returns an existing matching broadcast PendingIntent or null, so the
        // failure notification gets no new tap action.
        PendingIntent emptyPendingIntent = PendingIntent.getBroadcast(context, 0, emptyIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(emptyPendingIntent);

        builder.setDefaults(Notification.DEFAULT_SOUND);  //设置提示声音为消息默认声音
        // Unlike the progress notification, the failure notification can be dismissed, and
        // FLAG_AUTO_CANCEL is set again below because the flags field is overwritten after
        // build().
        builder.setAutoCancel(true);  //通知可取消
        notification = builder.build();
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.ledARGB = Color.CYAN;
        notification.ledOffMS = 2000;
        notification.ledOnMS = 2000;
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onPreExecute() {
        // Posted before doInBackground starts, using the builder from the constructor at 0
        // progress, so the bar appears before the size request and the connection.
        notification = builder.build();
        notification.flags = Notification.FLAG_SHOW_LIGHTS;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.ledARGB = Color.CYAN;
        notification.ledOffMS = 2000;
        notification.ledOnMS = 2000;
        notificationManager.notify(notificationId, notification);
        super.onPreExecute();
    }
}
