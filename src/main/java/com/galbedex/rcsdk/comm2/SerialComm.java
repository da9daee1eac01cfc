/*
 * Drives one serial port through a blocking send queue and two worker threads. connect reads
 * positional string arguments, opens the port, and starts a writer thread that drains the queue
 * and a reader thread that passes each received chunk to callOnReadData. The shared lock guards
 * the port, its streams and the thread references, and both workers copy a stream reference under
 * it before doing blocking I/O outside it. disconnect clears the queue, interrupts both workers,
 * closes the streams and port, and reports through callOnDisconnect. sendData only enqueues bytes,
 * and only while connected is true.
 */
package com.galbedex.rcsdk.comm2;

import com.galbedex.rcsdk.comm.CommChannel;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.async.LogSwitch;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;
import com.galbedex.rcsdk.util.Logger2;
import android.serialport.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 串口通信
 */
public class SerialComm extends CommChannel {

    /**
     * Held only for short reads and writes of the shared fields, so disconnect is not kept waiting
     * behind a blocked read or write on the port.
     */
    public final Object lock = new Object();
    /**
     * Unbounded, so sendData's offer never blocks. Bytes still queued when disconnect clears it
     * are dropped and never reach the port.
     */
    public final LinkedBlockingQueue<byte[]> sendQueue = new LinkedBlockingQueue<>();
    /**
     * Writer loop. It runs while connected, and on exit it calls disconnect if it is still the
     * current writer, so a dead writer tears down only its own port.
     */
    public final Runnable writeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                while (connected) {
                    OutputStream out;
                    synchronized (lock) {
                        out = outputStream;
                    }
                    if (out == null) continue;
                    byte[] data;
                    try {
                        // Blocks until bytes arrive; the interrupt sent by disconnect wakes it as
                        // InterruptedException, which leaves the loop through the break below.
                        data = sendQueue.take();
                        if (data != null) {
                            out.write(data);
                            out.flush();

                            if (isLogEnabled()) {
                                String s = String2ByteArrayUtils.INSTANCE.bytes2Hex(data);
                                if (s != null) {
                                    Logger2.getInstance().logAndUpload("串口发送数据(" + s.length() + "):" + s);
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                try {
                    boolean current;
                    synchronized (lock) {
                        // disconnect nulls writeThread before it closes anything, so a writer
                        // stopped by disconnect finds false here and does not call disconnect a
                        // second time.
                        current = writeThread == Thread.currentThread();
                    }
                    if (current) disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public SerialPort serialPort;
    public InputStream inputStream;
    public OutputStream outputStream;
    /**
     * Volatile because the writer reads it outside the lock while another thread clears it in
     * disconnect.
     */
    public volatile boolean connected;
    public SerialReadThread readThread;
    public Thread writeThread;
    public int baudRate;
    public int dataBits;
    public int stopBits;
    public int parity;
    public int flowControl;
    public int readTimeout;
    public int writeTimeout;
    public String portName;
    public int readBufferSize = 2048;


    public final boolean isLogEnabled() {
        return DeviceRegistry.isDebug() || LogSwitch.getInstance().isEnabled();
    }

    @Override
    public void connect(String[] args) {
        Logger2.getInstance().logAndUpload("manager 串口 connect");
        try {
            this.portName = args[0];
        } catch (Exception e) {
        }
        try {
            this.baudRate = Integer.parseInt(args[1]);
        } catch (Exception e) {

        }
        try {
            this.dataBits = Integer.parseInt(args[2]);
        } catch (Exception e) {
            this.dataBits = 8;
        }

        try {
            this.stopBits = Integer.parseInt(args[3]);
        } catch (Exception e) {
            this.stopBits = 1;
        }
        try {
            this.parity = Integer.parseInt(args[4]);
        } catch (Exception e) {
            this.parity = 0;
        }
        try {
            this.flowControl = Integer.parseInt(args[5]);
        } catch (Exception e) {
            this.flowControl = 0;
        }
        try {
            this.readTimeout = Integer.parseInt(args[6]);
        } catch (Exception e) {
            this.readTimeout = 0;
        }
        try {
            this.writeTimeout = Integer.parseInt(args[7]);
        } catch (Exception e) {
            this.writeTimeout = -1;
        }
        try {
            this.readBufferSize = Integer.parseInt(args[8]);
        } catch (Exception e) {
            this.readBufferSize = 2048;
        }
        try {
            // The port, streams, flag and threads are all set up under the lock, so a worker never
            // sees a half-built state. Any exception while building ends in callOnConnectFail with
            // code 0.
            synchronized (lock) {
                serialPort = SerialPort
                        .newBuilder(portName, baudRate)
                        .flowControl(flowControl)
                        .parity(parity)
                        .dataBits(dataBits)
                        .stopBits(stopBits)
                        .readTimeout(readTimeout)
                        .writeTimeout(writeTimeout)
                        .build();

                if (isLogEnabled()) {
                    Logger2.getInstance().logAndUpload("连接串口:"
                            + portName
                            + ","
                            + baudRate
                    );
                }

                inputStream = serialPort.getInputStream();
                outputStream = serialPort.getOutputStream();
                // Set before the writer starts, otherwise its while (connected) loop would exit at
                // once.
                connected = true;

                writeThread = new Thread(writeRunnable);
                writeThread.start();

                // A port without an input stream gets only the writer.
                if (inputStream != null) {
                    readThread = new SerialReadThread();
                    readThread.start();
                }
            }
            callOnConnectSuccess();
        } catch (Exception e) {
            callOnConnectFail(new SkyException(0, e.toString()));
        }
    }

    @Override
    public void disconnect() {
        Logger2.getInstance().logAndUpload("manager 串口 disconnect");
        sendQueue.clear();
        synchronized (lock) {
            connected = false;
            // Interrupting wakes the writer from sendQueue.take so it can see connected is false.
            Thread t = writeThread;
            if (t != null) {
                try {
                    t.interrupt();
                } catch (Exception e) {
                }
            }
            writeThread = null;

            // SerialReadThread.interrupt also sets running to false, so the reader stops after its
            // current read returns or fails.
            SerialReadThread t2 = readThread;
            if (t2 != null) {
                try {
                    t2.interrupt();
                } catch (Exception e) {
                }
            }
            readThread = null;

            // Each close is wrapped on its own, so one failure does not leave the input stream or
            // the port open.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
            }
            outputStream = null;
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
            inputStream = null;

            try {
                if (serialPort != null) {
                    serialPort.close();
                }

                if (isLogEnabled()) {
                    Logger2.getInstance().logAndUpload("断开串口");
                }
            } catch (Exception e) {
            }
            serialPort = null;
        }
        // Called unconditionally, so every path that ends in disconnect reports it.
        callOnDisconnect();
    }

    @Override
    public String getName() {
        return "SerialPort";
    }

    @Override
    public boolean isConnect() {
        return connected;
    }

    @Override
    public void sendData(String[] args, byte[] data) {
        // Null data and calls made while disconnected are dropped without any error.
        if (data == null) return;
        if (!connected) return;
        if (isLogEnabled()) {
            String s = String2ByteArrayUtils.INSTANCE.bytes2Hex(data);
            if (s != null) {
                Logger2.getInstance().logAndUpload("串口推送到发送队列(" + s.length() + "):" + s);
            }
        }
        sendQueue.offer(data);
    }

    public class SerialReadThread extends Thread {
        public boolean running = false;
        public int errorCount = 0;

        public SerialReadThread() {
            super("SerialPortComm-ReadDataThread");
        }

        @Override
        public void interrupt() {
            running = false;
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();
            running = true;
            // The outer loop restarts reading after a failure. The inner loop reads until the
            // stream is gone or a read throws.
            while (running) {
                try {
                    synchronized (lock) {
                        // A null stream means disconnect has run, so the thread ends.
                        if (inputStream == null) {
                            return;
                        }
                    }
                    if (isLogEnabled()) {
                        Logger2.getInstance().logAndUpload("准备读串口");
                    }
                    // The buffer is reused for each read; each chunk is copied into an array of
                    // exactly size bytes before it is handed on.
                    byte[] buff = new byte[readBufferSize];
                    int size;
                    while (true) {

                        InputStream in;
                        synchronized (lock) {
                            in = inputStream;
                        }
                        if (in == null) break;

                        size = in.read(buff);
                        if (size > 0) {
                            byte[] bytes = new byte[size];
                            System.arraycopy(buff, 0, bytes, 0, size);
                            if (isLogEnabled()) {
                                String s = String2ByteArrayUtils.INSTANCE.bytes2Hex(bytes);
                                if (s != null) {
                                    Logger2.getInstance().logAndUpload("串口读到数据:(" + size + ")" + s);
                                }
                            }
                            callOnReadData(null, bytes);
                        } else if (size == -1) {
                            // End of stream is turned into an exception so that it counts toward
                            // errorCount like any other read failure.
                            throw new IOException("EOP");
                        }
                        // Reset after every read that does not throw, zero-length ones included,
                        // so only errors in a row add up. Example: error, error, successful read,
                        // error gives counts 1, 2, 0, 1, and the port stays open.
                        errorCount = 0;
                    }
                } catch (Exception e) {
                    errorCount++;
                    Logger2.getInstance().logAndUpload("manager 串口 错误:" + e);
                    // Three consecutive errors disconnect and close the port.
                    // Fewer errors retry at once with a fresh buffer.
                    if (errorCount >= 3) {
                        running = false;
                        disconnect();
                    }
                }
            }
        }
    }
}
