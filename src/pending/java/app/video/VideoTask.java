package app.video;

import android.graphics.Bitmap;

import com.netease.lava.nertc.impl.wrapper.NERtcSnapshotCallbackWrapper;
import com.galbedex.fpvlibrary.usb.FiFo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.britevel.android.fragments.video.topotek.TopotekControl;

/**
 * One Runnable for two jobs chosen by id. Id 0 forwards a snapshot result, and id 1 opens a UDP
 * link for TopotekControl.
 */
public final class VideoTask implements Runnable {
    public final int id;
    public final Object target;
    public final int value;
    public final Object extra;

    public VideoTask(NERtcSnapshotCallbackWrapper wrapper, int value, Bitmap bitmap) {
        this.id = 0;
        this.target = wrapper;
        this.value = value;
        this.extra = bitmap;
    }

    /**
     * value holds the port and target holds the host string for this job.
     */
    public VideoTask(String ip, TopotekControl topotekControl, int port) {
        this.id = 1;
        this.target = ip;
        this.extra = topotekControl;
        this.value = port;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                NERtcSnapshotCallbackWrapper.a((NERtcSnapshotCallbackWrapper) this.target, this.value, (Bitmap) this.extra);
                return;
            default:
                String ip = (String) this.target;
                TopotekControl control = (TopotekControl) this.extra;
                int port = this.value;
                try {
                    // The name lookup and socket setup can block, so this job should run off the
                    // main thread.
                    InetAddress address = InetAddress.getByName(ip);
                    (control.socket = new DatagramSocket()).connect(address, port);
                    control.packet = new DatagramPacket(new byte[1024], 1024);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The FIFO is created before the threads start, so they never see it as null.
                control.fifo = new FiFo(1024);
                (control.receiveThread = control.new ReceiveThread()).start();
                (control.sendThread = control.new SendThread()).start();
                return;
        }
    }
}
