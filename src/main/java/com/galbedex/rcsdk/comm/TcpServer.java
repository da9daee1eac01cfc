/*
 * Runs a TCP server that accepts clients on a background thread and hands each one to a
 * ClientHandler. The accept loop submits every handler to a thread pool, which runs the handler's
 * blocking read loop. The handler is then passed to the ClientListener as a ClientConnection,
 * where the caller can attach a ReadListener and queue bytes to send. Each handler owns a
 * SendThread that drains its own queue onto the socket, so callers of send never wait on the
 * network. stop closes the server socket to end the accept loop, and each handler ends when its
 * client closes or a read or write fails.
 */
package com.galbedex.rcsdk.comm;

import com.galbedex.rcsdk.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TcpServer {

    public ServerThread server = null;

    /**
     * Only stops accepting new clients; handlers already running keep their connections open.
     */
    public void stop() {
        if (server != null) {
            server.interrupt();
        }
    }

    public interface ReadListener {
        void onReadData(byte[] data);
    }

    /**
     * Returns true at once because the port is bound later on the server thread, where a bind
     * failure only logs an error and ends that thread.
     */
    public boolean listen(int port, ClientListener listener) {
        // Replaces any earlier server reference without stopping it, so stop then reaches only the
        // newest one.
        server = new ServerThread(port, listener);
        server.start();
        return true;
    }

    public interface ClientListener {
        void onClientConnected(ClientConnection connection);
    }

    public interface ClientConnection {
        Socket getSocket();

        void setReadListener(ReadListener readListener);

        void send(byte[] bytes);
    }

    public static class ServerThread extends Thread {

        public boolean running = false;

        public int port;
        public ClientListener listener;

        /**
         * With an unbounded work queue the pool never grows past its 4 core threads. At most 4
         * clients are read at once, and a fifth handler waits in the queue until one of them
         * returns.
         */
        public ThreadPoolExecutor executors = new ThreadPoolExecutor(4, 8, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        public ServerThread(int port, ClientListener listener) {
            this.listener = listener;
            this.port = port;
        }

        public ServerSocket serverSocket = null;

        @Override
        public void interrupt() {
            // Closing the server socket makes a blocked accept throw, and with running already
            // false the loop then exits instead of accepting again.
            this.running = false;
            try {
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();

            Socket socket;
            ClientHandler handler;
            try {
                serverSocket = new ServerSocket(port);
                Logger2.getInstance().logDebug("create ServerSocket port:" + port);
            } catch (IOException e2) {
                // Leaves serverSocket null and skips the loop, so the thread ends after logging.
                this.running = false;
                Logger2.getInstance().logError("err:" + e2);
            }

            while (this.running) {
                try {
                    Logger2.getInstance().logDebug("wait link");
                    //wait next link
                    socket = serverSocket.accept();
                    handler = new ClientHandler(socket);
                    //start client handler
                    executors.execute(handler);
                    ClientListener listener = this.listener;
                    if (listener != null) {
                        listener.onClientConnected(handler);
                    }

                } catch (Exception e) {
                    // An accept failure is logged, and the loop tries again while running stays
                    // true.
                    e.printStackTrace();
                    Logger2.getInstance().logError("err:" + e);
                }
            }
        }

        @Override
        public synchronized void start() {
            this.running = true;
            super.start();
        }
    }

    public static class ClientHandler implements Runnable, ClientConnection {

        /**
         * Unbounded, so send only queues the data and the SendThread does all of the writing.
         */
        public LinkedBlockingQueue<byte[]> sendQueue = new LinkedBlockingQueue<>();

        public Socket socket;
        public ReadListener readListener;
        public OutputStream output;

        public ClientHandler(Socket socket) {
            // The send thread starts before socket is set. It touches socket only after take()
            // returns, and it takes the output stream from socket itself.
            sendThread = new SendThread();
            sendThread.start();

            this.socket = socket;
        }

        public Socket getSocket() {
            return this.socket;
        }

        @Override
        public void setReadListener(ReadListener readListener) {
            this.readListener = readListener;
        }

        @Override
        public void send(byte[] data) {
            if (data == null || data.length == 0) {
                return;
            }
            try {
                Logger2.getInstance().logDebug("添加到发送队列");
                sendQueue.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void run() {
            InputStream input = null;

            try {
                // End of stream returns from run() so that the finally block closes the link,
                // since isConnected stays true after a remote close.
                while (this.socket.isConnected()) {
                    // output is kept only so the finally block can close it; SendThread asks the
                    // socket for the stream itself.
                    input = this.socket.getInputStream();
                    output = this.socket.getOutputStream();

                    byte[] temp = new byte[4096];

                    while (true) {
                        // Each read yields one fresh array of exactly the bytes read, e.g. 100
                        // bytes gives a 100-byte array. TCP keeps no message boundaries, so one
                        // listener call may hold part of a message or several messages.
                        int len = input.read(temp);
                        if (len <= 0) {
                            return;
                        }
                        byte[] data = new byte[len];
                        System.arraycopy(temp, 0, data, 0, data.length);

                        // Read once into a local so that a concurrent setReadListener cannot
                        // change it between the null check and the call.
                        ReadListener readListener = this.readListener;
                        if (readListener != null) {
                            readListener.onReadData(data);
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                Logger2.getInstance().logError("err:" + e2);
            } finally {
                // Each close has its own empty catch, so one failure does not skip the others.
                // That includes input or output still being null after an early exception.
                try {
                    input.close();
                } catch (Exception e3) {
                }
                try {
                    output.close();
                } catch (Exception e3) {
                }
                try {
                    socket.close();
                } catch (Exception e3) {
                }
                Logger2.getInstance().logDebug("close link");
                // Ends the send thread, which would otherwise stay blocked on take for this closed
                // connection.
                sendThread.interrupt();
            }

        }

        public SendThread sendThread;

        public class SendThread extends Thread {
            public boolean running = false;

            public SendThread() {
                super("TCPServer-SendDataThread");
            }

            @Override
            public synchronized void start() {
                this.running = true;
                super.start();
            }

            @Override
            public void interrupt() {
                this.running = false;
                super.interrupt();
            }

            @Override
            public void run() {
                super.run();
                while (this.running) {
                    try {
                        // Blocks until send queues data; an interrupt makes take throw, which the
                        // outer catch logs before the loop sees that running is false.
                        byte[] data = sendQueue.take();
                        Logger2.getInstance().logDebug("send data:" + Arrays.toString(data));
                        try {
                            OutputStream output = socket.getOutputStream();
                            output.write(data);
                            output.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger2.getInstance().logError("err:" + e);
                            // A write failure closes the socket, which also makes a blocked read
                            // in the handler throw and run its cleanup. This thread then stops
                            // itself.
                            try {
                                socket.close();
                            } catch (IOException e3) {
                                Logger2.getInstance().logDebug("err:" + e3);
                            }
                            this.interrupt();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

            }

        }
    }
}
