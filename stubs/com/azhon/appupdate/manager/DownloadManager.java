// Stand-in for com.azhon.appupdate's DownloadManager (an app-update library, not served here): downloads the APK in the background and hands it to the installer.
package com.azhon.appupdate.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.pm.PackageInfoCompat;

import com.azhon.appupdate.config.UpdateConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private static final String TAG = "AppUpdate";
    private static final int NOTIFY_ID = 1011;
    private static DownloadManager instance;

    private final Context context;
    private String apkUrl = "";
    private String apkName = "";
    private String apkVersionName = "";
    private String apkDescription = "";
    private int apkVersionCode = Integer.MIN_VALUE;
    private int smallIcon = -1;
    private boolean showNewerToast = false;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private volatile boolean downloading = false;

    private DownloadManager(Context context) {
        this.context = context;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new DownloadManager(app);
        return instance;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    /** Whether download() says so when the given version is not newer than the installed one. */
    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public UpdateConfiguration getConfiguration() {
        return configuration;
    }

    public String getApkVersionName() {
        return apkVersionName;
    }

    public String getApkDescription() {
        return apkDescription;
    }

    /** Downloads apkUrl into the external (or internal) cache dir as apkName, then opens the installer. */
    public void download() {
        if (apkUrl == null || apkUrl.isEmpty() || apkName == null || apkName.isEmpty()) {
            Log.e(TAG, "apkUrl and apkName must be set");
            return;
        }
        if (apkVersionCode != Integer.MIN_VALUE && apkVersionCode <= installedVersionCode()) {
            if (showNewerToast) Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            log("installed version is not older than " + apkVersionCode);
            return;
        }
        if (downloading) return;
        downloading = true;
        if (configuration.isShowBgdToast()) Toast.makeText(context, "正在后台下载新版本…", Toast.LENGTH_SHORT).show();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File apk = new File(dir, apkName);
        String url = apkUrl;
        // Unlike the library, which downloads in its own service and shows progress in a
        // notification while it runs, this stub fetches on a plain thread and posts a notification
        // only once the file is complete.
        new Thread(() -> {
            try {
                fetch(url, apk);
                log("downloaded " + apk);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (configuration.isShowNotification()) notifyDone(apk);
                    if (configuration.isJumpInstallPage()) context.startActivity(installIntent(apk));
                });
            } catch (IOException e) {
                log("download failed: " + e);
            } finally {
                downloading = false;
            }
        }, "AppUpdate").start();
    }

    private void fetch(String url, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** With showNotification: a notification (smallIcon) whose tap opens the installer. */
    private void notifyDone(File apk) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("appUpdate", "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent open = PendingIntent.getActivity(context, 0, installIntent(apk),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nm.notify(NOTIFY_ID, new NotificationCompat.Builder(context, "appUpdate")
                .setSmallIcon(smallIcon != -1 ? smallIcon : context.getApplicationInfo().icon)
                .setContentTitle(apkName).setContentText("下载完成，请点击安装")
                .setContentIntent(open).setAutoCancel(true).build());
    }

    private Intent installIntent(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(apk);
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                log("no FileProvider " + context.getPackageName() + ".fileProvider declared; using a file uri");
            }
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    private long installedVersionCode() {
        try {
            return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void log(String msg) {
        if (configuration.isEnableLog()) Log.d(TAG, msg);
    }
}
