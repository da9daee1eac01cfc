/*
 * Wraps a serial pipeline from PipelineManager as a ConnectionBase. The constructor picks the port
 * and baud rate, creates the pipeline and attaches a CommListener. connect stores the caller's
 * callback and hands the pipeline to the manager. The listener's onConnectSuccess fires that
 * callback once, notifies the inherited delegate and re-arms the connecting guard. Bytes read from
 * the pipeline go to the delegate, and sendData writes straight to the pipeline.
 */
package app.link;

import com.galbedex.rcsdk.PipelineManager;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.tower.basekit.model.ConnectDelegate;
import com.galbedex.tower.basekit.model.OpenConnectStateCallBack;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SerialLink extends ConnectionBase {

    /**
     * Set by connect and cleared only by onConnectSuccess or disconnect, so a repeat connect call
     * before either of those is ignored.
     */
    public final AtomicBoolean connecting = new AtomicBoolean(false);

    public Pipeline pipeline;
    public OpenConnectStateCallBack connectCallback;

    public SerialLink(DeviceType deviceType) {
        super();

        // One device type uses /dev/ttyMSM2 at 115200 baud; every other device type uses
        // /dev/ttyHS1 at 921600 baud.
        if (deviceType == DeviceType.H20) {
            pipeline = PipelineManager.INSTANCE.createSerialPipeline("/dev/ttyMSM2", 115200);
        } else {
            pipeline = PipelineManager.INSTANCE.createSerialPipeline("/dev/ttyHS1", 921600);
        }

        // When the manager returns no pipeline, no listener is attached, and connect, disconnect
        // and sendData then skip the pipeline.
        if (pipeline != null) {
            pipeline.setOnCommListener(new CommListener() {
                @Override
                public void onConnectSuccess() {
                    if (connectCallback != null) {
                        connectCallback.onOpenConnectSuccess();
                    }
                    // Cleared after firing so the caller hears of success at most once per
                    // connect.
                    connectCallback = null;
                    // Copied to a local so the null check and the call use the same delegate
                    // reference.
                    ConnectDelegate delegate = SerialLink.this.delegate;
                    if (delegate != null) {
                        delegate.onDataConnect();
                    }
                    // Cleared last, so a later connect can start a new attempt only after the
                    // success handling above has run.
                    connecting.set(false);
                }

                @Override
                public void onConnectFail(SkyException error) {
                }

                @Override
                public void onDisconnect() {
                }

                @Override
                public void onReadData(byte[] bytes) {
                    // Null reads are dropped; otherwise the whole array is forwarded with offset 0
                    // and its full length.
                    if (bytes == null) {
                        return;
                    }
                    ConnectDelegate delegate = SerialLink.this.delegate;
                    if (delegate != null) {
                        delegate.onDataReceived(bytes, 0, bytes.length);
                    }
                }
            });
        }
    }

    @Override
    public void connect(OpenConnectStateCallBack listener) {
        // compareAndSet lets only one of several concurrent callers proceed while an attempt is
        // pending.
        if (connecting.compareAndSet(false, true)) {
            try {
                // Stored before connectPipeline runs, so it is already in place if success is
                // reported during that call.
                connectCallback = listener;
                if (pipeline != null) {
                    PipelineManager.INSTANCE.connectPipeline(pipeline);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onOpenConnectFail(e);
                }
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onOpenConnectFail(new Exception(e.getMessage()));
                }
            }
        }
    }

    @Override
    public void disconnect() {
        // Dropping the pending callback keeps a late onConnectSuccess from reporting to a caller
        // that already disconnected.
        connectCallback = null;
        connecting.set(false);
        if (pipeline != null) {
            PipelineManager.INSTANCE.disconnectPipeline(pipeline);
        }
    }

    @Override
    public void sendData(byte[] buffer) {
        if (pipeline != null) {
            // Null buffers are ignored rather than written.
            if (buffer == null) {
                return;
            }
            pipeline.writeData(buffer);
        }
    }
}
