/*
 * Wraps a USB serial pipeline from PipelineManager as a ConnectionBase with the same flow as
 * UdpLink. The no-argument constructor creates the pipeline and attaches a CommListener. connect
 * registers the pipeline under a connecting guard, and the listener fires the stored callback
 * once, notifies the inherited delegate and clears the guard. disconnect unregisters the pipeline
 * and reports onDataClose, and sendData logs hex before writing.
 */
package app.link;

import com.galbedex.rcsdk.PipelineManager;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.tower.basekit.model.ConnectDelegate;
import com.galbedex.tower.basekit.model.OpenConnectStateCallBack;
import com.galbedex.tower.basekit.utils.MyLogger;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UsbLink extends ConnectionBase {

    /**
     * Set by connect, and cleared by onConnectSuccess or disconnect; until then, further connect
     * calls do nothing.
     */
    public final AtomicBoolean connecting = new AtomicBoolean(false);

    public Pipeline pipeline;
    public OpenConnectStateCallBack connectCallback;

    public UsbLink() {
        super();

        pipeline = PipelineManager.INSTANCE.createT10T12DataUSBSerialPipeline();

        // If no pipeline could be created, no listener is attached and every later operation skips
        // it.
        if (pipeline != null) {
            pipeline.setOnCommListener(new CommListener() {
                @Override
                public void onConnectSuccess() {
                    if (connectCallback != null) {
                        connectCallback.onOpenConnectSuccess();
                    }
                    // Cleared so success is delivered to the caller only once.
                    connectCallback = null;
                    ConnectDelegate delegate = UsbLink.this.delegate;
                    if (delegate != null) {
                        delegate.onDataConnect();
                    }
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
                    // Null reads are dropped; otherwise the full array is forwarded from offset 0.
                    if (bytes == null) {
                        return;
                    }
                    ConnectDelegate delegate = UsbLink.this.delegate;
                    if (delegate != null) {
                        delegate.onDataReceived(bytes, 0, bytes.length);
                    }
                }
            });
        }
    }

    @Override
    public void connect(OpenConnectStateCallBack listener) {
        // An exception from connectPipeline is not caught here and goes to the caller.
        if (connecting.compareAndSet(false, true)) {
            connectCallback = listener;
            if (pipeline != null) {
                PipelineManager.INSTANCE.connectPipeline(pipeline);
            }
        }
    }

    @Override
    public void disconnect() {
        // Clearing the callback first keeps a late success from reaching a caller that has
        // disconnected.
        connectCallback = null;
        connecting.set(false);
        if (pipeline != null) {
            PipelineManager.INSTANCE.disconnectPipeline(pipeline);

            // The delegate hears onDataClose only when a pipeline exists.
            ConnectDelegate delegate = UsbLink.this.delegate;
            if (delegate != null) {
                delegate.onDataClose();
            }
        }
    }

    @Override
    public void sendData(byte[] buffer) {
        // Logs every outgoing buffer at error level, ahead of the null check.
        MyLogger.kLog().e("升级：udp sendData " + String2ByteArrayUtils.INSTANCE.bytes2Hex(buffer));
        if (pipeline != null) {
            if (buffer == null) {
                return;
            }
            pipeline.writeData(buffer);
        }
    }
}
