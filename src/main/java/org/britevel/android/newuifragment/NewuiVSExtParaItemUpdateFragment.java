/*
 * Parameter page that also opens firmware-update screens, built from up to 14 editable parameter
 * rows, 3 jump rows and three collapsible sections. The refresh button copies the drone's
 * PARAMETERS attribute into the editors, using each editor's tag as the parameter name. The save
 * button gathers every editor that holds a parameter and writes them in one batch. When an editor
 * reports a change, a page flag whose low byte is 1 turns the change into a jump to an update
 * screen. Otherwise the value is written at once, or only staged in the editor if the layout has a
 * save button.
 */
package org.britevel.android.newuifragment;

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

import java.util.ArrayList;

import org.britevel.android.fragments.update.BaseUpdateFragment;
import org.britevel.android.fragments.update.NewUpdatePx4Fragment;
import org.britevel.android.fragments.update.SkyUpdatePx4Fragment;
import org.britevel.android.fragments.update.UpdateReceiverFragment;
import org.britevel.android.fragments.update.UpdateRemoteControlFragment;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.view.WDEditParaView;

/**
 * 更新功能
 */
public class NewuiVSExtParaItemUpdateFragment extends VSBaseFragment implements WDEditParaView.OnParaValueChangedListener, View.OnClickListener {
    /** Set once the update screen is added, so later jumps add no second one while it shows. */
    public boolean fragmentAdded;

    /**
     * Slot order here is the index order of editViews; refresh, reset and save all walk the
     * editors in this order.
     */
    public static final int[] itemEpIds = {R.id.ext_para_item_ep_1, R.id.ext_para_item_ep_2, R.id.ext_para_item_ep_3,
            R.id.ext_para_item_ep_4, R.id.ext_para_item_ep_5, R.id.ext_para_item_ep_6, R.id.ext_para_item_ep_7,
            R.id.ext_para_item_ep_8, R.id.ext_para_item_ep_9, R.id.ext_para_item_ep_10, R.id.ext_para_item_ep_11,
            R.id.ext_para_item_ep_12, R.id.ext_para_item_ep_13, R.id.ext_para_item_ep_14};

    /**
     * These editors get the change listener, so their jump index can open an update screen. The
     * refresh, reset and save loops cover only editViews, not these.
     */
    public static final int[] jumpEpIds = {R.id.ext_para_jump_ep_1, R.id.ext_para_jump_ep_2, R.id.ext_para_jump_ep_3};

    /**
     * The update screen last placed in fl_content; its isAdded state decides whether a later jump
     * may add another.
     */
    public Fragment updateFragment;

    /**
     * A slot stays null when the inflated layout lacks that id, which is why every loop over these
     * arrays null-checks each entry.
     */
    public final WDEditParaView[] editViews = new WDEditParaView[itemEpIds.length];
    public final WDEditParaView[] jumpEditViews = new WDEditParaView[jumpEpIds.length];

    /**
     * Null when the layout has no save button; onParaValueChanged then writes each change straight
     * to the drone instead of staging it.
     */
    public View saveButton;

    @Override
    public int getLayoutResId() {
        return layoutId;
    }

    @Override
    public void initViews(View container) {
        // findViewById returns null for ids absent from this layout; such slots are left null and
        // get no listener.
        for (int i = 0, size = itemEpIds.length; i < size; i++) {
            editViews[i] = (WDEditParaView) container.findViewById(itemEpIds[i]);
            if (editViews[i] != null)
                editViews[i].setEditListener(this);
        }
        for (int i = 0, size = jumpEpIds.length; i < size; i++) {
            jumpEditViews[i] = (WDEditParaView) container.findViewById(jumpEpIds[i]);
            if (jumpEditViews[i] != null)
                jumpEditViews[i].setEditListener(this);
        }
        // Each arrow image is tagged with the section it folds, so onClick can toggle the section
        // from the tag without another lookup.
        bindToggleButton(container, R.id.ext_para_item_iv_1, R.id.ext_para_item_ll_1);
        bindToggleButton(container, R.id.ext_para_item_iv_2, R.id.ext_para_item_ll_2);
        bindToggleButton(container, R.id.ext_para_item_iv_3, R.id.ext_para_item_ll_3);
        setClickListenerById(container, R.id.ext_para_item_refresh_btn);
        setClickListenerById(container, R.id.ext_para_item_reset_btn);

        // setClickListenerById returns the found view or null, and that result is what switches
        // onParaValueChanged between staging and direct writing.
        saveButton = setClickListenerById(container, R.id.ext_para_item_save_btn);
        LogUtils.INSTANCE.test("飞控固件版本：" + CacheHelper.INSTANCE.getFirmwareVersion());
    }

    /**
     * If the image id is missing nothing is bound. If only the section id is missing, the tag is
     * null and clicks on the image change nothing.
     */
    public final void bindToggleButton(View container, int ivId, int ll) {
        View toggleIv = container.findViewById(ivId);
        if (toggleIv != null) {
            toggleIv.setOnClickListener(this);
            View toggleLl = container.findViewById(ll);
            toggleIv.setTag(toggleLl);
        }
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ext_para_item_iv_1:
            case R.id.ext_para_item_iv_2:
            case R.id.ext_para_item_iv_3:
                // Toggles only when the clicked view is an ImageView tagged with a View. Example:
                // a VISIBLE section becomes GONE and the arrow switches to the down drawable; a
                // second click restores VISIBLE and the up arrow.
                if (v instanceof ImageView) {
                    Object tag = v.getTag();
                    if (tag instanceof View) {
                        View content = (View) tag;
                        if (content.getVisibility() == View.VISIBLE) {
                            content.setVisibility(View.GONE);
                            ((ImageView) v).setImageResource(R.drawable.arrow_down_back);
                        } else {
                            content.setVisibility(View.VISIBLE);
                            ((ImageView) v).setImageResource(R.drawable.arrow_up_back);
                        }
                    }
                }
                break;
            case R.id.ext_para_item_refresh_btn:
                // Refresh reuses onParametersUpdated, which ignores its path and intent arguments,
                // to re-read the drone's PARAMETERS attribute into the editors.
                if (drone.isConnected()) {
                    onParametersUpdated("refresh_btn", null);
                } else {
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
                }
                break;
            case R.id.ext_para_item_reset_btn:
                // Reset only calls commitValue on each present editor; this branch makes no
                // writeParameters call of its own.
                for (WDEditParaView paraView : editViews) {
                    if (paraView != null)
                        paraView.commitValue();
                }
                ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_reset_para_success_tip);

                // The same success toast is posted again 3000 ms later on the button's message
                // queue.
                v.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_reset_para_success_tip);
                    }
                }, 3000);
                break;
            case R.id.ext_para_item_save_btn:
                // Save builds a single list and sends it with one writeParameters call. Editors
                // reporting no parameter are skipped, so parameters the drone lacks are never
                // written.
                ArrayList<DAParameter> parameterList = new ArrayList<>();
                for (WDEditParaView paraView : editViews) {
                    if (paraView != null && !paraView.hasNoParameter()) //Filter parameters that do not exist
                    {
                        // An editor bound to several names writes its one value under each of
                        // them. Example: names A and B with value 2 and type 2 add two entries,
                        // A=2 and B=2.
                        if (paraView.getMultiParaNames() != null) {
                            //查增多个, 一般就是下拉同写多个
                            final double value = paraView.getParameter().getValue();
                            final int type = paraView.getParameter().getType();
                            for (String name : paraView.getMultiParaNames()) {
                                parameterList.add(new DAParameter(name, value, type));
                            }
                        } else {
                            parameterList.add(paraView.getParameter());
                        }
                    }
                }
                writeParameters(parameterList, null);
                break;
        }
    }

    /**
     * Routes an edited value either to opening an update screen or to writing or staging that
     * parameter. A null view is ignored.
     */
    @Override
    public void onParaValueChanged(int callbackIndex, WDEditParaView view, String key, double value, int callbackFrom) {
        if (view == null)
            return;

        int fragmentIndex = view.getJumpIndex();
        //跳转
        if (((pageFlag & 0xFF) == 1) && fragmentIndex >= 0) {
            LogUtils.INSTANCE.test("dev-goNextFragment-1111111111111");
            LogUtils.INSTANCE.test("dev-goNextFragment-index= " + fragmentIndex + " length= " + editViews.length);
            //遮罩
            View batcher = getView().findViewById(R.id.ly_black);
            if (batcher != null)
                batcher.setVisibility(View.GONE);

            //添加fragments管理
            FragmentTransaction ftController = getChildFragmentManager().beginTransaction();
            ftController.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            // Only one update screen is added at a time. While it is still shown, later jumps
            // return without opening anything.
            if (!fragmentAdded || updateFragment == null || !updateFragment.isAdded()) {
                BaseUpdateFragment updateBaseFragment = null;
                // The jump index picks the screen: 0 gives NewUpdatePx4Fragment, 1 gives
                // UpdateRemoteControlFragment, 2 gives UpdateReceiverFragment, and 3 or any other
                // value gives SkyUpdatePx4Fragment.
                if (fragmentIndex == 0) {
                    updateBaseFragment = new NewUpdatePx4Fragment();
                } else if (fragmentIndex == 1) {
                    updateBaseFragment = new UpdateRemoteControlFragment();
                } else if (fragmentIndex == 2) {
                    updateBaseFragment = new UpdateReceiverFragment();
                } else if (fragmentIndex == 3) {
                    updateBaseFragment = new SkyUpdatePx4Fragment();
                } else {
                    updateBaseFragment = new SkyUpdatePx4Fragment();
                }
                updateFragment = updateBaseFragment;
                fragmentAdded = true;
                // The screen replaces the content of fl_content under its simple class name and is
                // pushed on the back stack. Going back removes it, so isAdded turns false and the
                // next jump may open a screen again.
                ftController.replace(R.id.fl_content, updateFragment, updateFragment.getClass().getSimpleName())
                        .addToBackStack(null).commit();

                // Running the pending transaction now makes updateFragment report isAdded right
                // away, so a change callback arriving just after this one is blocked by the check
                // above.
                getChildFragmentManager().executePendingTransactions();
            }
            return;
        }

        // When checkDroneConnected returns true the edit is dropped.
        if (checkDroneConnected())
            return;
        if (view.hasNoParameter()) {
            showRefreshParamsTip();
            return;
        }
        // Without a save button the single edited parameter is written immediately. With one, the
        // value is only set back into the editor, and nothing reaches the drone until save is
        // pressed.
        if (saveButton == null) {
            ArrayList<DAParameter> list = new ArrayList<>();
            view.parameter.setValue(value);
            list.add(view.parameter);
            writeParameters(list, null);
        } else {
            //有保存按钮时只暂存到控件，由保存按钮统一写入
            view.parameter.setValue(value);
            view.setParameter(view.parameter);
        }

    }

    /**
     * For each editor whose tag names a parameter in the set, a new DAParameter copied from the
     * drone's value is set and the editor is made visible. Editors whose name is absent keep their
     * old value and visibility. An empty set changes nothing.
     */
    @Override
    public void onParametersUpdated(String paramPath, Intent intent) {
        DAParameters parameters = (DAParameters) drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if (parameters.isEmpty())
            return;
        for (WDEditParaView paraView : editViews) {
            if (paraView != null && paraView.getTag() != null) {
                final BaseParameter realParameter = parameters.getParameter(paraView.getTag().toString());
                if (realParameter != null) {
                    paraView.setParameter(new DAParameter(realParameter.getName(), realParameter.getValue(), realParameter.getType()));
                    paraView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Binds this fragment as click listener when the id exists and returns the view, or null when
     * it is absent.
     */
    public View setClickListenerById(View v, int id) {
        View view = v.findViewById(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
        return view;
    }

}
