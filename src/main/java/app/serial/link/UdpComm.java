/*
 * Owns one UDP socket bound to a local port. A reader thread hands each received datagram to the
 * listener, and a sender thread drains sendQueue onto the socket. connect binds the socket and
 * starts both threads before reporting success. disconnect closes the socket before interrupting
 * the threads, so a blocked receive is released. Each callback casts the inherited listener to
 * ConnectionListener.
 */
package app.serial.link;

import comm.BaseComm;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.concurrent.LinkedBlockingQueue;

public class UdpComm extends BaseComm {

    /**
     * 延迟发送数据用的队列
     */
    public final LinkedBlockingQueue<DatagramPacket> sendQueue = new LinkedBlockingQueue<>();

    //绑定本地端口的UDP套接字
    public DatagramSocket socket;


    /**
     * Used when connect gets no arguments; otherwise the parsed first argument replaces it.
     */
    public int port = 8091;
    public ReadDataThread readThread;
    public SendDataThread sendThread;

    public UdpComm() {
        super(1);
    }

    public synchronized void connect(String[] args) {
        try {
            if (args.length >= 1) {
                this.port = Integer.parseInt(args[0]);
            }
            // If binding throws a SocketException, for example because the port is taken, no
            // thread starts and the failure goes to onConnectFail.
            socket = new DatagramSocket(this.port);
            //启动读线程
            readThread = new ReadDataThread();
            readThread.start();

            //启动发送线程
            sendThread = new SendDataThread();
            sendThread.start();

            if (listener != null) {
                try {
                    ((ConnectionListener) listener).onConnectSuccess();
                } catch (Exception ignored) {

                }
            }
        } catch (SocketException e) {
            if (listener != null) {
                try {
                    ((ConnectionListener) listener).onConnectFail(e);
                } catch (Exception ignored) {

                }
            }
        }
    }

    public synchronized void disconnect() {
        // Closing the socket first makes a receive blocked in the read thread throw, so that
        // thread gets back to its running check.
        socket.close();
        readThread.interrupt();
        sendThread.interrupt();
        if (listener != null) {
            try {
                ((ConnectionListener) listener).onDisconnect();
            } catch (Exception ignored) {

            }
        }
    }

    public class ReadDataThread extends Thread {
        /**
         * Set true in start and false in interrupt; run loops until it is false.
         */
        public boolean running = false;


        public ReadDataThread() {
            super("UDPComm-ReadDataThread");
        }

        @Override
        public void interrupt() {
            running = false;
            super.interrupt();
        }

        @Override
        public synchronized void start() {
            running = true;
            super.start();
        }

        @Override
        public void run() {
            super.run();
            while (running) {
                try {
                    // A new 4096-byte buffer for each receive; a longer datagram is cut to that
                    // size.
                    byte[] buffer = new byte[4 * 1024];
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    int length = packet.getLength();
                    byte[] bytes = new byte[length];
                    // Only the received length is copied, so the listener sees exactly the
                    // datagram's bytes.
                    System.arraycopy(buffer, 0, bytes, 0, bytes.length);
                    if (listener != null) {
                        ((ConnectionListener) listener).onReadData(bytes);
                    }
                } catch (Exception ignored) {
                    //如果这里因为端口关闭引起的
                    //那么，在接下来循环中就会退出
                }
            }
        }
    }

    public class SendDataThread extends Thread {
        public boolean running = false;

        public SendDataThread() {
            super("UDPComm-SendDataThread");
        }

        @Override
        public void interrupt() {
            running = false;
            super.interrupt();
        }

        @Override
        public synchronized void start() {
            running = true;
            super.start();
        }

        @Override
        public void run() {
            super.run();
            while (running) {
                try {
                    // Blocks until a packet is queued; interrupt breaks the wait, and the cleared
                    // running flag then ends the loop.
                    DatagramPacket packet = sendQueue.take();
                    if (packet != null) {
                        socket.send(packet);
                    }
                } catch (Exception ignored) {

                }
            }
        }
    }
}
