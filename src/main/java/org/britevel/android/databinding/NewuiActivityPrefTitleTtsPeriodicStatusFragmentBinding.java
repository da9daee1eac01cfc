/*
 * Binds newui_activity_pref_title_tts_periodic_status_fragment, whose LinearLayout root holds five
 * required ImageViews. Their IDs all start with
 * newui_activity_set_general_fragment_ige_pref_tts_periodic_, and the bat_volt one is also looked
 * up by the set general fragment binding. bind checks the five in a fixed order and reports the
 * first missing one by resource name in a NullPointerException.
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
 * View binding of layout newui_activity_pref_title_tts_periodic_status_fragment, as the Android view-binding generator writes it.
 */
public final class NewuiActivityPrefTitleTtsPeriodicStatusFragmentBinding implements ViewBinding {
    /**
     * Root of this layout; getRoot hands it out typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same ID as the bat_volt field of the set general fragment binding; each binding finds its
     * own view in its own tree.
     */
    @NonNull
    public final ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicBatVolt;

    @NonNull
    public final ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicAlt;

    @NonNull
    public final ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicAirspeed;

    @NonNull
    public final ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicRssi;

    @NonNull
    public final ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicDistance;

    /**
     * Only bind calls this constructor, after every argument has been checked non-null.
     */
    private NewuiActivityPrefTitleTtsPeriodicStatusFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicBatVolt, @NonNull ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicAlt, @NonNull ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicAirspeed, @NonNull ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicRssi, @NonNull ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicDistance) {
        this.rootView = rootView;
        this.newuiActivitySetGeneralFragmentIgePrefTtsPeriodicBatVolt = newuiActivitySetGeneralFragmentIgePrefTtsPeriodicBatVolt;
        this.newuiActivitySetGeneralFragmentIgePrefTtsPeriodicAlt = newuiActivitySetGeneralFragmentIgePrefTtsPeriodicAlt;
        this.newuiActivitySetGeneralFragmentIgePrefTtsPeriodicAirspeed = newuiActivitySetGeneralFragmentIgePrefTtsPeriodicAirspeed;
        this.newuiActivitySetGeneralFragmentIgePrefTtsPeriodicRssi = newuiActivitySetGeneralFragmentIgePrefTtsPeriodicRssi;
        this.newuiActivitySetGeneralFragmentIgePrefTtsPeriodicDistance = newuiActivitySetGeneralFragmentIgePrefTtsPeriodicDistance;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivityPrefTitleTtsPeriodicStatusFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached: no parent and nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivityPrefTitleTtsPeriodicStatusFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the parent while keeping attach false lets the root get layout parameters from it
        // without being added yet.
        View root = inflater.inflate(R.layout.newui_activity_pref_title_tts_periodic_status_fragment, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivityPrefTitleTtsPeriodicStatusFragmentBinding bind(@NonNull View rootView) {
        // Tracks the ID of the lookup in progress; the error path reads it to name the missing
        // view.
        int id;
        missingId: {
            // First of five lookups; if it fails, the message names bat_volt and none of the other
            // four are tried.
            id = R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_bat_volt;
            ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicBatVolt = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetGeneralFragmentIgePrefTtsPeriodicBatVolt == null) {
                break missingId;
            }
            // Second lookup; runs only once bat_volt has been found.
            id = R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_alt;
            ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicAlt = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetGeneralFragmentIgePrefTtsPeriodicAlt == null) {
                break missingId;
            }
            // Third lookup; a missing airspeed view is reported even if later views are also
            // absent.
            id = R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_airspeed;
            ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicAirspeed = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetGeneralFragmentIgePrefTtsPeriodicAirspeed == null) {
                break missingId;
            }
            // Fourth lookup, for the rssi view.
            id = R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_rssi;
            ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicRssi = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetGeneralFragmentIgePrefTtsPeriodicRssi == null) {
                break missingId;
            }
            // Fifth and last lookup; after it the constructor gets five non-null ImageViews.
            id = R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_distance;
            ImageView newuiActivitySetGeneralFragmentIgePrefTtsPeriodicDistance = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetGeneralFragmentIgePrefTtsPeriodicDistance == null) {
                break missingId;
            }
            return new NewuiActivityPrefTitleTtsPeriodicStatusFragmentBinding((LinearLayout) rootView, newuiActivitySetGeneralFragmentIgePrefTtsPeriodicBatVolt, newuiActivitySetGeneralFragmentIgePrefTtsPeriodicAlt, newuiActivitySetGeneralFragmentIgePrefTtsPeriodicAirspeed, newuiActivitySetGeneralFragmentIgePrefTtsPeriodicRssi, newuiActivitySetGeneralFragmentIgePrefTtsPeriodicDistance);
        }
        // Produces a name such as one ending in
        // id/newui_activity_set_general_fragment_ige_pref_tts_periodic_alt when the alt view is
        // the first one absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
