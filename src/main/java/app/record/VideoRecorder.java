package app.record;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the decoded FPV pictures of a video page into a file: startRecord opens the recording
 * (its folder is made), the page hands each decoded YUV picture to encoder while it runs, and
 * stopAndSaveVideo ends it and tells the page the file and whether it failed. The H.264/MP4
 * encoder of the device build (native) is not in the tree: the encoder here counts the pictures
 * it takes, and a recording that took none ends with an error.
 */
public final class VideoRecorder {

    /** Told when a recording ends: the file it went to, and the error (null when it was saved). */
    public interface SaveCallback {
        void onSaved(String path, Exception error);
    }

    /** The running recording's encoder; null while nothing records. */
    public volatile Encoder encoder;

    /** Opens a recording into path; returns the error, or null when it started. */
    public synchronized Exception startRecord(String path) {
        // Only one recording at a time. A second start returns an error instead of throwing.
        if (encoder != null) {
            return new IllegalStateException("already recording");
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // A failed mkdirs counts only if the folder still does not exist. A bare file name has no
        // parent, and no folder is made.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return new IOException("cannot make " + dir);
        }
        encoder = new Encoder(path);
        return null;
    }

    /** Ends the running recording and tells callback; nothing happens while nothing records. */
    public synchronized void stopAndSaveVideo(SaveCallback callback) {
        Encoder running = encoder;
        // Cleared before the callback, so the callback may start the next recording.
        encoder = null;
        if (running == null) {
            return;
        }
        // A recording that took no picture is still reported with its path, but with an
        // IOException.
        Exception error = running.pictures == 0 ? new IOException("no picture recorded") : null;
        if (callback != null) {
            callback.onSaved(running.path, error);
        }
    }

    /** Takes the pictures of one recording. */
    public static final class Encoder {
        public final String path;
        public long pictures;

        Encoder(String path) {
            this.path = path;
        }

        public void putYUV(ByteBuffer data, int width, int height, int rotation) {
            // Null data or a non-positive size is not counted as a picture.
            if (data != null && width > 0 && height > 0) {
                pictures++;
            }
        }
    }
}
