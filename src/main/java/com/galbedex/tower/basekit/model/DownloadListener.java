package com.galbedex.tower.basekit.model;

/**
 * Progress of a file written to disk from a download: start, percent done, the saved path, or why
 * it failed.
 */
public interface DownloadListener {

    void onStart();

    /**
     * A percentage; 50 means half the file is written.
     */
    void onProgress(int progress);

    void onFinish(String path);

    void onFail(String errorInfo);
}
