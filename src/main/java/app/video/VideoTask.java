/*
 * A Runnable that carries one of two deferred calls, chosen by which constructor built it. Id 0
 * hands an int and a snapshot Bitmap to a static method of NERtcSnapshotCallbackWrapper, and id 1
 * connects a TopotekControl to an IP and port.
 */
package app.video;

import android.graphics.Bitmap;

import com.netease.lava.nertc.impl.wrapper.NERtcSnapshotCallbackWrapper;


import org.britevel.android.fragments.video.topotek.TopotekControl;

public final class VideoTask implements Runnable {
    public final int id;
    /**
     * The shared fields change meaning by id. For id 1, target holds the IP string, extra holds
     * the control and value holds the port, while id 0 stores the wrapper, the int and the Bitmap.
     */
    public final Object target;
    public final int value;
    public final Object extra;

    public VideoTask(NERtcSnapshotCallbackWrapper wrapper, int value, Bitmap bitmap) {
        this.id = 0;
        this.target = wrapper;
        this.value = value;
        this.extra = bitmap;
    }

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
                // The camera's UDP link: TopotekControl now opens it itself (a UDP pipeline to the
                // host and port, its replies handed to the control's delegate).
                control.connect(ip, port);
                return;
        }
    }
}
