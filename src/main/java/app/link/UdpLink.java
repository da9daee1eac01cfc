/*
 * Wraps a UDP pipeline as a ConnectionBase, following the same pattern as SerialLink. The
 * constructor creates the pipeline and attaches a CommListener, and connect registers the pipeline
 * with PipelineManager under a connecting guard. The listener fires the stored callback once and
 * forwards received bytes to the inherited delegate. Unlike SerialLink, disconnect also reports
 * onDataClose to the delegate. Each sendData call logs the buffer as hex before writing.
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

import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.model.AppConnectCfg;

public final class UdpLink extends ConnectionBase {

    public final AtomicBoolean connecting = new AtomicBoolean(false);

    public Pipeline pipeline;
    public OpenConnectStateCallBack connectCallback;

    public UdpLink(int localPort, String remoteIp, int remotePort) {
        super();
		
		// When the app's configured device matches one enum value, the pipeline is created with
		// two extra true arguments; for any other device, the three-argument form is used.
		if (AppConnectCfg.INSTANCE.deviceEquals(SelectDeviceEnum.H16))
		{
			pipeline = PipelineManager.INSTANCE.createUDPPipeline(localPort, remoteIp, remotePort, true, true);
		}
		else
		{
			pipeline = PipelineManager.INSTANCE.createUDPPipeline(localPort, remoteIp, remotePort);
		}

        // A null pipeline leaves the link inert: connect, disconnect and sendData all skip it.
        if (pipeline != null) {
            pipeline.setOnCommListener(new CommListener() {
                @Override
                public void onConnectSuccess() {
                    if (connectCallback != null) {
                        connectCallback.onOpenConnectSuccess();
                    }
                    // Cleared after firing so success is reported at most once per connect.
                    connectCallback = null;
                    ConnectDelegate delegate = UdpLink.this.delegate;
                    if (delegate != null) {
                        delegate.onDataConnect();
                    }
                    // Cleared last, so a new connect is accepted only after success has been
                    // handled.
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
                    // Null reads are dropped; otherwise the whole array is forwarded from offset
                    // 0.
                    if (bytes == null) {
                        return;
                    }
                    ConnectDelegate delegate = UdpLink.this.delegate;
                    if (delegate != null) {
                        delegate.onDataReceived(bytes, 0, bytes.length);
                    }
                }
            });
        }
    }

    @Override
    public void connect(OpenConnectStateCallBack listener) {
        // There is no try block here, so an exception from connectPipeline reaches the caller
        // instead of the listener.
        if (connecting.compareAndSet(false, true)) {
            connectCallback = listener;
            if (pipeline != null) {
                PipelineManager.INSTANCE.connectPipeline(pipeline);
            }
        }
    }

    @Override
    public void disconnect() {
        // The pending callback is dropped first, so a success arriving during or after disconnect
        // is not reported to the old caller.
        connectCallback = null;
        connecting.set(false);
        if (pipeline != null) {
            PipelineManager.INSTANCE.disconnectPipeline(pipeline);

            // onDataClose is sent only when a pipeline exists, and only after the manager has been
            // asked to disconnect it.
            ConnectDelegate delegate = UdpLink.this.delegate;
            if (delegate != null) {
                delegate.onDataClose();
            }
        }
    }

    @Override
    public void sendData(byte[] buffer) {
        // Logged at error level for every call, before the null check.
        MyLogger.kLog().e("升级：udp sendData " + String2ByteArrayUtils.INSTANCE.bytes2Hex(buffer));
        if (pipeline != null) {
            if (buffer == null) {
                return;
            }
            pipeline.writeData(buffer);
        }
    }
}
