/*
 * Holds one NTRIP socket connection in static fields and forwards the bytes that arrive to the
 * driver listener as driver type 2. ReadThread polls the shared input stream and copies each chunk
 * of received bytes. It then posts an RtkDataDispatch to the main-looper handler, so listeners get
 * the data on the main thread. close() clears the listener, closes the output stream, the input
 * stream and the socket in that order, nulls every static handle, and posts status 1 with "close".
 * An I/O failure in the reader posts status 607 with the exception message and ends the thread; a
 * set interrupt flag or a null stream ends it without a notice.
 */
package app.rtk2;

import com.galbedex.tower.basekit.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.britevel.android.model.NtripInfo;

public final class NtripDriver extends RtkDriverBase {

    /**
     * These static handles are shared by close() and ReadThread; close() nulls them, and the
     * reader stops when it finds inputStream null.
     */
    public static Socket socket;
    public static InputStream inputStream;
    public static OutputStream outputStream;
    public static ReadThread readThread;
    public static NtripInfo ntripInfo;
    public static final NtripDriver INSTANCE = new NtripDriver();

    @Override
    public int getType() {
        return 2;
    }

    public void close() {
        this.listener = null;
        // Each close has its own try, so a failure on one stream still lets the other stream and
        // the socket be closed and nulled.
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        outputStream = null;
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        inputStream = null;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        socket = null;
        // Dropping the reference does not stop the thread; it ends on a later pass when it finds
        // inputStream null or the stream throws.
        readThread = null;
        notifyStatus(1, "close", false);
    }

    /**
     * Polling reader that loops on available() and calls read() only when bytes are waiting, so
     * read() is not entered on an empty stream.
     */
    public static final class ReadThread extends Thread {
        public ReadThread() {
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    // Keeps the InterruptedException handler below reachable for the compiler.
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    if (isInterrupted()) {
                        return;
                    }
                    InputStream stream = NtripDriver.inputStream;
                    if (stream == null) {
                        return;
                    }
                    if (stream.available() != 0) {
                        // Uses the local copy taken before the checks because close() may null the
                        // field between the check and the read.
                        InputStream inputStream = stream;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(inputStream);
                        int read = inputStream.read(buffer);
                        // Only the bytes actually read are copied out, so a 300-byte read gives a
                        // 300-byte chunk while the 1024-byte buffer is reused on the next pass.
                        byte[] chunk = new byte[read];
                        System.arraycopy(buffer, 0, chunk, 0, read);
                        LogUtils.INSTANCE.test("Ntrip_RTK_Driver >> (RTK99),,,3.ReadThread..." + new String(chunk, kotlin.text.Charsets.UTF_8));
                        RtkDriverBase driverBase = INSTANCE;
                        // The chunk goes to the main thread with an empty message name and primary
                        // set; RtkDataDispatch drops it there if no listener is set by then.
                        driverBase.handler.post(new RtkDataDispatch(driverBase, chunk, "", true));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    INSTANCE.notifyStatus(607, e.getMessage(), false);
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    INSTANCE.notifyStatus(607, e.getMessage(), false);
                    return;
                }
            }
        }
    }
}
