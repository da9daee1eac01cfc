/*
 * Camera control for a 4G link. While connected, it attaches interceptors to up to three payload
 * devices and to the connection of atControl, and it registers itself as a packet listener on the
 * AlmeRelRouter instance. disconnect() detaches each of these and stops the timeout timer. When
 * addressPending is set before connect(), a timer built with 5000 ms is started, and onPacket
 * clears it once a result of 26 arrives. Outgoing bytes go through DroneApi's PTZ command.
 * sendFrame adds a 0x02 prefix, while reset and stop send a single byte directly.
 */
package app.video.controls;

import app.core.DroneApi;

import com.galbedex.fpvplayer.MyLogger;
import com.galbedex.rcsdk.common.payload.BasePayload;
import com.galbedex.rcsdk.common.pipeline.PipelineType;
import com.galbedex.tower.basekit.utils.ExecutorsHelper;
import com.galbedex.tower.basekit.utils.LogUtils;

import app.camera.PipelineChannel;
import app.camera.GalbedexCameraControl2;
import app.media.listeners.EventRouter;
import app.media.listeners.PayloadTabCallbacks;
import app.support.PeriodicTask;
import app.tasks.CompositeCallback;
import app.ui.dispatch.UiActionRunnable;
import app.ui.dispatch.UiTaskRunnable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import evnorix.NetworkMonitor;

import almerel.AlmeRelRouter;
import almerel.PacketListener;

import org.britevel.android.fragments.video.galbedex.GalbedexControl;

public final class Cellular4GPayload extends GalbedexCameraControl2 implements PacketListener {

    public String lastMessage = "";
    /**
     * Read by connect() and onPacket(). Volatile so that a clear on one thread is seen by reads on
     * another.
     */
    public volatile boolean addressPending;
    /**
     * Null when no timeout is running. restartTimeout replaces it; disconnect and a successful
     * onPacket stop it and set it back to null.
     */
    public PeriodicTask timeoutTimer;

    @Override
    public void onConnected() {
        // Any exception from the network check or the send is swallowed, so a failure leaves no
        // trace and skips the superclass call.
        try {
            // With no network connection it falls back to the superclass behaviour instead of
            // sending an LED command.
            if (NetworkMonitor.getInstance().isConnected()) {
                // The command differs only in its last digit: -e1 when the task queue is on, -e0
                // when it is off. Both end in CR LF.
                if (getTaskQueue().isOn()) {
                    String cmd = "AT+LED -e1\r\n";
                    byte[] bytes = cmd.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                    sendFrame(bytes);
                } else {
                    String cmd = "AT+LED -e0\r\n";
                    sendFrame(cmd.getBytes(Charsets.UTF_8));
                }
            } else {
                super.onConnected();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Stops any previous timer before replacing it, so at most one timer started by this object is
     * live. The new one wraps a UI action with code 22.
     */
    public final void restartTimeout() {
        PeriodicTask periodicTask = this.timeoutTimer;
        if (periodicTask != null) {
            periodicTask.stop();
        }
        this.timeoutTimer = null;
        PeriodicTask periodicTask2 = new PeriodicTask(new UiActionRunnable(this, 22), 5000L);
        this.timeoutTimer = periodicTask2;
        // Locks the new task while its worker is swapped and started, so other code that locks the
        // same task cannot interleave with the swap.
        synchronized (periodicTask2) {
            // Hand the previous worker to a background thread and start a fresh one
            PeriodicTask.LoopThread previousWorker = periodicTask2.thread;
            ExecutorsHelper.getInstance().executeThread(new UiTaskRunnable(previousWorker, 24));
            (periodicTask2.thread = periodicTask2.new LoopThread()).start();
        }
    }

    @Override
    public void disconnect() {
        BasePayload c10PayloadDevice;
        BasePayload c10ProPayload;
        MyLogger.kLog().d("4G -- 断开云台");

         c10PayloadDevice = this.c10Payload;
        if (c10PayloadDevice != null) {
            c10PayloadDevice.setPayloadInterceptor(null);
        }

         c10ProPayload = this.c10ProPayload;
        if (c10ProPayload != null) {
            c10ProPayload.setPayloadInterceptor(null);
        }

         c10PayloadDevice = this.c10ProCamera;
        if (c10PayloadDevice != null) {
            c10PayloadDevice.setPayloadInterceptor(null);
        }
        // getConnection may return null, and then there is no interceptor to clear.
        PipelineChannel pipelineChannel = atControl.getConnection();
        if (pipelineChannel != null) {
            pipelineChannel.interceptor = null;
        }
        // Pairs with the add in connect(). Without it, the router would keep calling onPacket on a
        // disconnected object.
        AlmeRelRouter.companion.getInstance().listeners.remove(this);
        PeriodicTask periodicTask = this.timeoutTimer;
        if (periodicTask != null) {
            periodicTask.stop();
        }
        this.timeoutTimer = null;

        // The superclass disconnect runs only after all local detaching is done.
        super.disconnect();
    }

    @Override
    public void connect(String address, Integer port, PipelineType type) {
        BasePayload c10PayloadDevice;
        BasePayload c10ProPayload;

        // Only type is checked for null; address and port go to the superclass unchecked.
        Intrinsics.checkNotNullParameter(type, "type");

        // Runs before the interceptor setup, so the payload fields and the channel are read after
        // the superclass has connected.
        super.connect(address, port, type);
        MyLogger.kLog().d("4G -- 连接云台");
        c10PayloadDevice = this.c10Payload;
        if (c10PayloadDevice != null) {
            // The plain payload gets the shared interceptor constant. The Pro payload and the Pro
            // camera each get their own EventRouter bound to this, with codes 4 and 2.
            c10PayloadDevice.setPayloadInterceptor(PayloadTabCallbacks.PAYLOAD_INTERCEPTOR);
        }

        c10ProPayload = this.c10ProPayload;
        if (c10ProPayload != null) {
            c10ProPayload.setPayloadInterceptor(new EventRouter(this, 4));
        }

        c10PayloadDevice = this.c10ProCamera;
        if (c10PayloadDevice != null) {
            c10PayloadDevice.setPayloadInterceptor(new EventRouter(this, 2));
        }

        GalbedexControl control = atControl;
        // A CompositeCallback with code 3, bound to this, becomes the channel interceptor only
        // when getConnection returns a channel.
        CompositeCallback drainNotifier = new CompositeCallback(this, 3);

        PipelineChannel pipelineChannel = control.getConnection();
        if (pipelineChannel != null) {
            pipelineChannel.interceptor = drainNotifier;
        }
        AlmeRelRouter.companion.getInstance().listeners.add(this);
        // The timeout starts only when an address is still awaiting confirmation; onPacket stops
        // it on success.
        if (addressPending) {
            restartTimeout();
        }
    }

    /**
     * Builds a new array one byte longer than the payload. For example, the 12-byte LED command
     * becomes a 13-byte frame: the marker followed by the 12 command bytes. An empty payload sends
     * the marker alone.
     */
    public final void sendFrame(byte[] payload) {
        // Prefix the payload with a 0x02 marker byte
        byte[] frame = new byte[payload.length + 1];
        frame[0] = 0x02;
        System.arraycopy(payload, 0, frame, 1, payload.length);
        DroneApi.getInstance().sendPtzCommand(frame);
    }

    @Override
    public void onPacket(int result, byte[] payload) {
        // The payload is ignored. Only result 26 while an address is pending counts, and because
        // the flag is cleared, later 26 results change nothing.
        if (addressPending && result == 26) {
            LogUtils.INSTANCE.test("设置4G地址成功");
            addressPending = false;
            PeriodicTask periodicTask = this.timeoutTimer;
            if (periodicTask != null) {
                periodicTask.stop();
            }
            this.timeoutTimer = null;
        }
    }

    @Override
    public void reset() {
        // Sent as a single byte without the 0x02 prefix that sendFrame adds.
        byte[] payload = new byte[]{0x00};
        DroneApi.getInstance().sendPtzCommand(payload);
    }

    @Override
    public void stop() {
        // Also sent as a single byte with no prefix, differing from reset only in its value.
        byte[] payload = new byte[]{0x01};
        DroneApi.getInstance().sendPtzCommand(payload);
    }
}
