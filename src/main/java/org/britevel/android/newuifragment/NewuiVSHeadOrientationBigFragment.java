/*
 * Offers the AHRS_ORIENTATION choices as pages of a view pager and writes the shown page's value
 * after a confirmation dialog. onParametersUpdated turns the vehicle's current value into a page
 * and moves the pager there. The step button is disabled at first and enabled by onApiConnected
 * when connected. onClick stores the shown page in pendingPosition and opens the dialog.
 * onDialogYes writes that stored page's value, and on rover or boat firmware follows a successful
 * write with a tip.
 */
package org.britevel.android.newuifragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.ArrayList;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.helpers.ViewpagerHelper;
import org.britevel.android.ui.adapter.VSHeadOrientationAdapter;

import app.model.AntennaItem;

public class NewuiVSHeadOrientationBigFragment extends VSBaseFragment implements View.OnClickListener, BaseDialogFragment.DialogCallback{

    public VSHeadOrientationAdapter headOrientationAdapter;
    public Button stepButton;

    // Page that the open confirmation dialog names; -1 when none.
    private int pendingPosition = -1;

    public final ViewpagerHelper viewpagerHelper = new ViewpagerHelper();


    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_head_orientation_big;
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void initViews(View view) {

        TextView currenTextView = (TextView) view.findViewById(R.id.head_orientation_current_tv);

        // The adapter outlives the view. Pointing selectedLabel at the new TextView makes the
        // selection text appear in the current view.
        if (headOrientationAdapter == null) {
            headOrientationAdapter = VSHeadOrientationAdapter.createHeadOrientationAdapter(currenTextView, true);


        }
        headOrientationAdapter.selectedLabel = currenTextView;



        viewpagerHelper.bindViews(view);
        // The pager gets the adapter and its item count, with no extra callback.
        viewpagerHelper.setup(headOrientationAdapter,headOrientationAdapter.getItemCount(),null);


        stepButton = (Button) view.findViewById(R.id.buttonStep);
        // Stays disabled until onApiConnected sees a live connection.
        stepButton.setEnabled(false);
        stepButton.setOnClickListener(this);

    }

    @Override
    public void onParametersUpdated(String paramName, Intent intent) {

        final DAParameters parameters = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");

        if (parameters.isEmpty()) {
            return;
        }
        DAParameter  param = parameters.getParameter("AHRS_ORIENTATION");
        if (param != null) {
            // selectByParameter returns the page of the matching choice, and the pager is moved to
            // it.
            int pos = headOrientationAdapter.selectByParameter(param);
            viewpagerHelper.setCurrentPage(pos);
            headOrientationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onApiConnected() {
        super.onApiConnected();
        stepButton.setEnabled(attributeStore.isConnected());
    }

    @Override
    public void onClick(View view) {


        int position = viewpagerHelper.getCurrentPage();


        // A negative page means nothing is showing, so a failure toast is shown instead of the
        // dialog.
        if (position < 0) {
            ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_failed);
            return;
        }

        AntennaItem item = headOrientationAdapter.getItemAt(position);
        pendingPosition = position;

        NewuiSupportYesNoDialog.showSimpleDialog(getActivity(), "confirm_modify_parameters_dialog_tag",
                getString(R.string.message_be_sure_to_change_to, getString(item.nameResId)), null,false, this);




    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The pager callback is released here in onDestroy, not in the view teardown.
        viewpagerHelper.unregisterCallback();
    }



    @Override
    public void onDialogYes(BaseDialogFragment dialogFragment, String dialogTag, @Nullable Object data, int position) {
        // The connection is checked again because it can drop while the dialog is open.
        if (checkDroneConnected()) {
            return;
        }

        // The page that was showing when the dialog opened is used, so a swipe while the
        // dialog is open does not change which value gets written.
        int which = pendingPosition;


        // pendingPosition stays -1 if onClick never reached the dialog.
        if (which < 0) {
            ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_failed);
            return;
        }

        AntennaItem item = headOrientationAdapter.getItemAt(which);


            ArrayList<DAParameter>  params = new ArrayList<>();
            DAParameter param = new DAParameter("AHRS_ORIENTATION", item.value,2);
            params.add(param);
            boolean ok = writeParameters(params,null);


            // The tip appears only after writeParameters returns true on rover or boat firmware.
            // Its title is the heading text with ASCII and full-width colons removed.
            if (ok && CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                SupportYesNoDialog.showTip(getChildFragmentManager(), "Head_Orientation_Calibration_Dialog_TAG", mContext.getString(R.string.setup_vehicle_set_head_orientation).replace(":", "").replace("：", ""), mContext.getString(R.string.setup_vehicle_set_head_orientation_successful_tip), false, false, null);
            }

    }

    @Override
    public void onDialogNo(String dialogTag, boolean isCheckBoxChecked) {

        //none
    }
}
