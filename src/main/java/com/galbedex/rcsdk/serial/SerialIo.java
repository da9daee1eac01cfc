package com.galbedex.rcsdk.serial;

import com.galbedex.rcsdk.comm.usbserial.driver.UsbSerialPort;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reads and writes one USB serial port on a thread of its own: each read that returns bytes goes
 * to Callback.onData, each failed read or write to onError; writes are queued and sent between
 * reads.
 */
public class SerialIo {

    public interface Callback {
        void onReady();

        void onError(Exception e);

        void onData(byte[] data);
    }

    private final UsbSerialPort port;
    private final Callback callback;
    /**
     * Unbounded, so write never blocks. Bytes queued while stopped stay for the next start.
     */
    private final LinkedBlockingQueue<byte[]> writeQueue = new LinkedBlockingQueue<>();
    private volatile boolean running;
    private Thread thread;
    private int readTimeout;
    private int writeTimeout;

    public SerialIo(UsbSerialPort port, Callback callback) {
        this.port = port;
        this.callback = callback;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public void write(byte[] data) {
        if (data != null) writeQueue.offer(data);
    }

    public synchronized void start() {
        // A second start while running is ignored.
        if (running) return;
        running = true;
        thread = new Thread(this::loop, "SerialIo");
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        // stop does not wait for the thread; a read in progress may finish and deliver one more
        // onData.
        if (thread != null) thread.interrupt();
        thread = null;
    }

    private void loop() {
        // Reads at most 4096 bytes per call; each onData gets a fresh copy it may keep.
        byte[] buffer = new byte[4096];
        // Runs on the IO thread, before the first read.
        callback.onReady();
        while (running) {
            try {
                byte[] out;
                // Queued writes go out only between reads, so one can wait up to readTimeout ms.
                while ((out = writeQueue.poll()) != null) {
                    port.write(out, writeTimeout);
                }
                int n = port.read(buffer, readTimeout);
                if (n > 0) {
                    byte[] data = new byte[n];
                    System.arraycopy(buffer, 0, data, 0, n);
                    callback.onData(data);
                }
            } catch (Exception e) {
                // Errors after stop are not reported. Otherwise the loop reports the error and
                // keeps going.
                if (running) callback.onError(e);
            }
        }
    }
}
