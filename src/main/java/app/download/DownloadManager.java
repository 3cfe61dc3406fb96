/*
 * Wraps the FileDownloader library as a process-wide singleton that fetches a URL into a
 * directory, reports progress to one shared DownloadCallback, and helps install and launch the
 * downloaded app. init configures the library's connections and is meant to run before the first
 * download. Each download call creates a task. The task's listener reads the listener field when
 * each event fires, so swapping the callback redirects the events of tasks already running. When
 * no callback is set, a finished file goes straight to installApk, while isInstalled,
 * isTargetPackage and launchApp are standalone package helpers.
 */
package app.download;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.android.App;

import java.io.File;

public final class DownloadManager {

    /**
     * Single callback shared by every task, read when each event fires rather than when the task
     * starts.
     */
    public DownloadCallback listener;
    /**
     * Last directory passed to download(url, path); download(url) reuses it, and an empty value
     * falls back to getDownloadDir.
     */
    public String downloadPath; // 文件路径
    /**
     * Package name compared by isTargetPackage; while it is null or empty, every comparison is
     * false.
     */
    public String targetPackage;

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    public static volatile DownloadManager instance;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the text after the last dot, lowercased, and asks MimeTypeMap for its type, so
     * "base.APK" is looked up as "apk". A name with no dot makes lastIndexOf return -1, so the
     * whole name is looked up; unknown extensions give null.
     */
    public String getMimeType(File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }


    /**
     * App-specific directory Skin/Download inside the context's external files area, used when no
     * path was given.
     */
    public String getDownloadDir(Context context) {
        return context.getExternalFilesDir("Skin/Download/").getAbsolutePath();
    }


    /**
     * Sets up the library for the app with 15-second connect and read timeouts; commit applies the
     * builder so the settings take effect.
     */
    public void init(Application application) {
        com.liulishuo.filedownloader.services.DownloadMgrInitialParams.InitCustomMaker builder = FileDownloader.setupOnApplicationOnCreate(application);
        com.liulishuo.filedownloader.connection.FileDownloadUrlConnection.Configuration connectionConfig = new com.liulishuo.filedownloader.connection.FileDownloadUrlConnection.Configuration();
        connectionConfig.connectTimeout(15000);
        connectionConfig.readTimeout(15000);
        com.liulishuo.filedownloader.connection.FileDownloadUrlConnection.Creator connectionCreator = new com.liulishuo.filedownloader.connection.FileDownloadUrlConnection.Creator(connectionConfig);
        builder.connectionCreator(connectionCreator);
        // Every task is split over 3 connections, whatever the file, URL or earlier progress.
        com.liulishuo.filedownloader.util.FileDownloadHelper.ConnectionCountAdapter connectionCountAdapter = new com.liulishuo.filedownloader.util.FileDownloadHelper.ConnectionCountAdapter() {
            @Override
            public int determineConnectionCount(int lastFingerPrint, String fileName, String fileUrl, long lastProgress) {
                return 3;
            }
        };
        builder.connectionCountAdapter(connectionCountAdapter);
        builder.commit();
    }

    public DownloadManager() {

    }

    /**
     * Opens the system installer for apkFile. It does nothing if the context or file is null or
     * the file is missing, and any failure to build or start the intent is printed and swallowed.
     */
    public void installApk(Context context, File apkFile) {
        if (context == null) {
            return;
        }
        if (apkFile == null) {
            return;
        }
        if (!apkFile.exists()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From Android N a file URI can't be handed to another app, so the file is shared
            // through a FileProvider with authority package name plus ".Provider". That authority
            // must match a declared provider or getUriForFile throws, which the catch below
            // absorbs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri =
                        FileProvider.getUriForFile(context, context.getPackageName() + ".Provider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                // Older versions take the raw file URI, with the type derived from the file
                // extension.
                intent.setDataAndType(Uri.fromFile(apkFile), getMimeType(apkFile));
            }
            // Needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isTargetPackage(String packageName) {
        if (TextUtils.isEmpty(targetPackage) || TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            return targetPackage.equals(packageName);
        }
    }

    /**
     * getPackageInfo throws when the package isn't installed, so reaching the next line means it
     * is; any throwable leaves the result false.
     */
    public boolean isInstalled(Context context, String pkg) {
        boolean installed = false;
        try {
            context.getPackageManager().getPackageInfo(pkg,
                    PackageManager.GET_GIDS); //getPackageInfo()的第二个参数代表取得应用PackageInfo时的相关行为
            installed = true;
        } catch (Throwable throwable) {

        }
        return installed;
    }

    /**
     * Returns the shared singleton rather than this, so chained calls act on the singleton.
     */
    public DownloadManager setListener(DownloadCallback listener) {
        this.listener = listener;
        return instance;
    }

    public void setTargetPackage(String packageName) {
        if (packageName == null) {
            targetPackage = null;
        } else {
            targetPackage = new StringBuilder(packageName).toString();
        }
    }

    /**
     * Starts the launcher activity of an installed package in a new task. A missing package throws
     * from getPackageInfo and is caught; a package with no launcher entry has a null launch intent
     * and is skipped.
     */
    public void launchApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (context == null) {
            return;
        }
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info == null) {
                return;
            }
            Intent intent = manager.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return;
            }
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reuses the directory from the previous call; if none is stored, the default directory is
     * chosen in the overload.
     */
    public void download(String url) {
        download(url, downloadPath);
    }

    /**
     * Stores path as the current directory even when it is empty, so a later download(url) uses it
     * too. An empty url is reported through onError with id 0, and nothing starts.
     */
    public void download(String url, String path) {
        downloadPath = path;
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onError(0, "download path is empty", url);
            }
            return;
        }
        if (TextUtils.isEmpty(downloadPath)) {
            downloadPath = getDownloadDir(App.getInstance().getContext());
        }

        final BaseDownloadTask task = FileDownloader.getImpl().create(url);
        // true marks the path as a directory, so the library chooses the file name, which is read
        // back with getFilename when the task ends.
        task.setPath(downloadPath, true);
        task.setListener(new FileDownloadListener() {
            @Override
            public void blockComplete(BaseDownloadTask task) {
                final String filePath = task.getPath() + File.separator + task.getFilename();
                final File file = new File(filePath);
                if (listener != null) {
                    listener.onFinish(file, task.getUrl());
                } else {
                    // With no callback registered, the downloaded file goes straight to the
                    // installer.
                    installApk(App.getInstance().getContext(), file);
                }
            }

            @Override
            public void completed(BaseDownloadTask task) {    // 下载已完成
                final String filePath = task.getPath() + File.separator + task.getFilename();
                final File file = new File(filePath);
                if (listener != null) {
                    listener.onFinish(file, task.getUrl());
                } else {
                    installApk(App.getInstance().getContext(), file);
                }
            }

            @Override
            public void connected(BaseDownloadTask task, String unique, boolean isPieceComplete,
                          int completedPieceCount, int totalPieceCount) {   // 连接成功
                if (listener != null) {
                    // Percent of pieces done, e.g. 1 of 3 pieces gives 33; a negative result is
                    // raised to 0.
                    int percentNumber = (int) (((float) completedPieceCount / totalPieceCount) * 100);
                    if (percentNumber < 0) {
                        percentNumber = 0;
                    }
                    listener.onConnection(percentNumber, task.getUrl());
                }
            }

            @Override
            public void error(BaseDownloadTask task, Throwable cause) {     // 下载失败
                // A timeout restarts the same URL into the current directory as a fresh task;
                // every other error goes to onError with the task id and message.
                if ("timeout".equals(cause.getLocalizedMessage())) {
                    download(task.getUrl(), downloadPath);
                } else {
                    // 下载失败任务返回给上层
                    if (listener != null) {
                        listener.onError(task.getId(), cause.getLocalizedMessage(), task.getUrl());
                    }
                }
            }

            @Override
            public void paused(BaseDownloadTask task, int progress, int total) {    // 暂停下载
                if (listener != null) {
                    listener.onPause(task.getUrl());
                }
            }

            @Override
            public void pending(BaseDownloadTask task, int progress, int total) {    // 开始下载
                if (listener != null) {
                    // Bytes done over total as a percent, e.g. 512 of 2048 gives 25; a negative
                    // ratio becomes 0.
                    int percentNumber = (int) (((float) progress / total) * 100);
                    if (percentNumber < 0) {
                        percentNumber = 0;
                    }
                    listener.onStart(percentNumber, task.getUrl());
                }
            }

            @Override
            public void progress(BaseDownloadTask task, int progress, int total) { // 下载进度百分比回调
                if (listener != null) {
                    // Same ratio, e.g. 1024 of 2048 gives 50.
                    int percentNumber = (int) (((float) progress / total) * 100);
                    listener.onProgress(percentNumber, task.getUrl());
                }
            }

            // Retries and warnings are not passed to the callback.
            @Override
            public void retry(BaseDownloadTask task, Throwable cause, int totalSourceLength,
                          int currentSourceLength) {
            }

            @Override
            public void warn(BaseDownloadTask task) {

            }
        });
        // Queues the task; its events then arrive through the listener set above.
        task.start();
    }
}
