/*
 * Binds layout popupwindow_set_camers to a LinearLayout root and seven required TextViews, from
 * popupwindowSetCamersTvCameraAuxiliaryLineSetting through
 * popupwindowSetCamersTvGraphicDataTransmissionBitRate. Both inflate overloads create the tree and
 * end in bind. bind searches for the seven IDs one after another, in the order the fields are
 * declared. The first failed search stops the sequence and is the one reported, so fixing one
 * missing ID can reveal the next. The private constructor runs only after all seven are found, so
 * a binding never holds a partial set of views.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout popupwindow_set_camers, as the Android view-binding generator writes it.
 */
public final class PopupwindowSetCamersBinding implements ViewBinding {
    /**
     * The object bind received, cast to LinearLayout; getRoot returns it unchanged.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView popupwindowSetCamersTvCameraAuxiliaryLineSetting;

    @NonNull
    public final TextView popupwindowSetCamersTvFpvPanTiltControl;

    @NonNull
    public final TextView popupwindowSetCamersTvFpvSpeed;

    @NonNull
    public final TextView popupwindowSetCamersTvFpvPanTiltDayNightMode;

    @NonNull
    public final TextView popupwindowSetCamersTvCameraSwitch;

    @NonNull
    public final TextView popupwindowSetCamersTvRtmp;

    @NonNull
    public final TextView popupwindowSetCamersTvGraphicDataTransmissionBitRate;

    /**
     * Parameter order matches the lookup order in bind; keep both in step when the layout gains or
     * loses a view.
     */
    private PopupwindowSetCamersBinding(@NonNull LinearLayout rootView, @NonNull TextView popupwindowSetCamersTvCameraAuxiliaryLineSetting, @NonNull TextView popupwindowSetCamersTvFpvPanTiltControl, @NonNull TextView popupwindowSetCamersTvFpvSpeed, @NonNull TextView popupwindowSetCamersTvFpvPanTiltDayNightMode, @NonNull TextView popupwindowSetCamersTvCameraSwitch, @NonNull TextView popupwindowSetCamersTvRtmp, @NonNull TextView popupwindowSetCamersTvGraphicDataTransmissionBitRate) {
        this.rootView = rootView;
        this.popupwindowSetCamersTvCameraAuxiliaryLineSetting = popupwindowSetCamersTvCameraAuxiliaryLineSetting;
        this.popupwindowSetCamersTvFpvPanTiltControl = popupwindowSetCamersTvFpvPanTiltControl;
        this.popupwindowSetCamersTvFpvSpeed = popupwindowSetCamersTvFpvSpeed;
        this.popupwindowSetCamersTvFpvPanTiltDayNightMode = popupwindowSetCamersTvFpvPanTiltDayNightMode;
        this.popupwindowSetCamersTvCameraSwitch = popupwindowSetCamersTvCameraSwitch;
        this.popupwindowSetCamersTvRtmp = popupwindowSetCamersTvRtmp;
        this.popupwindowSetCamersTvGraphicDataTransmissionBitRate = popupwindowSetCamersTvGraphicDataTransmissionBitRate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupwindowSetCamersBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards with a null parent and no attaching, so the root gets no layout parameters from
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupwindowSetCamersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the layout's own root. Attaching, if
        // asked, happens on the next lines and requires parent to be non-null.
        View root = inflater.inflate(R.layout.popupwindow_set_camers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupwindowSetCamersBinding bind(@NonNull View rootView) {
        int id;
        // Each of the seven steps sets id, searches, and breaks out on null, so id always names
        // the step that failed.
        missingId: {
            id = R.id.popupwindow_set_camers_tv_camera_auxiliary_line_setting;
            // findChildViewById looks among the root's descendants but not at the root itself.
            TextView popupwindowSetCamersTvCameraAuxiliaryLineSetting = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowSetCamersTvCameraAuxiliaryLineSetting == null) {
                break missingId;
            }
            id = R.id.popupwindow_set_camers_tv_fpv_pan_tilt_control;
            TextView popupwindowSetCamersTvFpvPanTiltControl = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowSetCamersTvFpvPanTiltControl == null) {
                break missingId;
            }
            id = R.id.popupwindow_set_camers_tv_fpv_speed;
            TextView popupwindowSetCamersTvFpvSpeed = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowSetCamersTvFpvSpeed == null) {
                break missingId;
            }
            id = R.id.popupwindow_set_camers_tv_fpv_pan_tilt_day_night_mode;
            TextView popupwindowSetCamersTvFpvPanTiltDayNightMode = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowSetCamersTvFpvPanTiltDayNightMode == null) {
                break missingId;
            }
            id = R.id.popupwindow_set_camers_tv_camera_switch;
            TextView popupwindowSetCamersTvCameraSwitch = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowSetCamersTvCameraSwitch == null) {
                break missingId;
            }
            id = R.id.popupwindow_set_camers_tv_rtmp;
            TextView popupwindowSetCamersTvRtmp = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowSetCamersTvRtmp == null) {
                break missingId;
            }
            // Last lookup; reaching the return below means all seven TextViews were found.
            id = R.id.popupwindow_set_camers_tv_graphic_data_transmission_bit_rate;
            TextView popupwindowSetCamersTvGraphicDataTransmissionBitRate = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowSetCamersTvGraphicDataTransmissionBitRate == null) {
                break missingId;
            }
            // This cast throws ClassCastException when the given root is not a LinearLayout, even
            // if all children exist.
            return new PopupwindowSetCamersBinding((LinearLayout) rootView, popupwindowSetCamersTvCameraAuxiliaryLineSetting, popupwindowSetCamersTvFpvPanTiltControl, popupwindowSetCamersTvFpvSpeed, popupwindowSetCamersTvFpvPanTiltDayNightMode, popupwindowSetCamersTvCameraSwitch, popupwindowSetCamersTvRtmp, popupwindowSetCamersTvGraphicDataTransmissionBitRate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Message example: with popupwindow_set_camers_tv_rtmp absent, it ends in
        // :id/popupwindow_set_camers_tv_rtmp, since getResourceName gives the package, type and
        // entry name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
