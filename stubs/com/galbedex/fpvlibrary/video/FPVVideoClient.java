// Stand-in for the FPV library's native H.264 stream decoder (bytes from the serial/UDP link in,
// I420 pictures out): no decoder runs here; it takes the bytes while playing and renders nothing.
package com.galbedex.fpvlibrary.video;

public class FPVVideoClient {
    /** What the decoder reports to its view. */
    public interface Delegate {
        void resetView();

        void setVideoSize(int width, int height);

        void renderI420(byte[] yuv, int width, int height);

        void onSnapshotListener(String path);

        void onStopRecordListener(String path);
    }

    private Delegate delegate;
    private boolean playing;
    private long receivedBytes;

    public void setDelegate(Delegate delegate) { this.delegate = delegate; }

    public void startPlayback() { playing = true; }

    public void stopPlayback() { playing = false; }

    public boolean isPlaying() { return playing; }

    /** Stream bytes from the link; dropped while stopped. */
    public void received(byte[] data, int offset, int length) {
        if (playing && data != null && length > 0) {
            receivedBytes += length;
        }
    }

    public long getReceivedBytes() { return receivedBytes; }

    /** No picture is decoded here, so no snapshot is written and the delegate is not told. */
    public void captureSnapshot(String dir, String name) {
    }
}
