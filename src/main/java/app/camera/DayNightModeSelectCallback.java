/*
 * Runs as a Kotlin one-argument function that receives the current day/night mode and opens a
 * selection list dialog in the C20 page's child fragment manager. The adapter is built from the
 * clicked view's context, the current mode and a fixed list of choices, and the fragment is passed
 * to the dialog factory. The call returns Unit.
 */
package app.camera;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.selection.SelectionAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.britevel.android.dialogs.SelectionListDialog;
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;

public final class DayNightModeSelectCallback implements Function1 {
    public final GalbedexC20VideoFragment fragment;
    public final View view;

    // Shows the day/night mode selection dialog with the current mode preselected.
    @Override
    public Object invoke(Object o) {
        // The argument must be a DayNightMode; any other type throws ClassCastException at this
        // cast.
        GalbedexControl.DayNightMode mode = (GalbedexControl.DayNightMode) o;
        FragmentManager childFragmentManager = this.fragment.getChildFragmentManager();
        Context context = this.view.getContext();
        // The choices are offered in the order AUTO, DAY, NIGHT.
        List list = kotlin.collections.CollectionsKt.listOf(new GalbedexControl.DayNightMode[]{GalbedexControl.DayNightMode.AUTO,
                GalbedexControl.DayNightMode.DAY, GalbedexControl.DayNightMode.NIGHT});
        // The title is set on the dialog returned by createAndShow, after the show call. The fixed
        // tag names the dialog inside the child fragment manager.
        SelectionListDialog.SelectionListDialogFactory.createAndShow(childFragmentManager, "day_night_mode_dialog_tag",
                new SelectionAdapter<>(context, mode, list), this.fragment).title =
                this.fragment.getString(com.galbedex.fly.R.string.fpv_pan_tilt_day_night_mode);
        return Unit.INSTANCE;
    }

    public DayNightModeSelectCallback(GalbedexC20VideoFragment galbedexC20VideoFragment, View view) {
        this.fragment = galbedexC20VideoFragment;
        this.view = view;
    }
}
