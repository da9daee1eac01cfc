// Stand-in for the FPV library's USB-serial video link (the UART video module on the phone's USB
// port, split into H.264, data, debug and GPS channels): no USB device exists here, so opening
// fails with an IOException and nothing is received.
package com.galbedex.fpvlibrary.usbserial;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import java.io.IOException;

public class UsbSerialConnection {
    /** The link's channels as they arrive. */
    public interface Delegate {
        void onH264Received(byte[] data, int size);

        void onDataReceived(byte[] data);

        void onDebugReceived(byte[] data);

        void onGPSReceived(byte[] data);
    }

    private final Context context;
    private Delegate delegate;

    public UsbSerialConnection(Context context) {
        this.context = context;
    }

    public void setDelegate(Delegate delegate) { this.delegate = delegate; }

    public void openConnection(UsbDevice device) throws IOException {
        throw new IOException("no USB serial device " + (device == null ? "" : device.getDeviceName()));
    }

    /** Sends bytes on the data channel; nothing is sent while no device is open. */
    public void sendData(byte[] data) {
    }

    public void closeConnection() {
    }
}
