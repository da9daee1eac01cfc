package app.camera;

import android.view.View;

import com.galbedex.rcsdk.common.payload.CommonPayload;
import com.galbedex.rcsdk.common.payload.ZoomForLens;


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
                    GalbedexVideoControl c12Control;
                    // Only a GalbedexVideoControl has a payload; with any other control the click is
                    // ignored.
                    if (control instanceof GalbedexVideoControl) {
                        c12Control = (GalbedexVideoControl) control;
                    } else {
                        c12Control = null;
                    }
                    if (c12Control != null) {
                        CommonPayload payload = c12Control.getPayload();
                        if (payload != null) {
                            // A NoOpCallback is used, so the result of the lens
                            // switch is not reported back to this fragment.
                            payload.setZoomForLens(ZoomForLens.TELEPHOTO_LENS, new NoOpCallback());
                        }
                    }
                    return;
                }
            default:
                {
                    FPVGimbalSpeedDialog.showDialog(fragment.getActivity());
                    return;
                }
        }
    }
}
