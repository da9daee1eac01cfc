/*
 * Lets the user choose between two vehicle modes with a pair of radio buttons, and edit one
 * parameter shown in a WDEditParaView. The confirm button opens a yes/no dialog whose tag names
 * the chosen mode, and onDialogYes maps that tag to DroneApi.setVehicleMode. Each parameter edit
 * is written on its own and followed by a delayed refreshParam. Like onParametersUpdated,
 * refreshParam reloads the editor from the attribute store's parameter list.
 */
package org.britevel.android.newuifragment;

import app.core.DroneApi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltatix.services.android.lib.drone.property.DAFirmwareInfo;
import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.raltatix.services.android.lib.drone.property.DAVehicleMode;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.ArrayList;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.utils.AppUtil;
import org.britevel.android.view.WDEditParaView;

public class NewuiVSSet330Fragment extends VSBaseFragment
        implements WDEditParaView.OnParaValueChangedListener ,
        BaseDialogFragment.DialogCallback, View.OnClickListener {

    public static final int fragmentIndex = 0;
    /**
     * The handler comes from LibKit, and refreshTask is one reusable task. Reusing the same
     * Runnable instance is what lets removeCallbacks cancel a refresh that is still pending.
     */
    public Handler handler;
    public Runnable refreshTask;

    public TextView cancelText = null;
    public TextView confirmText = null;
    public RadioButton passthroughRadio = null;
    public RadioButton followRadio= null;
    public LinearLayout followLayout = null;
    public WDEditParaView paramView = null;




    @Override
    public int getLayoutResId(){
        return R.layout.dialog_vs_set330_fragment;
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    /**
     * The refresh task is built once, before any view exists, so onParaValueChanged and
     * onDestroyView always refer to the same instance.
     */
    public NewuiVSSet330Fragment() {
        handler = LibKit.INSTANCE.getHandler();
        refreshTask = new Runnable() {
            @Override
            public void run() {
                refreshParam();
            }
        };
    }

    @Override
    public void onParametersUpdated(String action, Intent intent){
        refreshParam();
    }


    @Override
    public void initViews(View ctrlView){

        cancelText = (TextView) ctrlView.findViewById(R.id.tvCancel);
        confirmText = (TextView) ctrlView.findViewById(R.id.tvConfirm);

        passthroughRadio= (RadioButton) ctrlView.findViewById(R.id.rbtn_passthrough);
        followRadio=  (RadioButton) ctrlView.findViewById(R.id.rbtn_follow);
        followLayout=  (LinearLayout) ctrlView.findViewById(R.id.ly_follow);

        paramView = (WDEditParaView) ctrlView.findViewById(R.id.ext_para_item_ep_1);
        paramView.setEditListener(this);

        // Neither mode starts selected, so confirm opens no dialog until the user picks one.
        passthroughRadio.setChecked(false);
        followRadio.setChecked(false);
        followLayout.setVisibility(View.INVISIBLE);

        // The two buttons are kept mutually exclusive by hand, and the follow options are shown
        // only while follow is checked. INVISIBLE keeps their space in the layout.
        passthroughRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passthroughRadio.setChecked(true);
                followRadio.setChecked(false);
                followLayout.setVisibility(View.INVISIBLE);
            }
        });
        followRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passthroughRadio.setChecked(false);
                followRadio.setChecked(true);
                followLayout.setVisibility(View.VISIBLE);
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtil appUtil = AppUtil.INSTANCE;
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks run, but the click handlers never leave both buttons checked, so at
                // most one dialog opens.
                if(passthroughRadio.isChecked()){
                    SupportYesNoDialog.showFromFragment(NewuiVSSet330Fragment.this, passthroughDialogTag, getString(R.string.app_public_tips), getString(R.string.app_public_messages), NewuiVSSet330Fragment.this);
                }
                if(followRadio.isChecked()){
                    SupportYesNoDialog.showFromFragment(NewuiVSSet330Fragment.this, followDialogTag, getString(R.string.app_public_tips), getString(R.string.app_public_messages), NewuiVSSet330Fragment.this);
                }
            }
        });
        // Sets the shared CacheHelper reset step to 3. The reset fragment's result and timeout
        // handlers treat any nonzero step as a reset in progress.
        CacheHelper.INSTANCE.setResetDefaultStep(3);
    }
    /**
     * onDialogYes matches these tags with equals, so changing one here changes both the dialog and
     * its handler.
     */
    public String passthroughDialogTag = "Dialog_MX330_Switch_Mode_Passthrough";
    public String followDialogTag = "Dialog_MX330_Switch_Mode_Follow";
    @Override
    public void onParaValueChanged(int paraId, WDEditParaView paraView, String oldValue, double newValue, int pos) {
        // The write goes ahead only when checkDroneConnected() returns false and the view holds a
        // parameter.
        if(!checkDroneConnected())
        {
            if (paraView != null) {
                if (paraView.hasNoParameter()) {
                    return;
                }
                ArrayList<DAParameter> params = new ArrayList<DAParameter>();
                // The view's own parameter object takes the new value and is written as a
                // one-element list.
                paraView.parameter.setValue(newValue);
                params.add(paraView.parameter);
                writeParameters(params, null);
                // Removing the pending refresh before posting a new one turns rapid edits into one
                // refresh, run 1000 after the last edit.
                if (handler != null) {
                    handler.removeCallbacks(refreshTask);
                    handler.postDelayed(refreshTask, 1000);
                }
            }
        }
    }
    public final void refreshParam() {
        // Reads the PARAMETERS attribute and looks up the one parameter whose name equals the
        // editor view's tag. An empty name is used when the tag is null.
        DAParameters parameters = (DAParameters) this.attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        // Stops early when isEmpty() is true and leaves the editor as it is.
        if(parameters.isEmpty())
        {
            return;
        }
        if(this.paramView != null) {
            String tag = "";
            if (this.paramView.getTag() != null) {
                tag = this.paramView.getTag().toString();
            }
            com.galbedex.tower.basekit.model.BaseParameter paramData = parameters.getParameter(tag);
            // If the name is not in the list, the editor stays unchanged. Otherwise a new
            // DAParameter built from the name, value and type is handed to the view.
            if(paramData != null) {
                DAParameter param = new DAParameter(paramData.getName(), paramData.getValue(), paramData.getType());
                this.paramView.setParameter(param);
            }
        }
    }

    @Override
    public void onApiConnected() {
        DAFirmwareInfo firmwareInfo = (com.raltatix.services.android.lib.drone.property.DAFirmwareInfo) this.attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.FIRMWARE_INFO");
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending refresh so refreshParam does not run after the views are torn down.
        if (handler != null)
            handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    @Override
    public void onDialogYes(BaseDialogFragment dialog, String who, @Nullable Object extra, int actionId) {
        // who.equals is called on the tag, so who must not be null. Each tag maps to exactly one
        // vehicle mode.
        if(who.equals(passthroughDialogTag)){
            DroneApi.getInstance().setVehicleMode(DAVehicleMode.COPTER_ATTACK, null);
        }

        if(who.equals(followDialogTag)){
            DroneApi.getInstance().setVehicleMode(DAVehicleMode.COPTER_NEWFOLLOW, null);
        }
    }

    @Override
    public void onDialogNo(String who, boolean yesFromViewId) {

    }

}
