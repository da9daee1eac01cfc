package app.support;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.galbedex.tower.basekit.model.ConnectDelegate;
import com.galbedex.tower.basekit.utils.LogUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import lombok.SneakyThrows;

/**
 * 蓝牙 SPP/RFCOMM 连接封装。
 * <p>负责建立连接、读写数据与清理资源，并通过 {@link ConnectDelegate} 通知连接与断开。</p>
 */
public class BluetoothConnection {

    // SPP 服务的 UUID
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * The socket and both streams are set and cleared together; isConnected requires all three to
     * be non-null.
     */
    public BluetoothSocket socket = null;
    public DataInputStream inputStream = null;
    public DataOutputStream outputStream = null;
    public ConnectDelegate delegate;


    /**
     * 断开连接并清理资源。
     * <ul>
     *     <li>关闭 {@code socket}</li>
     *     <li>释放 {@code inputStream} 与 {@code outputStream}</li>
     * </ul>
     */
    synchronized public void disconnect() {
        // Passing false means the delegate does get onDataClose.
        closeStreams(false);
    }

    // 关闭相关资源的方法，可选择是否触发代理的 onDataClose 方法。
    synchronized public void closeStreams(boolean delegateCallback) {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
            socket = null;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
            inputStream = null;
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception ignored) {
            }
            outputStream = null;
        }

        // The flag is inverted: true suppresses the callback, so a reconnect does not report a
        // close.
        if (!delegateCallback && delegate != null) {
            delegate.onDataClose();
        }
    }

    /**
     * 连接到指定的蓝牙设备。
     *
     * @param deviceAddress 目标设备的蓝牙地址
     * @throws IOException 连接过程中发生错误
     */
    synchronized public void connect3(String deviceAddress) throws IOException {
        closeStreams(true);

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Discovery is cancelled before connecting because an active scan slows or breaks RFCOMM
        // connects.
        bluetoothAdapter.cancelDiscovery();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
        socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        // This blocks until connected or throws; on failure the socket field stays set but the
        // streams remain null.
        socket.connect();

        inputStream = new DataInputStream(socket.getInputStream());
        outputStream = new DataOutputStream(socket.getOutputStream());
        LogUtils.INSTANCE.test("dev-8888-delegate= " + delegate);
        if (delegate != null) {
            delegate.onDataConnect();
        }
    }

    /**
     * 检查蓝牙设备是否已连接。
     *
     * @return 若已连接则返回 {@code true}, 否则返回 {@code false}。
     */
    public boolean isConnected() {
        return socket != null && inputStream != null && outputStream != null;
    }

    /**
     * 从输入流中读满指定的缓冲区。
     *
     * @param buffer 指定数据存放的字节数组
     * @return 读取的字节数，未连接时返回 -1
     * @throws IOException 读取数据 {@link IOException}
     */
    public int read(byte[] buffer) throws IOException {
        if (inputStream == null) return -1;
        // Blocks until the buffer is full; a closed stream throws EOFException instead of
        // returning a short count.
        inputStream.readFully(buffer);
        return buffer.length;
    }

    /**
     * 向输出流中写入数据。
     *
     * @param data 要写入的数据
     * @return 写入的字节数，未连接时返回 -1
     */
    @SneakyThrows
    public int write(byte[] data) throws IOException {
        // Not synchronized, so a concurrent disconnect can close the stream mid-write; IO errors
        // go to the caller (declared, so the old hand-options page can catch them).
        if (outputStream == null) return -1;
        outputStream.write(data);
        outputStream.flush();
        return data.length;
    }
}
