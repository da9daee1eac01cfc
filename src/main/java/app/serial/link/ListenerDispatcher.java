/*
 * Passes events from one UdpComm on to every listener registered for its key in ConnectionManager.
 * Connect success and failure are first written to the shared state maps, then delivered, all
 * while the shared lock is held, so a replay in addListener sees a settled outcome. Disconnect and
 * read events are delivered without the lock. An exception thrown by one listener is swallowed, so
 * the remaining listeners still get the event.
 */
package app.serial.link;

import static app.serial.link.ConnectionManager.connectedByKey;
import static app.serial.link.ConnectionManager.errorByKey;
import static app.serial.link.ConnectionManager.listenersByKey;
import static app.serial.link.ConnectionManager.lock;
import static app.serial.link.ConnectionManager.stateByKey;

import com.galbedex.tower.basekit.utils.LogUtils;

import java.util.List;

import org.britevel.android.common.ConnectState;

import connection.ConnectionParams;

/**
 * 监听发送器，将UDP连接信息向所有监听者分发
 */
public final class ListenerDispatcher implements ConnectionListener {
    public final ConnectionParams udpKey;
    /**
     * Key into ConnectionManager's maps; the caller passes the result of udpKey.getKey().
     */
    public final String key;

    public ListenerDispatcher(ConnectionParams udpKey, String key) {
        this.udpKey = udpKey;
        this.key = key;
    }


    @Override
    public void onConnectSuccess() {
        LogUtils.INSTANCE.test("连接成功 " + udpKey);
        try {
            lock.lock();
            // State is written before the loop, so a listener added during delivery can still be
            // replayed from it.
            stateByKey.put(key, ConnectState.SUCCESS);
            connectedByKey.put(key, true);
            List<ConnectionListener> listeners = listenersByKey.get(key);
            if (listeners != null) {
                for (ConnectionListener l : listeners) {
                    try {
                        l.onConnectSuccess();
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {

        } finally {
            lock.unlock();
        }

    }

    @Override
    public void onConnectFail(Throwable e) {
        LogUtils.INSTANCE.test("连接失败 " + e);
        try {
            lock.lock();
            errorByKey.put(key, e);
            stateByKey.put(key, ConnectState.FAIL);
            // The flag is set on failure too, so a late listener gets the stored error replayed
            // through onConnectFail.
            connectedByKey.put(key, true);
            List<ConnectionListener> listeners = listenersByKey.get(key);
            if (listeners != null) {
                for (ConnectionListener l : listeners) {
                    try {
                        l.onConnectFail(e);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {

        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onDisconnect() {
        LogUtils.INSTANCE.test("断开连接");
        List<ConnectionListener> listeners = listenersByKey.get(key);
        if (listeners != null) {
            for (ConnectionListener l : listeners) {
                try {
                    l.onDisconnect();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onReadData(byte[] bytes) {
        // A null payload is ignored and no listener is called.
        if (bytes == null) {
            return;
        }

        List<ConnectionListener> listeners = listenersByKey.get(key);
        if (listeners != null) {
            for (ConnectionListener l : listeners) {
                // Each listener gets its own copy, so one that changes the array does not change
                // the bytes the next listener sees.
                byte[] newBytes = new byte[bytes.length];
                System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
                try {
                    l.onReadData(newBytes);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
