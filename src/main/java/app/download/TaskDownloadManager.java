/*
 * Tracks a reward task and finds the APK an ad network downloaded during it. Before the ad,
 * loadFiles snapshots the files in that network's download directory. setScene then records the
 * network's scene type and marks the flow finished. getCurrentApk lists the directory again and
 * picks the oldest file if it is absent from the snapshot, otherwise the newest. It returns that
 * file only when PackageManager can read a package name from it. reset clears snapshots, URL and
 * flags between rounds, and openRewardPage starts a screen chosen by the reward task's type.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import app.ad.config.ConfigCodes;

import com.android.App;
import com.android.com.task.data.RewardTask;
import com.android.com.task.widget.CpaActivity;
import com.android.com.task.widget.TaskActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * @description: 奖励任务页面管理器
 *
 */
public class TaskDownloadManager {

    public static volatile TaskDownloadManager instance;
    public boolean verified;
    /**
     * Set to true by setSceneType and cleared by reset.
     */
    public boolean finished;
    public RewardTask rewardTask;
    public static String externalFilesDir;
    public static String internalFilesDir;
    public static String externalCacheDir;
    public static String internalCacheDir;
    public static String pangleDir;
    public static String byteDownloadDir;
    public String sceneType;
    public String url;
    /**
     * Snapshots taken by loadFiles for scene types "3", "1" and "5"; findApk compares fresh
     * listings with them, and a null snapshot makes it return null.
     */
    public List<File> cacheFiles;
    public List<File> pangleFiles;
    public List<File> externalFiles;

    static {
        // Resolved once when the class loads, from the App context, so App must be ready before
        // this class is first used. Each scene has a primary directory and a fallback that
        // listApkFiles uses when the primary holds no files.
        Context context = App.getInstance().getApplicationContext();
        externalFilesDir = context.getExternalFilesDir("ksadsdk/Download/").getAbsolutePath();
        // Fallbacks are built under the app's data directory, the parent of its files directory.
        internalFilesDir = context.getFilesDir().getParent() + "/files/ksadsdk/Download/";
        externalCacheDir = context.getExternalCacheDir().getAbsolutePath() + "/com_qq_e_download/apk/";
        internalCacheDir = context.getFilesDir().getParent() + "/cache/com_qq_e_download/apk/";
        pangleDir = context.getExternalFilesDir("Download/pangle_com.byted.pangle/").getAbsolutePath();
        // Shared external storage directory, the fallback for scene "1".
        byteDownloadDir = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/ByteDownload/";
    }

    public static TaskDownloadManager getInstance() {
        if (instance == null) {
            synchronized (TaskDownloadManager.class) {
                if (instance == null) {
                    instance = new TaskDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 打开奖励页
     *
     * @param sceneModel 场景值
     */
    public void openRewardPage(int sceneModel) {
        // Type "1" opens CpaActivity with the task's package, download path and step; "0" and "2"
        // open TaskActivity; no task or any other type opens nothing. NEW_TASK is required because
        // the application context starts the activity.
        RewardTask task = getRewardTask();
        if (task == null || TextUtils.isEmpty(task.getType())) {
            return;
        }
        if ("1".equals(task.getType())) {
            Context context = App.getInstance().getApplicationContext();
            Intent intent = new Intent(context, CpaActivity.class);
            intent.putExtra("package", task.getPackage_name());
            intent.putExtra("path", task.getDown_path());
            intent.putExtra("step", task.getStep());
            intent.putExtra("position", 0);
            intent.putExtra("sceneModel", sceneModel);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("0".equals(task.getType()) || "2".equals(
                task.getType())) {
            Context context = App.getInstance().getApplicationContext();
            Intent intent = new Intent(context, TaskActivity.class);
            intent.putExtra("position", 0);
            intent.putExtra("sceneModel", sceneModel);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 查找 apk 文件
     *
     * @param sceneType 广告商:1穿山甲，3广点通，5快手
     */
    public File findApk(String sceneType) {
        // Scene "1" is checked first, and the if-else after it covers "3" and "5"; any other value
        // gives null.
        File result = null;
        if ("1".equals(sceneType)) {
            // pangle
            List<File> files = listApkFiles(pangleDir, sceneType);
            result = pickNewFile(pangleFiles, files);
        }

        if ("3".equals(sceneType)) {
            // 广点通
            List<File> files = listApkFiles(externalCacheDir, sceneType);
            result = pickNewFile(cacheFiles, files);
        } else if ("5".equals(sceneType)) {
            // 快手
            List<File> files = listApkFiles(externalFilesDir, sceneType);
            result = pickNewFile(externalFiles, files);
        }
        return result;
    }

    /**
     * 取最新的文件: 当前集合的第一个文件不在比较前的集合中时返回它, 否则返回最后一个
     *
     * @param beforeFiles 比较前的文件集合
     * @param result 当前最新的文件集合
     */
    public final File pickNewFile(List<File> beforeFiles, List<File> result) {
        // Listings are sorted oldest first, so the first file is the oldest. It is returned if the
        // snapshot lacks it; otherwise the newest is returned. With a snapshot of [a,b] and a
        // listing of [a,b,c], a is known, so c is returned. contains relies on File.equals, which
        // compares paths.
        if (result == null || result.size() <= 0 || beforeFiles == null) {
            return null;
        }
        Iterator<File> iterator = result.iterator();
        File file = iterator.next();
        if (!beforeFiles.contains(file)) {
            return file;
        }
        return result.get(result.size() -1);
    }

    /**
     * 获取当前场景apk文件
     *
     */
    public File getCurrentApk() {
        // Uses the scene type recorded by setScene or setSceneType.
        return getValidApk(sceneType);
    }

    /**
     * 获取当前场景apk文件
     *
     * @param sceneType 广告商:1穿山甲，3广点通，5快手
     */
    public File getValidApk(String sceneType) {
        File res = findApk(sceneType);
        // Only a file PackageManager can parse as a package archive counts as valid.
        if (TextUtils.isEmpty(TaskDownloadManager.getInstance().getPackageName(res))) {
            return null;
        }
        return res;
    }

    /**
     * 获取文件列表集合
     *
     * @param dirPath 文件顶层路径
     */
    public List<File> collectFiles(String dirPath, List<File> result) {
        // Walks dirPath depth first, adding every regular file of any extension to result, and
        // returns that same list; a path that isn't a directory leaves it unchanged.
        File fs = new File(dirPath);
        if (fs.isDirectory()) {
            File[] fileList = fs.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    File file = fileList[i];
                    if (file.isDirectory()) {
                        collectFiles(file.getAbsolutePath(), result);
                    } else {
                        result.add(file);
                    }
                }
            }
        }
        return result;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 获取下载安装包的包名
     */
    public final String getPackageName(File res) {
        // getPackageArchiveInfo returns null for a file it can't parse. The dereference then
        // throws, is caught, and null is returned.
        if (res == null || !res.exists() || !res.isFile()) {
            return null;
        }
        String path = res.getAbsolutePath();
        try {
            PackageManager pm = App.getInstance().getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            return info.packageName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public RewardTask getRewardTask() {
        return rewardTask;
    }

    public int getCloseVisibility() {
        // Visible only when btn_close is "1"; otherwise INVISIBLE, which keeps the button's layout
        // space.
        boolean visibility = rewardTask != null && !TextUtils.isEmpty(rewardTask.getBtn_close())
                && "1".equals(rewardTask.getBtn_close());
        return visibility ? View.VISIBLE : View.INVISIBLE;
    }

    public boolean hasTask() {
        // A task counts only when it has a non-empty type, the same test openRewardPage applies.
        return getRewardTask() != null && !TextUtils.isEmpty(getRewardTask().getType());
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * 获取apk文件集合, 按修改时间升序排列
     *
     * @param path 文件目录
     * @param sceneType 场景集合
     */
    public List<File> listApkFiles(String path, String sceneType) {
        // The primary directory is listed first, and only when it holds no files at all is the
        // scene's fallback directory listed instead. The result is sorted oldest first by
        // lastModified, which pickNewFile relies on.
        List<File> files = new ArrayList<>();
        collectFiles(path, files);
        if (files.size() == 0) {
            switch (sceneType) {
                case "1":
                    // pangle
                    files = new ArrayList<>();
                    collectFiles(byteDownloadDir, files);
                    break;
                case "3":
                    // 广点通 缓存
                    files = new ArrayList<>();
                    collectFiles(internalCacheDir, files);
                    break;
                case "5":
                    // 快手
                    files = new ArrayList<>();
                    collectFiles(internalFilesDir, files);
                    break;
            }
        }
        if (files.size() > 0) {
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.lastModified() < b.lastModified()) return -1;
                    else if (a.lastModified() == b.lastModified()) return 0;
                    return 1;
                }
            });
        }
        return files;
    }

    /**
     * 获取文件场景
     *
     * @param networkFirmId 广告网络的 firm id
     */
    public String sceneTypeOf(int networkFirmId) {
        // Firm id 28 maps to "5", 8 maps to "3", and every other id, 15 included, maps to "1".
        String sceneType = "1";//默认穿山甲
        if (28 == networkFirmId) {
            sceneType = "5";
        } else if (8 == networkFirmId) {
            sceneType = "3";
        }
        return sceneType;
    }

    public void reset() {
        // 重置
        cacheFiles = null;
        externalFiles = null;
        pangleFiles = null;
        url = null;
        finished = false;
        verified = false;
    }

    public void setScene(int networkFirmId) {
        setSceneType(sceneTypeOf(networkFirmId));
    }

    public void setSceneType(String sceneType) {
        // Recording the scene also marks the flow finished.
        setFinished(true);
        this.sceneType = sceneType;
    }

    public void setCacheFiles(List<File> cacheFiles) {
        this.cacheFiles = cacheFiles;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExternalFiles(List<File> files) {
        this.externalFiles = files;
    }

    /**
     * 加载文件目录
     *
     * @param networkFirmId 广告网络的 firm id
     */
    public void loadFiles(int networkFirmId) {
        // Only ids 15, 28 and 8 take a snapshot, and other ids leave the lists as they were. Each
        // id reads the same primary directory that findApk later lists for the scene sceneTypeOf
        // gives it.
        if (15 == networkFirmId) {
            // 穿山甲
            setPangleFiles(listApkFiles(pangleDir, ConfigCodes.AD_TYPE_PANGLE));
        } else if (28 == networkFirmId) {
            // 快手
            setExternalFiles(listApkFiles(externalFilesDir, ConfigCodes.AD_TYPE_KS));
        } else if (8 == networkFirmId) {
            // 广点通 缓存
            setCacheFiles(listApkFiles(externalCacheDir, ConfigCodes.AD_TYPE_GDT));
        }
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setRewardTask(RewardTask rewardTask) {
        this.rewardTask = rewardTask;
    }

    public void setPangleFiles(List<File> files) {
        this.pangleFiles = files;
    }
}
