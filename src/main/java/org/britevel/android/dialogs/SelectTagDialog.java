/*
 * Shows the entries of a sorted tag map as a six-column grid in a dialog pinned to the left of the
 * screen. The constructor turns the map into tagItems in key order and marks each entry that
 * shares its first character with the entry before it. onCreateDialog binds the items to a
 * SelectTagAdapter, sends item taps to a TagItemClickListener and sends the close button to a
 * SelectTagCloseListener. showTagDialog builds and shows the dialog with the entry count in its
 * title, and onStart sizes and places the window.
 */
package org.britevel.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.LibKit;

import app.model.LabeledText;
import app.ui.dialog.SelectTagCloseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.britevel.android.ui.adapter.SelectTagAdapter;

public class SelectTagDialog extends BaseDialogFragment {
    /**
     * Filled once by the full constructor; it stays empty when the dialog is recreated through the
     * no-argument one.
     */
    public List<SelectTagAdapter.TagItem> tagItems = new ArrayList<>();
    public  TreeMap<String,LabeledText> tagMap;

    public SelectTagDialog() {
    }

    /**
     * tagMap must be non-null and hold no null values, because every value's text is read below.
     */
    public SelectTagDialog(String tag, String title, TreeMap<String, LabeledText> tagMap,DialogCallback listener){
        this.tag = tag;
        this.title = title == null ? "" : title;

        this.tagMap = tagMap;
        this.listener = listener;

        // group holds the first character of the previous key; its starting value only affects the
        // first key.
        String group = "##";

        for (String key : tagMap.keySet()) {
            // The flag is true when this key starts with the previous key's first character. For
            // example, keys ARM_A, ARM_B and BATT give false, true and false: ARM_A does not start
            // with ##, ARM_B starts with A, and BATT does not.
            tagItems.add(new SelectTagAdapter.TagItem(key, tagMap.get(key).text, key.startsWith(group)));
            // An empty key leaves group unchanged, so the next key is compared with the last
            // non-empty key.
            group = key.length() > 0 ? key.substring(0,1): group;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("");
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogContentView = inflater.inflate(R.layout.dialog_select_tag_content, null);
        if (dialogContentView != null) {
            ((TextView) dialogContentView.findViewById(R.id.select_params_tag_title)).setText(title);
            RecyclerView contentView = dialogContentView.findViewById(R.id.select_params_tag_RecyclerView);
            BaseQuickAdapter<SelectTagAdapter.TagItem, BaseViewHolder> adapter = new SelectTagAdapter(tagItems);
            // The grid has 6 columns, so items wrap into rows of six.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6);
            contentView.setLayoutManager(layoutManager);
            contentView.setAdapter(adapter);
            adapter.setOnItemClickListener(new TagItemClickListener(this));

            dialogContentView.findViewById(R.id.buttonClose).setOnClickListener(new SelectTagCloseListener(this));
        }
        builder.setView(dialogContentView);

        return builder.create();
    }

    public static SelectTagDialog showTagDialog(FragmentActivity activity, TreeMap<String,LabeledText> tagMap,DialogCallback listener){
        final String tag_id = "list_para_dialog_tag";
        // The title is the localized label followed by the entry count; a map of 12 entries gives
        // the label followed by (12).
        String text = LibKit.INSTANCE.getContext().getString(R.string.setup_vehicle_select_parameters_label)+"(" + tagMap.size() + ")";
        SelectTagDialog selectTagDialog = new SelectTagDialog(tag_id,text, tagMap,listener);
        selectTagDialog.show(activity.getSupportFragmentManager(), tag_id);

       return selectTagDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs in onStart, after the dialog has been created, so its window can be adjusted
        // here.
        Window dialogWindow = getDialog().getWindow();
        View decorView = dialogWindow.getDecorView();
        // Zero decor padding lets the content fill the exact size set below.
        decorView.setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Sizes are in dp and converted with the display density. At density 2.0 the window is 880
        // by 660 px, and with LEFT gravity it sits 80 px from the left edge.
        float scale = getResources().getDisplayMetrics().density;
        layoutParams.width = (int)(440f * scale);
        layoutParams.height = (int)(330f * scale);
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.x = (int)(40f * scale);
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setBackgroundDrawableResource(R.drawable.bg_shape_transparent_100_0);
        // Immersive full-screen flags keep the status bar hidden while this window is shown.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE|View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
