package app.ui.dialog;

import android.view.View;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.util.ArrayList;

import org.britevel.android.dialogs.FPVButtonConfigDialog;
import org.britevel.android.view.ButtonConfigView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.view.airlink.ButtonConfigItem;

/**
 * Confirm of the FPV button-config dialog: the view's complete rows are stored as the JSON list
 * ButtonConfigLoader reads back ({"button", "action"} with the action code), the listener gets the
 * rows, and the dialog closes.
 */
public class ButtonConfigConfirmListener implements View.OnClickListener {
    public final FPVButtonConfigDialog dialog;
    public final ButtonConfigView configView;

    public ButtonConfigConfirmListener(FPVButtonConfigDialog dialog, ButtonConfigView configView) {
        this.dialog = dialog;
        this.configView = configView;
    }

    @Override
    public void onClick(View v) {
        ArrayList<ButtonConfigItem> items = configView.getButtonConfigs();
        JSONArray array = new JSONArray();
        try {
            for (ButtonConfigItem item : items) {
                // These keys must match what ButtonConfigLoader reads.
                array.put(new JSONObject().put("button", item.button).put("action", item.action));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Saved even when no listener is set.
        CacheHelper.INSTANCE.setFpvButtonConfigJsonKey(array.toString());
        if (dialog.listener != null) {
            // The listener gets the same list that was stored; the last argument is -1.
            dialog.listener.onDialogYes(dialog, dialog.tag, items, -1);
        }
        dialog.dismiss();
    }
}
