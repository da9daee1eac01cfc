/*
 * Binds newui_activity_set_rtk_fragment: under a LinearLayout root it requires three
 * LinearLayouts, a TextView and two ImageViews. bind finds them in field order, and the first ID
 * it cannot find is named in a NullPointerException, so a built binding has all six views
 * non-null.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_activity_set_rtk_fragment, as the Android view-binding generator writes it.
 */
public final class NewuiActivitySetRtkFragmentBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Checked first; if absent, the other five are never looked up.
     */
    @NonNull
    public final LinearLayout newuiActivitySetRtkFragmentLyBackupBaseStationCalibration;

    /**
     * Second LinearLayout in lookup order.
     */
    @NonNull
    public final LinearLayout newuiActivitySetRtkFragmentLyBackupRtkPreferenceSettings;

    /**
     * Third and last LinearLayout.
     */
    @NonNull
    public final LinearLayout newuiActivitySetRtkFragmentLyBackup;

    /**
     * TextView, looked up fourth.
     */
    @NonNull
    public final TextView newuiActivitySetRtkFragmentTvNameRtkOnOff;

    /**
     * First of two ImageViews, looked up fifth.
     */
    @NonNull
    public final ImageView newuiActivitySetRtkFragmentIgeArrowOnOff;

    /**
     * Last lookup; reached only when the other five were found.
     */
    @NonNull
    public final ImageView newuiActivitySetRtkFragmentIgeArrowRtkPreferenceSettings;

    /**
     * Called only by bind, in lookup order.
     */
    private NewuiActivitySetRtkFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout newuiActivitySetRtkFragmentLyBackupBaseStationCalibration, @NonNull LinearLayout newuiActivitySetRtkFragmentLyBackupRtkPreferenceSettings, @NonNull LinearLayout newuiActivitySetRtkFragmentLyBackup, @NonNull TextView newuiActivitySetRtkFragmentTvNameRtkOnOff, @NonNull ImageView newuiActivitySetRtkFragmentIgeArrowOnOff, @NonNull ImageView newuiActivitySetRtkFragmentIgeArrowRtkPreferenceSettings) {
        this.rootView = rootView;
        this.newuiActivitySetRtkFragmentLyBackupBaseStationCalibration = newuiActivitySetRtkFragmentLyBackupBaseStationCalibration;
        this.newuiActivitySetRtkFragmentLyBackupRtkPreferenceSettings = newuiActivitySetRtkFragmentLyBackupRtkPreferenceSettings;
        this.newuiActivitySetRtkFragmentLyBackup = newuiActivitySetRtkFragmentLyBackup;
        this.newuiActivitySetRtkFragmentTvNameRtkOnOff = newuiActivitySetRtkFragmentTvNameRtkOnOff;
        this.newuiActivitySetRtkFragmentIgeArrowOnOff = newuiActivitySetRtkFragmentIgeArrowOnOff;
        this.newuiActivitySetRtkFragmentIgeArrowRtkPreferenceSettings = newuiActivitySetRtkFragmentIgeArrowRtkPreferenceSettings;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivitySetRtkFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivitySetRtkFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is not told to attach; the lines below do it when asked.
        View root = inflater.inflate(R.layout.newui_activity_set_rtk_fragment, parent, false);
        if (attachToParent) {
            // parent must be non-null when attaching.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivitySetRtkFragmentBinding bind(@NonNull View rootView) {
        // ID of the lookup in progress, read after a break to name the missing view.
        int id;
        missingId: {
            // Lookup 1 of 6; a miss skips the remaining five.
            id = R.id.newui_activity_set_rtk_fragment_ly_backup_base_station_calibration;
            LinearLayout newuiActivitySetRtkFragmentLyBackupBaseStationCalibration = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetRtkFragmentLyBackupBaseStationCalibration == null) {
                break missingId;
            }
            // Lookup 2 of 6.
            id = R.id.newui_activity_set_rtk_fragment_ly_backup_rtk_preference_settings;
            LinearLayout newuiActivitySetRtkFragmentLyBackupRtkPreferenceSettings = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetRtkFragmentLyBackupRtkPreferenceSettings == null) {
                break missingId;
            }
            // Lookup 3 of 6, the last LinearLayout.
            id = R.id.newui_activity_set_rtk_fragment_ly_backup;
            LinearLayout newuiActivitySetRtkFragmentLyBackup = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetRtkFragmentLyBackup == null) {
                break missingId;
            }
            // Lookup 4 of 6; a non-TextView under this ID fails the cast.
            id = R.id.newui_activity_set_rtk_fragment_tv_name_rtk_on_off;
            TextView newuiActivitySetRtkFragmentTvNameRtkOnOff = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetRtkFragmentTvNameRtkOnOff == null) {
                break missingId;
            }
            // Lookup 5 of 6.
            id = R.id.newui_activity_set_rtk_fragment_ige_arrow_on_off;
            ImageView newuiActivitySetRtkFragmentIgeArrowOnOff = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetRtkFragmentIgeArrowOnOff == null) {
                break missingId;
            }
            // Lookup 6 of 6; passing it builds the binding.
            id = R.id.newui_activity_set_rtk_fragment_ige_arrow_rtk_preference_settings;
            ImageView newuiActivitySetRtkFragmentIgeArrowRtkPreferenceSettings = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetRtkFragmentIgeArrowRtkPreferenceSettings == null) {
                break missingId;
            }
            return new NewuiActivitySetRtkFragmentBinding((LinearLayout) rootView, newuiActivitySetRtkFragmentLyBackupBaseStationCalibration, newuiActivitySetRtkFragmentLyBackupRtkPreferenceSettings, newuiActivitySetRtkFragmentLyBackup, newuiActivitySetRtkFragmentTvNameRtkOnOff, newuiActivitySetRtkFragmentIgeArrowOnOff, newuiActivitySetRtkFragmentIgeArrowRtkPreferenceSettings);
        }
        // For example, a missing on/off text view gives a name ending in
        // id/newui_activity_set_rtk_fragment_tv_name_rtk_on_off.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
