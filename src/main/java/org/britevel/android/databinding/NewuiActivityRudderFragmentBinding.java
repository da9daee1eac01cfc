/*
 * Binds newui_activity_rudder_fragment, a LinearLayout holding sixteen numbered groups of a
 * LinearLayout, a SeekBar and a value TextView, plus a RecyclerView and two TextViews named read
 * and save. bind looks up all 51 children in a fixed order: the 16 LinearLayouts, then the 16
 * SeekBars, then the 16 value views, then the list, read and save. The first ID not found ends the
 * search and is named in a NullPointerException; only when all 51 exist is the binding built.
 * Fields ending in the same number are linked only by that number, and the class does no pairing
 * of its own.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_activity_rudder_fragment, as the Android view-binding generator writes it.
 */
public final class NewuiActivityRudderFragmentBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned as is by getRoot; all 51 other fields were found somewhere
     * below it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * First of sixteen LinearLayout fields numbered 1 to 16; the number in each name matches the
     * number in its ID.
     */
    @NonNull
    public final LinearLayout newuiActivityRudderFragmentLySeekbar1;

    @NonNull
    public final LinearLayout newuiActivityRudderFragmentLySeekbar2;

    @NonNull
    public final LinearLayout newuiActivityRudderFragmentLySeekbar3;

    @NonNull
    public final LinearLayout newuiActivityRudderFragmentLySeekbar4;

    @NonNull
    public final LinearLayout newuiActivityRudderFragmentLySeekbar5;

    @NonNull
    public final LinearLayout newuiActivityRudderFragmentLySeekbar6;

    @NonNull
    public final LinearLayout newuiActivityRudderFragmentLySeekbar7;

    @NonNull
    public final LinearLayout newuiActivityRudderFragmentLySeekbar8;

    @NonNull
    public final LinearLayout newuiActivityRudderFragmentLySeekbar9;

    @NonNull
    public final LinearLayout newuiActivityRudderFragmentLySeekbar10;

    @NonNull
    public final LinearLayout newuiActivityRudderFragmentLySeekbar11;

    @NonNull
    public final LinearLayout newuiActivityRudderFragmentLySeekbar12;

    @NonNull
    public final LinearLayout newuiActivityRudderFragmentLySeekbar13;

    @NonNull
    public final LinearLayout newuiActivityRudderFragmentLySeekbar14;

    @NonNull
    public final LinearLayout newuiActivityRudderFragmentLySeekbar15;

    @NonNull
    public final LinearLayout newuiActivityRudderFragmentLySeekbar16;

    /**
     * First of sixteen SeekBars; bind reaches the SeekBars only after every numbered LinearLayout
     * has been found.
     */
    @NonNull
    public final SeekBar newuiActivityRudderFragmentSbarSeekbar1;

    @NonNull
    public final SeekBar newuiActivityRudderFragmentSbarSeekbar2;

    @NonNull
    public final SeekBar newuiActivityRudderFragmentSbarSeekbar3;

    @NonNull
    public final SeekBar newuiActivityRudderFragmentSbarSeekbar4;

    @NonNull
    public final SeekBar newuiActivityRudderFragmentSbarSeekbar5;

    @NonNull
    public final SeekBar newuiActivityRudderFragmentSbarSeekbar6;

    @NonNull
    public final SeekBar newuiActivityRudderFragmentSbarSeekbar7;

    @NonNull
    public final SeekBar newuiActivityRudderFragmentSbarSeekbar8;

    @NonNull
    public final SeekBar newuiActivityRudderFragmentSbarSeekbar9;

    @NonNull
    public final SeekBar newuiActivityRudderFragmentSbarSeekbar10;

    @NonNull
    public final SeekBar newuiActivityRudderFragmentSbarSeekbar11;

    @NonNull
    public final SeekBar newuiActivityRudderFragmentSbarSeekbar12;

    @NonNull
    public final SeekBar newuiActivityRudderFragmentSbarSeekbar13;

    @NonNull
    public final SeekBar newuiActivityRudderFragmentSbarSeekbar14;

    @NonNull
    public final SeekBar newuiActivityRudderFragmentSbarSeekbar15;

    @NonNull
    public final SeekBar newuiActivityRudderFragmentSbarSeekbar16;

    /**
     * First of sixteen value TextViews, looked up only after all SeekBars.
     */
    @NonNull
    public final TextView newuiActivityRudderFragmentTvValue1;

    @NonNull
    public final TextView newuiActivityRudderFragmentTvValue2;

    @NonNull
    public final TextView newuiActivityRudderFragmentTvValue3;

    @NonNull
    public final TextView newuiActivityRudderFragmentTvValue4;

    @NonNull
    public final TextView newuiActivityRudderFragmentTvValue5;

    @NonNull
    public final TextView newuiActivityRudderFragmentTvValue6;

    @NonNull
    public final TextView newuiActivityRudderFragmentTvValue7;

    @NonNull
    public final TextView newuiActivityRudderFragmentTvValue8;

    @NonNull
    public final TextView newuiActivityRudderFragmentTvValue9;

    @NonNull
    public final TextView newuiActivityRudderFragmentTvValue10;

    @NonNull
    public final TextView newuiActivityRudderFragmentTvValue11;

    @NonNull
    public final TextView newuiActivityRudderFragmentTvValue12;

    @NonNull
    public final TextView newuiActivityRudderFragmentTvValue13;

    @NonNull
    public final TextView newuiActivityRudderFragmentTvValue14;

    @NonNull
    public final TextView newuiActivityRudderFragmentTvValue15;

    @NonNull
    public final TextView newuiActivityRudderFragmentTvValue16;

    /**
     * Looked up 49th, after all 48 numbered views.
     */
    @NonNull
    public final RecyclerView newuiActivityRudderFragmentRvList;

    /**
     * Fiftieth lookup.
     */
    @NonNull
    public final TextView newuiActivityRudderFragmentTvRead;

    /**
     * Last of the 51 lookups; a binding that exists always has it.
     */
    @NonNull
    public final TextView newuiActivityRudderFragmentTvSave;

    /**
     * Takes the root and 51 views in the same order bind finds them; swapping two arguments of the
     * same type would still compile, so this order must be kept in step with bind.
     */
    private NewuiActivityRudderFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout newuiActivityRudderFragmentLySeekbar1, @NonNull LinearLayout newuiActivityRudderFragmentLySeekbar2, @NonNull LinearLayout newuiActivityRudderFragmentLySeekbar3, @NonNull LinearLayout newuiActivityRudderFragmentLySeekbar4, @NonNull LinearLayout newuiActivityRudderFragmentLySeekbar5, @NonNull LinearLayout newuiActivityRudderFragmentLySeekbar6, @NonNull LinearLayout newuiActivityRudderFragmentLySeekbar7, @NonNull LinearLayout newuiActivityRudderFragmentLySeekbar8, @NonNull LinearLayout newuiActivityRudderFragmentLySeekbar9, @NonNull LinearLayout newuiActivityRudderFragmentLySeekbar10, @NonNull LinearLayout newuiActivityRudderFragmentLySeekbar11, @NonNull LinearLayout newuiActivityRudderFragmentLySeekbar12, @NonNull LinearLayout newuiActivityRudderFragmentLySeekbar13, @NonNull LinearLayout newuiActivityRudderFragmentLySeekbar14, @NonNull LinearLayout newuiActivityRudderFragmentLySeekbar15, @NonNull LinearLayout newuiActivityRudderFragmentLySeekbar16, @NonNull SeekBar newuiActivityRudderFragmentSbarSeekbar1, @NonNull SeekBar newuiActivityRudderFragmentSbarSeekbar2, @NonNull SeekBar newuiActivityRudderFragmentSbarSeekbar3, @NonNull SeekBar newuiActivityRudderFragmentSbarSeekbar4, @NonNull SeekBar newuiActivityRudderFragmentSbarSeekbar5, @NonNull SeekBar newuiActivityRudderFragmentSbarSeekbar6, @NonNull SeekBar newuiActivityRudderFragmentSbarSeekbar7, @NonNull SeekBar newuiActivityRudderFragmentSbarSeekbar8, @NonNull SeekBar newuiActivityRudderFragmentSbarSeekbar9, @NonNull SeekBar newuiActivityRudderFragmentSbarSeekbar10, @NonNull SeekBar newuiActivityRudderFragmentSbarSeekbar11, @NonNull SeekBar newuiActivityRudderFragmentSbarSeekbar12, @NonNull SeekBar newuiActivityRudderFragmentSbarSeekbar13, @NonNull SeekBar newuiActivityRudderFragmentSbarSeekbar14, @NonNull SeekBar newuiActivityRudderFragmentSbarSeekbar15, @NonNull SeekBar newuiActivityRudderFragmentSbarSeekbar16, @NonNull TextView newuiActivityRudderFragmentTvValue1, @NonNull TextView newuiActivityRudderFragmentTvValue2, @NonNull TextView newuiActivityRudderFragmentTvValue3, @NonNull TextView newuiActivityRudderFragmentTvValue4, @NonNull TextView newuiActivityRudderFragmentTvValue5, @NonNull TextView newuiActivityRudderFragmentTvValue6, @NonNull TextView newuiActivityRudderFragmentTvValue7, @NonNull TextView newuiActivityRudderFragmentTvValue8, @NonNull TextView newuiActivityRudderFragmentTvValue9, @NonNull TextView newuiActivityRudderFragmentTvValue10, @NonNull TextView newuiActivityRudderFragmentTvValue11, @NonNull TextView newuiActivityRudderFragmentTvValue12, @NonNull TextView newuiActivityRudderFragmentTvValue13, @NonNull TextView newuiActivityRudderFragmentTvValue14, @NonNull TextView newuiActivityRudderFragmentTvValue15, @NonNull TextView newuiActivityRudderFragmentTvValue16, @NonNull RecyclerView newuiActivityRudderFragmentRvList, @NonNull TextView newuiActivityRudderFragmentTvRead, @NonNull TextView newuiActivityRudderFragmentTvSave) {
        this.rootView = rootView;
        this.newuiActivityRudderFragmentLySeekbar1 = newuiActivityRudderFragmentLySeekbar1;
        this.newuiActivityRudderFragmentLySeekbar2 = newuiActivityRudderFragmentLySeekbar2;
        this.newuiActivityRudderFragmentLySeekbar3 = newuiActivityRudderFragmentLySeekbar3;
        this.newuiActivityRudderFragmentLySeekbar4 = newuiActivityRudderFragmentLySeekbar4;
        this.newuiActivityRudderFragmentLySeekbar5 = newuiActivityRudderFragmentLySeekbar5;
        this.newuiActivityRudderFragmentLySeekbar6 = newuiActivityRudderFragmentLySeekbar6;
        this.newuiActivityRudderFragmentLySeekbar7 = newuiActivityRudderFragmentLySeekbar7;
        this.newuiActivityRudderFragmentLySeekbar8 = newuiActivityRudderFragmentLySeekbar8;
        this.newuiActivityRudderFragmentLySeekbar9 = newuiActivityRudderFragmentLySeekbar9;
        this.newuiActivityRudderFragmentLySeekbar10 = newuiActivityRudderFragmentLySeekbar10;
        this.newuiActivityRudderFragmentLySeekbar11 = newuiActivityRudderFragmentLySeekbar11;
        this.newuiActivityRudderFragmentLySeekbar12 = newuiActivityRudderFragmentLySeekbar12;
        this.newuiActivityRudderFragmentLySeekbar13 = newuiActivityRudderFragmentLySeekbar13;
        this.newuiActivityRudderFragmentLySeekbar14 = newuiActivityRudderFragmentLySeekbar14;
        this.newuiActivityRudderFragmentLySeekbar15 = newuiActivityRudderFragmentLySeekbar15;
        this.newuiActivityRudderFragmentLySeekbar16 = newuiActivityRudderFragmentLySeekbar16;
        this.newuiActivityRudderFragmentSbarSeekbar1 = newuiActivityRudderFragmentSbarSeekbar1;
        this.newuiActivityRudderFragmentSbarSeekbar2 = newuiActivityRudderFragmentSbarSeekbar2;
        this.newuiActivityRudderFragmentSbarSeekbar3 = newuiActivityRudderFragmentSbarSeekbar3;
        this.newuiActivityRudderFragmentSbarSeekbar4 = newuiActivityRudderFragmentSbarSeekbar4;
        this.newuiActivityRudderFragmentSbarSeekbar5 = newuiActivityRudderFragmentSbarSeekbar5;
        this.newuiActivityRudderFragmentSbarSeekbar6 = newuiActivityRudderFragmentSbarSeekbar6;
        this.newuiActivityRudderFragmentSbarSeekbar7 = newuiActivityRudderFragmentSbarSeekbar7;
        this.newuiActivityRudderFragmentSbarSeekbar8 = newuiActivityRudderFragmentSbarSeekbar8;
        this.newuiActivityRudderFragmentSbarSeekbar9 = newuiActivityRudderFragmentSbarSeekbar9;
        this.newuiActivityRudderFragmentSbarSeekbar10 = newuiActivityRudderFragmentSbarSeekbar10;
        this.newuiActivityRudderFragmentSbarSeekbar11 = newuiActivityRudderFragmentSbarSeekbar11;
        this.newuiActivityRudderFragmentSbarSeekbar12 = newuiActivityRudderFragmentSbarSeekbar12;
        this.newuiActivityRudderFragmentSbarSeekbar13 = newuiActivityRudderFragmentSbarSeekbar13;
        this.newuiActivityRudderFragmentSbarSeekbar14 = newuiActivityRudderFragmentSbarSeekbar14;
        this.newuiActivityRudderFragmentSbarSeekbar15 = newuiActivityRudderFragmentSbarSeekbar15;
        this.newuiActivityRudderFragmentSbarSeekbar16 = newuiActivityRudderFragmentSbarSeekbar16;
        this.newuiActivityRudderFragmentTvValue1 = newuiActivityRudderFragmentTvValue1;
        this.newuiActivityRudderFragmentTvValue2 = newuiActivityRudderFragmentTvValue2;
        this.newuiActivityRudderFragmentTvValue3 = newuiActivityRudderFragmentTvValue3;
        this.newuiActivityRudderFragmentTvValue4 = newuiActivityRudderFragmentTvValue4;
        this.newuiActivityRudderFragmentTvValue5 = newuiActivityRudderFragmentTvValue5;
        this.newuiActivityRudderFragmentTvValue6 = newuiActivityRudderFragmentTvValue6;
        this.newuiActivityRudderFragmentTvValue7 = newuiActivityRudderFragmentTvValue7;
        this.newuiActivityRudderFragmentTvValue8 = newuiActivityRudderFragmentTvValue8;
        this.newuiActivityRudderFragmentTvValue9 = newuiActivityRudderFragmentTvValue9;
        this.newuiActivityRudderFragmentTvValue10 = newuiActivityRudderFragmentTvValue10;
        this.newuiActivityRudderFragmentTvValue11 = newuiActivityRudderFragmentTvValue11;
        this.newuiActivityRudderFragmentTvValue12 = newuiActivityRudderFragmentTvValue12;
        this.newuiActivityRudderFragmentTvValue13 = newuiActivityRudderFragmentTvValue13;
        this.newuiActivityRudderFragmentTvValue14 = newuiActivityRudderFragmentTvValue14;
        this.newuiActivityRudderFragmentTvValue15 = newuiActivityRudderFragmentTvValue15;
        this.newuiActivityRudderFragmentTvValue16 = newuiActivityRudderFragmentTvValue16;
        this.newuiActivityRudderFragmentRvList = newuiActivityRudderFragmentRvList;
        this.newuiActivityRudderFragmentTvRead = newuiActivityRudderFragmentTvRead;
        this.newuiActivityRudderFragmentTvSave = newuiActivityRudderFragmentTvSave;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivityRudderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivityRudderFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded; the inflater returns the inflated root, not parent.
        View root = inflater.inflate(R.layout.newui_activity_rudder_fragment, parent, false);
        if (attachToParent) {
            // parent must be non-null here; it is only dereferenced when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivityRudderFragmentBinding bind(@NonNull View rootView) {
        // Holds the ID currently searched for; when the search breaks out, it is the ID reported.
        int id;
        // Every failed check breaks to the lines after this block, so the constructor call is
        // reached only with all 51 views non-null.
        missingId: {
            // Lookup 1 of 51; a view under this ID that is not a LinearLayout throws
            // ClassCastException from the generic cast instead of counting as missing, and a miss
            // skips the other 50.
            id = R.id.newui_activity_rudder_fragment_ly_seekbar1;
            LinearLayout newuiActivityRudderFragmentLySeekbar1 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentLySeekbar1 == null) {
                break missingId;
            }
            // Lookup 2 of 51; runs only if LinearLayout 1 was found, and a miss skips the
            // remaining 49.
            id = R.id.newui_activity_rudder_fragment_ly_seekbar2;
            LinearLayout newuiActivityRudderFragmentLySeekbar2 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentLySeekbar2 == null) {
                break missingId;
            }
            // Lookup 3 of 51; a gap here is reported even if later layouts are missing too.
            id = R.id.newui_activity_rudder_fragment_ly_seekbar3;
            LinearLayout newuiActivityRudderFragmentLySeekbar3 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentLySeekbar3 == null) {
                break missingId;
            }
            // Lookup 4 of 51; a miss leaves 47 lookups untried.
            id = R.id.newui_activity_rudder_fragment_ly_seekbar4;
            LinearLayout newuiActivityRudderFragmentLySeekbar4 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentLySeekbar4 == null) {
                break missingId;
            }
            // Lookup 5 of 51; layouts 1 to 4 are known to exist at this point.
            id = R.id.newui_activity_rudder_fragment_ly_seekbar5;
            LinearLayout newuiActivityRudderFragmentLySeekbar5 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentLySeekbar5 == null) {
                break missingId;
            }
            // Lookup 6 of 51; a miss skips the remaining 45.
            id = R.id.newui_activity_rudder_fragment_ly_seekbar6;
            LinearLayout newuiActivityRudderFragmentLySeekbar6 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentLySeekbar6 == null) {
                break missingId;
            }
            // Lookup 7 of 51; if absent, the message ends in
            // id/newui_activity_rudder_fragment_ly_seekbar7.
            id = R.id.newui_activity_rudder_fragment_ly_seekbar7;
            LinearLayout newuiActivityRudderFragmentLySeekbar7 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentLySeekbar7 == null) {
                break missingId;
            }
            // Lookup 8 of 51, halfway through the LinearLayouts; a miss skips 43.
            id = R.id.newui_activity_rudder_fragment_ly_seekbar8;
            LinearLayout newuiActivityRudderFragmentLySeekbar8 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentLySeekbar8 == null) {
                break missingId;
            }
            // Lookup 9 of 51; a missing layout 9 stops the search before any SeekBar is checked.
            id = R.id.newui_activity_rudder_fragment_ly_seekbar9;
            LinearLayout newuiActivityRudderFragmentLySeekbar9 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentLySeekbar9 == null) {
                break missingId;
            }
            // Lookup 10 of 51; a miss leaves 41 untried.
            id = R.id.newui_activity_rudder_fragment_ly_seekbar10;
            LinearLayout newuiActivityRudderFragmentLySeekbar10 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentLySeekbar10 == null) {
                break missingId;
            }
            // Lookup 11 of 51; five LinearLayouts remain after it.
            id = R.id.newui_activity_rudder_fragment_ly_seekbar11;
            LinearLayout newuiActivityRudderFragmentLySeekbar11 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentLySeekbar11 == null) {
                break missingId;
            }
            // Lookup 12 of 51; the search is still among the LinearLayouts.
            id = R.id.newui_activity_rudder_fragment_ly_seekbar12;
            LinearLayout newuiActivityRudderFragmentLySeekbar12 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentLySeekbar12 == null) {
                break missingId;
            }
            // Lookup 13 of 51; a miss skips the remaining 38.
            id = R.id.newui_activity_rudder_fragment_ly_seekbar13;
            LinearLayout newuiActivityRudderFragmentLySeekbar13 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentLySeekbar13 == null) {
                break missingId;
            }
            // Lookup 14 of 51; two LinearLayouts remain after it.
            id = R.id.newui_activity_rudder_fragment_ly_seekbar14;
            LinearLayout newuiActivityRudderFragmentLySeekbar14 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentLySeekbar14 == null) {
                break missingId;
            }
            // Lookup 15 of 51; a miss here leaves 36 lookups untried.
            id = R.id.newui_activity_rudder_fragment_ly_seekbar15;
            LinearLayout newuiActivityRudderFragmentLySeekbar15 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentLySeekbar15 == null) {
                break missingId;
            }
            // Lookup 16 of 51, the last LinearLayout; after it all sixteen are known to exist.
            id = R.id.newui_activity_rudder_fragment_ly_seekbar16;
            LinearLayout newuiActivityRudderFragmentLySeekbar16 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentLySeekbar16 == null) {
                break missingId;
            }
            // Lookup 17 of 51, the first SeekBar; a view here of any other class fails the cast to
            // SeekBar.
            id = R.id.newui_activity_rudder_fragment_sbar_seekbar1;
            SeekBar newuiActivityRudderFragmentSbarSeekbar1 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentSbarSeekbar1 == null) {
                break missingId;
            }
            // Lookup 18 of 51, SeekBar 2; a miss names sbar_seekbar2 and skips 33 lookups.
            id = R.id.newui_activity_rudder_fragment_sbar_seekbar2;
            SeekBar newuiActivityRudderFragmentSbarSeekbar2 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentSbarSeekbar2 == null) {
                break missingId;
            }
            // Lookup 19 of 51; a missing SeekBar 3 is reported before any value TextView is
            // checked.
            id = R.id.newui_activity_rudder_fragment_sbar_seekbar3;
            SeekBar newuiActivityRudderFragmentSbarSeekbar3 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentSbarSeekbar3 == null) {
                break missingId;
            }
            // Lookup 20 of 51, SeekBar 4; 31 lookups follow it.
            id = R.id.newui_activity_rudder_fragment_sbar_seekbar4;
            SeekBar newuiActivityRudderFragmentSbarSeekbar4 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentSbarSeekbar4 == null) {
                break missingId;
            }
            // Lookup 21 of 51; SeekBars 1 to 4 exist by now.
            id = R.id.newui_activity_rudder_fragment_sbar_seekbar5;
            SeekBar newuiActivityRudderFragmentSbarSeekbar5 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentSbarSeekbar5 == null) {
                break missingId;
            }
            // Lookup 22 of 51, SeekBar 6; a miss skips 29.
            id = R.id.newui_activity_rudder_fragment_sbar_seekbar6;
            SeekBar newuiActivityRudderFragmentSbarSeekbar6 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentSbarSeekbar6 == null) {
                break missingId;
            }
            // Lookup 23 of 51, SeekBar 7; a miss skips 28.
            id = R.id.newui_activity_rudder_fragment_sbar_seekbar7;
            SeekBar newuiActivityRudderFragmentSbarSeekbar7 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentSbarSeekbar7 == null) {
                break missingId;
            }
            // Lookup 24 of 51, SeekBar 8, midway through the SeekBars.
            id = R.id.newui_activity_rudder_fragment_sbar_seekbar8;
            SeekBar newuiActivityRudderFragmentSbarSeekbar8 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentSbarSeekbar8 == null) {
                break missingId;
            }
            // Lookup 25 of 51, SeekBar 9; 26 lookups follow.
            id = R.id.newui_activity_rudder_fragment_sbar_seekbar9;
            SeekBar newuiActivityRudderFragmentSbarSeekbar9 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentSbarSeekbar9 == null) {
                break missingId;
            }
            // Lookup 26 of 51, SeekBar 10; on failure the exception names
            // newui_activity_rudder_fragment_sbar_seekbar10.
            id = R.id.newui_activity_rudder_fragment_sbar_seekbar10;
            SeekBar newuiActivityRudderFragmentSbarSeekbar10 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentSbarSeekbar10 == null) {
                break missingId;
            }
            // Lookup 27 of 51, SeekBar 11; a miss skips 24.
            id = R.id.newui_activity_rudder_fragment_sbar_seekbar11;
            SeekBar newuiActivityRudderFragmentSbarSeekbar11 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentSbarSeekbar11 == null) {
                break missingId;
            }
            // Lookup 28 of 51, SeekBar 12; a miss skips 23.
            id = R.id.newui_activity_rudder_fragment_sbar_seekbar12;
            SeekBar newuiActivityRudderFragmentSbarSeekbar12 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentSbarSeekbar12 == null) {
                break missingId;
            }
            // Lookup 29 of 51, SeekBar 13; three SeekBars remain after it.
            id = R.id.newui_activity_rudder_fragment_sbar_seekbar13;
            SeekBar newuiActivityRudderFragmentSbarSeekbar13 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentSbarSeekbar13 == null) {
                break missingId;
            }
            // Lookup 30 of 51, SeekBar 14; a miss skips 21.
            id = R.id.newui_activity_rudder_fragment_sbar_seekbar14;
            SeekBar newuiActivityRudderFragmentSbarSeekbar14 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentSbarSeekbar14 == null) {
                break missingId;
            }
            // Lookup 31 of 51, SeekBar 15; a miss skips 20.
            id = R.id.newui_activity_rudder_fragment_sbar_seekbar15;
            SeekBar newuiActivityRudderFragmentSbarSeekbar15 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentSbarSeekbar15 == null) {
                break missingId;
            }
            // Lookup 32 of 51, the last SeekBar; 32 views are confirmed once it passes.
            id = R.id.newui_activity_rudder_fragment_sbar_seekbar16;
            SeekBar newuiActivityRudderFragmentSbarSeekbar16 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentSbarSeekbar16 == null) {
                break missingId;
            }
            // Lookup 33 of 51, the first value TextView; any TextView subclass also passes the
            // cast here.
            id = R.id.newui_activity_rudder_fragment_tv_value1;
            TextView newuiActivityRudderFragmentTvValue1 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvValue1 == null) {
                break missingId;
            }
            // Lookup 34 of 51, value view 2; a miss skips 17.
            id = R.id.newui_activity_rudder_fragment_tv_value2;
            TextView newuiActivityRudderFragmentTvValue2 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvValue2 == null) {
                break missingId;
            }
            // Lookup 35 of 51, value view 3; a miss skips 16.
            id = R.id.newui_activity_rudder_fragment_tv_value3;
            TextView newuiActivityRudderFragmentTvValue3 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvValue3 == null) {
                break missingId;
            }
            // Lookup 36 of 51, value view 4; 15 lookups follow.
            id = R.id.newui_activity_rudder_fragment_tv_value4;
            TextView newuiActivityRudderFragmentTvValue4 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvValue4 == null) {
                break missingId;
            }
            // Lookup 37 of 51, value view 5; value views 1 to 4 exist by now.
            id = R.id.newui_activity_rudder_fragment_tv_value5;
            TextView newuiActivityRudderFragmentTvValue5 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvValue5 == null) {
                break missingId;
            }
            // Lookup 38 of 51, value view 6; a miss skips 13.
            id = R.id.newui_activity_rudder_fragment_tv_value6;
            TextView newuiActivityRudderFragmentTvValue6 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvValue6 == null) {
                break missingId;
            }
            // Lookup 39 of 51, value view 7; a miss skips 12.
            id = R.id.newui_activity_rudder_fragment_tv_value7;
            TextView newuiActivityRudderFragmentTvValue7 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvValue7 == null) {
                break missingId;
            }
            // Lookup 40 of 51, value view 8, midway through the value views.
            id = R.id.newui_activity_rudder_fragment_tv_value8;
            TextView newuiActivityRudderFragmentTvValue8 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvValue8 == null) {
                break missingId;
            }
            // Lookup 41 of 51, value view 9; ten lookups follow.
            id = R.id.newui_activity_rudder_fragment_tv_value9;
            TextView newuiActivityRudderFragmentTvValue9 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvValue9 == null) {
                break missingId;
            }
            // Lookup 42 of 51, value view 10; a miss names tv_value10.
            id = R.id.newui_activity_rudder_fragment_tv_value10;
            TextView newuiActivityRudderFragmentTvValue10 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvValue10 == null) {
                break missingId;
            }
            // Lookup 43 of 51, value view 11; a miss skips 8.
            id = R.id.newui_activity_rudder_fragment_tv_value11;
            TextView newuiActivityRudderFragmentTvValue11 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvValue11 == null) {
                break missingId;
            }
            // Lookup 44 of 51, value view 12; a miss skips 7.
            id = R.id.newui_activity_rudder_fragment_tv_value12;
            TextView newuiActivityRudderFragmentTvValue12 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvValue12 == null) {
                break missingId;
            }
            // Lookup 45 of 51, value view 13; three value views remain after it.
            id = R.id.newui_activity_rudder_fragment_tv_value13;
            TextView newuiActivityRudderFragmentTvValue13 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvValue13 == null) {
                break missingId;
            }
            // Lookup 46 of 51, value view 14; a miss skips 5.
            id = R.id.newui_activity_rudder_fragment_tv_value14;
            TextView newuiActivityRudderFragmentTvValue14 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvValue14 == null) {
                break missingId;
            }
            // Lookup 47 of 51, value view 15; a miss skips 4.
            id = R.id.newui_activity_rudder_fragment_tv_value15;
            TextView newuiActivityRudderFragmentTvValue15 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvValue15 == null) {
                break missingId;
            }
            // Lookup 48 of 51, the last value view; all 48 numbered views are confirmed once it
            // passes.
            id = R.id.newui_activity_rudder_fragment_tv_value16;
            TextView newuiActivityRudderFragmentTvValue16 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvValue16 == null) {
                break missingId;
            }
            // Lookup 49 of 51; the list is searched for only after all 48 numbered views were
            // found.
            id = R.id.newui_activity_rudder_fragment_rv_list;
            RecyclerView newuiActivityRudderFragmentRvList = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentRvList == null) {
                break missingId;
            }
            // Lookup 50 of 51, the read TextView; one lookup remains.
            id = R.id.newui_activity_rudder_fragment_tv_read;
            TextView newuiActivityRudderFragmentTvRead = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvRead == null) {
                break missingId;
            }
            // Lookup 51 of 51, the save TextView; passing it leads straight to the constructor.
            id = R.id.newui_activity_rudder_fragment_tv_save;
            TextView newuiActivityRudderFragmentTvSave = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityRudderFragmentTvSave == null) {
                break missingId;
            }
            // Arguments follow the constructor's parameter order: root, 16 LinearLayouts, 16
            // SeekBars, 16 value views, list, read, save.
            return new NewuiActivityRudderFragmentBinding((LinearLayout) rootView, newuiActivityRudderFragmentLySeekbar1, newuiActivityRudderFragmentLySeekbar2, newuiActivityRudderFragmentLySeekbar3, newuiActivityRudderFragmentLySeekbar4, newuiActivityRudderFragmentLySeekbar5, newuiActivityRudderFragmentLySeekbar6, newuiActivityRudderFragmentLySeekbar7, newuiActivityRudderFragmentLySeekbar8, newuiActivityRudderFragmentLySeekbar9, newuiActivityRudderFragmentLySeekbar10, newuiActivityRudderFragmentLySeekbar11, newuiActivityRudderFragmentLySeekbar12, newuiActivityRudderFragmentLySeekbar13, newuiActivityRudderFragmentLySeekbar14, newuiActivityRudderFragmentLySeekbar15, newuiActivityRudderFragmentLySeekbar16, newuiActivityRudderFragmentSbarSeekbar1, newuiActivityRudderFragmentSbarSeekbar2, newuiActivityRudderFragmentSbarSeekbar3, newuiActivityRudderFragmentSbarSeekbar4, newuiActivityRudderFragmentSbarSeekbar5, newuiActivityRudderFragmentSbarSeekbar6, newuiActivityRudderFragmentSbarSeekbar7, newuiActivityRudderFragmentSbarSeekbar8, newuiActivityRudderFragmentSbarSeekbar9, newuiActivityRudderFragmentSbarSeekbar10, newuiActivityRudderFragmentSbarSeekbar11, newuiActivityRudderFragmentSbarSeekbar12, newuiActivityRudderFragmentSbarSeekbar13, newuiActivityRudderFragmentSbarSeekbar14, newuiActivityRudderFragmentSbarSeekbar15, newuiActivityRudderFragmentSbarSeekbar16, newuiActivityRudderFragmentTvValue1, newuiActivityRudderFragmentTvValue2, newuiActivityRudderFragmentTvValue3, newuiActivityRudderFragmentTvValue4, newuiActivityRudderFragmentTvValue5, newuiActivityRudderFragmentTvValue6, newuiActivityRudderFragmentTvValue7, newuiActivityRudderFragmentTvValue8, newuiActivityRudderFragmentTvValue9, newuiActivityRudderFragmentTvValue10, newuiActivityRudderFragmentTvValue11, newuiActivityRudderFragmentTvValue12, newuiActivityRudderFragmentTvValue13, newuiActivityRudderFragmentTvValue14, newuiActivityRudderFragmentTvValue15, newuiActivityRudderFragmentTvValue16, newuiActivityRudderFragmentRvList, newuiActivityRudderFragmentTvRead, newuiActivityRudderFragmentTvSave);
        }
        // Reached only through a break, with id still holding the first ID that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix plus the resource name, for example ending in
        // id/newui_activity_rudder_fragment_tv_read when only the read view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
