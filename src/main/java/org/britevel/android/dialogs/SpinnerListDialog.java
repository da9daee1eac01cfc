/*
 * Shows a list of labels in a plain AlertDialog and reports the tapped entry to a DialogCallback.
 * The callback receives the value mapped to the tapped label in valueMap, or the label itself when
 * there is no map, with the tapped position as which. Two helpers build common lists: one of video
 * sizes and one of arbitrary strings.
 */
package org.britevel.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;
import com.galbedex.fpvlibrary.enums.Sizes;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.TreeMap;

/**
 * Dialog used to show a list view.
 */
public class SpinnerListDialog<T> extends BaseDialogFragment {

    public String[] itemLabels;
    /**
     * Keyed by the same strings as itemLabels; a label missing from the map is reported as null.
     */
    public final TreeMap<String, T> valueMap;

    public SpinnerListDialog() {
        this(null, null, null, null, null);
    }

    public SpinnerListDialog(String tag, String title, String[] itemLabels, TreeMap<String, T> valueMap, DialogCallback listener) {
        super();
        this.tag = tag;
        this.title = title == null ? "" : title;
        this.itemLabels = itemLabels;
        this.valueMap = valueMap;
        this.listener = listener;
    }

    public static SpinnerListDialog showSizeDialog(FragmentActivity activity,DialogCallback listener){
        String title = LibKit.INSTANCE.getContext().getString(R.string.fpv_size);
        String[] labels = new String[]{activity.getString(R.string.smooth),activity.getString(R.string.sd),activity.getString(R.string.hd)};
        TreeMap<String, Sizes> map = new TreeMap<>();
        // The keys are the same localized strings as the labels, so a lookup by label succeeds. If
        // two of them translate to the same text, the later put wins for both rows.
        map.put(activity.getString(R.string.smooth),Sizes.Size_320x240);
        map.put(activity.getString(R.string.sd),Sizes.Size_640x480);
        map.put(activity.getString(R.string.hd),Sizes.Size_640x480_900k);

        // For example, tapping the second row reports Sizes.Size_640x480 with which set to 1.
        SpinnerListDialog dialog = new SpinnerListDialog<>("list_size_dialog_tag", title, labels,map,listener);
        dialog.show(activity.getSupportFragmentManager(), "list_size_dialog_tag");

        return dialog;
    }

    public static SpinnerListDialog showStringDialog(FragmentActivity activity, String[] labels,DialogCallback listener){

        // With no map, the callback gets the tapped label String itself, and the null title
        // becomes empty.
        SpinnerListDialog dialog = new SpinnerListDialog<>("list_string_dialog_tag", null, labels,null,listener);
        dialog.show(activity.getSupportFragmentManager(), "list_string_dialog_tag");

        return dialog;
    }

    @Override
    public int getBackgroundRes(){
        return  R.drawable.bg_shape_transparent_20;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The positive button is labelled cancel and has no listener, so it only closes the
        // dialog. Tapping an item also closes it, after the callback runs.
        builder.setTitle(title)
               .setPositiveButton(android.R.string.cancel, null)
               .setItems(itemLabels,
                         new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int position) {
                                 if (listener != null) {
                                     // With a map, the lookup uses the label at the tapped
                                     // position. For example, position 0 in the size dialog reads
                                     // the smooth label and passes Sizes.Size_320x240.
                                     listener.onDialogYes(SpinnerListDialog.this, tag,
                                                      valueMap != null ? valueMap.get(itemLabels[position]) : itemLabels[position]
                                                      ,position);
                                 }
                             }
                         });
        return builder.create();
    }
}
