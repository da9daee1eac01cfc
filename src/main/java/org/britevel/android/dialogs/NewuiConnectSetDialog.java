/*
 * Shows the connection settings panel that fits the selected device inside a dialog. onViewCreated
 * picks a panel fragment from connectConfig.deviceEnum and places it in the modeInfoPanel
 * container through the child fragment manager. It also hooks the close button to dismiss. The
 * choice reads connectConfig only, not the deviceType field.
 */
package org.britevel.android.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;

import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.fragments.mode.NewuiModeDisconnectedNewFragment;
import org.britevel.android.model.SelectConnectCfg;
import org.britevel.android.newuifragment.NewuiConnectTypeH16Fragment;
import org.britevel.android.newuifragment.NewuiConnectTypeH2030Fragment;
import org.britevel.android.newuifragment.NewuiConnectTypeT1210Fragment;

public class NewuiConnectSetDialog extends BaseDialogFragment {
    public SelectDeviceEnum  deviceType;
    public SelectConnectCfg connectConfig;
    /** For the fragment manager, which makes the dialog again with no arguments (no config: the disconnected panel). */
    public NewuiConnectSetDialog() {
    }

    /**
     * Stores all three values as given; no copy is made of connectConfig.
     */
    public NewuiConnectSetDialog(String tag, SelectDeviceEnum deviceType, SelectConnectCfg connectConfig) {
       this.tag = tag;
       this.deviceType = deviceType;
       this.connectConfig = connectConfig;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.bg_shape_transparent_20;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newui_dialog_connect_set,container,false);
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(0);
        Fragment fragmentConnectSet=null;
        // The mapping is: T12_T10 gives NewuiConnectTypeT1210Fragment, H16 gives
        // NewuiConnectTypeH16Fragment and H20 gives NewuiConnectTypeH2030Fragment. G30_GR03, any
        // other value and a null config all give NewuiModeDisconnectedNewFragment. For example, a
        // config whose deviceEnum is H20 shows NewuiConnectTypeH2030Fragment.
        if(connectConfig !=null) {
            if(connectConfig.deviceEnum==SelectDeviceEnum.T12_T10) {
                LogUtils.INSTANCE.test("cxc-T12_T10");
                // Only this panel receives a back-reference to the dialog, set before the
                // transaction commits.
                fragmentConnectSet = new NewuiConnectTypeT1210Fragment();
                ((NewuiConnectTypeT1210Fragment)fragmentConnectSet).dialog = this;
            }else if (connectConfig.deviceEnum==SelectDeviceEnum.H16) {
                LogUtils.INSTANCE.test("cxc-H16");
                fragmentConnectSet = new NewuiConnectTypeH16Fragment();
            } else if(connectConfig.deviceEnum==SelectDeviceEnum.H20) {
                LogUtils.INSTANCE.test("cxc-H20");
                fragmentConnectSet = new NewuiConnectTypeH2030Fragment();
            } else if(connectConfig.deviceEnum==SelectDeviceEnum.G30_GR03) {
                LogUtils.INSTANCE.test("cxc-G30_GR03");
                fragmentConnectSet = new NewuiModeDisconnectedNewFragment();
            } else{
                LogUtils.INSTANCE.test("cxc-selectConnectCfg != null else");
                fragmentConnectSet = new NewuiModeDisconnectedNewFragment();
            }
        } else {
            LogUtils.INSTANCE.test("cxc-selectConnectCfg is= null else");
            fragmentConnectSet = new NewuiModeDisconnectedNewFragment();
        }
        // replace swaps out any panel already in modeInfoPanel. Allowing state loss avoids an
        // exception if state is already saved, but the panel may then be missing after a restore.
        transaction.replace(R.id.modeInfoPanel , fragmentConnectSet);
        transaction.commitAllowingStateLoss();
        // buttonClose is looked up without a null check, so the layout must contain it or
        // setOnClickListener throws.
        view.findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
