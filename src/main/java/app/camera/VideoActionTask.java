/*
 * Runnable that runs one of four video-screen actions on a GalbedexC12VideoFragment, selected by
 * the type given at construction. Type 0 updates the relay UI, type 1 toggles ranging from the
 * cached ranging flag, type 2 handles target confirmation under APM type 8, and any other type
 * clears tracking. Type 2 reads the drone state through AppController and works directly on the
 * fragment's SetTargetView fields. It copies the view's target rectangle into the selection frame
 * before notifying the view's confirm listener.
 */
package app.camera;

import android.graphics.Rect;
import android.view.View;

import com.raltatix.services.android.lib.drone.property.DAState;
import com.raltatix.services.android.lib.drone.property.DAVehicleMode;
import com.galbedex.rcsdk.common.payload.VideoStreamType;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.view.video.SetTargetView;

import app.core.AppController;
import kotlin.jvm.internal.Intrinsics;

public final class VideoActionTask implements Runnable {
    public final int type;
    public final GalbedexC12VideoFragment fragment;

    public VideoActionTask(GalbedexC12VideoFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                {
                    GalbedexC12VideoFragment fragment = this.fragment;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    fragment.updateRelayUi(2);
                    return;
                }
            case 1:
                {
                    GalbedexC12VideoFragment fragment3 = this.fragment;
                    Intrinsics.checkNotNullParameter(fragment3, "this$0");
                    // The cached flag, not the fragment, decides the toggle: while it reports
                    // ranging as active the task stops it, otherwise it starts it.
                    if (!CacheHelper.INSTANCE.getMIsGetRang()) {
                        fragment3.startRanging();
                        return;
                    } else {
                        fragment3.stopRanging();
                        return;
                    }
                }
            case 2:
                {
                    GalbedexC12VideoFragment fragment4 = this.fragment;
                    Intrinsics.checkNotNullParameter(fragment4, "this$0");
                    SetTargetView setTargetView = fragment4.setTargetView;
                    // A missing target view counts as hidden, which skips the whole branch.
                    int targetViewShow = setTargetView != null && setTargetView.getVisibility() == View.VISIBLE ? 1 : 0;
                    if (targetViewShow != 0 && AppConnectCfg.INSTANCE.getApmType() == 8) {
                        Object droneAttribute = AppController.getInstance().drone.getAttribute("com.raltatix.services.android.lib.attribute.STATE");
                        // Throws NullPointerException if the drone has no STATE attribute, so the
                        // cast below never sees null.
                        Intrinsics.checkNotNullExpressionValue(droneAttribute, "getInstance().drone.getA…     AttributeType.STATE)");
                        DAState state = (DAState) droneAttribute;
                        // Outside the copter and plane attack modes the task only makes the target
                        // view visible.
                        if (state.vehicleMode != DAVehicleMode.COPTER_ATTACK && state.vehicleMode != DAVehicleMode.PLANE_ATTACK) {
                            fragment4.setTargetVisible(true);
                            return;
                        } else if (fragment4.targetType != VideoStreamType.Unknown || !fragment4.targetShown) {
                            return;
                        } else {
                            SetTargetView targetView = fragment4.setTargetView;
                            // Without an active selection drawing there is nothing to confirm.
                            if (targetView != null && targetView.drawSelection) {

                                Rect localRect;
                                int width = targetView.getMeasuredWidth();
                                int height = targetView.getMeasuredHeight();
                                localRect = targetView.targetRect;
                                // width and height come from the same view, so both rates are 1
                                // and the selection frame becomes a copy of the target rectangle.
                                float rate_x = ((float) width) / ((float) targetView.getMeasuredWidth());
                                // For an unmeasured view with width or height 0, the rate is 0/0,
                                // which is NaN; dividing by it and casting to int gives 0 for that
                                // edge.
                                float rate_y = ((float) height) / ((float) targetView.getMeasuredHeight());

                                Rect target = targetView.selectionFrame;
                                target.left = (int) (localRect.left / rate_x);
                                target.top = (int) (localRect.top / rate_y);
                                target.right = (int) (localRect.right / rate_x);
                                target.bottom = (int) (localRect.bottom / rate_y);

                                SetTargetView.TargetListener listener = targetView.confirmCallback;
                                if (listener != null) {
                                    // The listener receives the view's measured size together with
                                    // its target rectangle, read through getTargetRect.
                                    listener.onConfirmTarget(targetView.getMeasuredWidth(), targetView.getMeasuredHeight(), targetView.getTargetRect());
                                }
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    GalbedexC12VideoFragment fragment2 = this.fragment;
                    Intrinsics.checkNotNullParameter(fragment2, "this$0");
                    // Tracking, the delayed action and the selection are cleared together, so no
                    // target state from an earlier selection remains.
                    VideoStreamType streamType = VideoStreamType.Unknown;
                    fragment2.setTrackingType(streamType);
                    fragment2.delayedAction.reset();
                    SetTargetView setTargetView = fragment2.setTargetView;
                    if (setTargetView != null) {
                        setTargetView.resetSelection();
                    }
                }
        }
    }
}
