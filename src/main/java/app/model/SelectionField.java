/*
 * Holds string options loaded from a resource array together with the current selection, and shows
 * them in a selection list dialog. select and reset keep selectedValue, selectedIndex and the
 * bound TextView in step. reset restores an empty value, index -1 and the default text resource.
 */
package app.model;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.ArrayList;

import app.selection.SelectionAdapter;

import kotlin.collections.ArraysKt;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SelectionListDialog;

import kotlin.jvm.internal.Intrinsics;

public final class SelectionField {
        public final ArrayList<String> options = new ArrayList<>();
        public String selectedValue = "";
        /**
         * -1 means nothing is selected; it is also -1 when select receives a value absent from
         * options, because indexOf returns -1.
         */
        public int selectedIndex = -1;
        public final int defaultTextResId;
        public final String title;

        public SelectionField(int optionsResId, int defaultTextResId, String title) {
            String[] s = LibKit.INSTANCE.getContext().getResources().getStringArray(optionsResId);
            Intrinsics.checkNotNullExpressionValue(s, "LibKit.getContext().reso\u2026ces.getStringArray(resId)");
            // Options are copied in resource order, so list indexes match the string array
            // positions.
            options.addAll(ArraysKt.asList(s));
            this.defaultTextResId = defaultTextResId;
            this.title = title;
        }

        public final void showDialog(Fragment frag, BaseDialogFragment.DialogCallback callback) {
            Activity activity = frag.getActivity() ;

            // Without an attached activity, no dialog is shown and the callback is not handed to
            // anything.
            if(activity != null){
                FragmentManager fm = frag.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fm, "frag.childFragmentManager");

                // After createAndShow returns, the dialog's title field is overwritten with the
                // string from defaultTextResId.
                SelectionListDialog.SelectionListDialogFactory.createAndShow(fm,
                        title,
                        new SelectionAdapter<>(activity, selectedValue, options),
                        callback).title = activity.getString(defaultTextResId);
            }
        }

        public final void reset(TextView tv) {
            Intrinsics.checkNotNullParameter(tv, "tv");
            this.selectedValue = "";
            this.selectedIndex = -1;
            tv.setText(this.defaultTextResId);
        }

        public final void select(String element, TextView tv) {
            Intrinsics.checkNotNullParameter(element, "element");
            Intrinsics.checkNotNullParameter(tv, "tv");
            this.selectedValue = element;
            this.selectedIndex = this.options.indexOf(element);
            tv.setText(element);
        }

    }
