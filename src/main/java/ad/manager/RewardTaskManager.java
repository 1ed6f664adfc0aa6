/*
 * Holds reward-task state: three task slots addressed by click action 0, 1 or 2, snapshots of ad
 * download directories, and a reward count. tryShowTask opens one of three activities, chosen by
 * the type of the slot's task. To find an app downloaded through an ad, getFileByType lists a
 * download directory again and pickFile compares that listing with the earlier list stored by
 * setApkFiles or setDownloadFiles. findValidFile keeps the result only if the platform can read a
 * package name from it. The directory paths are computed once, in the static block, from the
 * application context.
 */
package ad.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.prilevex.routine.AppGame;
import com.prilevex.routine.activity.CpaTaskActivity;
import com.prilevex.routine.activity.RewardCplActivity;
import com.prilevex.routine.activity.RewardTaskActivity;
import com.prilevex.routine.main.data.RewardTask;

import com.game.app.config.AdConfig;
import lib.base.core.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 激励任务
 */
public class RewardTaskManager {

    public static volatile RewardTaskManager instance;

    /**
     * The same double-checked locking as the other managers: one instance shared by all callers.
     */
    public static RewardTaskManager getInstance() {
        if (instance == null) {
            synchronized (RewardTaskManager.class) {
                if (instance == null) {
                    instance = new RewardTaskManager();
                }
            }
        }
        return instance;
    }

    public static String externalDownloadDir;
    public static String internalDownloadDir;
    public static String externalApkCacheDir;
    public static String internalApkCacheDir;
    public static String byteDownloadDir;

    static {
        // Runs when the class is first used, so AppGame must already provide an application
        // context. Shared storage must also be available here: getExternalFilesDir and
        // getExternalCacheDir can return null, and the getAbsolutePath calls on them would then
        // throw during class initialization.
        Context context = AppGame.getInstance().getApplicationContext();
        externalDownloadDir = context.getExternalFilesDir("ksadsdk/Download/").getAbsolutePath();
        // The internal-storage paths are built by string concatenation. collectFiles uses them
        // only when the matching external directory does not exist.
        internalDownloadDir = context.getFilesDir().getAbsolutePath() + "/ksadsdk/Download/";

        externalApkCacheDir = context.getExternalCacheDir().getAbsolutePath() + "/com_qq_e_download/apk/";
        internalApkCacheDir = context.getCacheDir().getAbsolutePath() + "/com_qq_e_download/apk/";

        context.getExternalFilesDir("Download/pangle_com.byted.pangle/").getAbsolutePath();
        File file = Environment.getExternalStorageDirectory();
        // Concatenating a File with a string uses the File's path, giving a ByteDownload folder at
        // the root of external storage. collectFiles uses it only as a fallback.
        byteDownloadDir = file.getAbsoluteFile() + "/ByteDownload/";
    }

    /**
     * Files added through addPendingFile, in insertion order and without duplicate paths.
     * getFileByType returns the last one for source "1".
     */
    public List<File> pendingFiles;
    /**
     * The earlier directory listings that pickFile compares against: apkFiles for source "3" and
     * downloadFiles for source "5".
     */
    public List<File> apkFiles;
    public List<File> downloadFiles;
    public String sourceId;

    public boolean adLoaded = false;
    public boolean adShown = false;

    /**
     * The three slots map to click actions 0, 1 and 2, and to the position names "index", "p1" and
     * "p2".
     */
    public RewardTask indexTask;
    public RewardTask p1Task;
    public RewardTask p2Task;

    public int rewardCount;

    public void setApkFiles(List<File> apkFiles) {
        this.apkFiles = apkFiles;
    }

    public void setDownloadFiles(List<File> downloadFiles) {
        this.downloadFiles = downloadFiles;
    }

    public void setIndexTask(RewardTask indexTask) {
        this.indexTask = indexTask;
    }

    public void setP1Task(RewardTask p1Task) {
        this.p1Task = p1Task;
    }

    public void setP2Task(RewardTask p2Task) {
        this.p2Task = p2Task;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    /**
     * Leaves pendingFiles, the three tasks and both ad flags unchanged.
     */
    public void reset() {
        rewardCount = 0;
        apkFiles = null;
        downloadFiles = null;
        sourceId = null;
    }

    /**
     * Acts only when the slot for clickAction holds a task with a non-empty type. Otherwise
     * getPositionName returns null, for example for clickAction 3 or a task whose type is empty.
     * Type "1" opens the CPA page with package, path and step. Types "0" and "2" open the reward
     * task page with only the position. Type "3" opens the CPL page with the task's details. Any
     * other type does nothing.
     */
    public void tryShowTask(int clickAction) {
        RewardTask task = getTaskAt(clickAction);
        String position = getPositionName(clickAction);
        Logger.log("RewardTaskManager", "tryShowTask-->clickAction:" + clickAction + ",position:" + position + ",rewardTask:" + task);
        if (!TextUtils.isEmpty(position) && task != null) {
            if ("1".equals(task.getType())) {
                Context context = AppGame.getInstance().getApplicationContext();
                Intent intent = new Intent(context, CpaTaskActivity.class);
                intent.putExtra("package_name", task.getPackage_name());  // 包名
                intent.putExtra("path", task.getDown_path());            // 下载路径
                intent.putExtra("step", task.getStep());                 // 当前的阶段
                intent.putExtra("position", position);                   // 展示的位置
                // The start goes through the application context rather than an activity, and that
                // requires this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);                           // 跳转到cpa 的任务页面
            } else if ("0".equals(task.getType()) || "2".equals(task.getType())) {
                Context context = AppGame.getInstance().getApplicationContext();
                Intent intent = new Intent(context, RewardTaskActivity.class);
                intent.putExtra("position", position);          // 当前的位置
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("3".equals(task.getType())) {
                Context context = AppGame.getInstance().getApplicationContext();
                Intent intent = new Intent(context, RewardCplActivity.class);
                intent.putExtra("id", task.getCpl_id());
                intent.putExtra("package_name", task.getPackage_name());
                intent.putExtra("position", position);
                intent.putExtra("clickAction", clickAction);
                intent.putExtra("title", task.getTitle());
                intent.putExtra("tips", task.getTips());
                intent.putExtra("icon", task.getIcon());
                intent.putExtra("down_url", task.getDown_url());     // 下载路径
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * 添加暂存的任务路径
     */
    public void addPendingFile(String path) {
        // A null or empty path is ignored. A path is not added again when it equals the absolute
        // path of a stored file.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (pendingFiles == null) {
            pendingFiles = new ArrayList<>();
        }
        boolean exist = false;
        for (int i = 0; i < pendingFiles.size(); i++) {
            if (pendingFiles.get(i).getAbsolutePath().equals(path)) {
                exist = true;
            }
        }
        if (!exist) {
            pendingFiles.add(new File(path));
        }
    }

    public void onEvent(String event) {
    }

    /**
     * Returns the file that getFileByType picks, or null when none is found or when getPackageName
     * yields a null or empty name for it.
     */
    public File findValidFile(String sourceId) {
        File file = RewardTaskManager.getInstance().getFileByType(sourceId);
        String packageName = RewardTaskManager.getInstance().getPackageName(file);
        if (TextUtils.isEmpty(packageName)) {
            file = null;
        }
        return file;
    }

    /**
     * 获取相应来源的任务
     */
    public File getFileByType(String sourceId) {
        // Source "1" takes the newest pending file. Sources "3" and "5" compare a fresh listing of
        // their directory with the stored snapshot. Any other id gives null.
        File target = null;
        if ("1".equals(sourceId)) {
            target = getLastFile(pendingFiles);
        }
        if ("3".equals(sourceId)) {
            // The source id is passed on only so collectFiles can pick a fallback directory if
            // this one is missing.
            List<File> newFiles = listFiles(externalApkCacheDir, sourceId);
            target = pickFile(apkFiles, newFiles);
        } else if ("5".equals(sourceId)) {
            List<File> newFiles = listFiles(externalDownloadDir, sourceId);
            target = pickFile(downloadFiles, newFiles);
        }
        return target;
    }

    /**
     * @param beforeFiles 点击下载前已经存在的apk文件列表
     * @param afterFiles 点击下载后的已存在的apk文件列表
     * @return 返回点击下载后新增的apk文件
     */
    public final File pickFile(List<File> beforeFiles, List<File> afterFiles) {
        File target = null;
        // A null snapshot or a null or empty new listing gives null. After an empty snapshot every
        // listed file is new.
        if (afterFiles != null && afterFiles.size() > 0 && beforeFiles != null) {
            for (File file : afterFiles) {
                if (!beforeFiles.contains(file)) {
                    target = file;
                } else {
                    target = afterFiles.get(afterFiles.size() - 1);
                }
                // Only the first element of afterFiles is checked. With that list sorted oldest
                // first by listFiles, the result is that oldest file if it is new; otherwise it is
                // the newest one. For example, before [a,b] and after [a,b,c]: a is old, so c is
                // returned. File equality compares pathnames.
                break;
            }
        }
        return target;
    }

    public final File getLastFile(List<File> files) {
        File target = null;
        // A null or empty list gives null. For pendingFiles, the last element is the path added
        // most recently.
        if (files != null && files.size() > 0) {
            target = files.get(files.size() - 1);
        }
        return target;
    }

    public String getPackageName(File file) {
        String packageName = null;
        // Only an existing regular file is parsed. getPackageArchiveInfo returns null for a file
        // it cannot read as a package, so reading packageName then throws. The catch handles that,
        // and the method returns null.
        if (file != null && file.exists() && file.isFile()) {
            String filePath = file.getAbsolutePath();
            try {
                PackageManager pm = AppGame.getInstance().getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                packageName = info.packageName;
                Log.i("mumu", "packageName : " + packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i("mumu", "packageName2 : " + packageName);
        return packageName;
    }

    public String getPackageNameOf(String filePath) {
        File file = new File(filePath);
        return getPackageName(file);
    }

    /**
     * Uses the same conditions as hasTaskType, so hasTaskType(n) is true exactly when this method
     * returns a non-null name.
     */
    public final String getPositionName(int clickAction) {
        String position = null;
        switch (clickAction) {
            case 0:
                if (getIndexTask() != null && !TextUtils.isEmpty(getIndexTask().getType())) {
                    position = "index";
                }
                break;
            case 1:
                if (getP1Task() != null && !TextUtils.isEmpty(getP1Task().getType())) {
                    position = "p1";
                }
                break;
            case 2:
                if (getP2Task() != null && !TextUtils.isEmpty(getP2Task().getType())) {
                    position = "p2";
                }
                break;
            default:
                break;
        }
        return position;
    }

    /**
     * Walks the directory tree depth first, adds every regular file to files and returns that same
     * list. If path does not exist, a fallback directory is chosen by source id; an unknown source
     * keeps the missing path and adds nothing. Recursive calls pass existing subdirectories, so
     * the fallback applies only at the top level.
     */
    public List<File> collectFiles(String path, String sourceId, List<File> files) {
        File apkDir = new File(path);
        if (!apkDir.exists()) {
            if (AdConfig.SOURCE_KS.equals(sourceId)) {
                apkDir = new File(internalDownloadDir);
            } else if (AdConfig.SOURCE_GDT.equals(sourceId)) {
                apkDir = new File(internalApkCacheDir);
            } else if (AdConfig.SOURCE_CSJ.equals(sourceId)) {
                apkDir = new File(byteDownloadDir);
            }
        }
        // listFiles gives null for a directory that cannot be read.
        File[] children = apkDir.listFiles();
        if (apkDir.isDirectory() && children != null) {
            for (File file : children) {
                if (file.isDirectory()) {
                    collectFiles(file.getAbsolutePath(), sourceId, files);
                } else {
                    files.add(file);
                }
            }
        }
        return files;
    }

    public RewardTask getTaskAt(int clickAction) {
        RewardTask task = null;
        switch (clickAction) {
            case 0:
                task = getIndexTask();
                break;
            case 1:
                task = getP1Task();
                break;
            case 2:
                task = getP2Task();
                break;
            default:
                break;
        }
        return task;
    }

    public RewardTask getIndexTask() {
        return indexTask;
    }

    public RewardTask getP1Task() {
        return p1Task;
    }

    public RewardTask getP2Task() {
        return p2Task;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    /**
     * VISIBLE only when the task in the named slot has btn_close "1". An empty or unknown
     * position, or a missing task, gives INVISIBLE.
     */
    public int getCloseButtonState(String position) {
        int state = View.INVISIBLE;
        if (TextUtils.isEmpty(position)) {
            return state;
        }
        switch (position) {
            case "index":
                if (getIndexTask() != null && "1".equals(getIndexTask().getBtn_close())) {
                    state = View.VISIBLE;
                }
                break;
            case "p1":
                if (getP1Task() != null && "1".equals(getP1Task().getBtn_close())) {
                    state = View.VISIBLE;
                }
                break;
            case "p2":
                if (getP2Task() != null && "1".equals(getP2Task().getBtn_close())) {
                    state = View.VISIBLE;
                }
                break;
            default:
                state = View.INVISIBLE;
                break;
        }
        return state;
    }

    /**
     * 根据位置判断是否有任务
     */
    public boolean hasTaskType(int clickAction) {
        boolean flag = false;
        switch (clickAction) {
            case 0:
                if (getIndexTask() != null && !TextUtils.isEmpty(getIndexTask().getType())) {
                    flag = true;
                }
                break;
            case 1:
                if (getP1Task() != null && !TextUtils.isEmpty(getP1Task().getType())) {
                    flag = true;
                }
                break;
            case 2:
                if (getP2Task() != null && !TextUtils.isEmpty(getP2Task().getType())) {
                    flag = true;
                }
                break;
            default:
                break;
        }
        return flag;
    }

    /**
     * Plain flags that nothing in this class changes apart from their setters.
     */
    public boolean isAdLoaded() {
        return adLoaded;
    }

    public boolean isAdShown() {
        return adShown;
    }

    public void setAdLoaded(boolean adLoaded) {
        this.adLoaded = adLoaded;
    }

    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    /**
     * Returns a new list of every file under path, sorted oldest first by lastModified. For
     * example, files modified at 300, 100 and 200 come out in the order 100, 200, 300.
     * Collections.sort is stable, so files with equal times keep the order the walk found them in.
     */
    public List<File> listFiles(String path, String sourceId) {
        List<File> files = new ArrayList<>();
        collectFiles(path, sourceId, files);
        // 升序排序
        if (files.size() > 0) {
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file, File other) {
                    if (file.lastModified() < other.lastModified()) {
                        return -1;
                    } else if (file.lastModified() == other.lastModified()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
        return files;
    }

    /**
     * Maps 15 to "1", 28 to "5" and 8 to "3", which are the source ids getFileByType handles. Any
     * other number comes back as its own decimal string; for example, 7 gives "7".
     */
    public String toAdType(int source) {
        switch (source) {
            case 15:
                source = 1;
                break;
            case 28:
                source = 5;
                break;
            case 8:
                source = 3;
                break;
            default:
                break;
        }
        return String.valueOf(source);
    }
}
