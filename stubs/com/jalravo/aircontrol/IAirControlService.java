// Stand-in for the air unit's AirControl system service interface (AIDL); no such service runs on this host.
package com.jalravo.aircontrol;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAirControlService extends IInterface {
    String DESCRIPTOR = "com.jalravo.aircontrol.IAirControlService";

    void registerAirControlListener(IAirControlListener listener) throws RemoteException;

    void unregisterAirControlListener(IAirControlListener listener) throws RemoteException;

    void updateStatus() throws RemoteException;

    boolean isPhotoCaptureMode() throws RemoteException;

    boolean isVideoCaptureMode() throws RemoteException;

    int getFreeSpace() throws RemoteException;

    int getUartBaudrate(int index) throws RemoteException;

    int getUartCount() throws RemoteException;

    int getVideoStreamId() throws RemoteException;

    int setUartBaudrate(int index, int baudrate) throws RemoteException;

    int setVideoStreamId(int id) throws RemoteException;

    int startVideoRecording() throws RemoteException;

    int stopVideoRecording() throws RemoteException;

    int takePhoto() throws RemoteException;

    int toggleCameraMode(int mode) throws RemoteException;

    /**
     * No constructor calls attachInterface, so asInterface finds even a local service only if it
     * attaches itself.
     */
    abstract class Stub extends android.os.Binder implements IAirControlService {
        /** The service behind binder when it lives in this process; null otherwise (no remote proxy here). */
        public static IAirControlService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAirControlService ? (IAirControlService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
