/*
 * A dialog for choosing one of five RTK types with radio buttons, built as an AlertDialog around a
 * custom layout. selectedType holds the choice as 0 to 4, or -1 for none. onCreateDialog seeds it
 * and the radios from the cached RTK type and hands this dialog to each option listener.
 * RtkConfirmListener then reports selectedType through the callback as the confirm type.
 * selectRtkType keeps the radios and selectedType in step, and it needs the radio fields, which
 * only exist after onCreateDialog has run.
 */
package org.britevel.android.newuidialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import dialoglistener.RtkBtOptionListener;
import dialoglistener.RtkCancelListener;
import dialoglistener.RtkCloseOptionListener;
import dialoglistener.RtkCuavOptionListener;
import dialoglistener.RtkHuaceOptionListener;
import dialoglistener.RtkQxOptionListener;

/**
 *切换RTK类型
 */
public class NewuiSetRTKDialog extends BaseNewUIDialogFragment {

    /**
     * -1 means nothing is chosen. Values 0 to 4 match closeRadio, qxRadio, huaceNtripRadio,
     * cuavRadio and btRadio in that order.
     */
    public Integer selectedType = -1; // RTK类型
    public TextView cancelButton = null;
    public TextView confirmButton = null;
    public RadioButton closeRadio = null;
    public RadioButton qxRadio = null;
    public RadioButton huaceNtripRadio = null;
    public RadioButton cuavRadio = null;
    public RadioButton btRadio = null;



    // 选择RTK类型
    public static void selectRtkType(NewuiSetRTKDialog instance, Integer val) {
        // Cases 0 to 3 break out so the line after the switch clears btRadio; case 4 checks
        // btRadio and returns first. For example, val 2 sets selectedType to 2, checks
        // huaceNtripRadio and unchecks the other four. Val 7 matches no case and returns with
        // selectedType and all radios unchanged. A null val throws on unboxing.
        switch (val) {
            case 0:
                instance.selectedType = 0;
                instance.closeRadio.setChecked(true);
                instance.qxRadio.setChecked(false);
                instance.huaceNtripRadio.setChecked(false);
                instance.cuavRadio.setChecked(false);
                break;
            case 1:
                instance.selectedType = 1;
                instance.closeRadio.setChecked(false);
                instance.qxRadio.setChecked(true);
                instance.huaceNtripRadio.setChecked(false);
                instance.cuavRadio.setChecked(false);
                break;
            case 2:
                instance.selectedType = 2;
                instance.closeRadio.setChecked(false);
                instance.qxRadio.setChecked(false);
                instance.huaceNtripRadio.setChecked(true);
                instance.cuavRadio.setChecked(false);
                break;
            case 3:
                instance.selectedType = 3;
                instance.closeRadio.setChecked(false);
                instance.qxRadio.setChecked(false);
                instance.huaceNtripRadio.setChecked(false);
                instance.cuavRadio.setChecked(true);
                break;
            case 4:
                instance.selectedType = 4;
                instance.closeRadio.setChecked(false);
                instance.qxRadio.setChecked(false);
                instance.huaceNtripRadio.setChecked(false);
                instance.cuavRadio.setChecked(false);
                instance.btRadio.setChecked(true);
                return;
            default:
                return;
        }
        instance.btRadio.setChecked(false);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent; the view is handed to the builder below.
        View viewRoot = (View) inflater.inflate(R.layout.newui_dialog_set_rtk_type, null);
        if (null != viewRoot) {
            closeRadio = (RadioButton) viewRoot.findViewById(R.id.rbtn_close);
            qxRadio = (RadioButton) viewRoot.findViewById(R.id.rbtn_qx);
            huaceNtripRadio = (RadioButton) viewRoot.findViewById(R.id.rbtn_huace_ntrip);
            cuavRadio = (RadioButton) viewRoot.findViewById(R.id.rbtn_cuav);
            btRadio = (RadioButton) viewRoot.findViewById(R.id.rbtn_bt);
            cancelButton = (TextView) viewRoot.findViewById(R.id.tvCancel);
            confirmButton = (TextView) viewRoot.findViewById(R.id.tvConfirm);

            // Each option and button listener is handed this dialog, so it can reach selectedType,
            // the radios, tag and callback.
            closeRadio.setOnClickListener(new RtkCloseOptionListener(NewuiSetRTKDialog.this));
            qxRadio.setOnClickListener(new RtkQxOptionListener(NewuiSetRTKDialog.this));
            huaceNtripRadio.setOnClickListener(new RtkHuaceOptionListener(NewuiSetRTKDialog.this));
            cuavRadio.setOnClickListener(new RtkCuavOptionListener(NewuiSetRTKDialog.this));
            btRadio.setOnClickListener(new RtkBtOptionListener(NewuiSetRTKDialog.this));

            cancelButton.setOnClickListener(new RtkCancelListener(NewuiSetRTKDialog.this));
            confirmButton.setOnClickListener(new RtkConfirmListener(NewuiSetRTKDialog.this));

            // Starts from a cleared state, so a cached value outside 0 to 4 leaves nothing checked
            // and selectedType at -1. Confirm then shows a please-select message instead of
            // reporting.
            selectedType = -1;
            closeRadio.setChecked(false);
            qxRadio.setChecked(false);
            huaceNtripRadio.setChecked(false);
            cuavRadio.setChecked(false);
            btRadio.setChecked(false);

            // Seeds the selection from the cached RTK type. Unlike selectRtkType, each case here
            // sets all five radios explicitly.
            Integer typeCode = Integer.valueOf(CacheHelper.INSTANCE.getGpsRTKType());
            switch (typeCode) {
                case 0:
                    selectedType = 0;
                    closeRadio.setChecked(true);
                    qxRadio.setChecked(false);
                    huaceNtripRadio.setChecked(false);
                    cuavRadio.setChecked(false);
                    btRadio.setChecked(false);
                    break;
                case 1:
                    selectedType = 1;
                    closeRadio.setChecked(false);
                    qxRadio.setChecked(true);
                    huaceNtripRadio.setChecked(false);
                    cuavRadio.setChecked(false);
                    btRadio.setChecked(false);
                    break;
                case 2:
                    selectedType = 2;
                    closeRadio.setChecked(false);
                    qxRadio.setChecked(false);
                    huaceNtripRadio.setChecked(true);
                    cuavRadio.setChecked(false);
                    btRadio.setChecked(false);
                    break;
                case 3:
                    selectedType = 3;
                    closeRadio.setChecked(false);
                    qxRadio.setChecked(false);
                    huaceNtripRadio.setChecked(false);
                    cuavRadio.setChecked(true);
                    btRadio.setChecked(false);
                    break;
                case 4:
                    selectedType = 4;
                    closeRadio.setChecked(false);
                    qxRadio.setChecked(false);
                    huaceNtripRadio.setChecked(false);
                    cuavRadio.setChecked(false);
                    btRadio.setChecked(true);
                    break;
            }
        }
        // The cancel and confirm controls are views inside this layout, not builder buttons.
        return builder.setView(viewRoot).create();
    }

    /**
     * Sets the tag reported to the callback and the callback itself. The no-argument constructor
     * keeps the base default tag and a null callback, so confirming does nothing.
     */
    public NewuiSetRTKDialog(String dialogTag, DialogCallback callback) {
        LibKit.INSTANCE.getHandler();
        this.tag = dialogTag;
        this.callback = callback;
    }

    public NewuiSetRTKDialog() {
        LibKit.INSTANCE.getHandler();
    }

    @Override
    public int getBackgroundResId() {
        // Replaces the base window background with this drawable, which onStart applies.
        return R.drawable.bg_shape_transparent_20;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
