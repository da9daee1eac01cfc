package s;

import org.britevel.android.newuibase.NewUIBaseSerialPortFragment;

/**
 * Posted to the main thread by a serial page's reader: hands the chunk it read (kind 9: raw, not
 * framed) to the page.
 */
public final class PacketTask implements Runnable {
    public final NewUIBaseSerialPortFragment fragment;
    public final byte[] packet;
    public final int kind;

    public PacketTask(NewUIBaseSerialPortFragment fragment, byte[] packet, int kind) {
        this.fragment = fragment;
        this.packet = packet;
        this.kind = kind;
    }

    @Override
    public void run() {
        // kind is not passed on; every chunk goes to onPacketReceived the same way.
        fragment.onPacketReceived(packet);
    }
}
