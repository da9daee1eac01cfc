/*
 * Binds to a telephony D2D service over Binder, registers a callback listener with it, and relays
 * link state, pairing results and signal readings to a D2dControlListener. start() binds and
 * stop() unbinds; once mConnection receives the service, it registers mD2DInfoListener and asks
 * for the current D2D info. Binder callbacks update this object's fields and then post the
 * listener calls to the main looper through mHandler. Signal reports reach the listener only while
 * mD2DLinkConnected is true, which the service-state callback sets.
 */
package com.jalravo.sdk.d2dcontrol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.util.Log;

import com.android.internal.telephony.d2d.ID2DInfoListener;
import com.android.internal.telephony.d2d.ID2DService;

import java.lang.reflect.Method;

import util.ArgsFormatter;

public class D2dController {
    private static final String TAG = "D2dController";
    /**
     * Sentinel meaning no reading, compared against the values returned by the reflected LTE
     * getters. Report fields start at it, so the first valid reading is taken as is.
     */
    private static final int INVALID = Integer.MAX_VALUE;

    private D2dControlListener mListener;
    private Context mContext;
    private Handler mHandler;
    /**
     * Latest readings per side: the controller pair is filled when an update carries an RSRQ other
     * than INVALID, the air pair when RSRQ equals INVALID. Master comes from RSRP and slave from
     * the negated signal strength.
     */
    private int mControllerMasterRsrp = INVALID;
    private int mControllerSlaveRsrp = INVALID;
    /**
     * Values passed to the listener, holding the larger of master and slave for each side, or
     * INVALID until a reading arrives.
     */
    private int mReportAirRsrp = INVALID;
    private int mReportControllerRsrp = INVALID;
    private int mAirMasterRsrp = INVALID;
    private int mAirSlaveRsrp = INVALID;
    /**
     * While false, signal updates are still stored but not reported.
     */
    private boolean mD2DLinkConnected = false;


    private ID2DService mD2DService = null;

    public D2dController(Context context, D2dControlListener listener) {
        mListener = listener;
        mContext = context;
        // Handler on the main looper, so every listener call runs on the main thread whichever
        // thread delivers the service callback.
        mHandler = new Handler(context.getMainLooper());
    }

    public void bindToD2DService() {
        Log.v(TAG, "bindToD2DService");

        // The guard checks only mD2DService, which is set in onServiceConnected and not when
        // bindService is called.
        if (mD2DService != null) {
            Log.v(TAG, "Already bindToD2DService");
            return;
        }

        Intent intent = new Intent();
        intent.setClassName("com.pinecone.telephony", "com.pinecone.telephony.D2DService");
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later through
        // mConnection.onServiceConnected.
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Requires a connected service, since mD2DService is set only in onServiceConnected. The
     * result arrives asynchronously in onRequestFreqNegotiationDone, which reports success as
     * errorCode == 0.
     */
    public void requestPairAir() {
        try {
            mD2DService.requestD2dFreqNegotiation();
        } catch (RemoteException re) {
            re.printStackTrace();
        }
    }

    public void start() {
        bindToD2DService();
    }

    public void stop() {
        unbindToD2DService();
    }

    public void unbindToD2DService() {
        Log.v(TAG, "unbindToD2DService");
        // The listener is unregistered while the binder is still held. Failures are only logged,
        // so unbinding still proceeds.
        if (mD2DService != null) {
            try {
                mD2DService.unregisterCallback(mD2DInfoListener);
            } catch (RemoteException re) {
                re.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mContext.unbindService(mConnection);
        // Clearing the reference lets a later bindToD2DService call bind again.
        mD2DService = null;
    }

    /**
     * Callback stub handed to the service. Only service status, signal strength and frequency
     * negotiation results are forwarded; the other callbacks ignore their data.
     */
    private ID2DInfoListener mD2DInfoListener = new ID2DInfoListener.Stub() {

        public void onD2DServiceStatusChanged(ServiceState serviceState) {
            Log.v(TAG, "onD2DServiceStatusChanged: service state = " + serviceState);
            // Only STATE_IN_SERVICE counts as connected; every other state reports the link as
            // down.
            mD2DLinkConnected = (serviceState.getState() == ServiceState.STATE_IN_SERVICE);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The field is read when the runnable runs, so the listener sees whatever
                    // state was last written before then.
                    mListener.onLinkConnectionChanged(mD2DLinkConnected);
                }
            });
        }

        public void onD2DAgcGcsChanged(int agc, int nrbNum) {
        }

        public void onD2DAgcUavChanged(int agc, int nrbNum) {
        }

        public void onD2DRadioPowerChanged(boolean power) {
        }

        public void onD2DSnrGcsChanged(int snr, int nrbNum) {
        }

        public void onD2DSnrUavChanged(int snr, int nrbNum) {
        }

        public void onD2DULSpeedChanged(int ulSpeed, int dlSpeed) {
        }

        public void onD2DSignalStrengthChanged(SignalStrength sg) {
            try {
                // The LTE getters are looked up by name through reflection. A missing method or a
                // failed invoke lands in the catch below, so nothing is stored or reported for
                // that update.
                Method lteRsrqMethod = sg.getClass().getMethod("getLteRsrq");
                int lteRsrq =(int)lteRsrqMethod.invoke(sg);
                Method lteRsrpMethod = sg.getClass().getMethod("getLteRsrp");
                int lteRsrp =(int)lteRsrpMethod.invoke(sg);
                Method lteSignalMethod = sg.getClass().getMethod("getLteSignalStrength");
                int lteSignal =(int)lteSignalMethod.invoke(sg);

                // An RSRQ equal to INVALID marks the update as air-side; any other value is
                // treated as controller-side.
                if (lteRsrq == INVALID) {
                    if (lteRsrp != INVALID) {
                        mAirMasterRsrp = lteRsrp;
                        mReportAirRsrp = mAirMasterRsrp;
                    }
                    // Example: RSRP -90 and signal 85 give slave -85 and a report of max(-90, -85)
                    // = -85. A signal of 99 is skipped, and an INVALID RSRP leaves the previous
                    // report in place for this comparison.
                    if (lteSignal != 99) {
                        mAirSlaveRsrp = -1 * lteSignal;
                        mReportAirRsrp = mReportAirRsrp == INVALID
                                ? mAirSlaveRsrp : Math.max(mReportAirRsrp, mAirSlaveRsrp);
                    }
                    Log.d(TAG, "onD2DSignalStrengthChanged: air:" + mAirMasterRsrp + " " + mAirSlaveRsrp);
                    // Readings are still stored and logged while the link is down; only the
                    // listener call is skipped.
                    if (!mD2DLinkConnected) {
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onAirSignalChanged(mReportAirRsrp);
                        }
                    });

                } else {
                    if (lteRsrp != INVALID) {
                        mControllerMasterRsrp = lteRsrp;
                        mReportControllerRsrp = mControllerMasterRsrp;
                    }
                    // Same rule as the air branch: the controller report becomes the larger of
                    // RSRP and the negated signal strength, whichever are present.
                    if (lteSignal != 99) {
                        mControllerSlaveRsrp = -1 * lteSignal;
                        mReportControllerRsrp = mReportControllerRsrp == INVALID
                                ? mControllerSlaveRsrp : Math.max(mReportControllerRsrp, mControllerSlaveRsrp);
                    }
                    Log.d(TAG, "onD2DSignalStrengthChanged: controller:" + mControllerMasterRsrp + " " + mControllerSlaveRsrp);
                    if (!mD2DLinkConnected) {
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onControllerSignalChanged(mReportControllerRsrp);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onD2DInterferenceListReceived() {
        }

        public void onD2DFrequencyListReceived() {
        }

        public void onRequestFreqResetDone(int errorCode) {
        }

        public void onRequestFreqHopCtrlDone(int errorCode) {
        }

        public void onRequestGetFreqHopStateDone(int errorCode, int isFreqHopEnable, int freqHopState) {
        }

        public void onRequestGetDlFrequencyPointDone(int errorCode, int dlFrequencyPoint) {
        }

        public void onRequestSendCtrlCmdDone(int errorCode) {
        }

        // errorCode is final so the posted runnable can capture it; zero is reported as a
        // successful pairing.
        public void onRequestFreqNegotiationDone(final int errorCode) {
            ArgsFormatter.log("Pair is done ", errorCode, TAG);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onPairAirDone(errorCode == 0);
                }
            });
        }

        public void onRequestConfigBandwidthDone(int errorCode) {
        }
    };

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.v(TAG, "D2DService connected");
            mD2DService = ID2DService.Stub.asInterface(service);
            try {
                // The listener is registered before requestGetD2dInfo is sent. Each call catches
                // its own RemoteException, so a failed registration does not skip the request.
                mD2DService.registerForD2dInfoChanged(mD2DInfoListener);
            } catch (RemoteException re) {
                re.printStackTrace();
            }

            try {
                mD2DService.requestGetD2dInfo();
            } catch (RemoteException re) {
                re.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.v(TAG, "D2DService disconnected");
            // Only the reference is cleared here; the listener is not unregistered.
            mD2DService = null;
        }
    };

}
