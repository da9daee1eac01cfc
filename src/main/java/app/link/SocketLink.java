/*
 * Adapts a SocketConnection, built from a local port and a remote address and port, to
 * ConnectionBase. connect opens the socket under a connecting guard and stores the caller's
 * callback. The socket's Delegate then fires that callback once, notifies the inherited delegate
 * and clears the guard. Received bytes go to the delegate with offset 0 and the reported length,
 * and sendData passes buffers to the socket.
 */
package app.link;

import com.galbedex.fpvlibrary.socket.SocketConnection;
import com.galbedex.tower.basekit.model.ConnectDelegate;
import com.galbedex.tower.basekit.model.OpenConnectStateCallBack;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SocketLink extends ConnectionBase {

    /**
     * Set by connect, and cleared by the socket's connect notification or by disconnect.
     */
    public final AtomicBoolean connecting = new AtomicBoolean(false);

    public SocketConnection socket;
    public OpenConnectStateCallBack connectCallback;

    public SocketLink(int localPort, InetAddress remoteIp, int remotePort) {
        super();
        socket = new SocketConnection(localPort, remoteIp, remotePort);
        socket.setDelegate(new SocketConnection.Delegate() {
            @Override
            public void connect() {
                if (connectCallback != null) {
                    connectCallback.onOpenConnectSuccess();
                }
                // Cleared so the caller is told of success at most once.
                connectCallback = null;
                ConnectDelegate delegate = SocketLink.this.delegate;
                if (delegate != null) {
                    delegate.onDataConnect();
                }
                connecting.set(false);
            }

            @Override
            public void received(byte[] bytes, int len) {
                ConnectDelegate delegate = SocketLink.this.delegate;
                if (delegate != null) {
                    // len, not bytes.length, bounds the forwarded data, so only the first len
                    // bytes of the array count as received.
                    delegate.onDataReceived(bytes, 0, len);
                }
            }
        });
    }

    @Override
    public void connect(OpenConnectStateCallBack listener) {
        // Only the first call proceeds until the socket reports a connection or disconnect resets
        // the flag.
        if (connecting.compareAndSet(false, true)) {
            try {
                connectCallback = listener;
                if (socket != null) {
                    socket.openConnection();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onOpenConnectFail(e);
                }
            }
        }
    }

    @Override
    public void disconnect() {
        connectCallback = null;
        connecting.set(false);
        if (socket != null) {
            socket.closeConnection();
        }
    }

    @Override
    public void sendData(byte[] buffer) {
        if (socket != null) {
            // Unlike the pipeline-based links, no null check is made here; the buffer is handed to
            // the socket as given.
            socket.sendData(buffer);
        }
    }
}
