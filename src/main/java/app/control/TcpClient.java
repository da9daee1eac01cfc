/*
 * Keeps a TCP connection to one address alive with three endless background threads started by the
 * constructor: ReconnectThread reopens the socket once a second while disconnected is set,
 * PingThread pings the IP from AppPreferences.getGimbalIp() each second and sets disconnected on
 * total packet loss, and SendThread writes the bytes handed over in buffer. Producers set buffer
 * and length while holding lock and call notify; the send thread writes them, clears buffer, and
 * marks the link down on an IO error. disconnected starts true so the first reconnect pass makes
 * the initial connection.
 */
package app.control;

import app.tower.support.AppPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class TcpClient {
    public boolean disconnected = false;
    public Object lock = new Object();
    public byte[] buffer;
    public int length;
    public Socket socket = null;
    public SocketAddress address = null;
    public OutputStream outputStream = null;

    public TcpClient(String ip, int port) {
        try {

            socket = new Socket();
            address = new InetSocketAddress(ip, port);
            disconnected = true;
            new ReconnectThread().start();
            new PingThread().start();
            new SendThread().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class SendThread extends Thread {

        public void run() {
            while (true) {
                synchronized (lock) {
                    try {
                        // Waits until buffer holds bytes, then sends buffer[0..length) and clears
                        // buffer.
                        while (buffer == null) {
                            lock.wait();
                        }

                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        continue;
                    }
                    try {
                        // The stream is fetched on each send so it follows the socket that
                        // ReconnectThread may have replaced.
                        outputStream = socket.getOutputStream();
                        outputStream.write(buffer, 0, length);
                        Log.i("TcpClient", "tcp write");

                    } catch (IOException e) {
                        Log.d("tcp send error", e.toString());
                        disconnected = true;
                    }
                    // Cleared even when the write fails, so failed data is dropped and the loop
                    // waits for the next hand-off.
                    buffer = null;
                }
            }
        }
    }

    public class PingThread extends Thread {
        public void run() {
            while (true) {
                try {
                    Thread.sleep(1000);
                    Log.i("TcpClient", "ip address" + AppPreferences.getInstance().getGimbalIp());
                    String ipAddress =  AppPreferences.getInstance().getGimbalIp();

                    // Sends one packet with a 2-second deadline; output lines are joined with ';'.
                    // Only a "100% packet loss" result sets disconnected, and this thread never
                    // clears it.
                    String str = execCommand("ping -c 1 -w 2 " + ipAddress);
                    int ret = str.indexOf("100% packet loss");
                    Log.v("TcpClient", "ret:" + ret);
                    if (ret != -1) {
                        disconnected = true;
                    }
                } catch (Exception e) {
                    Log.e("TcpClient", e.getLocalizedMessage());
                }
            }
        }


        public final String execCommand(String str) throws IOException, InterruptedException {
            Process process = Runtime.getRuntime().exec(str);
            // Waits for the process to exit before its output is read.
            process.waitFor();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            StringBuilder sb = new StringBuilder();
            String buffer;
            while ((buffer = reader.readLine()) != null) {
                sb.append(buffer).append(";");
            }
            while ((buffer = errorReader.readLine()) != null) {
                sb.append(buffer).append(";");
            }
            Log.d("TcpClient", "sb is" + sb.toString());
            return sb.toString();
        }
    }

    public class ReconnectThread extends Thread {

        public void run() {
            while (true) {
                try {
                    Thread.sleep(1000);
                    // Does nothing while disconnected is false; the connect below uses a 3000 ms
                    // timeout, and a failure is caught and retried a second later.
                    if ((socket.isConnected() && !disconnected) || !disconnected)
                        continue;
                    Log.i("TcpClient", "reconnect");
                    socket.close();
                    socket = new Socket();
                    socket.connect(address, 3000);
                    if (socket.isConnected()) {
                        disconnected = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
