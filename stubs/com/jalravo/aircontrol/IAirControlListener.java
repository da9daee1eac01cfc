// Stand-in for the AirControl system service's callback interface (AIDL).
package com.jalravo.aircontrol;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAirControlListener extends IInterface {
    void onCameraReady(boolean ready) throws RemoteException;

    void onCaptureModeChanged(int mode) throws RemoteException;

    void onCaptureReady(boolean ready) throws RemoteException;

    void onFreeSpaceChanged(int megaByte) throws RemoteException;

    void onSetUartBaudrateDone(int res) throws RemoteException;

    void onSetVideoStreamIdDone(int res) throws RemoteException;

    void onStartVideoRecordingDone(int res) throws RemoteException;

    void onStopVideoRecordingDone(int res) throws RemoteException;

    void onTakePhotoDone(int res) throws RemoteException;

    void onToggleCaptureModeDone(int res) throws RemoteException;

    void onUartReady(boolean ready) throws RemoteException;

    void onVideoRecordingStatusChanged(boolean recording) throws RemoteException;

    void onVideoStreamIdChanged(int id) throws RemoteException;

    /**
     * Without onTransact, calls from another process never reach these methods.
     */
    abstract class Stub extends android.os.Binder implements IAirControlListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
