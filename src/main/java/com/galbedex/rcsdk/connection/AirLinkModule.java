/*
 * Connects two controller objects to the SDK's command protocol. start3 creates and starts them
 * with the two listener fields. Their callbacks turn link, signal, pairing and UART events into
 * CommandCodec commands, and handleCommand turns incoming commands into controller calls. Link and
 * signal events reach the primary listener as a JSON snapshot of the shared connect info, and
 * baudrate replies reach the secondary listener. handleCommand and onUartReady share uartReady and
 * requestedBaudrate, so a baudrate query that arrives early is answered once the UART reports
 * ready.
 */
package com.galbedex.rcsdk.connection;

import android.content.Context;

import com.jalravo.sdk.aircontrol.AirControlListener;
import com.jalravo.sdk.aircontrol.AirController;
import com.jalravo.sdk.d2dcontrol.D2dControlListener;
import com.jalravo.sdk.d2dcontrol.D2dController;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.ParsedCommand;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public final class AirLinkModule extends ConnectionMonitor {

    /**
     * Both controllers are null until start3, and every use checks for null, so commands or stop
     * before start3 do nothing.
     */
    public D2dController d2dController;
    public AirController airController;


    public boolean uartReady;
    /**
     * -1 means no baudrate query yet; after a query it keeps the last value, so every later
     * onUartReady resends a reply for it.
     */
    public int requestedBaudrate = -1;

    public static final ModuleCompanion companion =  new ModuleCompanion(null);


    public static final String CONTROLLER_SIGNAL_CMD = "onControllerSignalChanged";

    public static final String REQUEST_PAIR_CMD = "requestPairAir";

    public static final String GET_UART_BAUDRATE_CMD = "getUartBaudrate";

    public static final String SET_UART_BAUDRATE_CMD = "setUartBaudrate";

    /**
     * The listener fields are instance initializers, so they are already set when this runs even
     * though they are declared further down.
     */
    @Override
    public void start3(@NotNull Context context) {

        d2dController = new D2dController(context, d2dListener);
        d2dController.start();

        airController = new AirController(context, airListener);
        airController.start();

    }

    public final D2dControlListener d2dListener = new D2dControlListener() {
        @Override
        public void onLinkConnectionChanged(boolean connected) {
            getConnectInfo().setConnected1(connected);
            // Both signal levels are zeroed before the snapshot is built, so a lost link reports 0
            // rather than stale readings.
            if (!connected) {
                getConnectInfo().setRcSignal1(0);
                getConnectInfo().setSkySignal1(0);
            }
            CommListener listener = getListener();
            if (listener != null) {
                listener.onReadData(CommandCodec.INSTANCE.encodeArgs(CONTROLLER_SIGNAL_CMD, getConnectInfo().toJson()));
            }
        }

        @Override
        public void onControllerSignalChanged(int signal) {
            getConnectInfo().setRcSignal1(signal);
            CommListener listener = getListener();
            if (listener != null) {
                listener.onReadData(CommandCodec.INSTANCE.encodeArgs(CONTROLLER_SIGNAL_CMD, getConnectInfo().toJson()));
            }
        }

        @Override
        public void onAirSignalChanged(int signal) {
            // Only stores the level; it reaches listeners inside the next snapshot sent by a link
            // or controller signal event.
            getConnectInfo().setSkySignal1(signal);
        }

        @Override
        public void onPairAirDone(boolean result) {
            CommListener listener = getListener();
            if (listener != null) {
                listener.onReadData(CommandCodec.INSTANCE.encodeArgs(REQUEST_PAIR_CMD, result ? "1" : "0"));
            }
        }
    };

    /**
     * Only the two UART callbacks act; all camera, capture, recording and video stream events are
     * ignored.
     */
    public final AirControlListener airListener = new AirControlListener() {
        @Override
        public void onCameraReady(boolean ready) {
        }
        @Override
        public void onCaptureReady(boolean ready) {
        }
        @Override
        public void onFreeSpaceChanged(int freeSize) {
        }
        @Override
        public void onTakePhotoDone(AirController.Result result) {
        }
        @Override
        public void onCaptureModeChanged(AirController.CaptureMode mode) {
        }
        @Override
        public void onToggleCaptureModeDone(AirController.Result result) {
        }
        @Override
        public void onVideoRecordingStatusChanged(boolean recording) {
        }
        @Override
        public void onStartVideoRecordingDone(AirController.Result result) {
        }
        @Override
        public void onStopVideoRecordingDone(AirController.Result result) {
        }

        @Override
        public void onUartReady(boolean ready) {
            AirLinkModule.this.uartReady = ready;
            // The test is on requestedBaudrate alone, so a reply goes out on both ready and
            // not-ready events once a query exists.
            if (AirLinkModule.this.requestedBaudrate != -1) {
                Integer transBaudRate = airController == null ? null : airController.getUartBaudrate(AirLinkModule.this.requestedBaudrate);
                CommListener listener1 = getSecondaryListener();
                if (listener1 != null) {
                    // String.valueOf on a null Integer yields "null", which is sent when
                    // airController is null.
                    listener1.onReadData(CommandCodec.INSTANCE.encodeArgs(GET_UART_BAUDRATE_CMD, String.valueOf(transBaudRate)));
                }
            }
        }
        @Override
        public void onSetUartBaudrateDone(AirController.Result result) {
            String temp = (result == AirController.Result.SUCCESS ? "1" : "0");
            CommListener listener = getSecondaryListener();
            if (listener != null) {
                listener.onReadData(CommandCodec.INSTANCE.encodeArgs(SET_UART_BAUDRATE_CMD, temp));
            }
        }
        @Override
        public void onVideoStreamIdChanged(int videoid) {
        }
        @Override
        public void onSetVideoStreamIdDone(AirController.Result result) {
        }
    };

    /**
     * Any exception from decoding, the cast, a missing or non-numeric argument is swallowed, so a
     * malformed command has no effect, and unknown commands are ignored. Example: a get query with
     * args ["115200"] sets requestedBaudrate to 115200 and replies at once only if uartReady is
     * true.
     */
    public final void handleCommand(@NotNull byte[] data) {
        try {
            Object cmd = CommandCodec.INSTANCE.decode(data);
            if (((ParsedCommand)cmd).getCmd().equals(REQUEST_PAIR_CMD)) {
                if (d2dController != null) {
                    d2dController.requestPairAir();
                }
            } else if (((ParsedCommand)cmd).getCmd().equals(GET_UART_BAUDRATE_CMD)) {
                this.requestedBaudrate = Integer.parseInt(((ParsedCommand)cmd).getArgs()[0]);
                if (this.uartReady) {
                    Integer transBaudRate = airController == null ? null : airController.getUartBaudrate(Integer.parseInt(((ParsedCommand)cmd).getArgs()[0]));
                    CommListener lists = getSecondaryListener();
                    if (lists != null) {
                        lists.onReadData(CommandCodec.INSTANCE.encodeArgs(GET_UART_BAUDRATE_CMD, String.valueOf(transBaudRate)));
                    }
                }
            } else if (((ParsedCommand)cmd).getCmd().equals(SET_UART_BAUDRATE_CMD)) {
                if (airController != null) {
                    // The set command needs two integer arguments; its result arrives later
                    // through onSetUartBaudrateDone.
                    airController.setUartBaudrate(Integer.parseInt(((ParsedCommand)cmd).getArgs()[0]), Integer.parseInt(((ParsedCommand)cmd).getArgs()[1]));
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void stop() {
        if (d2dController != null) {
            d2dController.stop();
        }
        if (airController != null) {
            airController.stop();
        }
    }

    /**
     * Empty holder behind the static companion field; the marker constructor only delegates.
     */
    public static final class ModuleCompanion {
        public ModuleCompanion() {
        }

        public ModuleCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
