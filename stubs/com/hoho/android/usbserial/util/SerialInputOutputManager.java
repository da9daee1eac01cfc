// Stand-in for usb-serial-for-android (not on Maven Central): reads a port on its own thread and
// hands what arrives to a listener; writes go straight to the port.
package com.hoho.android.usbserial.util;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.Arrays;

public class SerialInputOutputManager implements Runnable {
    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    private final UsbSerialPort port;
    private final Listener listener;
    private volatile boolean running;

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    /**
     * Blocks the caller. The library only queues the data for its own thread.
     */
    public synchronized void writeAsync(byte[] data) {
        try {
            port.write(data, 200);
        } catch (IOException e) {
            listener.onRunError(e);
        }
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        running = true;
        byte[] buffer = new byte[4096];
        try {
            while (running) {
                int n = port.read(buffer, 200);
                if (n > 0) listener.onNewData(Arrays.copyOf(buffer, n));
            }
        } catch (IOException e) {
            running = false;
            listener.onRunError(e);
        }
    }
}
