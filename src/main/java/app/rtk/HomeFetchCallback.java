/*
 * Completes a home-position read started by HomePositionTracker. Success stores and broadcasts the
 * coordinate and clears homeDirty. Failure leaves homeDirty set, so the next heartbeat asks again.
 */
package app.rtk;

import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWith;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.common.location.LocationCoordinate2D;

public class HomeFetchCallback implements CompletionCallbackWith {
    public final HomePositionTracker tracker;

    public HomeFetchCallback(HomePositionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onFailure(SkyError error) {
        // Clearing requestPending is what allows the heartbeat listener to issue another request.
        tracker.requestPending = false;
    }

    @Override
    public void onSuccess(Object result) {
        LocationCoordinate2D position = (LocationCoordinate2D) result;

        tracker.homePosition = position;

        // Notify all listeners
        tracker.homeNotifier.onHomeChanged(position);
        tracker.homeDirty = false;
        tracker.requestPending = false;
    }
}
