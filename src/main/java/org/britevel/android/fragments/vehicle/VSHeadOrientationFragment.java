/*
 * Lets the user pick an orientation option from a two-column grid of AntennaItem entries and
 * writes the choice to the AHRS_ORIENTATION parameter. When parameters update, the grid's
 * selection moves to whatever value the vehicle reports. A tap opens a yes/no confirmation whose
 * dialogData carries the tapped item, and the yes callback writes that item's value. Both the tap
 * and the confirmation stop early when checkDroneConnected() returns true. After a successful
 * write on rover or boat firmware, a message dialog shows a follow-up tip.
 */
package org.britevel.android.fragments.vehicle;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import org.britevel.android.enums.SetVehiclePageEnum;
import org.britevel.android.ui.adapter.VSHeadOrientationAdapter;

import app.model.AntennaItem;

public class VSHeadOrientationFragment extends VSBaseFragment implements OnItemClickListener, BaseDialogFragment.DialogCallback {

    private static final String HEAD_ORIENTATION_CALIBRATION_DIALOG_TAG = "Head_Orientation_Calibration_Dialog_TAG";
    /**
     * Public and kept across view re-creation. onParametersUpdated and onItemClick dereference it
     * directly, so they rely on initViews having run first.
     */
    public VSHeadOrientationAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_drawerlayout_vehicle_set_head_orientation;
    }

    @Override
    public int getMenuType() {
        return 1;
    }

    @Override
    public void initViews(View view) {
        // The adapter is built once per fragment instance; a later initViews attaches it to the
        // new view's list and label and re-attaches the click listener and title.
        TextView currentOrientationTv = view.findViewById(R.id.head_orientation_current_tv);
        if (adapter == null) {
            adapter = VSHeadOrientationAdapter.createHeadOrientationAdapter(currentOrientationTv, false);
        }
        adapter.selectedLabel = currentOrientationTv;
        RecyclerView recyclerView = view.findViewById(R.id.setup_vehicle_set_head_orientation_RecyclerView);
        // Two columns. The two decorations below draw dividers between both the rows and the
        // columns.
        recyclerView.setLayoutManager(new GridLayoutManager(VSHeadOrientationFragment.this.getActivity(), 2));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        setToolbarTitle(SetVehiclePageEnum.HEAD_ORIENTATION.getLabelResId());
    }


    @Override
    public void onParametersUpdated(String action, Intent intent) {
        DAParameters daParameters = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        // Returns early while isEmpty() is true, so the grid keeps its previous selection until
        // AHRS_ORIENTATION is available.
        if (daParameters == null || daParameters.isEmpty()) return;
        DAParameter parameter1 = daParameters.getParameter("AHRS_ORIENTATION");
        if (parameter1 != null) {
            // selectByParameter can move the mark from any cell to any other, so the whole list is
            // redrawn rather than a single position.
            adapter.selectByParameter(parameter1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDialogNo(String tag, boolean isCancel) {
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String tag, @Nullable Object data, int requestCode) {
        if (checkDroneConnected()) {
            return;
        }
        // Only an AntennaItem payload, as attached to the dialog in onItemClick, leads to a write.
        // Any other data does nothing.
        if (data instanceof AntennaItem) {
            ArrayList<DAParameter> parameters = new ArrayList<>();
            parameters.add(new DAParameter("AHRS_ORIENTATION", ((AntennaItem) data).value, 2));
            // The boolean result gates the tip below, so no tip appears when writeParameters
            // reports failure.
            boolean writeResult = writeParameters(parameters, null);
            //写入AHRS_ORIENTATION参数成功后，并且是车或者船固件，弹出对应提示
            if (writeResult && CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                String msg = context.getString(R.string.setup_vehicle_set_head_orientation_successful_tip);
                // The title is the heading string with both ASCII and full-width colons removed,
                // so a heading ending in ':' loses it. The dialog is attached to the child
                // fragment manager under a fixed tag.
                SupportYesNoDialog.showMessageDialog(getChildFragmentManager(), HEAD_ORIENTATION_CALIBRATION_DIALOG_TAG, context.getString(R.string.setup_vehicle_set_head_orientation).replace(":", "").replace("：", ""), msg, false, false, null);
            }
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        if (checkDroneConnected()) return;
        // Reads from the field rather than from the adapter parameter, which shadows it. They are
        // the same object because initViews registers this fragment as the click listener only on
        // the field's adapter.
        AntennaItem model = this.adapter.getItemAt(position);
        SupportYesNoDialog dialog = SupportYesNoDialog.showConfirmDialog(getActivity(), "confirm_modify_parameters_dialog_tag", getString(R.string.message_be_sure_to_change_to, getString(model.nameResId)), null, this);
        // Assigned on the returned dialog so that onDialogYes gets the tapped item back as its
        // data argument.
        dialog.dialogData = model;
    }
}
