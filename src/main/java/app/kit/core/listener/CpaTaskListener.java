package app.kit.core.listener;

import java.io.File;

/** Progress of a download started through CpaManager; path is the download's URL. */
public interface CpaTaskListener {
    void onDownloadReset(int taskId, String path, String filepath);

    void onDownloadUpdate(int percent, String path);

    void onDownloadPaused(int percent, String path);

    void onDownloadPending(String path);

    void onDownloadProgress(int percent, String path);

    void onDownloadFinished(File file, String path);
}
