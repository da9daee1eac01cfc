// Stand-in for the D2D system service's callback interface (AIDL).
package com.android.internal.telephony.d2d;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

public interface ID2DInfoListener extends IInterface {
    void onD2DServiceStatusChanged(ServiceState serviceState) throws RemoteException;

    void onD2DAgcGcsChanged(int agc, int nrbNum) throws RemoteException;

    void onD2DAgcUavChanged(int agc, int nrbNum) throws RemoteException;

    void onD2DRadioPowerChanged(boolean power) throws RemoteException;

    void onD2DSnrGcsChanged(int snr, int nrbNum) throws RemoteException;

    void onD2DSnrUavChanged(int snr, int nrbNum) throws RemoteException;

    void onD2DULSpeedChanged(int ulSpeed, int dlSpeed) throws RemoteException;

    void onD2DSignalStrengthChanged(SignalStrength sg) throws RemoteException;

    void onD2DInterferenceListReceived() throws RemoteException;

    void onD2DFrequencyListReceived() throws RemoteException;

    void onRequestFreqResetDone(int errorCode) throws RemoteException;

    void onRequestFreqHopCtrlDone(int errorCode) throws RemoteException;

    void onRequestGetFreqHopStateDone(int errorCode, int isFreqHopEnable, int freqHopState) throws RemoteException;

    void onRequestGetDlFrequencyPointDone(int errorCode, int dlFrequencyPoint) throws RemoteException;

    void onRequestSendCtrlCmdDone(int errorCode) throws RemoteException;

    void onRequestFreqNegotiationDone(int errorCode) throws RemoteException;

    void onRequestConfigBandwidthDone(int errorCode) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ID2DInfoListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
