/*
 * Dispatches a view click by kind. Kind 1 shows a widget's preference dialog through the adapter's
 * fragment manager. Kinds above 1 post an ActionTask to the UI thread of a video fragment's
 * activity. onClick casts target and extra for each kind, so the constructor pair must match the
 * kind.
 */
package app.media.listeners;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureCustomCameraActivity;

import org.britevel.android.fragments.video.BaseVideoFragment;
import org.britevel.android.fragments.widget.EvsaTor;
import org.britevel.android.utils.AppUtil;

import app.ui.actions.ActionTask;
import callback.ResultCallback;
import kotlin.jvm.internal.Intrinsics;
import app.evsator.EvsaTorDialog;

public final class TowerWidgetClickListener implements View.OnClickListener {
    // Selects which of the click actions below is performed
    public final int kind;

    /**
     * Widget for kind 1 and video fragment for the other kinds; the cast in onClick must succeed.
     */
    public final Object target;
    public final Object extra;

    public  TowerWidgetClickListener(Object target, Object extra, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // 0 was PictureSelector's custom-camera permission dialog step (private members of the
            // served library, which runs its own); no file builds it.
            case 0 :
                throw new UnsupportedOperationException("TowerWidgetClickListener kind 0: library step not in the tree");
            case 1 : {
                EvsaTor widgets = (EvsaTor) this.target;
                EvsaTorDialog.WidgetsAdapter adapter = (EvsaTorDialog.WidgetsAdapter) this.extra;
                int ignored = 0; // WidgetsAdapter.defaultMode, a private const 0
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // When the widget returns no preference fragment, the click does nothing.
                DialogFragment dialog = widgets.getPrefFragment();
                if( dialog != null ) {
                    // The fragment manager comes from the adapter, not the widget, so the dialog
                    // is shown in the adapter's fragment context.
                    dialog.show(adapter.getFragmentManager(), "Widget pref dialog");
                }

                break;
            }
            default : {
                Fragment fragment = (BaseVideoFragment) this.target;
                ResultCallback complete = (ResultCallback) this.extra;
                AppUtil appUtil = AppUtil.INSTANCE;
                Intrinsics.checkNotNullParameter(fragment, "$context");
                Intrinsics.checkNotNullParameter(complete, "$complete");
                // runOnUiThread runs the task at once when called on the UI thread, as click
                // callbacks are; requireActivity throws if the fragment is detached. ActionTask
                // gets the fragment, the callback and 10.
                fragment.requireActivity().runOnUiThread(new ActionTask(fragment, complete, 10));
            }
        }
    }
}
