/*
 * Connection delegate for BaseStationHelper: a data connection triggers host.requestVersion, while
 * close and received-data events fall through to ConnectDelegate's default implementations.
 */
package app.rtk;

import com.galbedex.tower.basekit.model.ConnectDelegate;

public final class ConnectDelegateAdapter implements ConnectDelegate {
    public final BaseStationHelper host;

    public ConnectDelegateAdapter(BaseStationHelper host) {
        this.host = host;
    }

    @Override
    public void onDataClose() {
        ConnectDelegate.DefaultImpls.onDataClose(this);
    }

    @Override
    public void onDataConnect() {
        host.requestVersion();
    }

    @Override
    public void onDataReceived(byte[] bytes, int offset, int length) {
        ConnectDelegate.DefaultImpls.onDataReceived(this, bytes, offset, length);
    }
}
