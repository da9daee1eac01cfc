package app.camera;

import android.view.View;

import com.galbedex.rcsdk.common.payload.CommonPayload;
import com.galbedex.rcsdk.common.payload.ZoomForLens;

import callback.CompletionCallbacks;

import org.britevel.android.dialogs.FPVGimbalSpeedDialog;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;

/**
 * Kind 0 switches to the telephoto lens and any other kind opens the gimbal speed dialog.
 */
public final class C12TelephotoClickListener implements View.OnClickListener {
    public final int kind;
    public final GalbedexC12VideoFragment fragment;

    public C12TelephotoClickListener(GalbedexC12VideoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    // kind selects which click action this listener performs
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    GalbedexControl control = fragment.galbedexControl;
                    C12Control c12Control;
                    // Only a C12Control has a payload; with any other control the click is
                    // ignored.
                    if (control instanceof C12Control) {
                        c12Control = (C12Control) control;
                    } else {
                        c12Control = null;
                    }
                    if (c12Control != null) {
                        CommonPayload payload = c12Control.payload;
                        if (payload != null) {
                            // CompletionCallbacks.DEFAULT is used, so the result of the lens
                            // switch is not reported back to this fragment.
                            payload.setZoomForLens(ZoomForLens.TELEPHOTO_LENS, CompletionCallbacks.DEFAULT);
                        }
                    }
                    return;
                }
            default:
                {
                    FPVGimbalSpeedDialog.show(fragment.getActivity());
                    return;
                }
        }
    }
}
