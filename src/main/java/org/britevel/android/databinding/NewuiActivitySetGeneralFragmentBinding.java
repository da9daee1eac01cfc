/*
 * Binds newui_activity_set_general_fragment, a LinearLayout root holding four required
 * LinearLayouts and two ImageViews. bind looks them up in field order and fails with a
 * NullPointerException naming the first ID not found. The bat_volt ImageView ID is the same one
 * the pref title tts periodic status binding looks up, each in its own view tree.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_activity_set_general_fragment, as the Android view-binding generator writes it.
 */
public final class NewuiActivitySetGeneralFragmentBinding implements ViewBinding {
    /**
     * Root of the bound tree, as returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Checked first by bind.
     */
    @NonNull
    public final LinearLayout newuiActivitySetGeneralFragmentLyVioModeSettings;

    @NonNull
    public final LinearLayout newuiActivitySetGeneralFragmentLyMapproviderSettings;

    /**
     * ImageView looked up third, after the first two LinearLayouts.
     */
    @NonNull
    public final ImageView newuiActivitySetGeneralFragmentIgeEnableTts;

    /**
     * Shares its ID with a field of the pref title tts periodic status binding; this lookup
     * searches only this layout's tree.
     */
    @NonNull
    public final ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicBatVolt;

    /**
     * Fifth lookup, a LinearLayout.
     */
    @NonNull
    public final LinearLayout newuiActivitySetGeneralFragmentLyPrefTitleTtsPeriodicStatus;

    /**
     * Last lookup; a binding that exists always has it.
     */
    @NonNull
    public final LinearLayout newuiActivitySetGeneralFragmentLyBaiduMapsOfflineDownload;

    /**
     * Called only from bind, with arguments already checked and in lookup order.
     */
    private NewuiActivitySetGeneralFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout newuiActivitySetGeneralFragmentLyVioModeSettings, @NonNull LinearLayout newuiActivitySetGeneralFragmentLyMapproviderSettings, @NonNull ImageView newuiActivitySetGeneralFragmentIgeEnableTts, @NonNull ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicBatVolt, @NonNull LinearLayout newuiActivitySetGeneralFragmentLyPrefTitleTtsPeriodicStatus, @NonNull LinearLayout newuiActivitySetGeneralFragmentLyBaiduMapsOfflineDownload) {
        this.rootView = rootView;
        this.newuiActivitySetGeneralFragmentLyVioModeSettings = newuiActivitySetGeneralFragmentLyVioModeSettings;
        this.newuiActivitySetGeneralFragmentLyMapproviderSettings = newuiActivitySetGeneralFragmentLyMapproviderSettings;
        this.newuiActivitySetGeneralFragmentIgeEnableTts = newuiActivitySetGeneralFragmentIgeEnableTts;
        this.newuiActivitySetGeneralFragmentIgePrefTtsPeriodicBatVolt = newuiActivitySetGeneralFragmentIgePrefTtsPeriodicBatVolt;
        this.newuiActivitySetGeneralFragmentLyPrefTitleTtsPeriodicStatus = newuiActivitySetGeneralFragmentLyPrefTitleTtsPeriodicStatus;
        this.newuiActivitySetGeneralFragmentLyBaiduMapsOfflineDownload = newuiActivitySetGeneralFragmentLyBaiduMapsOfflineDownload;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivitySetGeneralFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, without a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivitySetGeneralFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied below, not by the inflater.
        View root = inflater.inflate(R.layout.newui_activity_set_general_fragment, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attaching.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivitySetGeneralFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Any break lands on the error lines below with id unchanged since the failed lookup.
        missingId: {
            // Lookup 1 of 6; a miss skips the other five.
            id = R.id.newui_activity_set_general_fragment_ly_vio_mode_settings;
            LinearLayout newuiActivitySetGeneralFragmentLyVioModeSettings = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetGeneralFragmentLyVioModeSettings == null) {
                break missingId;
            }
            // Lookup 2 of 6.
            id = R.id.newui_activity_set_general_fragment_ly_mapprovider_settings;
            LinearLayout newuiActivitySetGeneralFragmentLyMapproviderSettings = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetGeneralFragmentLyMapproviderSettings == null) {
                break missingId;
            }
            // Lookup 3 of 6; a view here that is not an ImageView fails the cast.
            id = R.id.newui_activity_set_general_fragment_ige_enable_tts;
            ImageView newuiActivitySetGeneralFragmentIgeEnableTts = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetGeneralFragmentIgeEnableTts == null) {
                break missingId;
            }
            // Lookup 4 of 6, the same ID as in the pref title binding.
            id = R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_bat_volt;
            ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicBatVolt = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetGeneralFragmentIgePrefTtsPeriodicBatVolt == null) {
                break missingId;
            }
            // Lookup 5 of 6.
            id = R.id.newui_activity_set_general_fragment_ly_pref_title_tts_periodic_status;
            LinearLayout newuiActivitySetGeneralFragmentLyPrefTitleTtsPeriodicStatus = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetGeneralFragmentLyPrefTitleTtsPeriodicStatus == null) {
                break missingId;
            }
            // Lookup 6 of 6; passing it builds the binding.
            id = R.id.newui_activity_set_general_fragment_ly_baidu_maps_offline_download;
            LinearLayout newuiActivitySetGeneralFragmentLyBaiduMapsOfflineDownload = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetGeneralFragmentLyBaiduMapsOfflineDownload == null) {
                break missingId;
            }
            return new NewuiActivitySetGeneralFragmentBinding((LinearLayout) rootView, newuiActivitySetGeneralFragmentLyVioModeSettings, newuiActivitySetGeneralFragmentLyMapproviderSettings, newuiActivitySetGeneralFragmentIgeEnableTts, newuiActivitySetGeneralFragmentIgePrefTtsPeriodicBatVolt, newuiActivitySetGeneralFragmentLyPrefTitleTtsPeriodicStatus, newuiActivitySetGeneralFragmentLyBaiduMapsOfflineDownload);
        }
        // Only reached after a break; a missing vio mode view would give a name ending in
        // id/newui_activity_set_general_fragment_ly_vio_mode_settings.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
