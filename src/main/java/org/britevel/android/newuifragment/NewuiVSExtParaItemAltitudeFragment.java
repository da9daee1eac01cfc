/*
 * Shows a page of drone parameter editors and, on jump pages, opens firmware update screens.
 * initViews collects the editor views and buttons and registers this fragment as their listener.
 * onParametersUpdated fills each editor whose tag names a drone parameter, dividing the stored
 * value by 100. Edits come back through onParaValueChanged, which either opens an update fragment
 * in the child container, writes the value at once, or holds it in the view until the save button
 * gathers the changes into one write. Written values are the displayed ones multiplied by 100.
 */
package org.britevel.android.newuifragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.util.common.CommonUtils;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BaseParameter;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.ArrayList;

import org.britevel.android.fragments.update.BaseUpdateFragment;
import org.britevel.android.fragments.update.NewUpdatePx4Fragment;
import org.britevel.android.fragments.update.SkyUpdatePx4Fragment;
import org.britevel.android.fragments.update.UpdateReceiverFragment;
import org.britevel.android.fragments.update.UpdateRemoteControlFragment;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.view.WDEditParaView;

public class NewuiVSExtParaItemAltitudeFragment extends VSBaseFragment implements WDEditParaView.OnParaValueChangedListener, View.OnClickListener{
    /** Set once the update screen is shown over the page, so a second tap does not stack another. */
    public boolean enableEnterUpdate;

    /**
     * Editor slots looked up by initViews; id i fills paraViews[i], and an id missing from the
     * layout leaves a null slot that every loop over paraViews skips.
     */
    public static final int[] editParaIds = new int[]{
            R.id.ext_para_item_ep_1,
            R.id.ext_para_item_ep_2,
            R.id.ext_para_item_ep_3,
            R.id.ext_para_item_ep_4,
            R.id.ext_para_item_ep_5,
            R.id.ext_para_item_ep_6,
            R.id.ext_para_item_ep_7,
            R.id.ext_para_item_ep_8,
            R.id.ext_para_item_ep_9,
            R.id.ext_para_item_ep_10,
            R.id.ext_para_item_ep_11,
            R.id.ext_para_item_ep_12,
            R.id.ext_para_item_ep_13,
            R.id.ext_para_item_ep_14
    };

    /**
     * Jump editors get the edit listener, but onParametersUpdated does not fill them.
     */
    public static final int[] jumpParaIds = new int[]{
            R.id.ext_para_jump_ep_1,
            R.id.ext_para_jump_ep_2,
            R.id.ext_para_jump_ep_3
    };

    /**
     * Update fragment last placed in R.id.fl_content; together with enableEnterUpdate it decides
     * whether a jump edit may open a new one.
     */
    public Fragment mCurrentFragment;

    /**
     * Sized from editParaIds so that indexes match one to one.
     */
    public final WDEditParaView[] paraViews = new WDEditParaView[editParaIds.length];
    public final WDEditParaView[] jumpParaViews = new WDEditParaView[jumpParaIds.length];

    /**
     * Null when the layout has no save button; then each edit is written immediately, otherwise
     * edits stay in the views until save is tapped.
     */
    public View saveButton;

    @Override
    public int getLayoutResId() {
        return layoutId;
    }

    @Override
    public void initViews(View view) {
        // Each editor found gets this fragment as listener, so its edits reach onParaValueChanged.
        for (int i = 0, size = editParaIds.length; i < size; i++) {
            paraViews[i] = view.findViewById(editParaIds[i]);
            if(paraViews[i] != null)
                paraViews[i].setEditListener(this);
        }

        for (int i = 0, size = jumpParaIds.length; i < size; i++) {
            jumpParaViews[i] = view.findViewById(jumpParaIds[i]);
            if(jumpParaViews[i] != null)
                jumpParaViews[i].setEditListener(this);
        }

        // Each arrow image gets its collapsible pane as its tag, which onClick toggles.
        bindClickWithTag(view, R.id.ext_para_item_iv_1, R.id.ext_para_item_ll_1);
        bindClickWithTag(view, R.id.ext_para_item_iv_2, R.id.ext_para_item_ll_2);
        bindClickWithTag(view, R.id.ext_para_item_iv_3, R.id.ext_para_item_ll_3);

        findAndBindClick(view, R.id.ext_para_item_refresh_btn);
        findAndBindClick(view, R.id.ext_para_item_reset_btn);

        saveButton = findAndBindClick(view, R.id.ext_para_item_save_btn);

        // Logs the cached firmware version when the views are built.
        LogUtils.INSTANCE.test("飞控固件版本：" + CacheHelper.INSTANCE.getFirmwareVersion());
    }

    @Override
    public void onParametersUpdated(String action, Intent i) {
        DAParameters parameters = (DAParameters) drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        // With no parameters loaded nothing changes, so editors keep their previous state.
        if (parameters.isEmpty()) {
            return;
        }

        for (WDEditParaView view : paraViews) {
            if (view != null && view.getTag() != null) {
                // The editor's tag holds the parameter name; editors whose name is not found keep
                // their current value and visibility.
                BaseParameter pa = parameters.getParameter(view.getTag().toString());
                if (pa != null) {
                    // Stored values are scaled by 100 for display
                    view.setParameter(new DAParameter(pa.getName(), pa.getValue() / 100.0, pa.getType()));
                    // A stored 1500 appears as 15.0, and the editor is made visible only once it
                    // has a value.
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onParaValueChanged(int paraId, WDEditParaView paraView, String paraName, double value, int type) {
        if (paraView == null)
            return;

        // Worked example for the check below: a page flag of 0x101 masks to 1, so it counts as a
        // jump page.
        int jumpTargetIndex = paraView.getJumpIndex();
        // A jump page (page flag low byte 1) plus a jump index of zero or more means this edit
        // opens an update screen instead of writing a parameter.
        if ((pageFlag & 0xFF) == 1 && jumpTargetIndex >= 0) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            // A new update screen opens only if none has been entered yet or the last one is no
            // longer added, for example after back navigation popped it.
            if (!enableEnterUpdate || mCurrentFragment == null || !mCurrentFragment.isAdded()) {
                BaseUpdateFragment targetFragment;
                // Indexes 0 to 2 select distinct screens; 3 and any higher index fall back to
                // SkyUpdatePx4Fragment.
                if (jumpTargetIndex == 0) {
                    targetFragment = new NewUpdatePx4Fragment();
                }else if (jumpTargetIndex == 1) {
                    targetFragment = new UpdateRemoteControlFragment();
                }else if (jumpTargetIndex == 2) {
                    targetFragment = new UpdateReceiverFragment();
                }else if (jumpTargetIndex == 3) {
                    targetFragment = new SkyUpdatePx4Fragment();
                } else {
                    targetFragment = new SkyUpdatePx4Fragment();
                }
                mCurrentFragment = targetFragment;
                enableEnterUpdate = true;
                // Adding to the back stack lets the back action return to the parameter page.
                ft.replace(R.id.fl_content, targetFragment, targetFragment.getClass().getSimpleName()).addToBackStack(null).commit();

                // Runs the commit now so isAdded is already true when the next edit checks it.
                getChildFragmentManager().executePendingTransactions();
            }
        } else {
            // A true result from this check ends the edit without writing anything.
            if (checkDroneConnected()) {
                return;
            }

            // An editor that never received a parameter has nothing to write, so the user is asked
            // to refresh first.
            if(paraView.hasNoParameter()){
                showRefreshParamsTip();
                return;
            }

            // Without a save button the change goes out at once: editing a value to 20.0 writes
            // 2000 for that parameter.
            if (saveButton == null) {

                ArrayList<DAParameter> params = new ArrayList<>();
                paraView.parameter.setValue(value);
                CommonUtils.addDAParameter(paraView.parameter.getName().toString(),
                        value * 100, paraView.parameter.getType(), params);
                writeParameters(params, null);
            } else {
                // With a save button the value lives only in the view until the save click gathers
                // it.
                paraView.parameter.setValue(value);
                paraView.setParameter(paraView.parameter);
            }
        }
    }

    /**
     * Makes the arrow at viewId clickable and tags it with the pane at tagId; a missing pane
     * leaves a null tag that onClick ignores.
     */
    public final void bindClickWithTag(View parentView, int viewId, int tagId) {
        View image = parentView.findViewById(viewId);
        if (image != null) {
            image.setOnClickListener(this);
            View tagButton = parentView.findViewById(tagId);
            image.setTag(tagButton);
        }
    }

    /**
     * Returns the view even when it is null, so a caller can tell that a button is missing, as
     * saveButton does.
     */
    public View findAndBindClick(View parentView, int viewId) {
        View view = parentView.findViewById(viewId);
        if (view != null)
            view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ext_para_item_iv_1:
            case R.id.ext_para_item_iv_2:
            case R.id.ext_para_item_iv_3: {
                // The arrow icon flips to show the pane's state: down when hidden, up when shown.
                if (view instanceof ImageView) {
                    if (view.getTag() instanceof View) {
                        View param_pane = (View) view.getTag();
                        if (param_pane.getVisibility() == View.VISIBLE) {
                            param_pane.setVisibility(View.GONE);
                            ((ImageView) view).setImageResource(R.drawable.arrow_down_back);
                        } else {
                            param_pane.setVisibility(View.VISIBLE);
                            ((ImageView) view).setImageResource(R.drawable.arrow_up_back);
                        }
                    }
                }
                break;
            }
            case R.id.ext_para_item_refresh_btn: {
                // Re-reads the drone's current parameter set into the editors; the null intent
                // does no harm because onParametersUpdated does not read it.
                if (drone.isConnected())
                    onParametersUpdated("refresh_btn", null);
                else
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
                break;
            }
            case R.id.ext_para_item_reset_btn: {
                // commitValue is called on each editor that exists, then the same success message
                // is shown.
                for (WDEditParaView view1 : paraViews) {
                    if (view1 != null)
                        view1.commitValue();
                }

                ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_reset_para_success_tip);
                // The second toast is posted on the clicked view, so it runs on the UI thread 3000
                // ms later.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_reset_para_success_tip);
                    }
                }, 3000);
                break;
            }
            case R.id.ext_para_item_save_btn: {

                // Builds one batch from every editor that holds a parameter and sends it in a
                // single writeParameters call.
                ArrayList<DAParameter> diff = new ArrayList<>();
                for (WDEditParaView paraView : paraViews) {
                    if (paraView != null && !paraView.hasNoParameter()) {
                        // Editors mapped to several names write the same scaled value to each: a
                        // shown 12.5 becomes 1250 for every name.
                        if (paraView.getMultiParaNames() != null) {
                            double paraValue = paraView.getParameter().getValue() * 100;
                            int paraType = paraView.getParameter().getType();

                            for (String name : paraView.getMultiParaNames())
                                diff.add(new DAParameter(name, paraValue, paraType));
                        } else {
                            // Among single-name editors only RTL_ALT is added here; other names
                            // are left out of the batch.
                            String paraName = paraView.getParameter().getName().toString();

                            // Displayed value is scaled back by 100 before writing
                            if ("RTL_ALT".equals(paraName))
                                CommonUtils.addDAParameter(paraName,
                                        paraView.getParameter().getValue() * 100, paraView.getParameter().getType(), diff);
                        }
                    }
                }

                // The batch is passed on even when it is empty because no editor qualified.
                writeParameters(diff, null);

                break;
            }
        }
    }
}
