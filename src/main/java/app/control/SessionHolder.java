package app.control;

import data.DataStore;

/**
 * Each holder creates its own DataStore when constructed.
 */
public class SessionHolder {

    public DataStore store = null;
    public long timestamp;


    public SessionHolder(){
        store = new DataStore();
    }

    /** Hands bytes to the session's TCP client (store.value), whose send thread writes them on notify. */
    public void send(byte[] bytes) {
        TcpClient client = store == null ? null : (TcpClient) store.value;
        if (client == null) {
            return;
        }
        synchronized (client.lock) {
            client.buffer = bytes;
            client.length = bytes.length;
            client.lock.notify();
        }
    }
}
