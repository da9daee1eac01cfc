/*
 * Forwards a street view panorama view's lifecycle and panorama calls across a binder, each as a
 * numbered transaction on the delegate interface named in the constructor. Every method gets a
 * data parcel from obtainData and writes any argument. It sends the parcel with transactVoid when
 * nothing comes back, or with transactForReply when it reads a result, recycling the reply once
 * read.
 */
package maps.streetview;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.RemoteProxyBase;

import parcelio.ParcelWriter;

import remoteobject.StreetViewPanoramaBinder;

public final class StreetViewPanoramaViewProxy extends RemoteProxyBase implements StreetViewPanoramaViewDelegate {
    public StreetViewPanoramaViewProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate", 1);
    }

    @Override
    public final void onPause() throws RemoteException {
        transactVoid(4, obtainData());
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeParcelable(data, bundle);
        Parcel reply = transactForReply(7, data);
        // The remote side returns the saved state only when the flag is set
        if (reply.readInt() != 0) {
            // readFromParcel fills the caller's own bundle, so the argument passed in also carries
            // the saved state back out.
            bundle.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeParcelable(data, bundle);
        transactVoid(2, data);
    }

    @Override
    public final void getStreetViewPanoramaAsync(PanoramaReadyCallback panoramaReadyCallback) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeStrongInterface(data, panoramaReadyCallback);
        transactVoid(9, data);
    }

    @Override
    public final void onDestroy() throws RemoteException {
        transactVoid(5, obtainData());
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        transactVoid(6, obtainData());
    }

    @Override
    public final void onResume() throws RemoteException {
        transactVoid(3, obtainData());
    }

    @Override
    public final void onStart() throws RemoteException {
        transactVoid(10, obtainData());
    }

    @Override
    public final void onStop() throws RemoteException {
        transactVoid(11, obtainData());
    }

    @Override
    public final StreetViewPanoramaBinder getStreetViewPanorama() throws RemoteException {
        Parcel reply = transactForReply(1, obtainData());
        // The binder is read and wrapped before the reply is recycled, since a recycled parcel can
        // no longer be read.
        StreetViewPanoramaBinder panorama = StreetViewPanoramaBinder.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return panorama;
    }
}
