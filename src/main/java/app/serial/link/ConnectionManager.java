/*
 * Shares one UDP link per connection key among many listeners. For the first listener of a key,
 * addListener creates a UdpComm with a ListenerDispatcher and connects it on the key's local port.
 * Later listeners get the stored outcome replayed under the shared lock. ListenerDispatcher fills
 * the static maps as the link reports: the listener list, link, last state and error for each key,
 * plus a flag set once an outcome is known. sendData queues packets for the link's send thread,
 * and removing a key's last listener closes its link.
 */
package app.serial.link;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.NotImplementedError;

import org.britevel.android.common.ConnectState;

import connection.ConnectionParams;

/**
 * UDP连接管理器
 */
public final class ConnectionManager {
    public static final ConnectionManager INSTANCE = new ConnectionManager();


    // UDP连接监听，每个连接可能会有多个监听
    public static final ConcurrentHashMap<String, List<ConnectionListener>> listenersByKey = new ConcurrentHashMap<>();

    /**
     * One link per key, created with the first listener and removed with the last.
     */
    public static final ConcurrentHashMap<String, UdpComm> udpCommByKey = new ConcurrentHashMap<>();

    public static final ConcurrentHashMap<String, ConnectState> stateByKey = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Throwable> errorByKey = new ConcurrentHashMap<>();
    /**
     * Set to true once any outcome, success or failure, is stored for the key; addListener replays
     * only while it is true.
     */
    public static final ConcurrentHashMap<String, Boolean> connectedByKey = new ConcurrentHashMap<>();

    /**
     * Shared with ListenerDispatcher, so storing an outcome and notifying the list happen as one
     * step relative to a late listener's replay.
     */
    public static final ReentrantLock lock = new ReentrantLock();


    public synchronized void addListener(ConnectionParams udpKey, ConnectionListener listener) {
        List<ConnectionListener> listeners;
        boolean firstListener = false;
        final String key = udpKey.getKey();
        UdpComm udpComm = null;
        if (!listenersByKey.containsKey(key)) {
            firstListener = true;

            // A synchronized list, because the dispatcher iterates it from the link's threads
            // while this method may be adding to it.
            listeners = Collections.synchronizedList(new ArrayList<>());
            udpComm = new UdpComm();
            udpComm.listener = new ListenerDispatcher(udpKey, key);
            listenersByKey.put(key, listeners);
            udpCommByKey.put(key, udpComm);
        } else {
            listeners = listenersByKey.get(key);
        }

        // Adding the same listener again is ignored, so it gets each event once.
        if (listeners != null && listeners.contains(listener)) {
            return;
        }

        if (listeners != null) {
            listeners.add(listener);
        }

        if (firstListener) {
            if (udpComm != null) {
                // This listener learns the connect outcome through the dispatcher, which notifies
                // the list that now includes it.
                udpComm.connect(new String[]{String.valueOf(udpKey.localPort)});
            }
        } else {
            // 已有数据返回
            // 也在此处判断，因为要避免马上就连接成功了，走到这里之前就走了返回
            try {
                lock.lock();

                Boolean connected = connectedByKey.get(key);
                if (Objects.equals(connected, true)) {
                    ConnectState state = stateByKey.get(key);
                    if (state == null) {
                        throw new NotImplementedError();
                    }
                    switch (state) {
                        case SUCCESS:
                            listener.onConnectSuccess();
                            break;
                        case FAIL:
                            listener.onConnectFail(errorByKey.get(key));
                            break;
                    }
                }
            } catch (Exception ignored) {
            } finally {
                lock.unlock();
            }
        }
    }


    public void sendData(ConnectionParams udpKey, byte[] bytes) {
        UdpComm udpComm = udpCommByKey.get(udpKey.getKey());
        if (udpComm == null) {
            return;
        }

        String[] param = {(String) udpKey.remoteHost, String.valueOf(udpKey.remotePort)};
        // Data is dropped silently when the link has no socket or the payload is empty.
        if (udpComm.socket == null || bytes.length == 0) {
            return;
        }
        try {
            String ip = param[0];
            int port = Integer.parseInt(param[1]);
            // The packet is queued rather than sent here, so the caller does not wait on the
            // socket; the host name is still resolved on the calling thread.
            udpComm.sendQueue.put(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(ip), port));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public synchronized void removeListener(ConnectionParams udpKey, ConnectionListener listener) {
        final String key = udpKey.getKey();
        List<ConnectionListener> listeners = listenersByKey.get(key);
        // The index is -1 when the key has no list or the listener is not in it, and the call then
        // does nothing.
        final int index = listeners != null ? listeners.indexOf(listener) : -1;

        if (index < 0) {
            return;
        }

        //在列表中找到了监听，做两件事
        // 1、监听个数是1，关闭UDP连接，删除监听
        // 2、将监听从列表中移除
        if (listeners != null && listeners.size() == 1) {
            try {
                //关闭UDP连接
                UdpComm udpComm = udpCommByKey.remove(key);
                if (udpComm != null) {
                    udpComm.disconnect();
                }
                // Drops the stored outcome of the closed link along with its error.
                errorByKey.remove(key);
                stateByKey.remove(key);
            } catch (Exception ignored) {
            }
            listenersByKey.remove(key);
        }

        if (listeners != null) {
            listeners.remove(index);
        }
    }

    /**
     * 可执行在任意线程
     */
    public final ConnectionParams createUdpKey(int port, String host, int id) {
        // Builds the params whose getKey() result indexes every map in this class.
        return new ConnectionParams(port, host, id);
    }

}
