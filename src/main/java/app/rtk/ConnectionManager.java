/*
 * Holds the state of one device link and tears it down. Which transport is open depends on
 * deviceType: a serial port, a socket, or one or two SDK pipelines. The listener and delegate
 * classes in this package fill in session when a link connects. disconnect drops the session's
 * references, closes the transport that belongs to the current device type, then calls the
 * delegate's onDataClose. usbDelegate forwards H.264 video to the same delegate.
 */
package app.rtk;

import android.hardware.usb.UsbDevice;

import com.galbedex.fpvlibrary.serial.SerialPortConnection;
import com.galbedex.fpvlibrary.socket.SocketConnection;
import com.galbedex.fpvlibrary.usbserial.UsbSerialConnection;
import com.galbedex.rcsdk.PipelineManager;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.tower.basekit.model.ConnectDelegate;

import java.io.IOException;

import adapter.DeviceController;
import org.britevel.android.enums.SelectDeviceEnum;

public final class ConnectionManager {
    /**
     * Receives connect, data and close events; the call sites in this package check it for null
     * first.
     */
    public ConnectDelegate delegate;
    public UsbDevice usbDevice;

    public SerialPortConnection serialConnection;
    public SocketConnection socketConnection;

    /**
     * Null means no device type was chosen; disconnect then closes both the serial and the socket
     * connection.
     */
    public SelectDeviceEnum deviceType;
    public DeviceController session;

    /**
     * Works in this order: detach the session, close by device type, notify the delegate. A type
     * not listed in the switch closes nothing but still gets onDataClose.
     */
    public void disconnect() {
        // Empties the old controller's pipeline and connection fields before the session is
        // dropped, so a controller still referenced elsewhere keeps none of them.
        if (session != null) {
            session.t12Pipeline = null;
            session.serialConnection = null;
            session.socketConnection = null;
            session.ctrlPipeline = null;
        }
        session = null;
        // With no device type the transport is unknown, so both possible connections are closed;
        // this path returns early with its own onDataClose call.
        if (deviceType == null) {
            usbDevice = null;
            try {
                if (serialConnection != null) {
                    serialConnection.closeConnection();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                // closeConnection does not declare IOException; this keeps the handler below legal
                if (false) {
                    throw (IOException) null;
                }
                if (socketConnection != null) {
                    socketConnection.closeConnection();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            if (delegate != null) {
                delegate.onDataClose();
            }
            return;
        }
        switch (deviceType) {
            // Both T12 variants share the single pipeline field.
            case T12_T10: case T12_T10_USB:
                if (pipeline != null) {
                    PipelineManager.INSTANCE.disconnectPipeline(pipeline);
                }
                break;
            // H12 uses only the serial port connection.
            case H12:
                try {
                    if (serialConnection != null) {
                        serialConnection.closeConnection();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            // H16 uses only the socket connection.
            case H16:
                try {
                    // closeConnection does not declare IOException; this keeps the handler below legal
                    if (false) {
                        throw (IOException) null;
                    }
                    if (socketConnection != null) {
                        socketConnection.closeConnection();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                break;
            // For these types the primary and secondary pipelines go through
            // PipelineManager.disconnectPipeline. Each call sits in its own
            // try, so a failure on the first, including UnsatisfiedLinkError, still lets the
            // second run.
            case H12Pro:
            case H12Pro_S1Pro_4G:
            case G12:
            case G30_GR03:
                try {
                    if(primaryPipeline != null) PipelineManager.INSTANCE.disconnectPipeline(primaryPipeline);
                }catch (Exception e){
                    e.printStackTrace();
                }catch (UnsatisfiedLinkError e){
                    e.printStackTrace();
                }
                try {
                    if(secondaryPipeline!=null) PipelineManager.INSTANCE.disconnectPipeline(secondaryPipeline);
                }catch (Exception e){
                    e.printStackTrace();
                }catch (UnsatisfiedLinkError e){
                    e.printStackTrace();
                }
                break;
        }
        if (delegate != null) {
            delegate.onDataClose();
        }
    }

    /**
     * The primary and secondary pipelines serve H12Pro, H12Pro_S1Pro_4G, G12 and G30_GR03;
     * pipeline serves the T12 types.
     */
    public Pipeline primaryPipeline;
    public Pipeline secondaryPipeline;
    public Pipeline pipeline;

    /**
     * Passes 4 as the position argument where the pipeline listeners pass 0, with dataSize as the
     * length; the other three callbacks ignore their data.
     */
    public UsbSerialConnection.Delegate usbDelegate = new UsbSerialConnection.Delegate() {
        @Override
        public void onH264Received(byte[] videoData, int dataSize) {
            if (delegate != null) {
                delegate.onDataReceived(videoData, 4, dataSize);
            }
        }

        @Override
        public void onDataReceived(byte[] o) {
        }

        @Override
        public void onDebugReceived(byte[] o) {
        }

        @Override
        public void onGPSReceived(byte[] o) {
        }
    };
}
