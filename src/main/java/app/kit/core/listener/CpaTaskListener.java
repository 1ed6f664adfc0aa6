package app.kit.core.listener;

import java.io.File;

/** Progress of a download started through CpaManager; path is the download's URL. */
public interface CpaTaskListener {
    void onDownloadReset(int taskId, String path, String filepath);

    void onDownloadUpdate(int totalSize, String path);

    void onDownloadPaused(int totalSize, String path);

    void onDownloadPending(String path);

    void onDownloadProgress(int totalSize, String path);

    void onDownloadFinished(File file, String path);
}
