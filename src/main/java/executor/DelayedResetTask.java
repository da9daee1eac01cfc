/*
 * Runs one NTRIP handshake on the calling thread and, when the caster accepts, leaves a live
 * socket with NtripDriver. It reads host, port, account and mount point from
 * NtripDriver.ntripInfo, sends an HTTP/1.0 GET with Basic authorization, then reads the status
 * line and any headers. On acceptance it stores the socket and its streams in NtripDriver's static
 * fields and starts a new ReadThread. Each outcome is reported through notifyConnect.
 */
package executor;

import app.rtk2.NtripDriver;

import com.galbedex.tower.basekit.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.britevel.android.model.NtripInfo;

/**
 * The NTRIP connect, run on its own thread by RtkManager once the old connection is closed and the
 * listener bound: opens the caster socket, asks for the mount point with the account, and on
 * "200 OK" hands the streams to NtripDriver and starts its read thread. A caster refusal is
 * reported as connect failure 801, a socket failure as 605.
 */
public final class DelayedResetTask implements Runnable {

    /**
     * The one shared instance; it holds no state, so the same Runnable can be run again for every
     * reconnect.
     */
    public static final DelayedResetTask INSTANCE = new DelayedResetTask();

    private DelayedResetTask() {
    }

    @Override
    public void run() {
        NtripDriver driver = NtripDriver.INSTANCE;
        NtripInfo info = NtripDriver.ntripInfo;
        // With nothing to connect to it returns without any notifyConnect call, so no failure is
        // reported.
        if (info == null) {
            return;
        }
        Socket socket = new Socket();
        try {
            // String.valueOf plus trim accepts the port whether getPort yields a number or text
            // with spaces; a non-numeric port throws NumberFormatException, which the catch below
            // reports as 605.
            int port = Integer.parseInt(String.valueOf(info.getPort()).trim());
            socket.connect(new InetSocketAddress(info.getHost(), port), 10000);
            socket.setSoTimeout(10000);
            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();
            // Example: account "a" and password "b" are joined as "a:b", which Base64 turns into
            // "YTpi".
            String auth = Base64.getEncoder().encodeToString(
                    (info.getAccount() + ":" + info.getPasswd()).getBytes(StandardCharsets.UTF_8));
            String request = "GET /" + info.getNode() + " HTTP/1.0\r\n"
                    + "User-Agent: NTRIP GNSSInternetRadio/1.4.10\r\n"
                    + "Accept: */*\r\n"
                    + "Connection: close\r\n"
                    + "Authorization: Basic " + auth + "\r\n\r\n";
            LogUtils.INSTANCE.test("Ntrip_RTK_Driver >> (RTK99),,,1.connect " + info.getHost() + ":" + port + "/" + info.getNode());
            out.write(request.getBytes(StandardCharsets.UTF_8));
            out.flush();
            String status = readLine(in);
            // contains(" 200") accepts both "ICY 200 OK" and "HTTP/1.1 200 OK"; a null status
            // means the caster closed before sending a line.
            if (status == null || !status.contains(" 200")) {
                socket.close();
                driver.notifyConnect(false, 801, status, false);
                return;
            }
            // An HTTP (NTRIP 2) answer carries headers up to an empty line; "ICY 200 OK" does not.
            if (status.startsWith("HTTP")) {
                // Headers are read and dropped up to the blank line, so the stream handed on
                // starts at the first correction byte; end of stream also stops the loop.
                String header;
                do {
                    header = readLine(in);
                } while (header != null && !header.isEmpty());
            }
            // 0 lifts the handshake's 10-second read timeout, so a quiet correction stream does
            // not make later reads throw SocketTimeoutException.
            socket.setSoTimeout(0);
            NtripDriver.socket = socket;
            NtripDriver.outputStream = out;
            NtripDriver.inputStream = in;
            // The static fields are filled before the thread starts and before success is
            // reported.
            NtripDriver.ReadThread readThread = new NtripDriver.ReadThread();
            NtripDriver.readThread = readThread;
            readThread.start();
            driver.notifyConnect(true, 0, status, false);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            try {
                // Closing here also covers a socket that never connected; a close failure is
                // ignored so the 605 report still goes out.
                socket.close();
            } catch (IOException ignored) {
            }
            driver.notifyConnect(false, 605, e.getMessage(), false);
        }
    }

    /** One line of the caster's answer without its CR LF; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        // Reads one byte at a time rather than through a buffered reader, so no bytes past the
        // headers are pulled off the stream that NtripDriver reads afterwards.
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                break;
            }
            // A CR anywhere in the line is dropped, not only one before the LF.
            if (b != '\r') {
                line.write(b);
            }
        }
        // An empty line gives "", which ends the header loop; end of stream after some bytes still
        // returns those bytes.
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("UTF-8");
    }
}
