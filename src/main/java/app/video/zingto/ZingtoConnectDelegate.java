/*
 * Bridges connection events from the basekit connect delegate into a Zingto video fragment. When a
 * data connection opens, it gives the fragment a fresh command sender bound to the fragment's
 * socket client. Received data and close events are not handled here and go straight to the
 * interface's default implementations.
 */
package app.video.zingto;

import com.galbedex.tower.basekit.model.ConnectDelegate;

import command.CommandSender;

import org.britevel.android.fragments.video.zingto.ZingtoVideoFragment;

public final class ZingtoConnectDelegate implements ConnectDelegate {
    public final ZingtoVideoFragment fragment;

    @Override // com.galbedex.tower.basekit.model.ConnectDelegate
    public void onDataConnect() {
        // The command sender is rebuilt on each connect and replaces the old one, so it always
        // wraps the fragment's current socket client.
        ZingtoVideoFragment zingtoVideoFragment = fragment;
        zingtoVideoFragment.commandSender = new CommandSender(zingtoVideoFragment.socketClient);
    }

    public ZingtoConnectDelegate(ZingtoVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.galbedex.tower.basekit.model.ConnectDelegate
    public void onDataReceived(byte[] data, int size, int length) {
        // No fragment-specific handling; the interface's own default behaviour decides what
        // happens to the bytes.
        ConnectDelegate.DefaultImpls.onDataReceived(this, data, size, length);
    }

    @Override // com.galbedex.tower.basekit.model.ConnectDelegate
    public void onDataClose() {
        // Close events also fall through to the default, so the fragment's commandSender is not
        // cleared here.
        ConnectDelegate.DefaultImpls.onDataClose(this);
    }
}
