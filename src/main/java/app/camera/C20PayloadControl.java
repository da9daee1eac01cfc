/*
 * Drives a camera and a gimbal reached over TCP as two payloads from PayloadManager, behind the
 * control interface of the superclass. connect() must run first because it fills the camera and
 * gimbal fields, and each command method skips its call while the field it needs is null. Zoom,
 * focus, recording, photos, day/night mode and raw commands go to camera, while LED, speed,
 * attitude and raw packets go to gimbal. Only the gimbal link gets a CommListener here, so its
 * connect, disconnect and read events are what reach the inherited comm listener, the delegate and
 * the EventBus.
 */
package app.camera;

import com.galbedex.rcsdk.PayloadManager;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.GimbalMoveMode;
import com.galbedex.rcsdk.common.button.ButtonHandler;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.payload.C20Camera;
import com.galbedex.rcsdk.common.payload.C20DayNightMode;
import com.galbedex.rcsdk.common.payload.C20Gimbal;
import com.galbedex.rcsdk.common.payload.IPayload;
import com.galbedex.rcsdk.common.payload.PayloadType;
import com.galbedex.rcsdk.common.pipeline.PipelineType;
import com.galbedex.tower.basekit.model.ChangeFPVRecordStateEvent;
import com.galbedex.tower.basekit.model.ConnectDelegate;
import com.galbedex.tower.basekit.utils.LogUtils;

import java.nio.charset.Charset;
import java.util.Objects;

import org.britevel.android.fragments.video.galbedex.GalbedexControl;

import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

public class C20PayloadControl extends GalbedexControl {
    /**
     * Set by connect() to the payload fetched for the camera type, or null if the manager returned
     * something else; methods copy it to a local before use and read it again inside callbacks.
     */
    public C20Camera camera;
    public C20Gimbal gimbal;
    /**
     * LED state last chosen by onConnected(); it starts false, so the first call sends the on
     * command.
     */
    public boolean ledOn;

    @Override
    public ButtonHandler[] getButtonHandlers() {
        // Built anew on each call with camera first; both entries are null until connect() has
        // run.
        return new ButtonHandler[]{this.camera, this.gimbal};
    }

    // Toggles the gimbal LED
    @Override
    public void onConnected() {
        String s;
        // The flag flips before the gimbal check, so it changes even when nothing is written; for
        // example, two calls with no gimbal leave it false again.
        this.ledOn = !this.ledOn;
        if (this.ledOn) {
            s = "AT+LED -t1\r\n";
        } else {
            s = "AT+LED -t0\r\n";
        }

        C20Gimbal c20Gimbal = this.gimbal;
        if (c20Gimbal != null) {
            // The command is ASCII, so UTF-8 gives one byte per character, including the trailing
            // CR LF.
            Charset charset = Charsets.UTF_8;
            byte[] bytes = s.getBytes(charset);
            c20Gimbal.writeData(bytes);
        }
    }

    @Override
    public void moveGimbal(GimbalMoveMode mode, int gear) {
        // Uniform and max speed both become ten times gear, so gear 3 gives 30.0f and gear 0 gives
        // 0; no range check is made here.
        C20Gimbal gimbal = this.gimbal;
        if (gimbal != null) {
            gimbal.setRCButtonControlSpeedMode(mode);
        }

        C20Gimbal c20Gimbal = this.gimbal;
        if (c20Gimbal != null) {
            c20Gimbal.setRCButtonControlUniformSpeed(10.0f * ((float) gear));
        }

        C20Gimbal c20Gimbal2 = this.gimbal;
        if (c20Gimbal2 != null) {
            c20Gimbal2.setRCButtonControlMaxSpeed(10.0f * ((float) gear));
        }

        LogUtils.INSTANCE.test("updateSpeedGear MoveMode " + mode + ",,MoveGear " + gear + " ");
    }

    @Override
    public void zoom(ZOOM z) {
        C20Camera c20Camera;
        CompletionCallbackWith<Integer> zoomCallback;
        // IN and OUT read the current zoom first and decide in the callback, while STOP acts at
        // once; with no camera, every case returns without a call.
        switch (z) {
            case IN: {
                c20Camera = this.camera;
                if (c20Camera != null) {
                    // Only zooms in while below the maximum zoom level
                    zoomCallback = new CompletionCallbackWith() {
                        @Override
                        public void onFailure(SkyException error) {
                            C20Camera c20Camera = C20PayloadControl.this.camera;
                            if (c20Camera != null) {
                                c20Camera.startZoomIn(null);
                            }
                        }

                        @Override
                        public void onSuccess(Object value) {
                            // A null reading also starts the zoom. A reading of 21 starts it,
                            // while 22 or more does nothing, so a press at the limit is ignored.
                            if (((Integer) value) == null) {
                                // camera is read again here because connect() can replace the
                                // field between the query and the reply.
                                C20Camera c20Camera = C20PayloadControl.this.camera;
                                if (c20Camera != null) {
                                    c20Camera.startZoomIn(null);
                                }
                            } else if (((Integer) value) < 22) {
                                C20Camera c20Camera2 = C20PayloadControl.this.camera;
                                if (c20Camera2 != null) {
                                    c20Camera2.startZoomIn(null);
                                }
                            }
                        }
                    };
                    break;
                } else {
                    return;
                }
            }
            case STOP: {
                C20Camera c20Camera3 = this.camera;
                if (c20Camera3 != null) {
                    // This is the same stop call that focus() uses, so STOP here also ends a focus
                    // move.
                    c20Camera3.stopZoomOrFucus(null);
                    return;
                } else {
                    return;
                }
            }
            case OUT: {
                c20Camera = this.camera;
                if (c20Camera != null) {
                    // Only zooms out while above the minimum zoom level
                    zoomCallback = new CompletionCallbackWith() {
                        @Override
                        public void onFailure(SkyException error) {
                            C20Camera c20Camera = C20PayloadControl.this.camera;
                            if (c20Camera != null) {
                                c20Camera.startZoomOut(null);
                            }
                        }

                        @Override
                        public void onSuccess(Object value) {
                            if (((Integer) value) == null) {
                                C20Camera c20Camera = C20PayloadControl.this.camera;
                                if (c20Camera != null) {
                                    c20Camera.startZoomOut(null);
                                }
                            } else if (((Integer) value) > 1) {
                                C20Camera c20Camera2 = C20PayloadControl.this.camera;
                                if (c20Camera2 != null) {
                                    c20Camera2.startZoomOut(null);
                                }
                            }
                        }
                    };
                    break;
                } else {
                    return;
                }
            }
            default: {
                return;
            }
        }

        // Reached only from IN or OUT with a non-null camera, so both locals are set; the zoom
        // itself starts later, from the callback.
        c20Camera.getZoom(zoomCallback);
    }

    @Override
    public void disconnect() {
        // Each payload is disconnected through the manager, but the fields stay set, so later
        // commands still go to the same objects.
        C20Camera c20Camera = this.camera;
        if (c20Camera != null) {
            PayloadManager.INSTANCE.disconnectPayload(c20Camera);
        }

        C20Gimbal c20Gimbal = this.gimbal;
        if (c20Gimbal != null) {
            PayloadManager.INSTANCE.disconnectPayload(c20Gimbal);
        }
    }

    @Override
    public void syncTimeNow() {
        // The superclass step runs first, then attitude pushing is enabled with the same flag
        // value that onConnectSuccess sends.
        super.syncTimeNow();
        C20Gimbal c20Gimbal = this.gimbal;
        if (c20Gimbal != null) {
            c20Gimbal.setPushAttitudeEnable(0x5);
        }
    }

    @Override
    public void connect(String ip, Integer port, PipelineType type) {
        PayloadManager payloadManager = PayloadManager.INSTANCE;
        // A null ip throws NullPointerException before any payload is fetched; port and type are
        // not used, and the camera always uses port 8100 and the gimbal port 5000.
        Objects.requireNonNull(ip);
        IPayload cameraPayload = payloadManager.getTCPPayload(PayloadType.C20_CAMERA, ip, 8100);
        C20Gimbal c20Gimbal = null;
        // A payload of another type leaves camera null, after which no camera command does
        // anything.
        C20Camera c20Camera2 = cameraPayload instanceof C20Camera ? ((C20Camera) cameraPayload) : null;
        this.camera = c20Camera2;
        if (c20Camera2 != null) {
            // The camera connection starts before the gimbal's and has no listener attached.
            payloadManager.connectPayload(c20Camera2);
        }

        IPayload gimbalPayload = payloadManager.getTCPPayload(PayloadType.C20_GIMBAL, ip, 5000);
        if (gimbalPayload instanceof C20Gimbal) {
            c20Gimbal = (C20Gimbal) gimbalPayload;
        }

        this.gimbal = c20Gimbal;
        if (c20Gimbal != null) {
            // The listener is attached before connectPayload, so it is in place for that
            // connection's events.
            c20Gimbal.setCommListener(new CommListener() {
                @Override
                public void onConnectFail(SkyException error) {
                    // commListener is inherited from GalbedexControl; it must be set before
                    // connecting or these callbacks throw.
                    C20PayloadControl.this.getCommListener().onConnectFail(error);
                }

                @Override
                public void onConnectSuccess() {
                    C20Gimbal c20Gimbal = C20PayloadControl.this.gimbal;
                    if (c20Gimbal != null) {
                        // Attitude pushing is enabled on every successful connect, before the comm
                        // listener and delegate are told.
                        c20Gimbal.setPushAttitudeEnable(0x5);
                    }

                    C20PayloadControl.this.getCommListener().onConnectSuccess();
                    ConnectDelegate connectDelegate = C20PayloadControl.this.getDelegate();
                    if (connectDelegate != null) {
                        connectDelegate.onDataConnect();
                    }

                    LogUtils.INSTANCE.test("\u76f8\u673a\u8fde\u63a5\u6210\u529f,\u5f00\u59cb\u83b7\u53d6\u5f55\u50cf\u72b6\u6001");
                    // A record-state event carrying true is posted on the default EventBus for
                    // subscribers elsewhere.
                    EventBus.getDefault().post(new ChangeFPVRecordStateEvent(true));
                }

                @Override
                public void onDisconnect() {
                    C20PayloadControl.this.getCommListener().onDisconnect();
                    ConnectDelegate connectDelegate = C20PayloadControl.this.getDelegate();
                    if (connectDelegate != null) {
                        connectDelegate.onDataClose();
                    }
                }

                @Override
                public void onReadData(byte[] data) {
                    // Null reads are dropped. The delegate gets the whole array, so 12 bytes
                    // arrive as (data, 0, 12).
                    if (data != null) {
                        GalbedexControl control = C20PayloadControl.this;
                        control.getCommListener().onReadData(data);
                        ConnectDelegate connectDelegate = control.getDelegate();
                        if (connectDelegate != null) {
                            connectDelegate.onDataReceived(data, 0, data.length);
                        }
                    }
                }
            });
            payloadManager.connectPayload(c20Gimbal);
        }
    }

    @Override
    public void focus(FOCUS f) {
        // ADD maps to near focus and REDUCE to far focus; STOP shares the zoom stop call, so it
        // also ends a zoom in progress.
        switch (f) {
            case ADD: {
                C20Camera c20Camera = this.camera;
                if (c20Camera != null) {
                    c20Camera.startFucusNear(null);
                }

                break;
            }
            case REDUCE: {
                C20Camera c20Camera2 = this.camera;
                if (c20Camera2 != null) {
                    c20Camera2.startFucusFar(null);
                }

                break;
            }
            case STOP: {
                C20Camera c20Camera3 = this.camera;
                if (c20Camera3 != null) {
                    c20Camera3.stopZoomOrFucus(null);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void queryInteger(CompletionCallbackWith<Integer> callback) {
        C20Camera c20Camera = this.camera;
        if (c20Camera != null) {
            // With no camera the callback is never called, so a caller waiting on it gets no
            // reply.
            c20Camera.getZoom(callback);
        }
    }

    @Override
    public void recordVideo(RecordVideo r, CompletionCallback listener) {
        // Any value other than START stops recording; with no camera, listener is never called.
        if (r == RecordVideo.START) {
            C20Camera c20Camera = this.camera;
            if (c20Camera != null) {
                c20Camera.startRecordVideo(listener);
            }
        } else {
            C20Camera c20Camera2 = this.camera;
            if (c20Camera2 != null) {
                c20Camera2.stopRecordVideo(listener);
            }
        }
    }

    @Override
    public void sendCommand(byte[] controlCmd) {
        C20Camera c20Camera = this.camera;
        if (c20Camera != null) {
            // Raw bytes go to the camera link, unlike sendPacket, which writes to the gimbal.
            c20Camera.writeData(controlCmd);
        }
    }

    @Override
    public void sendPacket(byte[] controlCmd) {
        C20Gimbal c20Gimbal = this.gimbal;
        if (c20Gimbal != null) {
            c20Gimbal.writeData(controlCmd);
        }
    }

    @Override
    public void setCameraEnabled(boolean flag) {
        C20Camera c20Camera = this.camera;
        if (c20Camera != null) {
            // Takes a picture and hands flag to PhotoToastFlagCallback, which decides what to do
            // with it.
            c20Camera.takePicture(new PhotoToastFlagCallback(flag));
        }
    }

    @Override
    public void setDayNightListener(Function1<? super DayNightMode, Unit> listener) {
        C20Camera c20Camera = this.camera;
        if (c20Camera != null) {
            // Reads the current mode once and reports it to listener through DayNightModeCallback;
            // nothing stays registered for later changes.
            c20Camera.getDayNightMode(new DayNightModeCallback(listener));
        }
    }

    @Override
    public void setDayNightMode(DayNightMode mode) {
        // No one waits on the result.
        CompletionCallback defaultCallback = null;
        // Each mode maps to the same-named C20DayNightMode; the returns and breaks end the method
        // alike, and with no camera nothing is sent.
        switch (mode) {
            case DAY: {
                C20Camera c20Camera = this.camera;
                if (c20Camera != null) {
                    c20Camera.setDayNightMode(C20DayNightMode.DAY, defaultCallback);
                    return;
                }
                break;
            }
            case NIGHT: {
                C20Camera c20Camera2 = this.camera;
                if (c20Camera2 != null) {
                    c20Camera2.setDayNightMode(C20DayNightMode.NIGHT, defaultCallback);
                    return;
                }
                break;
            }
            case AUTO: {
                C20Camera c20Camera3 = this.camera;
                if (c20Camera3 != null) {
                    c20Camera3.setDayNightMode(C20DayNightMode.AUTO, defaultCallback);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setPitch(float pitch) {
        C20Gimbal c20Gimbal = this.gimbal;
        if (c20Gimbal != null) {
            // pitch passes straight through with no clamping or unit change.
            c20Gimbal.controlPitch(pitch);
        }
    }

    @Override
    public void setYaw(float yaw) {
        C20Gimbal c20Gimbal = this.gimbal;
        if (c20Gimbal != null) {
            // yaw passes straight through, as in setPitch.
            c20Gimbal.controlYaw(yaw);
        }
    }
}
