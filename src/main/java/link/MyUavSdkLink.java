/*
 * Adapts a MavLinkConnection to the SDK's ILink interface. Outgoing bytes are logged as hex and
 * sent raw on the connection, while connection events and incoming data are passed to one
 * registered LinkListener. connect opens nothing: it enables the SDK's MAVLink message manager and
 * reports success at once. Until setLinkListener is called, each forwarded event is dropped.
 */
package link;

import com.galbedex.tower.basekit.utils.MyLogger;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;
import com.galbedex.yunlala.uavsdk.internal.link.ILink;
import com.galbedex.yunlala.uavsdk.internal.link.LinkListener;
import com.galbedex.yunlala.uavsdk.manager.UAVSDKManager;

import org.britevel.services.android.impl.communication.connection.MavLinkConnection;

public class MyUavSdkLink implements ILink {
    public MavLinkConnection connection;
    public LinkListener listener;

    public MyUavSdkLink(MavLinkConnection connection) {
        this.connection = connection;
    }

    @Override
    public String getName() {
        return "MyUavSDKLink";
    }

    @Override
    public boolean isConnected() {
        // Reports connected whatever the state of the underlying connection is.
        return true;
    }

    @Override
    public void onConnectSuccess() {
        if (listener != null)
            listener.onConnectSuccess();
    }

    @Override
    public void onReadData(byte[] data) {
        if (listener != null)
            listener.onReadData(data);
    }

    @Override
    public void onDisconnect() {
        if (listener != null)
            listener.onDisconnect();
    }

    @Override
    public void onConnectFail(Throwable e) {

    }

    @Override
    public void writeData(byte[] data) {
        // Exceptions from logging or sending are caught and printed, so the caller is not told
        // that a write failed.
        try {
            MyLogger.kLog().d("发送数据 --- " + String2ByteArrayUtils.INSTANCE.bytes2Hex(data));
            connection.sendRawBytes(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connect(Object connectParam) {
        MyLogger.kLog().e("发送 -- 连接");
        // MAVLink message handling is switched on in the SDK singleton before the listener is told
        // that the connection succeeded.
        UAVSDKManager.getInstance().setMavLinkMessageManagerEnable(true);
        if (listener != null)
            listener.onConnectSuccess();
    }

    @Override
    public void disconnect() {
        // Only the listener is notified; the MavLinkConnection itself is left as it is.
        if (listener != null)
            listener.onDisconnect();
        MyLogger.kLog().e("发送 -- 断开连接");
    }

    @Override
    public void setLinkListener(LinkListener linkListener) {
        this.listener = linkListener;
    }
}
