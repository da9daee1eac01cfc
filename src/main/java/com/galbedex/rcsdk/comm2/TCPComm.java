/*
 * Runs a TCP client session whose socket setup and teardown run as tasks posted to a per-session
 * EventLooper. connect parses its arguments, tears down any earlier session, creates a new looper
 * and posts a task that connects the socket and starts a read thread, a send thread and,
 * optionally, a ping monitor. Each socket is tagged with the looper that built it, and each worker
 * captures the socket it was made for, so teardown closes only its own session's socket. Read
 * failure, send failure and disconnect can each end a session, but flipping isConnect under the
 * lock lets only the first of them report callOnDisconnect for a given socket.
 */
package com.galbedex.rcsdk.comm2;

import app.tower.support.AppPreferences;
import com.galbedex.rcsdk.comm.CommChannel;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.EventLooper;
import com.galbedex.rcsdk.common.SDKConfig;
import com.galbedex.rcsdk.common.error.ConnectFailException;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.util.NetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * TCP连接
 */
public class TCPComm extends CommChannel {
    /**
     * Port used until connect receives arguments.
     */
    public static final int DEF_REMOTE_PORT = 8093;

    /**
     * Guards socket, socketOwner and isConnect, so the check-and-clear of isConnect before
     * callOnDisconnect happens atomically.
     */
    private final Object lock = new Object();
    /**
     * Filled by sendData and drained by SendDataThread. It is unbounded, so put never waits for
     * room.
     */
    private final LinkedBlockingQueue<byte[]> sendDataQueue = new LinkedBlockingQueue<>();
    /**
     * 默认的IP
     */
    private String remoteIp = AppPreferences.getInstance().getWifiModuleIp();
    /**
     * 默认的端口
     */
    private int remotePort = DEF_REMOTE_PORT;
    /**
     * 是否连接中
     */
    private boolean isConnect = false;
    /**
     * 是否ping网络，默认不ping
     */
    private boolean isPing = false;
    /**
     * ping之后在连接
     */
    private boolean isConnectInAfterPing = false;
    /**
     * Looper of the current session. It is null once disconnect has run, and execute posts to it.
     */
    private EventLooper eventQueue;
    private Socket socket;
    /**
     * Looper of the session that built the current socket.
     */
    private EventLooper socketOwner;
    private ReadDataThread readDataThread;
    private SendDataThread sendDataThread;
    private PingThread pingThread;

    private static final boolean isDebug = false;

    @Override
    public synchronized void connect(String[] args) {
        if (args != null) {
            if (args.length < 4) {
                throw new IllegalArgumentException("args length < 4");
            }
            this.remoteIp = args[0];
            this.remotePort = Integer.parseInt(args[1]);
            this.isPing = Integer.parseInt(args[2]) == 1;
            this.isConnectInAfterPing = Integer.parseInt(args[3]) == 1;
        }
        // Any earlier session is torn down, and its looper quit, before a new one is made, so each
        // connect posts its work on a fresh looper.
        disconnect();
        if (eventQueue != null) {
            eventQueue.quit();
        }
        eventQueue = new EventLooper("TCPComm");
        // Captured so the socket built by this task is tagged with this session's looper;
        // disconnect compares against that tag before closing.
        final EventLooper owner = eventQueue;
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the pre-connect ping fails, the failure is reported and no socket is
                    // created.
                    if (isConnectInAfterPing) {
                        if (!isPingOk(remoteIp)) {
                            callOnConnectFail(new ConnectFailException("Ping not working"));
                            return;
                        }
                    }
                    synchronized (lock) {
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException e) {
                            }
                        }
                        socket = new Socket();
                        socketOwner = owner;
                        socket.setKeepAlive(true);
                        socket.setTcpNoDelay(true);
                        socket.setReuseAddress(true);

                        // Buffer sizes from the SDK config are applied only when set and positive,
                        // and before connect, when they can still affect the connection.
                        final SDKConfig config = DeviceConfig.INSTANCE.getSdkConfig();
                        if (config != null) {
                            final Integer tcpSocketReceiveBufferSize = config.getTcpSocketReceiveBufferSize();
                            if (tcpSocketReceiveBufferSize != null && tcpSocketReceiveBufferSize > 0) {
                                socket.setReceiveBufferSize(tcpSocketReceiveBufferSize);
                            }

                            final Integer tcpSocketSendBufferSize = config.getTcpSocketSendBufferSize();
                            if (tcpSocketSendBufferSize != null && tcpSocketSendBufferSize > 0) {
                                socket.setSendBufferSize(tcpSocketSendBufferSize);
                            }
                        }

                        // Waits up to 10000 ms under the lock. A timeout or refusal is an
                        // IOException, reported by callOnConnectFail, and isConnect stays false.
                        socket.connect(new InetSocketAddress(remoteIp, remotePort), 10000);
                        isConnect = true;
                    }
                    // The workers are created only after socket is assigned, because each one
                    // copies the current socket into its sock field when it is constructed.
                    readDataThread = new ReadDataThread();
                    readDataThread.start();

                    // What was queued while no connection was up is not for this one.
                    sendDataQueue.clear();
                    sendDataThread = new SendDataThread();
                    sendDataThread.start();
                    if (isPing) {
                        pingThread = new PingThread();
                        pingThread.start();
                    }
                    callOnConnectSuccess();
                } catch (IOException e) {
                    callOnConnectFail(new SkyException(0, e.toString()));
                }
            }
        });
    }

    @Override
    public synchronized void disconnect() {
        // Teardown is posted to the session's own looper, so it runs after any connect task
        // already queued there. The fields are cleared at once, so the next connect starts a fresh
        // session. Inside the task the socket is closed only if this looper built it, and
        // callOnDisconnect fires only if that socket was still marked connected. Then the looper
        // quits.
        final EventLooper eventLoop = this.eventQueue;
        if (eventLoop == null) {
            return;
        }
        final Thread readThread = this.readDataThread;
        final Thread sendThread = this.sendDataThread;
        try {
            eventLoop.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The thread references can be null if the connect task never reached the
                        // point of starting workers. The resulting exception is swallowed.
                        readThread.interrupt();
                    } catch (Exception e) {
                    }
                    try {
                        sendThread.interrupt();
                    } catch (Exception e) {
                    }
                    try {
                        if (pingThread != null) {
                            pingThread.interrupt();
                        }
                    } catch (Exception e) {
                    }

                    boolean f = false;
                    synchronized (lock) {
                        final boolean own = socketOwner == eventLoop;
                        try {
                            if (own) {
                                socket.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (own && isConnect) {
                            isConnect = false;
                            f = true;
                        }
                    }
                    if (f) {
                        callOnDisconnect();
                    }
                    eventLoop.quit();
                }
            });
        } catch (Exception e) {
        }
        this.readDataThread = null;
        this.sendDataThread = null;
        this.eventQueue = null;
    }

    @Override
    public String getName() {
        return "TCP";
    }

    @Override
    public boolean isConnect() {
        try {
            // Also checks the socket itself, so a socket that never finished connecting counts as
            // down.
            return isConnect && socket != null && socket.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void sendData(String[] args, byte[] data) {
        // Data is queued while a socket exists even before it is connected. connect clears the
        // queue before starting the sender, so such data is not sent on the next connection.
        if (socket == null || data == null || data.length == 0) {
            return;
        }
        try {
            sendDataQueue.put(data);
        } catch (Exception e) {
        }
    }

    /**
     * 执行线程
     */
    private boolean execute(Runnable action) {
        // Returns false when no session looper exists or posting throws, and the action is then
        // not run.
        final EventLooper eventLoop = this.eventQueue;
        if (eventLoop == null) {
            return false;
        }
        try {
            eventLoop.post(action);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isPingOk(String ip) {
        return NetUtils.ping(ip);
    }

    public class ReadDataThread extends Thread {
        public boolean running = false;
        public InputStream inputStream;
        /**
         * Fixed at construction. The thread closes only this socket, and it reports a disconnect
         * only while this socket is still the current one.
         */
        private final Socket sock = socket;

        public ReadDataThread() {
            super("TCPComm-ReadDataThread");
        }

        @Override
        public void interrupt() {
            running = false;
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();
            // running is set in start before the thread begins, so the loop is entered on the
            // first pass.
            while (running) {
                boolean f = false;
                try {
                    if (inputStream == null) {
                        synchronized (lock) {
                            try {
                                // The stream is fetched once, on the first pass, under the lock.
                                // If that fails, the read below throws and leads to the error
                                // path.
                                inputStream = socket.getInputStream();
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (!isConnect()) {
                        throw new Exception("no connected");
                    }

                    // 1024 bytes unless the SDK config gives a positive size. Each chunk is copied
                    // into an array of exactly size bytes.
                    int buffSize = 1024;
                    final SDKConfig config = DeviceConfig.INSTANCE.getSdkConfig();
                    if (config != null && config.getTcpReadBuffSize() > 0) {
                        buffSize = config.getTcpReadBuffSize();
                    }

                    final byte[] buff = new byte[buffSize];
                    while (true) {
                        final int size = inputStream.read(buff);
                        if (size > 0) {
                            byte[] bytes = new byte[size];
                            System.arraycopy(buff, 0, bytes, 0, size);
                            callOnReadData(null, bytes);
                        } else if (size == -1) {
                            // End of stream means the peer closed the connection, and it is
                            // handled like any read failure.
                            throw new Exception("no connected");
                        }
                    }
                } catch (Exception e) {
                    // After any failure the thread stops. The check of isConnect and sock ==
                    // socket makes sure a socket already replaced or already reported does not
                    // raise callOnDisconnect again.
                    running = false;
                    synchronized (lock) {
                        if (isConnect && sock == socket) {
                            isConnect = false;
                            f = true;
                        }
                        try {
                            sock.close();
                        } catch (Exception e1) {
                        }
                    }
                    if (f) {
                        callOnDisconnect();
                    }
                }
            }
        }

        @Override
        public synchronized void start() {
            running = true;
            super.start();
        }
    }

    public class SendDataThread extends Thread {
        public boolean running = false;
        public OutputStream outputStream;
        private final Socket sock = socket;

        public SendDataThread() {
            super("TCPComm-SendDataThread");
        }

        @Override
        public void interrupt() {
            running = false;
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();
            while (running) {
                if (outputStream == null) {
                    synchronized (lock) {
                        try {
                            // Fetched lazily under the lock. If it stays null, the write below
                            // throws and takes the failure path.
                            outputStream = socket.getOutputStream();
                        } catch (Exception e) {
                        }
                    }
                }
                byte[] data = null;
                try {
                    // An interrupt from disconnect leaves data null, so the loop continues, finds
                    // running false and ends.
                    data = sendDataQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (data == null || data.length <= 0) {
                    continue;
                }
                boolean f = false;
                try {
                    outputStream.write(data);
                    outputStream.flush();
                } catch (Exception e) {
                    // A failed write ends this sender and follows the same report-once,
                    // close-own-socket rule as the reader.
                    running = false;
                    synchronized (lock) {
                        if (isConnect && sock == socket) {
                            isConnect = false;
                            f = true;
                        }
                        try {
                            sock.close();
                        } catch (Exception ex) {
                        }
                    }
                    if (f) {
                        callOnDisconnect();
                    }
                }
            }
        }

        @Override
        public synchronized void start() {
            running = true;
            super.start();
        }
    }

    /**
     * Pings the remote host every 1500 ms, and the first failed ping stops the loop and calls
     * disconnect. Exceptions, including an interrupt during sleep, are ignored; the loop ends only
     * when running is false.
     */
    public class PingThread extends Thread {

        public boolean running = false;

        @Override
        public void interrupt() {
            running = false;
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();
            running = true;
            while (running) {
                try {
                    Thread.sleep(1500);
                    if (!isPingOk(remoteIp)) {
                        running = false;
                        disconnect();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

}
