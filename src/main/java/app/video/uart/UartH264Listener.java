/*
 * Takes callbacks from a USB serial connection and forwards only the video bytes to the widget's
 * video client; the data, GPS and debug callbacks ignore their input.
 */
package app.video.uart;

import com.galbedex.fpvlibrary.usbserial.UsbSerialConnection;
import com.galbedex.fpvlibrary.video.FPVVideoClient;

import org.britevel.android.fragments.widget.video.BaseUartVideoWidget;

public final class UartH264Listener implements UsbSerialConnection.Delegate {

    public final BaseUartVideoWidget widget;

    public UartH264Listener(BaseUartVideoWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onH264Received(byte[] bytes, int len) {
        FPVVideoClient videoClient = widget.videoClient;
        if (videoClient != null) {
            // The client reads from offset 4, skipping the first four bytes of each buffer, and
            // len is passed on unchanged; nothing happens while the widget has no video client.
            videoClient.received(bytes, 4, len);
        }
    }

    @Override
    public void onDataReceived(byte[] bytes) {
    }

    @Override
    public void onGPSReceived(byte[] bytes) {
    }

    @Override
    public void onDebugReceived(byte[] bytes) {
    }
}
