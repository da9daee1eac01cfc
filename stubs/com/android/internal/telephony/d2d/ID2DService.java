// Stand-in for the D2D (device-to-device radio) system service interface (AIDL); no such service runs on this host.
package com.android.internal.telephony.d2d;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ID2DService extends IInterface {
    String DESCRIPTOR = "com.android.internal.telephony.d2d.ID2DService";

    void registerForD2dInfoChanged(ID2DInfoListener listener) throws RemoteException;

    void unregisterCallback(ID2DInfoListener listener) throws RemoteException;

    void requestGetD2dInfo() throws RemoteException;

    void requestD2dFreqNegotiation() throws RemoteException;

    abstract class Stub extends android.os.Binder implements ID2DService {
        /** The service behind binder when it lives in this process; null otherwise (no remote proxy here). */
        public static ID2DService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ID2DService ? (ID2DService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
