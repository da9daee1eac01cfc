/*
 * Keeps the 4G page's wanted video state and its last link request in one process-wide instance,
 * logging each change.
 */
package videolink;

import com.galbedex.tower.basekit.utils.LogUtils;

/**
 * The aircraft's 4G video stream switch as the 4G page sees it: whether the page wants the 4G
 * stream on, and the bytes it asks the aircraft to reopen the camera link with. Neither is sent on
 * to the aircraft's 4G module: the wanted state is kept (the server's actual
 * state comes back in CacheHelper.info4GSkyVideoServer) and the request is logged.
 */
public final class VideoSwitch {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final VideoSwitch INSTANCE = new VideoSwitch();

    /**
     * Both fields are volatile, so a value set on one thread is seen by reads on another.
     */
    private volatile boolean fourGVideo;
    private volatile byte[] lastRequest;

    private VideoSwitch() {
    }

    public static VideoSwitch getInstance() {
        return INSTANCE;
    }

    public boolean getFourGVideo() {
        return fourGVideo;
    }

    public void setFourGVideo(boolean on) {
        fourGVideo = on;
        LogUtils.INSTANCE.test("4G video " + (on ? "on" : "off"));
    }

    public void sendBytes(byte[] data) {
        // The copy keeps later changes to the caller's array out of the stored request. A null
        // argument clears the stored request and logs 0 bytes.
        lastRequest = data == null ? null : data.clone();
        LogUtils.INSTANCE.test("4G video link request " + (data == null ? 0 : data.length) + " bytes");
    }

    /**
     * This returns the stored array itself, so a caller that changes it changes what later callers
     * see.
     */
    public byte[] getLastRequest() {
        return lastRequest;
    }
}
