/*
 * Connects an app to a separate Android service that controls a camera and UART ports, using
 * binder interfaces from com.jalravo.aircontrol. start binds the service, and the connection
 * callback stores the service proxy, registers a listener stub and requests a status update. Each
 * query or command checks that the proxy is non-null, calls through it and turns the int codes
 * into enums or sentinel values. Callbacks from the service are reposted to the main looper before
 * they reach the app's AirControlListener. stop unregisters the stub, unbinds and clears the
 * proxy, so later calls return NOT_READY or defaults.
 */
package com.jalravo.sdk.aircontrol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.jalravo.aircontrol.IAirControlListener;
import com.jalravo.aircontrol.IAirControlService;

public class AirController {
    /**
     * Capture mode codes shared by toCaptureMode, which reads them from the service, and toInt,
     * which sends them to the service.
     */
    public static final int CAP_MODE_PHOTO = 1;
    public static final int CAP_MODE_VIDEO = 2;
    /**
     * Status codes shared by two mappings: toRetValue handles 0, 1, 2, 5 and 6, and toResult
     * handles 0, 3 and 4. Code 0 maps to OK in one and SUCCESS in the other.
     */
    public static final int RES_CAP_NOT_READY = 5;
    public static final int RES_FAIL = 3;
    public static final int RES_NOT_READY = 1;
    public static final int RES_NO_FREE_MEM = 6;
    public static final int RES_SUCCESS = 0;
    public static final int RES_TIMEOUT = 4;
    public static final int RES_WAIT_PENDING = 2;
    /**
     * Returned by toInt for a mode that is neither PHOTO nor VIDEO. toggleCaptureMode rejects
     * UNKNOWN first, so this value is never sent to the service.
     */
    public static final int UNKNOWN = -1;

    private final String TAG = "AirController";

    /**
     * Stays null until onServiceConnected runs, and becomes null again after a disconnect or
     * unbind; every public call tests it first.
     */
    private IAirControlService mAirControlService;

    private AirControlListener mListener;
    /**
     * Tied to the main looper of the given context, so every AirControlListener callback runs on
     * the main thread.
     */
    private Handler mHandler;
    private Context mContext;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            Log.v(TAG, "AirControlService connected");
            mAirControlService = IAirControlService.Stub.asInterface(service);

            // Registration and updateStatus each have their own try block, so a failed
            // registration still lets the status request be attempted.
            try {
                mAirControlService.registerAirControlListener(mAirControlListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            try {
                mAirControlService.updateStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "AirControlService disconnected");
            // The binding itself is kept, so Android may call onServiceConnected again if the
            // service restarts. Until then, every call reports NOT_READY or its default.
            mAirControlService = null;
        }
    };

    /**
     * UNKNOWN covers three cases: no connection, a RemoteException, or a code the service sends
     * that has no mapping.
     */
    public enum CaptureMode {
        PHOTO,
        VIDEO,
        UNKNOWN,
    }

    /**
     * The immediate answer to a command. NOT_READY comes either from a null proxy or from service
     * code 1; REMOTE_ERROR comes only from a RemoteException.
     */
    public enum RetValue {
        OK,
        NOT_READY,
        WAIT_PENDING,
        CAP_NOT_READY,
        NO_FREE_MEM,
        REMOTE_ERROR,
        UNKNOWN,
    }

    /**
     * The outcome passed to the listener's *Done callbacks, converted by toResult.
     */
    public enum Result {
        SUCCESS,
        FAIL,
        TIMEOUT,
        UNKNOWN,
    }

    /**
     * Does not bind by itself; start must be called before any call can reach the service.
     */
    public AirController(Context ctxt, AirControlListener listener) {
        mListener = listener;
        mContext = ctxt;
        mHandler = new Handler(mContext.getMainLooper());
    }

    /**
     * For example, 2 maps to VIDEO, while 0 or -1 maps to UNKNOWN.
     */
    private CaptureMode toCaptureMode(int i) {
        switch (i) {
            case CAP_MODE_PHOTO:
                return CaptureMode.PHOTO;
            case CAP_MODE_VIDEO:
                return CaptureMode.VIDEO;
        }
        return CaptureMode.UNKNOWN;
    }

    /**
     * Only codes 0, 3 and 4 are recognized; codes 1, 2, 5 and 6 become UNKNOWN here even though
     * toRetValue maps them.
     */
    private Result toResult(int i) {
        switch(i) {
            case RES_SUCCESS:
                return Result.SUCCESS;
            case RES_FAIL:
                return Result.FAIL;
            case RES_TIMEOUT:
                return Result.TIMEOUT;
        }
        return Result.UNKNOWN;
    }

    private int toInt(CaptureMode mode) {
        switch(mode) {
            case PHOTO:
                return CAP_MODE_PHOTO;
            case VIDEO:
                return CAP_MODE_VIDEO;
        }
        return UNKNOWN;
    }

    /**
     * Codes 3 (RES_FAIL) and 4 (RES_TIMEOUT) are not mapped here, so a command that returns them
     * synchronously yields UNKNOWN.
     */
    private RetValue toRetValue(int i) {
        switch (i) {
            case RES_SUCCESS:
                return RetValue.OK;
            case RES_NOT_READY:
                return RetValue.NOT_READY;
            case RES_WAIT_PENDING:
                return RetValue.WAIT_PENDING;
            case RES_CAP_NOT_READY:
                return RetValue.CAP_NOT_READY;
            case RES_NO_FREE_MEM:
                return RetValue.NO_FREE_MEM;
        }
        return RetValue.UNKNOWN;
    }

    /**
     * Each method posts a Runnable that logs, converts any int code and calls the matching
     * AirControlListener method. The listener given to the constructor must therefore be non-null.
     */
    private IAirControlListener mAirControlListener = new IAirControlListener.Stub() {
        public void onCameraReady(boolean ready) {
            // Posting to one handler keeps the callbacks in the order they arrive and moves them
            // off the calling thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onCameraReady:" + ready);
                    mListener.onCameraReady(ready);
                }
            });
        }

        public void onCaptureModeChanged(int cap_mode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onCaptureModeChanged:" + cap_mode);
                    // The raw code is converted on the main thread; for example, 1 becomes PHOTO.
                    mListener.onCaptureModeChanged(toCaptureMode(cap_mode));
                }
            });
        }

        public void onCaptureReady(boolean ready) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onCaptureReady:" + ready);
                    mListener.onCaptureReady(ready);
                }
            });
        }

        public void onFreeSpaceChanged(int megaByte) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onFreeSpaceChanged:" + megaByte);
                    mListener.onFreeSpaceChanged(megaByte);
                }
            });
        }

        public void onSetUartBaudrateDone(int res) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onSetUartBaudrateDone:" + res);
                    // toResult turns the code into the outcome; for example, 4 becomes TIMEOUT.
                    mListener.onSetUartBaudrateDone(toResult(res));
                }
            });
        }

        public void onSetVideoStreamIdDone(int res) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onSetVideoStreamIdDone:" + res);
                    mListener.onSetVideoStreamIdDone(toResult(res));
                }
            });
        }

        public void onStartVideoRecordingDone(int res) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onStartVideoRecordingDone:" + res);
                    mListener.onStartVideoRecordingDone(toResult(res));
                }
            });
        }

        public void onStopVideoRecordingDone(int res) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onStopVideoRecordingDone:" + res);
                    mListener.onStopVideoRecordingDone(toResult(res));
                }
            });
        }

        public void onTakePhotoDone(int res) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onTakePhotoDone:" + res);
                    mListener.onTakePhotoDone(toResult(res));
                }
            });
        }

        public void onToggleCaptureModeDone(int res) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onToggleCaptureModeDone:" + res);
                    mListener.onToggleCaptureModeDone(toResult(res));
                }
            });
        }

        public void onUartReady(boolean ready) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onUartReady:" + ready);
                    mListener.onUartReady(ready);
                }
            });
        }

        public void onVideoRecordingStatusChanged(boolean recording) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onVideoRecordingStatusChanged:" + recording);
                    mListener.onVideoRecordingStatusChanged(recording);
                }
            });
        }

        public void onVideoStreamIdChanged(int id) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onVideoStreamIdChanged:" + id);
                    mListener.onVideoStreamIdChanged(id);
                }
            });
        }
    };

    /**
     * Names the service by its explicit package and class. BIND_AUTO_CREATE starts the service if
     * needed, and the connection arrives later through mConnection, so calls made right after
     * binding still return NOT_READY.
     */
    public void bindAirControlService() {
        Log.d(TAG, "bindAirControlService");
        Intent intent = new Intent();
        intent.setClassName("com.jalravo.aircontrol",
                              "com.jalravo.aircontrol.AirControlService");

        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The mode is found through up to two remote calls, checking photo mode before video mode; if
     * the service reports neither, the result is UNKNOWN.
     */
    public CaptureMode getCaptureMode() {
        if (mAirControlService == null) return CaptureMode.UNKNOWN;

        try {
            if (mAirControlService.isPhotoCaptureMode())
                return CaptureMode.PHOTO;
            else if (mAirControlService.isVideoCaptureMode())
                return CaptureMode.VIDEO;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return CaptureMode.UNKNOWN;
    }

    /**
     * Returns -1 both when not connected and after a RemoteException, so the two cases cannot be
     * told apart.
     */
    public int getFreeSpace() {
        if (mAirControlService == null) return -1;

        try {
            return mAirControlService.getFreeSpace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Returns 0 when not connected or after a RemoteException, which callers must not mistake for
     * a real baudrate.
     */
    public int getUartBaudrate(int index) {
        if (mAirControlService == null) return 0;

        try {
            return mAirControlService.getUartBaudrate(index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * A result of 0 may mean there are no UARTs, no connection, or a remote failure.
     */
    public int getUartCount() {
        if (mAirControlService == null) return 0;

        try {
            return mAirControlService.getUartCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Uses the same -1 sentinel as getFreeSpace for both no connection and remote failure.
     */
    public int getVideoStreamId() {
        if (mAirControlService == null) return -1;

        try {
            return mAirControlService.getVideoStreamId();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * The return value only reports whether the service accepted the request. The listener's
     * onSetUartBaudrateDone callback separately delivers a Result.
     */
    public RetValue setUartBaudrate(int index, int baudrate) {
        if (mAirControlService == null) return RetValue.NOT_READY;

        try {
            return toRetValue(mAirControlService.setUartBaudrate(index, baudrate));
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Reached only after a RemoteException, because every other path returns inside the try
        // block.
        return RetValue.REMOTE_ERROR;
    }

    public RetValue setVideoStreamId(int id) {
        if (mAirControlService == null) return RetValue.NOT_READY;

        try {
            return toRetValue(mAirControlService.setVideoStreamId(id));
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return RetValue.REMOTE_ERROR;
    }

    /**
     * start and stop just delegate to binding and unbinding, and they are meant to be called as a
     * pair.
     */
    public void start() {
        bindAirControlService();
    }

    public RetValue startVideoRecording() {
        if (mAirControlService == null) return RetValue.NOT_READY;

        try {
            return toRetValue(mAirControlService.startVideoRecording());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return RetValue.REMOTE_ERROR;
    }

    public void stop() {
        unbindAirControlService();
    }

    public RetValue stopVideoRecording() {
        if (mAirControlService == null) return RetValue.NOT_READY;

        try {
            return toRetValue(mAirControlService.stopVideoRecording());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return RetValue.REMOTE_ERROR;
    }

    public RetValue takePhoto() {
        if (mAirControlService == null) return RetValue.NOT_READY;

        try {
            return toRetValue(mAirControlService.takePhoto());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return RetValue.REMOTE_ERROR;
    }

    /**
     * The connection check comes first, so a disconnected controller answers NOT_READY even when
     * the mode is UNKNOWN.
     */
    public RetValue toggleCaptureMode(CaptureMode mode) {
        if (mAirControlService == null) return RetValue.NOT_READY;

        if (mode == CaptureMode.UNKNOWN)
            return RetValue.UNKNOWN;

        try {
            // Here toInt only ever gets PHOTO or VIDEO, so the service receives 1 or 2.
            return toRetValue(mAirControlService.toggleCameraMode(toInt(mode)));
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return RetValue.REMOTE_ERROR;
    }

    /**
     * The listener is unregistered only while a proxy exists, but unbindService is always called,
     * so this should follow a matching bind.
     */
    public void unbindAirControlService() {
        Log.v(TAG, "unbindAirControlService");
        if (mAirControlService != null) {
            try {
                mAirControlService.unregisterAirControlListener(mAirControlListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        mContext.unbindService(mConnection);
        // Cleared here because Android does not call onServiceDisconnected when the client unbinds
        // by itself.
        mAirControlService = null;
    }
}
