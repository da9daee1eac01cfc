/*
 * Shows a page of drone parameter editors with three collapsible sections and refresh, reset and
 * save buttons, reading and writing values unscaled. initViews must run first: it fills paramViews
 * and jumpViews from the layout, makes this fragment the edit and click listener, and records
 * whether a save button exists. onParametersUpdated, which the refresh button also reaches, copies
 * the drone's PARAMETERS attribute into each editor named by its tag. In jump mode an edit opens
 * an update screen; otherwise it is written at once when there is no save button, or held until
 * save sends RTL_SPEED and multi-name editors.
 */
package org.britevel.android.newuifragment;

import text.TextBuilder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BaseParameter;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.util.common.CommonUtils;

import java.util.ArrayList;

import org.britevel.android.fragments.update.BaseUpdateFragment;
import org.britevel.android.fragments.update.NewUpdatePx4Fragment;
import org.britevel.android.fragments.update.SkyUpdatePx4Fragment;
import org.britevel.android.fragments.update.UpdateReceiverFragment;
import org.britevel.android.fragments.update.UpdateRemoteControlFragment;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.view.WDEditParaView;

public class NewuiVSExtParaItemRTLSpeedFragment extends VSBaseFragment implements
        WDEditParaView.OnParaValueChangedListener, View.OnClickListener {

    /**
     * Layout ids of the fourteen value editors; an index here is the same index in paramViews.
     */
    public static final int[] paramEditIds = new int[]{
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
     * Layout ids of three editors which, in jump mode, open update screens rather than edit
     * values; jumpViews matches them by index.
     */
    public static final int[] jumpEditIds = new int[]{
            R.id.ext_para_jump_ep_1,
            R.id.ext_para_jump_ep_2,
            R.id.ext_para_jump_ep_3
    };

    /**
     * A slot stays null when the layout lacks the matching id, so every loop over these arrays
     * checks for null.
     */
    public final WDEditParaView[] paramViews = new WDEditParaView[paramEditIds.length];
    public final WDEditParaView[] jumpViews = new WDEditParaView[jumpEditIds.length];
    /**
     * Update screen last placed in R.id.fl_content; with childFragmentShown it keeps a second one
     * from being added while this one is attached.
     */
    public Fragment childFragment;
    /** Set once an update screen is shown over the page, so a second tap does not stack another. */
    public boolean childFragmentShown;
    /**
     * Null when the layout has no save button, which makes onParaValueChanged write every edit at
     * once.
     */
    public View saveButton;

    @Override
    public int getLayoutResId() {
        return layoutId;
    }

    @Override
    public void initViews(View view) {
        // Each editor found gets this fragment as its edit listener, so its changes arrive in
        // onParaValueChanged.
        for (int id = 0; id < paramEditIds.length; id++) {
            paramViews[id] = view.findViewById(paramEditIds[id]);
            if (paramViews[id] != null) {
                paramViews[id].setEditListener(this);
            }
        }
        for (int id = 0; id < jumpEditIds.length; id++) {
            jumpViews[id] = view.findViewById(jumpEditIds[id]);
            if (jumpViews[id] != null) {
                jumpViews[id].setEditListener(this);
            }
        }
        // Each call links an arrow icon to the section it shows or hides; see bindToggleView and
        // the icon cases in onClick.
        bindToggleView(view, R.id.ext_para_item_iv_1, R.id.ext_para_item_ll_1);
        bindToggleView(view, R.id.ext_para_item_iv_2, R.id.ext_para_item_ll_2);
        bindToggleView(view, R.id.ext_para_item_iv_3, R.id.ext_para_item_ll_3);
        findAndBindClick(view, R.id.ext_para_item_refresh_btn);
        findAndBindClick(view, R.id.ext_para_item_reset_btn);
        // Keeping the result is what lets onParaValueChanged choose between immediate write and
        // waiting for save.
        saveButton = findAndBindClick(view, R.id.ext_para_item_save_btn);
        // Logs the firmware version held by CacheHelper under a label; nothing on the page reads
        // this output.
        LogUtils.INSTANCE.test(TextBuilder.newBuilder("车船固件版本：")
                .append(CacheHelper.INSTANCE.getFirmwareVersion()).toString());
    }

    /**
     * eventTag and intent are not read, so refresh passes null. Only paramViews are filled;
     * jumpViews keep their state.
     */
    @Override
    public void onParametersUpdated(String eventTag, Intent intent) {
        DAParameters params = (DAParameters) drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        // If isEmpty() is true, the editors keep whatever they showed before.
        if (params.isEmpty()) {
            return;
        }
        // An editor's tag is the parameter name to look up; an editor without a tag or a matching
        // parameter keeps its old value and visibility.
        for (WDEditParaView view : paramViews) {
            if (view != null) {
                Object tag = view.getTag();
                if (tag != null) {
                    BaseParameter parameter = params.getParameter(tag.toString());
                    if (parameter != null) {
                        // The value is shown as the drone reports it, e.g. 1500 stays 1500, and
                        // save writes it back the same way.
                        DAParameter para = new DAParameter(parameter.getName(), parameter.getValue(), parameter.getType());
                        view.setParameter(para);
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Only view and number are used; id, value and type are ignored.
     */
    @Override
    public void onParaValueChanged(int id, WDEditParaView view, String value, double number, int type) {
        if (view == null) {
            return;
        }
        int jumpIndex = view.getJumpIndex();
        // Only the low byte of pageFlag counts; in jump mode a jump-index editor opens an update
        // screen instead of editing.
        if ((pageFlag & 0xff) == 1 && jumpIndex >= 0) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // A new screen is built only when none has been shown, no screen is stored, or the
            // last one is no longer added, for example after back removed it.
            if (!childFragmentShown || childFragment == null || !childFragment.isAdded()) {
                BaseUpdateFragment fragment;
                // Index 0 opens NewUpdatePx4Fragment, 1 UpdateRemoteControlFragment, 2
                // UpdateReceiverFragment, and 3 or any higher index SkyUpdatePx4Fragment.
                if (jumpIndex == 0) {
                    fragment = new NewUpdatePx4Fragment();
                } else if (jumpIndex == 1) {
                    fragment = new UpdateRemoteControlFragment();
                } else if (jumpIndex == 2) {
                    fragment = new UpdateReceiverFragment();
                } else if (jumpIndex == 3) {
                    fragment = new SkyUpdatePx4Fragment();
                } else {
                    fragment = new SkyUpdatePx4Fragment();
                }
                childFragment = fragment;
                childFragmentShown = true;
                // The tag is the class's simple name; addToBackStack lets back remove the update
                // screen and return to this page.
                transaction.replace(R.id.fl_content, fragment, fragment.getClass().getSimpleName())
                        .addToBackStack(null)
                        .commit();
                // Runs the commit now, so isAdded() is already true when the next tap is checked.
                getChildFragmentManager().executePendingTransactions();
            }
            return;
        }
        // When checkDroneConnected() returns true the edit is dropped without writing.
        if (checkDroneConnected()) {
            return;
        }
        // An editor without a loaded parameter has nothing to write, so the user is asked to
        // refresh first.
        if (view.hasNoParameter()) {
            showRefreshParamsTip();
            return;
        }
        // Without a save button the change is written right away
        if (saveButton == null) {
            ArrayList<DAParameter> daParameterList = new ArrayList<>();
            view.parameter.setValue(number);
            // The editor's own parameter object goes into the list, carrying the entered value
            // unscaled.
            daParameterList.add(view.parameter);
            writeParameters(daParameterList, null);
        } else {
            // With a save button the new value only updates the editor, and it is sent when save
            // is pressed.
            view.parameter.setValue(number);
            view.setParameter(view.parameter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ext_para_item_refresh_btn:
                // Refresh works only while drone.isConnected() reports true; otherwise a connect
                // tip is shown.
                if (drone.isConnected()) {
                    // Reuses onParametersUpdated, which reads the drone's PARAMETERS attribute
                    // again into the editors.
                    onParametersUpdated("refresh_btn", null);
                } else {
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
                }
                break;
            case R.id.ext_para_item_reset_btn:
                // Calls commitValue() on every bound editor; nothing is sent to the drone in this
                // branch.
                for (WDEditParaView view : paramViews) {
                    if (view != null) {
                        view.commitValue();
                    }
                }
                ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_reset_para_success_tip);
                // The same tip is posted again 3000 ms later on the button's message queue.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_reset_para_success_tip);
                    }
                }, 3000);
                break;
            case R.id.ext_para_item_save_btn:
                // Built fresh on each press; if no editor qualifies, writeParameters still
                // receives an empty list.
                ArrayList<DAParameter> daParameterList = new ArrayList<>();
                for (WDEditParaView view : paramViews) {
                    if (view != null && !view.hasNoParameter()) {
                        // A multi-name editor writes its one unscaled value to every listed name.
                        if (view.getMultiParaNames() != null) {
                            double value = view.getParameter().getValue();
                            int type = view.getParameter().getType();
                            for (String name : view.getMultiParaNames()) {
                                daParameterList.add(new DAParameter(name, value, type));
                            }
                        } else {
                            String name = view.getParameter().getName().toString();
                            // A single-name editor is sent only when its parameter is RTL_SPEED,
                            // and its name, value and type are logged before being added.
                            if ("RTL_SPEED".equals(name)) {
                                double value = view.getParameter().getValue();
                                int type = view.getParameter().getType();
                                LogUtils.INSTANCE.test("cxc-save-" + name + " " + value + " " + type);
                                CommonUtils.addDAParameter(name, value, type, daParameterList);
                            }
                        }
                    }
                }
                writeParameters(daParameterList, null);
                break;
            case R.id.ext_para_item_iv_1:
            case R.id.ext_para_item_iv_2:
            case R.id.ext_para_item_iv_3:
                // The tag is the section set by bindToggleView; if that section id was missing,
                // the tag is null and the tap does nothing.
                if (v instanceof ImageView) {
                    if (v.getTag() instanceof View) {
                        View openView = (View) v.getTag();
                        // A visible section collapses to GONE with a down arrow; a GONE or
                        // INVISIBLE one opens with an up arrow.
                        if (openView.getVisibility() == View.VISIBLE) {
                            openView.setVisibility(View.GONE);
                            ((ImageView) v).setImageResource(R.drawable.arrow_down_back);
                        } else {
                            openView.setVisibility(View.VISIBLE);
                            ((ImageView) v).setImageResource(R.drawable.arrow_up_back);
                        }
                    }
                }
                break;
        }
    }

    // The icon's tag holds the section it expands or collapses
    public final void bindToggleView(View rootView, int iconImageViewId, int anotationViewId) {
        // When the icon is absent nothing is bound, so that section cannot be toggled.
        View icon = rootView.findViewById(iconImageViewId);
        if (icon != null) {
            icon.setOnClickListener(this);
            icon.setTag(rootView.findViewById(anotationViewId));
        }
    }

    /**
     * Returns the found view, or null when the id is absent, which initViews relies on to set
     * saveButton.
     */
    public View findAndBindClick(View view, int resId) {
        View button = view.findViewById(resId);
        if (button != null) {
            button.setOnClickListener(this);
        }
        return button;
    }
}
