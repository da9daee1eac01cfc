/*
 * Routes callbacks from the video client to the widget's UART video view. Reset and resize
 * requests carry the widget's main handler, while frames are rendered directly. The snapshot and
 * record-stop callbacks do nothing. Each call reads the view field afresh and is skipped while
 * that field is null.
 */
package app.video.uart;

import com.galbedex.fpvlibrary.video.FPVVideoClient;
import com.galbedex.fpvlibrary.widget.GLHttpVideoSurface;

import org.britevel.android.fragments.widget.video.BaseUartVideoWidget;
import org.britevel.android.view.video.MyFpvUartWidget;

public final class UartRenderListener implements FPVVideoClient.Delegate {

    public final BaseUartVideoWidget widget;

    public UartRenderListener(BaseUartVideoWidget widget) {
        this.widget = widget;
    }

    @Override
    public void resetView() {
        GLHttpVideoSurface uartVideoView = widget.uartVideoView;
        if (uartVideoView != null) {
            // The view receives the widget's mainHandler along with the reset request.
            uartVideoView.resetView(widget.mainHandler);
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        MyFpvUartWidget uartVideoView = widget.uartVideoView;
        if (uartVideoView != null) {
            uartVideoView.setVideoSize(width, height, widget.mainHandler);
        }
    }

    @Override
    public void renderI420(byte[] yuv, int width, int height) {
        MyFpvUartWidget uartVideoView = widget.uartVideoView;
        if (uartVideoView != null) {
            // Frames are handed over without a handler, on the thread that calls this method, as
            // I420 YUV data of the given width and height.
            uartVideoView.renderI420(yuv, width, height);
        }
    }

    @Override
    public void onSnapshotListener(String path) {
    }

    @Override
    public void onStopRecordListener(String path) {
    }
}
