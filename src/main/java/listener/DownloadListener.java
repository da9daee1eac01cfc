package listener;

/**
 * Progress of an offline map download.
 */
public interface DownloadListener {

    /**
     * Gets the HTTP response code together with the URL it applies to.
     */
    void onHttpError(int responseCode, String url);

    void onDownloadProgress(int downloaded, int total);

    void onDownloadFinished();
}
