package com.galbedex.rcsdk;

import static org.junit.Assert.assertEquals;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.remotecontroller.ControlMode;
import com.galbedex.rcsdk.connection.ConnectState2;
import com.galbedex.rcsdk.connection.DeviceApi;
import com.galbedex.rcsdk.connection.RcConnector;
import com.galbedex.rcsdk.key.RemoteControllerKey;
import com.galbedex.rcsdk.link.LinkType2;
import com.galbedex.rcsdk.transport.SerialPortKey;
import com.galbedex.rcsdk.transport.SerialPortManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: the RC serial link. A named pipe stands in for the controller's tty: RcConnector's port
 * listener is opened on it through SerialPortManager (SerialComm's read thread), and the
 * controller's reply, written into the pipe, is decoded into the KeyManager's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class RcSerialLinkTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a controller reply: the header, the command byte, a data length of 2, the two data
     * bytes, then a checksum byte. The array is 5 bytes longer than the header.
     */
    static byte[] reply(byte cmd, int a, int b) {
        byte[] header = DeviceConfig.INSTANCE.getHeader();
        byte[] f = Arrays.copyOf(header, header.length + 5);
        f[header.length] = cmd;
        f[header.length + 1] = 2;
        f[header.length + 2] = (byte) a;
        f[header.length + 3] = (byte) b;
        // The checksum is computed over the whole array while its own last byte is still 0,
        // because copyOf zero-fills the extra bytes.
        f[f.length - 1] = CodecUtils.instance.checksum(f);
        return f;
    }

    @Test
    public void stickModeReplyReadFromThePortIsDecoded() throws Exception {
        File tty = new File(tmp.getRoot(), "ttyRC");
        // Needs a host with mkfifo. A non-zero exit fails here, before the port is ever opened.
        assertEquals(0, new ProcessBuilder("mkfifo", tty.getPath()).start().waitFor());
        RcConnector rc = new RcConnector(RuntimeEnvironment.getApplication(), 2, false, DeviceType.G12);
        SerialPortKey port = SerialPortManager.INSTANCE.createKey(tty.getPath(), 115200);
        // Adding the listener opens the pipe for reading. It must come first: opening a FIFO for
        // writing blocks until a reader has it open, so with the steps swapped the next line would
        // hang.
        SerialPortManager.INSTANCE.addListener(port, rc.connectListener);
        // Holds either the decoded value or the error, so the poll below fails on an error instead
        // of waiting out its timeout.
        BlockingQueue<Object> results = new ArrayBlockingQueue<>(2);
        try (FileOutputStream wire = new FileOutputStream(tty)) {
            assertEquals(ConnectState2.CONNECTED, rc.state);
            // the controller on the other end of the wire: the stick mode is JP (0, 1)
            DeviceRegistry.INSTANCE.setConnection(new DeviceApi() {
                @Override public DeviceType getDeviceType() { return DeviceType.G12; }
                @Override public void setCallBack(SDKManagerCallBack cb) { }
                @Override public SDKManagerCallBack getCallBack() { return null; }
                @Override public void connect() { }
                @Override public void disconnect() { }
                @Override public boolean isConnect() { return true; }
                @Override public void sendData(LinkType2 type, byte[] frame) {
                    try {
                        // The byte right after the header in the outgoing request is its command.
                        // The reply echoes it, so it answers whatever was asked, with data bytes 0
                        // and 1.
                        wire.write(reply(frame[DeviceConfig.INSTANCE.getHeader().length], 0, 1));
                    } catch (IOException e) {
                        results.add(e);
                    }
                }
            });
            KeyManager.INSTANCE.get(RemoteControllerKey.INSTANCE.getKeyControlMode(), new CompletionCallbackWith<ControlMode>() {
                @Override public void onSuccess(ControlMode value) { results.add(value); }
                @Override public void onFailure(SkyException error) { results.add(error); }
            });
            // Returns null after 5 s if no answer arrives, which fails the comparison instead of
            // hanging.
            assertEquals(ControlMode.JP, results.poll(5, TimeUnit.SECONDS));
        } finally {
            DeviceRegistry.INSTANCE.setConnection(null);
            SerialPortManager.INSTANCE.removeListener(port, rc.connectListener);
        }
    }
}
