/*
 * Describes one link to a vehicle as a type number plus a Bundle of extras. Two factories fill in
 * the extras for TCP and for UDP with a ping target. Equality and hashing use only the type and a
 * text form of the extras built with sorted keys, so two parameters with the same settings match
 * even if their Bundles were filled in a different order. The log URI and the dispatch period
 * don't take part in equality. The object crosses a Parcel field by field in declaration order.
 */
package com.raltatix.services.android.lib.drone.connection;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;
import java.util.TreeSet;

/**
 * How to reach the vehicle: the connection type (0 USB, 1 UDP, 2 TCP, 3 Bluetooth, 4 UART, ...), its
 * extras (ports, addresses, baud rates), where to write the telemetry log, and how often events are sent on.
 */
public class ConnectionParameter implements Parcelable {
    public final int connectionType;
    public final Bundle paramsBundle;
    public final Uri tlogLoggingUri;
    public final long eventsDispatchingPeriod;

    public ConnectionParameter(int connectionType, Bundle paramsBundle, Uri tlogLoggingUri, long eventsDispatchingPeriod) {
        this.connectionType = connectionType;
        // A null Bundle is replaced by an empty one, so extrasText and equals never meet null.
        this.paramsBundle = paramsBundle == null ? new Bundle() : paramsBundle;
        this.tlogLoggingUri = tlogLoggingUri;
        this.eventsDispatchingPeriod = eventsDispatchingPeriod;
    }

    /** A TCP link to the given server. */
    public static ConnectionParameter newTcpConnection(String serverIp, int serverPort, Uri tlogLoggingUri, long eventsDispatchingPeriod) {
        Bundle extras = new Bundle();
        extras.putString("extra_tcp_server_ip", serverIp);
        extras.putInt("extra_tcp_server_port", serverPort);
        // Type 2 is TCP in the numbering listed on the class.
        return new ConnectionParameter(2, extras, tlogLoggingUri, eventsDispatchingPeriod);
    }

    /** A UDP link bound on a local port that also sends to the given server address. */
    public static ConnectionParameter newUdpWithPingConnection(int localPort, String serverIp, int serverPort, Uri tlogLoggingUri, long eventsDispatchingPeriod) {
        Bundle extras = new Bundle();
        // The local port goes under the server-port key, and the remote address and port go under
        // the ping-receiver keys.
        extras.putInt("extra_udp_server_port", localPort);
        extras.putString("extra_udp_ping_receiver_ip", serverIp);
        extras.putInt("extra_udp_ping_receiver_port", serverPort);
        // Type 1 is UDP.
        return new ConnectionParameter(1, extras, tlogLoggingUri, eventsDispatchingPeriod);
    }

    public int getConnectionType() {
        return connectionType;
    }

    public Bundle getParamsBundle() {
        return paramsBundle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConnectionParameter)) return false;
        ConnectionParameter that = (ConnectionParameter) o;
        // Compares the sorted extras text rather than the Bundles themselves, because Bundle does
        // not compare by content.
        return connectionType == that.connectionType && Objects.equals(extrasText(), that.extrasText());
    }

    @Override
    public int hashCode() {
        return Objects.hash(connectionType, extrasText());
    }

    /**
     * Builds key=value pairs in sorted key order, e.g. a TCP parameter with port 5760 and server
     * text h gives extra_tcp_server_ip=h, extra_tcp_server_port=5760, with a trailing comma.
     */
    private String extrasText() {
        StringBuilder sb = new StringBuilder();
        for (String key : new TreeSet<>(paramsBundle.keySet())) {
            Object value = paramsBundle.get(key);
            // A byte array is spelled out element by element, because its own toString shows only
            // identity and would break equality between equal settings.
            sb.append(key).append('=').append(value instanceof byte[] ? java.util.Arrays.toString((byte[]) value) : value).append(", ");
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "ConnectionParameter{connectionType=" + connectionType + ", paramsBundle=[" + extrasText() + "], tlogLoggingUri=" + tlogLoggingUri + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(connectionType);
        dest.writeBundle(paramsBundle);
        dest.writeParcelable(tlogLoggingUri, flags);
        dest.writeLong(eventsDispatchingPeriod);
    }

    public static final Creator<ConnectionParameter> CREATOR = new Creator<ConnectionParameter>() {
        public ConnectionParameter createFromParcel(Parcel source) {
            int type = source.readInt();
            // The class loader lets the Bundle restore any Parcelable values held in the extras.
            Bundle extras = source.readBundle(ConnectionParameter.class.getClassLoader());
            Uri uri = source.readParcelable(Uri.class.getClassLoader());
            // Reads in write order (type, extras, URI, then the period last); a null Bundle read
            // here becomes empty in the constructor.
            return new ConnectionParameter(type, extras, uri, source.readLong());
        }

        public ConnectionParameter[] newArray(int size) {
            return new ConnectionParameter[size];
        }
    };
}
