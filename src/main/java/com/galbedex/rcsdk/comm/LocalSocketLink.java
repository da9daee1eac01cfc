/*
 * Carries raw bytes over an Android datagram local socket that can be bound to one name and
 * connected to another. connect opens the socket and starts two threads. The reader hands each
 * received chunk to callOnReadData with no channel. The writer drains sendQueue onto the output
 * stream, so sendData never touches the socket itself. disconnect closes the socket before
 * interrupting both threads, and the connected flag limits it to one disconnect report.
 */
package com.galbedex.rcsdk.comm;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.text.TextUtils;

import com.galbedex.rcsdk.common.error.SkyException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

public class LocalSocketLink extends CommChannel {
    /**
     * Shared by both worker threads, which take their streams from it when they start; disconnect
     * sets it to null.
     */
    public LocalSocket socket = null;

    public String bindPath = null;
    public String connectPath = null;
    /**
     * Cleared by disconnect and by the reader on a read error; isConnect also needs it to be true.
     */
    public boolean connected = true;

    /**
     * Unbounded, so put in sendData does not wait; the writer blocks on take until an entry
     * arrives.
     */
    public final LinkedBlockingQueue<byte[]> sendQueue = new LinkedBlockingQueue<>();

    public WriteThread writeThread;
    public ReadThread readThread;


    @Override
    public synchronized void connect(String[] args) {
        // With fewer than two names the call returns with neither a success nor a failure
        // callback.
        if (args.length < 2) {
            return;
        }

        String bindName = args[0];
        String connectName = args[1];
        bindPath = bindName;
        connectPath = connectName;
        // SOCKET_DGRAM is used, so each write on the output stream goes out as one datagram.
        socket = new LocalSocket(LocalSocket.SOCKET_DGRAM);
        try {
            // An empty or null name skips that step, so the socket may be only bound, only
            // connected, or neither.
            if (!TextUtils.isEmpty(bindName)) {
                socket.bind(new LocalSocketAddress(bindName));
            }
            if (!TextUtils.isEmpty(connectName)) {
                socket.connect(new LocalSocketAddress(connectName));
            }
            this.readThread = new ReadThread();
            this.readThread.start();

            this.writeThread = new WriteThread();
            this.writeThread.start();
            connected = true;
            callOnConnectSuccess();
        } catch (Exception err) {
            // A failure in bind or connect reports error code 0 with the exception message, and
            // neither thread is started.
            callOnConnectFail(new SkyException(0, err.getMessage()));
        }
    }

    @Override
    public synchronized void disconnect() {
        try {
            if (socket != null) {
                // Closed before the threads are interrupted, because Thread.interrupt does not end
                // a blocked stream read on its own.
                socket.close();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        socket = null;
        if (readThread != null) {
            readThread.interrupt();
        }
        readThread = null;
        if (writeThread != null) {
            writeThread.interrupt();
        }
        writeThread = null;
        // The flag makes a repeated disconnect notify listeners only once.
        if (connected) {
            connected = false;
            callOnDisconnect();
        }
    }

    @Override
    public String getName() {
        return "LocalSocket";
    }

    @Override
    public boolean isConnect() {
        if (socket == null) {
            return false;
        }
        return socket.isConnected() && connected;
    }

    @Override
    public void sendData(String[] channels, byte[] data) {
        // Null or empty data, or a missing socket, is dropped silently; channels are ignored
        // because the link has a single stream.
        if (socket == null || data == null || data.length == 0) {
            return;
        }
        try {
            sendQueue.put(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class WriteThread extends Thread {
        public boolean running = false;
        public OutputStream output;

        public WriteThread() {
            super("LocalSocketComm-SendDataThread");
        }

        @Override
        public synchronized void start() {
            running = true;
            super.start();
        }

        @Override
        public void interrupt() {
            // Clearing running first lets the loop exit once the InterruptedException from take
            // has been caught.
            running = false;
            try {
                super.interrupt();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void run() {
            super.run();
            try {
                // Fetched once on the worker thread, so socket must still be set when the thread
                // begins running.
                output = socket.getOutputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
            while (running) {
                try {
                    byte[] data = sendQueue.take();
                    if (data != null && data.length > 0) {
                        // Each queued array is written and flushed as one unit, matching the
                        // one-datagram-per-write socket type.
                        output.write(data);
                        output.flush();
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        }
    }

    public class ReadThread extends Thread {
        public boolean running = false;
        public InputStream input;

        public ReadThread() {
            super("LocalSocketComm-ReadDataThread");
        }

        @Override
        public synchronized void start() {
            running = true;
            super.start();
        }

        @Override
        public void interrupt() {
            running = false;
            try {
                super.interrupt();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void run() {
            super.run();
            try {
                input = socket.getInputStream();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            while (running) {
                try {
                    byte[] tmp = new byte[4096];
                    while (true) {
                        // A read of zero or less leaves the inner loop, and the outer loop starts
                        // reading again while running is true.
                        int len = input.read(tmp);
                        if (len <= 0) {
                            break;
                        }
                        // Copies out exactly len bytes, e.g. a 300-byte datagram yields a 300-byte
                        // array, so the listener never sees the rest of the 4096-byte buffer.
                        byte[] buffer = new byte[len];
                        System.arraycopy(tmp, 0, buffer, 0, len);
                        callOnReadData(null, buffer);
                    }
                } catch (Exception err) {
                    // Any read exception ends this thread and reports the link as lost without
                    // going through disconnect, so closing the socket and stopping the writer
                    // remain up to disconnect.
                    running = false;
                    connected = false;
                    callOnDisconnect();
                }
            }
        }
    }
}
