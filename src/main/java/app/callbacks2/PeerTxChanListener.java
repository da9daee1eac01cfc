package app.callbacks2;

/**
 * Callback for a peer transmit channel change, passing sky flag, position and id.
 */
public interface PeerTxChanListener {

    void onPeerTxChanChanged(boolean skyMode, int position, int id);
}
