package app.kit.core.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.prilevex.routine.AppGame;
import com.prilevex.routine.main.data.RewardTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ad.manager.RewardTaskManager;
import app.kit.core.listener.CpaTaskListener;

/**
 * Downloads the apps of CPA tasks and game details into the app's files, reports progress to the
 * subscribed listener on the main looper (as a percent), installs them through the app's
 * FileProvider and opens installed apps.
 */
public final class CpaManager {
    private static final CpaManager INSTANCE = new CpaManager();
    public static final String AUTHORITY = "com.creditworthiness.enormous.papercutting.provider";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // URL -> running download; release() stops them.
    private final Map<String, Boolean> running = new HashMap<>();
    private CpaTaskListener listener;

    public static CpaManager getInstance() {
        return INSTANCE;
    }

    /** A download task; subscribing makes its listener the one that hears progress. */
    public final class Task {
        public final int id;

        Task(int id) {
            this.id = id;
        }

        public void subscribe(CpaTaskListener listener) {
            setTaskListener(listener);
        }
    }

    public void setTaskListener(CpaTaskListener listener) {
        this.listener = listener;
    }

    /** The app's one download task id. */
    public int getTaskId(Context context) {
        return context.getPackageName().hashCode() & 0x7fffffff;
    }

    public Task createTask(int taskId) {
        return new Task(taskId);
    }

    /** Stops the running downloads; each reports a pause at its last percent. */
    public void release() {
        synchronized (running) {
            for (Map.Entry<String, Boolean> entry : running.entrySet()) {
                entry.setValue(false);
            }
        }
    }

    private File getFile(Context context, String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return new File(new File(context.getFilesDir(), "download"), name == null || name.isEmpty() ? "download.apk" : name);
    }

    public boolean isDownloaded(Context context, String url) {
        return getFile(context, url).isFile();
    }

    /** Downloads the URL unless it is already downloading; a failure resets the task. */
    public void startDownload(final String url, final int taskId) {
        synchronized (running) {
            if (Boolean.TRUE.equals(running.get(url))) {
                return;
            }
            running.put(url, true);
        }
        final File file = getFile(AppGame.getInstance().getContext(), url);
        post(new Event() {
            public void send(CpaTaskListener target) {
                target.onDownloadPending(url);
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".part");
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    long total = connection.getContentLength();
                    progress(url, 0, true);
                    long done = 0;
                    int lastPercent = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            synchronized (running) {
                                if (!Boolean.TRUE.equals(running.get(url))) {
                                    final int paused = lastPercent;
                                    post(new Event() {
                                        public void send(CpaTaskListener target) {
                                            target.onDownloadPaused(paused, url);
                                        }
                                    });
                                    return;
                                }
                            }
                            out.write(buffer, 0, read);
                            done += read;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                progress(url, percent, false);
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    if (!part.renameTo(file)) {
                        throw new IllegalStateException("cannot save " + file);
                    }
                    post(new Event() {
                        public void send(CpaTaskListener target) {
                            target.onDownloadFinished(file, url);
                        }
                    });
                } catch (Exception e) {
                    part.delete();
                    post(new Event() {
                        public void send(CpaTaskListener target) {
                            target.onDownloadReset(taskId, url, file.getPath());
                        }
                    });
                } finally {
                    synchronized (running) {
                        running.remove(url);
                    }
                }
            }
        });
    }

    private void progress(final String url, final int percent, final boolean update) {
        post(new Event() {
            public void send(CpaTaskListener target) {
                if (update) {
                    target.onDownloadUpdate(percent, url);
                } else {
                    target.onDownloadProgress(percent, url);
                }
            }
        });
    }

    private interface Event {
        void send(CpaTaskListener target);
    }

    private void post(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    event.send(listener);
                }
            }
        });
    }

    /** Hands the apk to the system installer. */
    public void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, AUTHORITY, file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return false;
        }
    }

    public void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** A package of a CPL task (type "3"). */
    public boolean isCpcApp(String packageName) {
        return hasTask(packageName, "3");
    }

    /** A package of a CPA download task (type "1"). */
    public boolean isCpdApp(String packageName) {
        return hasTask(packageName, "1");
    }

    private static boolean hasTask(String packageName, String type) {
        RewardTaskManager tasks = RewardTaskManager.getInstance();
        for (RewardTask task : new RewardTask[]{tasks.getIndexTask(), tasks.getP1Task(), tasks.getP2Task()}) {
            if (task != null && type.equals(task.getType()) && packageName != null && packageName.equals(task.getPackage_name())) {
                return true;
            }
        }
        return false;
    }
}
