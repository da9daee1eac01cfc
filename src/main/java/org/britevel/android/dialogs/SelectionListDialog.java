/*
 * Shows the items of a BaseSelectionAdapter in a list dialog and reports the picked item to a
 * DialogCallback. The factory builds the dialog, makes it the adapter's listener and adds it by
 * fragment transaction instead of show. onViewCreated attaches the adapter, scrolls to the
 * selected row and shows the title when one is set. onItemSelected passes the chosen object on and
 * closes the dialog.
 */
package org.britevel.android.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galbedex.fly.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SelectionListDialog extends BaseDialogFragment implements app.selection.BaseSelectionAdapter.SelectionCallback {
    /**
     * This is null on the no-argument path. ListView accepts a null adapter, and the scroll step
     * below is skipped in that case.
     */
    public final app.selection.BaseSelectionAdapter<?> viewAdapter;
    /**
     * Emptied in onDestroyView so that cached views do not outlive the view they came from.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView listView = view.findViewById(R.id.selection_list); //这行代码的作用是在给定的视图层次结构中查找具有指定 ID 的子视图 selection_list，并将其作为 ListView 类的实例返回。这个 ListView 通常用来显示一个可滚动的列表，里面可以有多个条目。
        if (listView != null) {
            listView.setAdapter(this.viewAdapter);
        }

        if (listView != null && this.viewAdapter != null) {
            // Scrolls so that the adapter's selected row is visible when the list opens.
            listView.setSelection(this.viewAdapter.getSelectedPosition());
        }

        // The title view is touched only when a title is set; otherwise it keeps the visibility
        // from its layout.
        if (!TextUtils.isEmpty(this.title)) {
            TextView title = view.findViewById(R.id.dialog_textview_title);
            if (title != null) {
                title.setVisibility(View.VISIBLE);
                title.setText(this.title);
            }
        }

    }


    public int getBackgroundRes() {
        String dialogTag = this.tag;
        // Every tag in this chain, and the fallback, yields bg_shape_transparent_20, so the result
        // is the same for any tag.
        int backgroundRes = "record_config_dialog_tag".equals(dialogTag) ? R.drawable.bg_shape_transparent_20 : ("wheelbase_dialog_tag".equals(dialogTag) ? R.drawable.bg_shape_transparent_20 : ("Flight modes selection".equals(dialogTag) ? R.drawable.bg_shape_transparent_20 : ("Return to home type".equals(dialogTag) ? R.drawable.bg_shape_transparent_20 : ("switch_4g_link_mode_dialog_tag".equals(dialogTag) ? R.drawable.bg_shape_transparent_20 : R.drawable.bg_shape_transparent_20))));
        return backgroundRes;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_selection_list, container, false);
    }

    /**
     * Reports with which set to -1 because only the object matters, then dismisses even when no
     * listener is set.
     */
    public void onItemSelected(Object selection) {
        DialogCallback listener = this.listener;
        if (listener != null) {
            listener.onDialogYes(this, this.tag, selection, -1);
        }

        this.dismiss();
    }

    /** For the fragment manager, which makes the dialog again with no arguments: an empty list. */
    public SelectionListDialog() {
        this(null, null, null);
    }

    public SelectionListDialog(String tag, app.selection.BaseSelectionAdapter<?> viewAdapterParam, BaseDialogFragment.DialogCallback listener) {
        super();
        this.tag = tag;
        this.viewAdapter = viewAdapterParam;
        this.listener = listener;

    }

    public static final SelectionListDialog showSelectionList(FragmentManager fragmentManager, String tag, app.selection.BaseSelectionAdapter<?> viewAdapter, DialogCallback listener) {
        return SelectionListDialog.SelectionListDialogFactory.createAndShow(fragmentManager, tag, viewAdapter, listener);
    }

    public static final class SelectionListDialogFactory {
        /**
         * viewAdapter must be non-null, because its listener field is written first. Pointing the
         * listener at the dialog, which implements SelectionCallback, links the adapter to
         * onItemSelected.
         */
        public static final SelectionListDialog createAndShow(FragmentManager fragmentManager, String dialogTag, app.selection.BaseSelectionAdapter viewAdapter, DialogCallback listener) {
            SelectionListDialog selectionDialog = new SelectionListDialog(dialogTag,viewAdapter, listener);
            viewAdapter.listener = selectionDialog;
            FragmentTransaction sfm = fragmentManager.beginTransaction();
            // The dialog is added under dialogTag by transaction. Allowing state loss lets this
            // run after state is saved, but the dialog may then be gone after a restore.
            sfm.add(selectionDialog, dialogTag);
            sfm.commitAllowingStateLoss();
            return selectionDialog;
        }
    }
}
