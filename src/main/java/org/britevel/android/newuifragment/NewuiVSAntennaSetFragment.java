/*
 * Shows a two-column grid of RTK antenna orientation choices and a dual-RTK switch, and keeps both
 * in step with drone parameters. initViews wires the grid adapter and the switch view.
 * onParametersUpdated moves GPS_FIX_ANGLE into the adapter's selection, moves the switch's tagged
 * parameter into the switch, and shows or hides the dual-RTK layout. Picking a grid item only
 * opens a yes/no dialog carrying the chosen AntennaItem; the write happens in onDialogYes.
 * Toggling the switch writes a bundle of GPS and EKF parameters. When switching off, the bundle's
 * contents also depend on whether the firmware is rover/boat.
 */
package org.britevel.android.newuifragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.util.ArrayList;

import app.model.AntennaItem;
import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.ui.adapter.VSHeadOrientationAdapter;
import org.britevel.android.view.WDEditParaView;

/**
 * VS界面-天线设置
 */
public class NewuiVSAntennaSetFragment extends VSBaseFragment
        implements OnItemClickListener,
        WDEditParaView.OnParaValueChangedListener, BaseDialogFragment.DialogResultListener {

    /**
     * Created once in initViews and kept across view recreation; its selection follows the
     * GPS_FIX_ANGLE parameter.
     */
    public VSHeadOrientationAdapter adapter;
    /**
     * Edits the parameter named by its view tag, with this fragment as its value-change listener.
     */
    public WDEditParaView dualRtkConfigView;
    /**
     * Visible while the dual-RTK parameter reads 1, or right after item index 1 is picked on the
     * switch.
     */
    public View dualRtkLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_antenna_set;
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void initViews(View rootView) {
        // The adapter is built only once, so recreating the view keeps the same adapter and
        // selection; the new view's list, label and the click listener are attached each time.
        TextView currentLabel = rootView.findViewById(R.id.antenna_set_current_tv);
        if (adapter == null) {
            adapter = VSHeadOrientationAdapter.createRtkAntennaAdapter(currentLabel);
        }
        adapter.selectedLabel = currentLabel;
        RecyclerView antennaSetRecyclerView = rootView.findViewById(R.id.setup_vehicle_antenna_set_RecyclerView);
        // Two columns, so items fill row by row: for example, items 0 and 1 share the first row.
        antennaSetRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        antennaSetRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // 双RTK配置
        dualRtkConfigView = rootView.findViewById(R.id.setup_vehicle_antenna_set_dual_rtk_config_ep);
        dualRtkLayout = rootView.findViewById(R.id.setup_vehicle_antenna_set_dual_rtk_ll);
        dualRtkConfigView.setOnParaValueChangedListener(this);
        // Starts empty until the first parameter update supplies a value.
        dualRtkConfigView.setParameter(null);
    }

    @Override
    public void onParametersUpdated(String s, Intent intent) {
        // Precondition: the attribute store must hold a DAParameters under this key, since isEmpty
        // is called on the result directly.
        DAParameters allParams = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        // Nothing is shown while the parameter set reports isEmpty(); values stay as they were.
        if (allParams.isEmpty()) {
            return;
        }

        DAParameter antennaSetParam = allParams.getParameter("GPS_FIX_ANGLE");
        if (antennaSetParam != null) {
            // The adapter picks the item matching the parameter value, and the full refresh
            // redraws every cell so the change in selection shows.
            adapter.selectByParameter(antennaSetParam);
            adapter.notifyDataSetChanged();
        }

        if (dualRtkConfigView != null) {
            // The parameter to read is the one named by the switch view's tag.
            DAParameter daParameter = allParams.getParameter(dualRtkConfigView.getTag() != null ? dualRtkConfigView.getTag().toString() : "");
            if (daParameter != null) {
                dualRtkConfigView.setParameter(daParameter);
                // A value of 1 shows the dual-RTK details; any other value, for example 0, hides
                // them.
                dualRtkLayout.setVisibility(daParameter.getValueInt() == 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onParamsRefreshEnded(boolean success) {
        super.onParamsRefreshEnded(success);
        if (!success) {
            // After a failed refresh the switch is cleared rather than left showing an older
            // value.
            dualRtkConfigView.setParameter(null);
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter quickAdapter, @NonNull View view, int position) {
        AntennaItem item = adapter.getItemAt(position);
        // Nothing is written here; the chosen item is attached to the dialog as dialogData, and
        // onDialogYes writes only when its obj is an AntennaItem.
        SupportYesNoDialog yesNoDialog = SupportYesNoDialog.showDialog(getActivity(),"confirm_modify_parameters_dialog_tag", getString(R.string.message_be_sure_to_change_to, getString(item.nameResId)),null,this);
        yesNoDialog.dialogData = item;
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String tag, @Nullable Object obj, int which) {
        // A true result from checkDroneConnected stops here without writing.
        if (checkDroneConnected()) return;
        if (obj instanceof AntennaItem) {
            ArrayList<DAParameter> parameterList = new ArrayList<>();
            // Writes the item's value as GPS_FIX_ANGLE with type 4, while the switch parameters
            // below use type 2.
            parameterList.add(new DAParameter("GPS_FIX_ANGLE", ((AntennaItem) obj).value, 4));
            writeParameters(parameterList, null);
        }
    }

    @Override
    public void onDialogNo(String tag, boolean isCheck) {

    }

    @Override
    public void onParaValueChanged(int viewId, WDEditParaView view, String paramName, double paramValue, int itemIndex) {
        // A true result from checkDroneConnected skips every write below.
        if (checkDroneConnected()) return;
        if (view != null) {
            // With an empty tag nothing is written and the layout is left alone.
            if (TextUtils.isEmpty(view.getTag().toString())) return;
            ArrayList<DAParameter> params = new ArrayList<>();
            //开启双RTK
            if (itemIndex == 1) {
                // Visibility changes at once, before the parameter write goes out.
                dualRtkLayout.setVisibility(View.VISIBLE);

                params.add(new DAParameter("GPS_AC_GPS", 1,2));
                params.add(new DAParameter("GPS_AUTO_CONFIG",0,2));
                params.add(new DAParameter("GPS_AUTO_SWITCH",0,2));

            } else {
                dualRtkLayout.setVisibility(View.GONE);
                params.add(new DAParameter("EK3_MAG_CAL", 3,2));

                // Rover/boat firmware sets the three yaw-source parameters to 1, while other
                // firmware sets EK3_ALT_SOURCE to 0 instead. So switching off writes 11 parameters
                // on rover/boat and 9 otherwise.
                if(CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware){
                    params.add(new DAParameter("EK3_SRC1_YAW", 1,2));
                    params.add(new DAParameter("EK3_SRC2_YAW", 1,2));
                    params.add(new DAParameter("EK3_SRC3_YAW", 1,2));
                } else{
                    params.add(new DAParameter("EK3_ALT_SOURCE", 0,2));
                }
                params.add(new DAParameter("GPS_AC_GPS", 0,2));
                params.add(new DAParameter("GPS_AUTO_CONFIG",1,2));
                params.add(new DAParameter("GPS_AUTO_SWITCH",1,2));
                params.add(new DAParameter("GPS_TYPE",2,2));
                params.add(new DAParameter("COMPASS_USE",1,2));
                params.add(new DAParameter("SERIAL2_BAUD",115,2));
                params.add(new DAParameter("SERIAL2_PROTOCOL",5,2));
            }
            // Both branches add entries, so this check always passes here.
            if (params.size() > 0) {
                writeParameters(params, null);
            }
        }
    }
}
