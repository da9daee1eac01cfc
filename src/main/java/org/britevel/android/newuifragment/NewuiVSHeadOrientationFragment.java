/*
 * Shows the AHRS_ORIENTATION choices in a two-column grid, marks the vehicle's current value and
 * writes a new one after a confirmation dialog. A tap checks the connection, then opens the dialog
 * with the tapped AntennaItem as its data. onDialogYes writes that item's value, and on rover or
 * boat firmware follows a successful write with a tip.
 */
package org.britevel.android.newuifragment;

import android.content.Intent;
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

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.ui.adapter.VSHeadOrientationAdapter;

import app.model.AntennaItem;

/**
 * Adjust the vehicle's head orientation.
 */
public class NewuiVSHeadOrientationFragment extends VSBaseFragment
        implements OnItemClickListener, BaseDialogFragment.DialogCallback {

    public VSHeadOrientationAdapter headOrientationAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_head_orientation;
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void initViews(View view) {
        TextView currenTextView = (TextView) view.findViewById(R.id.head_orientation_current_tv);
        // The adapter is created once and reused across view recreations. Only its selectedLabel
        // is moved to the new view's TextView.
        if (headOrientationAdapter == null) {
            headOrientationAdapter = VSHeadOrientationAdapter.createHeadOrientationAdapter(currenTextView,false);
        }
        headOrientationAdapter.selectedLabel = currenTextView;
        final RecyclerView frameClassRecyclerView = (RecyclerView) view.findViewById(R.id.setup_vehicle_set_head_orientation_RecyclerView);
        // A new layout manager is set and the adapter is attached on every initViews call, since
        // the RecyclerView is new each time.
        frameClassRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        frameClassRecyclerView.setAdapter(headOrientationAdapter);

        headOrientationAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onParametersUpdated(String paramName, Intent intent) {

        final DAParameters parameters = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if (parameters.isEmpty()) {
            return;
        }
        DAParameter  headOrientation = parameters.getParameter("AHRS_ORIENTATION");
        if (headOrientation != null) {
            // The returned position is not needed here, because the grid shows every choice at
            // once.
            headOrientationAdapter.selectByParameter(headOrientation);
            headOrientationAdapter.notifyDataSetChanged();
        }



    }



    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
        // No dialog opens while checkDroneConnected returns true, and onDialogYes checks again in
        // case the link changed.
        if (checkDroneConnected()) {
            return;
        }

        AntennaItem item = headOrientationAdapter.getItemAt(i);

        NewuiSupportYesNoDialog dialog = NewuiSupportYesNoDialog.showSimpleDialog(getActivity(), "confirm_modify_parameters_dialog_tag",
                getString(R.string.message_be_sure_to_change_to, getString(item.nameResId)), null,false, this);
        dialog.dialogData = item; //保存选中的

    }


    @Override
    public void onDialogYes(BaseDialogFragment dialogFragment, String dialogTag, @Nullable Object data, int position) {

        if (checkDroneConnected()) {
            return;
        }
        // Only an AntennaItem in data leads to a write, so a dialog without data writes nothing.
        if (data instanceof AntennaItem) {




            ArrayList<DAParameter>  params = new ArrayList<>();
            DAParameter param = new DAParameter("AHRS_ORIENTATION", ((AntennaItem) data).value,2);
            params.add(param);
            boolean ok = writeParameters(params,null);

            // The tip follows only a write that returned true on rover or boat firmware. Colons of
            // both widths are removed from the title.
            if (ok && CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                SupportYesNoDialog.showTip(getChildFragmentManager(), "Head_Orientation_Calibration_Dialog_TAG", mContext.getString(R.string.setup_vehicle_set_head_orientation).replace(":", "").replace("：", ""), mContext.getString(R.string.setup_vehicle_set_head_orientation_successful_tip), false, false, null);
            }
        }

    }

    @Override
    public void onDialogNo(String dialogTag, boolean isCheckBoxChecked) {

        //none
    }
}
