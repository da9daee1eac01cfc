package connection;

/**
 * One UDP link of the app's serial-over-UDP code: the local port it binds and the peer it sends
 * to. Links with the same three values share one socket (getKey).
 */
public final class ConnectionParams {

    public final int localPort;
    public final Object remoteHost;
    public final int remotePort;

    public ConnectionParams(int localPort, String remoteHost, int remotePort) {
        this.localPort = localPort;
        this.remoteHost = remoteHost;
        this.remotePort = remotePort;
    }

    public String getKey() {
        // Port 14550, host h and port 14551 give 14550:h:14551; a null host reads as null.
        return localPort + ":" + remoteHost + ":" + remotePort;
    }
}
