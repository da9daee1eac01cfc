/*
 * Kotlin function callback that receives the current day/night mode and opens a selection list
 * dialog offering AUTO, DAY and NIGHT. The current mode and the three options go to a
 * SelectionAdapter. The dialog is shown through the fragment's child fragment manager under a
 * fixed tag, with the fragment passed in as well. The callback returns Unit.INSTANCE, as a
 * Function1 standing for a Unit-returning Kotlin lambda must.
 */
package adapter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.selection.SelectionAdapter;
import app.support2.ParaDefaults;

import org.britevel.android.dialogs.SelectionListDialog;
import org.britevel.android.fragments.video.EasyVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;

public final class DayNightModeInvoker implements Function1 {
    public final EasyVideoFragment fragment;
    public final View view;

    public DayNightModeInvoker(EasyVideoFragment easyVideoFragment, View view) {
        fragment = easyVideoFragment;
        this.view = view;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a GalbedexControl.DayNightMode or the cast throws
        // ClassCastException; null passes the cast.
        GalbedexControl.DayNightMode currentDayNightMode = (GalbedexControl.DayNightMode) obj;
        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        List modes = java.util.Arrays.asList(new GalbedexControl.DayNightMode[]{GalbedexControl.DayNightMode.AUTO,
                GalbedexControl.DayNightMode.DAY, GalbedexControl.DayNightMode.NIGHT});
        // The title is set on the dialog object that createAndShow returns, which happens after
        // the show call.
        SelectionListDialog.SelectionListDialogFactory.createAndShow(childFragmentManager, "day_night_mode_dialog_tag", new SelectionAdapter<>(context, currentDayNightMode, modes), fragment).title = fragment.getString(com.galbedex.fly.R.string.fpv_pan_tilt_day_night_mode);
        return Unit.INSTANCE;
    }
}
