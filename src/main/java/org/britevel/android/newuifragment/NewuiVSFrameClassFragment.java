/*
 * Shows the vehicle's frame classes in a grid, marks the current one from the parameters and
 * writes a new class after the user confirms. initViews builds the adapter. onParametersUpdated
 * reads FRAME_CLASS, FRAME_TYPE and SERVO1_FUNCTION into the adapter and keeps the first two in
 * fields. A tap opens a dialog that carries the chosen item. A write happens only once parameters
 * have filled both fields.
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
import com.galbedex.tower.basekit.utils.LogUtils;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.ui.adapter.VSFrameClassAdapter;

/**
 * Fragment to adjust the vehicle's frame class and type.
 */
@SuppressWarnings("ConstantConditions")
public class NewuiVSFrameClassFragment extends VSBaseFragment
        implements OnItemClickListener, BaseDialogFragment.DialogCallback {

    public VSFrameClassAdapter frameClassAdapter;
    /**
     * Null until onParametersUpdated finds the parameter, and onDialogYes refuses to write while
     * either field is null.
     */
    public DAParameter frameClassParam;
    public DAParameter frameTypeParam;

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_frame_class;
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void initViews(View view) {

        final RecyclerView listRecyclerView = (RecyclerView) view.findViewById(R.id.setup_vehicle_set_frame_class_RecyclerView);
        TextView currenTextView = (TextView) view.findViewById(R.id.frame_class_current_tv);

        // The adapter and layout manager are set whenever the RecyclerView has no adapter yet.
        // A recreated RecyclerView keeps no adapter of its own.
        if (frameClassAdapter== null || listRecyclerView.getAdapter() == null) {
            frameClassAdapter = VSFrameClassAdapter.create(getContext(), currenTextView);
            int  count = frameClassAdapter.getItemCount();

            GridLayoutManager layoutManager;
            // More than four classes gives three columns, so five items use 3 and four items use
            // 2.
            if (count > 4) {
                layoutManager = new GridLayoutManager(getActivity(), 3);
            } else {
                layoutManager = new GridLayoutManager(getActivity(), 2);
            }

            listRecyclerView.setLayoutManager(layoutManager);
            listRecyclerView.setAdapter(frameClassAdapter);
        }

        // The listener is set on every initViews call, so a reused adapter also reports clicks to
        // this fragment.
        frameClassAdapter.setOnItemClickListener(this);

    }

    @Override
    public void onParametersUpdated(String paramName, Intent intent) {
        final DAParameters parameters = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");

        // Parameters that arrive before initViews are skipped, and the adapter picks them up on
        // the next update.
        if (frameClassAdapter == null) {
            return;
        }
        if (parameters.isEmpty()) {
            return;
        }

        frameClassParam = parameters.getParameter("FRAME_CLASS");
        frameTypeParam = parameters.getParameter("FRAME_TYPE");
        DAParameter frameServo1Param = parameters.getParameter("SERVO1_FUNCTION");
        frameClassAdapter.setParameters(frameClassParam, frameTypeParam, frameServo1Param);
        // A full refresh redraws every cell with the new selection.
        frameClassAdapter.notifyDataSetChanged();
    }



    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
        VSFrameClassAdapter.FrameClassItem frameClassItem = frameClassAdapter.getItemAt(i);

        LogUtils.INSTANCE.test("cxc-positon= " +  i );

        NewuiSupportYesNoDialog dialog = NewuiSupportYesNoDialog.showSimpleDialog(getActivity(), "confirm_modify_parameters_dialog_tag",
                getString(R.string.message_be_sure_to_change_to, frameClassItem.name), null,false, this);
        dialog.dialogData = frameClassItem; //保存选中的
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialogFragment, String dialogTag, @Nullable Object data, int position) {

        if (checkDroneConnected()) {
            return;
        }

        // Without the loaded class and type parameters, the user is asked to refresh the
        // parameters instead of getting a write.
        if (frameClassParam == null || frameTypeParam == null) {
            showRefreshParamsTip();
            return;
        }

        // Only a FrameClassItem in data leads to a write, and only its id is written through
        // writeParameters.
        if (data instanceof VSFrameClassAdapter.FrameClassItem) {
            VSFrameClassAdapter.FrameClassItem frameClassItem = (VSFrameClassAdapter.FrameClassItem) data;
            writeParameters(frameClassItem.getId(),null);
        }
    }
    @Override
    public void onDialogNo(String dialogTag, boolean isCheckBoxChecked) {

    }
}
