/*
 * Drives one page of extended flight-controller parameter editors. It finds the editor views by
 * fixed id lists, fills them from the vehicle's parameter set, and writes edits back either one at
 * a time or in a batch through the save button. onParametersUpdated pulls the current parameters
 * from drone, shows each editor whose tag names a received parameter, and updates the gear buttons
 * for the loiter speed parameter. It then parses the cached firmware version to decide whether the
 * PSC_ACCZ_P editor is swapped for PSC_SPZ_P. On update pages, a value change or a long press on
 * the first jump editor opens a firmware update screen in a child fragment; initViews must run
 * first, since every handler reads the arrays and saveBtn it fills.
 */
package org.britevel.android.newuifragment;

import com.blankj.utilcode.util.StringUtils;

import app.core.DroneApi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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

import org.britevel.android.fragments.update.NewuiSkyUpdatePx4Fragment;
import org.britevel.android.fragments.update.NewuiUpdatePx4Fragment;
import org.britevel.android.fragments.update.NewuiUpdateReceiverFragment;
import org.britevel.android.fragments.update.NewuiUpdateRemoteControlFragment;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.utils.AppUtil;
import org.britevel.android.view.WDEditParaView;

import app.support2.ParaDefaults;

/**
 * 设置-参数设置-扩展参数分页碎片
 */
public class NewuiVSExtParaItemFragment extends VSBaseFragment implements WDEditParaView.OnParaValueChangedListener, WDEditParaView.ParaLongClickListener, View.OnClickListener, View.OnLongClickListener {
    /** Set once an update screen is shown over the page, so a second tap does not stack another. */
    public boolean updatePageShown;

    // 内容区域EpParaView
    public final WDEditParaView[] epParaViews = new WDEditParaView[extParaItemIds.length];
    // 跳转区域EpParaView
    public final WDEditParaView[] jumpParaViews = new WDEditParaView[extParaJumpIds.length];
    /**
     * Each position here matches the same position in epParaViews, and an id missing from the
     * inflated layout leaves a null slot that every loop skips. Both id arrays are static, so they
     * exist at class load, before the instance arrays above are sized from their lengths.
     */
    public static final int[] extParaItemIds = new int[]{
            R.id.ext_para_item_ep_1, R.id.ext_para_item_ep_2, R.id.ext_para_item_ep_3, R.id.ext_para_item_ep_4, R.id.ext_para_item_ep_5, R.id.ext_para_item_ep_6, R.id.ext_para_item_ep_7,
            R.id.ext_para_item_ep_8, R.id.ext_para_item_ep_9, R.id.ext_para_item_ep_10, R.id.ext_para_item_ep_11, R.id.ext_para_item_ep_12, R.id.ext_para_item_ep_13,
            R.id.ext_para_item_ep_14};
    /**
     * Three jump editors. Only index 0 can get the long-press listener, and onParaLongClicked
     * always reads the jump index of index 0.
     */
    public static final int[] extParaJumpIds = new int[]{ R.id.ext_para_jump_ep_1, R.id.ext_para_jump_ep_2, R.id.ext_para_jump_ep_3};
    // 跳转到升级Fragment
    public Fragment updateFragment;
    // 保存按钮
    public View saveBtn;
    /**
     * Kept by initViews so updateGearButtons can look up the gear views later.
     */
    public View rootView;
    // 挡位调节布局控件
    public LinearLayout gearLayout;
    public RadioButton lowGearBtn;
    public RadioButton middleGearBtn;
    public RadioButton highGearBtn;
    /**
     * Compared with the name of each refreshed parameter; a match drives updateGearButtons.
     */
    public String loiterSpeedParam = "LOIT_SPEED";
    public String firmwareVersion = "";
    public String parsedVersion = "0.0.0";

    // "高度修正"参数
    public String altContModeParam = "ALT_CONT_MODE";
    /**
     * Tag of the editor that is retargeted to spzParam when ALT_CONT_MODE equals 1 on a matching
     * firmware version.
     */
    public String accZParam = "PSC_ACCZ_P";
    public String spzParam = "PSC_SPZ_P";
    /**
     * Holds the set last read in onParametersUpdated; an empty set does not replace it.
     */
    public DAParameters latestParameters = null;
    /**
     * Reset to false on every non-empty refresh and set again only inside the version branch.
     */
    public Boolean spzEnabled = false; // 若ALT_CONT_MODE=1，高度修正参数spzParam生效并替换accZParam

    /**
     * These three names are written together on save: an edited ATC_RAT_RLL_P value is also sent
     * under both I-term names.
     */
    public String pitchIParam = "ATC_RAT_PIT_I";
    public String rollIParam = "ATC_RAT_RLL_I";
    public String rollPParam = "ATC_RAT_RLL_P";

    // 静态变量，保存页面布局id，用于区分是在哪一个页面
    public static int pageLayoutId = 0;

    /**
     * Stores flag 0 under page_flag and turns the dialog on. It sets the static pageLayoutId
     * before delegating, and the delegate sets it again.
     */
    public static NewuiVSExtParaItemFragment newInstance(int layoutResId) {
        pageLayoutId = layoutResId;
        return newInstanceWithFlags(layoutResId, 0, true);
    }

    /**
     * Packs the layout id, flags and dialog switch into the arguments under page_layout_id,
     * page_flag and page_show_dialog.
     */
    public static NewuiVSExtParaItemFragment newInstanceWithFlags(int layoutResId, int flags, boolean showDialog) {

        NewuiVSExtParaItemFragment fragment = new NewuiVSExtParaItemFragment();
        Bundle args = new Bundle(2);
        args.putInt("page_layout_id", layoutResId);
        args.putInt("page_flag", flags);
        args.putBoolean("page_show_dialog", showDialog);
        fragment.setArguments(args);

        // pageLayoutId is static and shared by every instance, so initViews sees the layout of the
        // most recently created page, not necessarily its own.
        pageLayoutId = layoutResId;
        return fragment;
    }

    /**
     * 参数值变化。
     *
     * @param startAddr 起始位置（暂时无用）
     * @param paratemp  参数View。
     * @param data      参数的名称。
     * @param temp      变更后的参数值。
     * @param type      参数的类型。
     */
    @Override
    public void onParaValueChanged(int startAddr, WDEditParaView paratemp, String data, double temp, int type) {
        // A null view is ignored and nothing is written.
        if (paratemp == null) return;
        // 获取跳转ID
        int jumpID = paratemp.getJumpIndex();
        // Only the low 8 bits of pageFlag select the page kind. For example, pageFlag 0x0101 gives
        // uiType 1, so an editor with a jump index of 0 or more opens the update screen instead of
        // writing a value.
        int uiType = pageFlag & 0xFF;
        if (uiType == 1 && jumpID >= 0) {
            // 跳转固件升级界面
            showUpdateFragment(jumpID);
            return;
        }

        // 判断飞行器是否连接
        if (checkDroneConnected()) {
            // When checkDroneConnected() returns true, the edit is dropped here, before any
            // parameter value is touched.
            return;
        }

        // 判断是否需要重启
        if (paratemp.hasNoParameter()) {
            // An editor without a loaded parameter has nothing to write, so the user is asked to
            // refresh instead.
            showRefreshParamsTip();
            return;
        }
        // saveBtn is null when the layout has no save button, and then the edit is written at once
        // as a one-item list. Otherwise the new value is only stored on the editor and goes out
        // when save is pressed.
        if (saveBtn == null) {
            ArrayList<DAParameter> parameters = new ArrayList<>();
            // 将DAParameter的值设为当前修改的值
            paratemp.parameter.setValue(temp);
            parameters.add(paratemp.parameter);
            writeParameters(parameters, null);
        } else {
            // 将DAParameter添加到EpParaView中，保存按钮会集中写入
            paratemp.parameter.setValue(temp);
            // The edited value stays on the editor's parameter object until the save branch of
            // onClick collects it through getParameter().
            paratemp.setParameter(paratemp.parameter);
        }
    }

    /**
     * @param index 参数索引。
     * @param view  参数View。
     * @param name  参数的名称。
     * @param value 参数的值。
     * @param type  参数的类型。
     */
    @Override
    public void onParaLongClicked(int index, WDEditParaView view, String name, double value, int type) {
        // Whichever editor was long-pressed, the jump index comes from the first jump editor. The
        // guard makes this do nothing when initViews found no such editor.
        if (jumpParaViews != null && jumpParaViews.length > 0 && jumpParaViews[0] != null) {
            // 获取跳转ID
            int jumpID = jumpParaViews[0].getJumpIndex();
            int uiType = pageFlag & 0xFF;
            // Same page-kind test as onParaValueChanged. Here the force-upgrade flag is cached and
            // a toast is shown before the update screen opens.
            if (uiType == 1 && jumpID >= 0) {
                // 使能强制升级
                CacheHelper.INSTANCE.setForceUpgrade(true);
                // 提示用户，已使能强制升级
                ToastShow.INSTANCE.showLongMsg(StringUtils.getString(R.string.setup_vehicle_dialog_password_enable_force_upgrade));
                // 跳转固件升级界面
                showUpdateFragment(jumpID);
            }
        }
    }

    /**
     * 初始化视图。
     *
     * @param rootView 布局对应的view。
     */
    @Override
    public void initViews(View rootView) {
        this.rootView = rootView;
        int length = extParaItemIds.length;
        for (int i = 0; i < length; i++) {
            // A missing id leaves the slot null; each editor that is found reports its edits back
            // to this fragment.
            epParaViews[i] = rootView.findViewById(extParaItemIds[i]);
            if (epParaViews[i] != null) {
                epParaViews[i].setEditListener(this);
            }
        }
        length = extParaJumpIds.length;
        for (int i = 0; i < length; i++) {
            jumpParaViews[i] = rootView.findViewById(extParaJumpIds[i]);
            if (jumpParaViews[i] != null) {
                jumpParaViews[i].setEditListener(this);

                // 只有升级跳转页面的第一项有长按事件
                if (i == 0 && (pageLayoutId == R.layout.fragment_drawerlayout_vehicle_set_jump_update ||
                        pageLayoutId == R.layout.fragment_drawerlayout_vehicle_set_jump_update_h12p ||
                        pageLayoutId == R.layout.newui_fragment_drawerlayout_vehicle_set_jump_update ||
                        pageLayoutId == R.layout.newui_fragment_drawerlayout_vehicle_set_jump_update_h12p)) {
                    // The long-press hook is set only for slot 0, and only when the static
                    // pageLayoutId is one of the four update layouts, so other pages never reach
                    // onParaLongClicked this way.
                    jumpParaViews[i].longClickListener = this;
                }

            }
        }

        // 设置展开监听器
        setupToggleRow(rootView, R.id.ext_para_item_iv_1, R.id.ext_para_item_ll_1);
        // Each arrow icon gets the section it folds stored in its tag, and onClick reads that tag
        // to show or hide the section.
        setupToggleRow(rootView, R.id.ext_para_item_iv_2, R.id.ext_para_item_ll_2);
        setupToggleRow(rootView, R.id.ext_para_item_iv_3, R.id.ext_para_item_ll_3);

        // 添加监听器
        bindButton(rootView, R.id.ext_para_item_refresh_btn);
        bindButton(rootView, R.id.ext_para_item_reset_btn);
        saveBtn = bindButton(rootView, R.id.ext_para_item_save_btn);

        LogUtils.INSTANCE.test("飞控固件版本：" + CacheHelper.INSTANCE.getFirmwareVersion());
    }

    @Override
    public int getLayoutResId() {
        return layoutId;
    }

    @Override
    public void onParametersUpdated(String action, Intent intent) {
        // The parameter set is read from a drone attribute rather than from intent, which is why
        // the refresh button can call this with a null intent.
        DAParameters parameters = (DAParameters) drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        // When isEmpty() is true, nothing on the page is refreshed, and latestParameters and
        // parsedVersion keep their earlier values.
        if (parameters.isEmpty()) {
            return;
        }

        // Errors while filling the editors are printed and swallowed, so the version check below
        // still runs.
        try {
            // 遍历所有EpParaView，刷新显示值
            for (WDEditParaView epParaView : epParaViews) {
                if (epParaView != null) {
                    // The view tag holds the parameter name. A view whose name is absent from the
                    // set keeps its old value and visibility.
                    Object paraName = epParaView.getTag();
                    if (paraName != null) {
                        BaseParameter daParam = parameters.getParameter(paraName.toString());
                        if (daParam != null) {
                            // 设置参数值到DAParameter中，用于请求刷新
                            epParaView.setParameter(new DAParameter(daParam.getName(), daParam.getValue(), daParam.getType()));
                            epParaView.setVisibility(View.VISIBLE);

                            // 刷新挡位
                            if (loiterSpeedParam.equals(daParam.getName())) {
                                // 非车船固件才刷新挡位布局
                                if (!CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                                    // The gear row is refreshed only on firmware that is not rover
                                    // or boat.
                                    updateGearButtons(daParam.getValue());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        latestParameters = parameters;
        spzEnabled = false;
        firmwareVersion = CacheHelper.INSTANCE.getFirmwareVersion();
        // An empty version string skips the swap check, and a null one is caught by the next test.
        if (!"".equals(firmwareVersion)) {
            String vsVersion = firmwareVersion;
            if (vsVersion != null) {
                // The version comes from the first space-separated token that starts with V. For
                // example, "FC V2.4.2-dev" yields the token "V2.4.2-dev", then "2.4.2-dev", the
                // parts 2, 4 and "2-dev", and parsedVersion "2.4.2".
                String[] vsVersionTemp = vsVersion.split(" ");

                // 在以空格分隔的各段中查找以"V"开头的版本号
                for (int i = 0; i < vsVersionTemp.length; i++) {
                    if (vsVersionTemp[i].startsWith("V")) {
                        // replace strips every V in the token, not only the leading one.
                        String[] arrays = vsVersionTemp[i].replace("V", "").split("\\.");

                        try {
                            // A token with fewer than three dot parts or a non-numeric part
                            // throws. The error is printed, parsedVersion keeps its earlier value,
                            // and the loop tries the next V token.
                            parsedVersion = Integer.parseInt(arrays[0]) + "." + Integer.parseInt(arrays[1]) + "." + Integer.parseInt(arrays[2].replace("-dev", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        try {
                            // Every path from here returns, so only the first token that parses is
                            // checked; a result of 0.0.0 skips the swap.
                            if (parsedVersion != null && !"0.0.0".equals(parsedVersion)) {
                                // The threshold is 2.4.2, or 2.2.5 for rover or boat firmware, and
                                // the swap runs only when isVersionAtMost(parsedVersion,
                                // testVersion) returns true.
                                String testVersion = "2.4.2";
                                if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                                    testVersion = "2.2.5";
                                }

                                if (AppUtil.Companion.isVersionAtMost(parsedVersion, testVersion)) {
                                    if (latestParameters != null && !latestParameters.isEmpty()) {
                                        // 设置高度修正参数spzParam的值，用ALT_CONT_MODE判断是否生效
                                        BaseParameter altContDAParam = latestParameters.getParameter(altContModeParam);
                                        if (altContDAParam != null) {
                                            // Only an integer value of exactly 1 enables the swap;
                                            // a missing ALT_CONT_MODE leaves spzEnabled false.
                                            if (Integer.valueOf(altContDAParam.getValueInt()) == 1) {
                                                spzEnabled = true;
                                            }
                                        }

                                        if (spzEnabled) {
                                            // updateDone limits the swap to the first editor
                                            // tagged PSC_ACCZ_P.
                                            int updateDone = 0;
                                            // 设置高度修正参数spzParam的值
                                            WDEditParaView[] allView = epParaViews;
                                            for (WDEditParaView epParaView : allView) {
                                                // 遍历所有EpParaView，刷新显示值
                                                if (epParaView != null) {
                                                    Object paraNameTag = epParaView.getTag();
                                                    if (paraNameTag != null) {
                                                        String paraName = paraNameTag.toString();
                                                        if (spzEnabled && updateDone == 0 && paraName.equals(accZParam)) {
                                                            // 高度修正生效，高度修正参数spzParam替换accZParam
                                                            BaseParameter spzParam = latestParameters.getParameter(this.spzParam);
                                                            if (spzParam != null) {
                                                                // 设置参数值到DAParameter中，用于请求刷新
                                                                epParaView.setParameter(new DAParameter(spzParam.getName(), spzParam.getValue(), spzParam.getType()));
                                                                // After retagging, later refreshes look up PSC_SPZ_P
                                                                // for this editor in the first loop. Its range
                                                                // becomes 500 to 1500, with a matching hint.
                                                                epParaView.setTag(this.spzParam);
                                                                epParaView.setEpMax(Float.valueOf("1500"));
                                                                epParaView.setEpMin(Float.valueOf("500"));
                                                                epParaView.setEpNameTip("(500-1500)");
                                                            }
                                                            // Marked done even when PSC_SPZ_P is missing from
                                                            // the set, so no later editor is tried.
                                                            updateDone = 1;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        return;
                                    }
                                }

                                // Reached only when the version check returns false; nothing is
                                // swapped and only a log line is written.
                                LogUtils.INSTANCE.test("cxc-飞控2.4.2/车船2.2.5及以前版本才需要执行");
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }

            }
        }
    }

    /**
     * 显示升级界面。
     *
     * @param jumpID 参数View的跳转ID。
     */
    public final void showUpdateFragment(int jumpID) {
        // 隐藏半透明背景
        View ly_black = getView().findViewById(R.id.ly_black);
        // getView() must already exist here, so this is only valid once the page's view is
        // created. The dimmed backdrop is hidden before the update screen appears.
        if (ly_black != null) {
            ly_black.setVisibility(View.GONE);
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // 切换到指定的升级页面
        if (updatePageShown && childFragmentManager.getBackStackEntryCount() > 0) {
            // If an update screen was already opened and the child back stack still has an entry,
            // the transaction is left uncommitted and nothing opens.
            return;
        }
        // Jump id 0 maps to NewuiUpdatePx4Fragment, 1 to NewuiUpdateRemoteControlFragment, 2 to
        // NewuiUpdateReceiverFragment and 3 to NewuiSkyUpdatePx4Fragment. Any other id, such as 7,
        // gets the same page as 3.
        switch (jumpID) {
            case 0:
                updateFragment = new NewuiUpdatePx4Fragment();
                break;
            case 1:
                updateFragment = new NewuiUpdateRemoteControlFragment();
                break;
            case 2:
                updateFragment = new NewuiUpdateReceiverFragment();
                break;
            case 3:
                updateFragment = new NewuiSkyUpdatePx4Fragment();
                break;
            default:
                // 默认跳转到NewuiSkyUpdatePx4Fragment
                updateFragment = new NewuiSkyUpdatePx4Fragment();
                break;
        }
        updatePageShown = true;
        // Replacing fl_content with a back-stack entry lets Back return to the parameter page. The
        // fragment is tagged with its simple class name.
        transaction.replace(R.id.fl_content, updateFragment, updateFragment.getClass().getSimpleName())
                .addToBackStack(null).commit();
        // Runs the commit at once, so the back-stack count is already current when the next call
        // checks it.
        childFragmentManager.executePendingTransactions();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ext_para_item_refresh_btn:
                // Refresh re-reads the set already held by drone through onParametersUpdated and
                // sends no request of its own.
                if (drone.isConnected()) {
                    // 刷新参数
                    onParametersUpdated("refresh_btn", null);
                } else {
                    // 飞控未连接
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
                }
                break;
            case R.id.ext_para_item_reset_btn:
                // commitValue() is called on every editor that is present. The success toast shows
                // right away and again 3000 ms later, posted on the pressed button.
                WDEditParaView[] views = this.epParaViews;
                int count = views.length;
                // 遍历所有EpParaView，将参数值重置为原始
                for (int i = 0; i < count; ++i) {
                    WDEditParaView view = views[i];
                    if (view != null) {
                        view.commitValue();
                    }
                }
                // 提示用户"恢复默认参数成功"，过3s后再出提示
                ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_reset_para_success_tip);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_reset_para_success_tip);
                    }
                }, 3000);
                break;
            case R.id.ext_para_item_iv_1:
            case R.id.ext_para_item_iv_2:
            case R.id.ext_para_item_iv_3:
                // 展开或折叠，箭头切换图标
                if (v instanceof ImageView && v.getTag() instanceof View) {
                    View toggleView = (View) v.getTag();
                    if (toggleView.getVisibility() == View.VISIBLE) {
                        toggleView.setVisibility(View.GONE);
                        ((ImageView) v).setImageResource(R.drawable.arrow_down_back);
                    } else {
                        toggleView.setVisibility(View.VISIBLE);
                        ((ImageView) v).setImageResource(R.drawable.arrow_up_back);
                    }
                }
                break;
            case R.id.ext_para_item_save_btn:
                // Editors without a parameter are skipped. An editor with several names sends its
                // one value and type under each name; otherwise its own parameter object is sent.
                ArrayList<DAParameter> parameters = new ArrayList<>();
                for (WDEditParaView epParaView : epParaViews) {
                    if (epParaView != null) {
                        // 添加到列表中，准备写入
                        // 需要重启的参数，不需要写入飞控
                        if (!epParaView.hasNoParameter()) {
                            if (epParaView.getMultiParaNames() != null) {
                                double val = epParaView.getParameter().getValue();
                                int type = epParaView.getParameter().getType();
                                for (String paraName : epParaView.getMultiParaNames()) {
                                    parameters.add(new DAParameter(paraName, val, type));
                                }
                            } else {
                                parameters.add(epParaView.getParameter());
                            }
                        }
                        if (!epParaView.hasNoParameter()) {
                            String paraName = epParaView.getParameter().getName();
                            if (paraName != null) {
                                double val = epParaView.getParameter().getValue();
                                int type = epParaView.getParameter().getType();
                                // 从"ATC_RAT_RLL_P"关联写入"ATC_RAT_PIT_I"、"ATC_RAT_RLL_I"
                                if (paraName.equals(rollPParam)) {
                                    parameters.add(new DAParameter(pitchIParam, val, type));
                                    parameters.add(new DAParameter(paraName, val, type));
                                    parameters.add(new DAParameter(rollIParam, val, type));
                                    CommonUtils.addDAParameter(rollPParam, val, type, parameters);
                                }
                            }
                        }
                    }
                }

                // 写入参数到飞控
                writeParameters(parameters, null);
                break;
            // The three gear buttons map to gears 0, 1 and 2; their listeners are set in
            // updateGearButtons.
            case R.id.rbtn_low:
                writeGearParameters(0);
                break;
            case R.id.rbtn_middle:
                writeGearParameters(1);
                break;
            case R.id.rbtn_high:
                writeGearParameters(2);
                break;
            default:
                break;
        }
    }

    /**
     * 更新挡位按钮。
     *
     * @param value 参数的新值。
     */
    public final void updateGearButtons(double value) {
        getResources().getStringArray(R.array.gear_names);
        getResources().getIntArray(R.array.gear_codes);
        // Finds and wires the gear views on every call, so the buttons respond only after one
        // loiter speed refresh. The layout starts hidden and is shown only for firmware that is
        // not rover or boat.
        int curGear = 0;
        gearLayout = rootView.findViewById(R.id.ly_back_gear);
        lowGearBtn = rootView.findViewById(R.id.rbtn_low);
        middleGearBtn = rootView.findViewById(R.id.rbtn_middle);
        highGearBtn = rootView.findViewById(R.id.rbtn_high);
        lowGearBtn.setOnClickListener(this);
        middleGearBtn.setOnClickListener(this);
        highGearBtn.setOnClickListener(this);
        gearLayout.setVisibility(View.GONE);
        // 非车船固件才显示挡位布局
        if (!CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
            // Determine the gear level
            if (value < 201.0) {
                // Thresholds on the loiter speed: below 201 is low, below 1201 is middle, anything
                // else is high. For example, 200 gives low, 201 and 1200 give middle, and 1201
                // gives high.
                curGear = 0; // Low gear
            } else if (value < 1201.0) {
                curGear = 1; // Middle gear
            } else {
                curGear = 2; // High gear
            }

            // Exactly one of the three buttons ends up checked.
            switch (curGear) {
                case 0: // Low gear
                    if (lowGearBtn != null && middleGearBtn != null) {
                        lowGearBtn.setChecked(true);
                        middleGearBtn.setChecked(false);
                        highGearBtn.setChecked(false);
                    }
                    break;
                case 1: // Middle gear
                    if (lowGearBtn != null && middleGearBtn != null) {
                        lowGearBtn.setChecked(false);
                        middleGearBtn.setChecked(true);
                        highGearBtn.setChecked(false);
                    }
                    break;
                case 2: // High gear
                    if (lowGearBtn != null && middleGearBtn != null) {
                        lowGearBtn.setChecked(false);
                        middleGearBtn.setChecked(false);
                        highGearBtn.setChecked(true);
                    }
                    break;
            }
            gearLayout.setVisibility(View.VISIBLE);


            LogUtils.INSTANCE.test("cxc-444444444444444444444444444444-curGear= " + curGear);
        }
    }

    /**
     * 根据id绑定子View的事件。
     *
     * @param rootView 布局对应的view。
     * @param resId   子View的id。
     * @return 返回子View。
     */
    public View bindButton(View rootView, @IdRes int resId) {
        // Returns the view even when no listener could be set, or null when the id is absent;
        // saveBtn depends on that null.
        View btn = rootView.findViewById(resId);
        if (btn != null) {
            btn.setOnClickListener(this);
        }
        return btn;
    }

    /**
     * 根据id绑定展开/收起箭头图标的按钮与对应子View的事件。
     *
     * @param rootView 布局对应的view。
     * @param iconId   箭头图标的id。
     * @param targetId 展开/收起的子View的id。
     */
    public final void setupToggleRow(View rootView, int iconId, int targetId) {
        // The target view is stored as the icon's tag so that onClick can find it. A missing icon
        // is simply not bound.
        View toggle = rootView.findViewById(iconId);
        if (toggle != null) {
            toggle.setOnClickListener(this);
            toggle.setTag(rootView.findViewById(targetId));
        }
    }

    /**
     * 设置挡位参数到指定档位的值。
     *
     * @param gear 档位。
     */
    public final void writeGearParameters(int gear) {
        // Nothing is sent while the drone is not connected; instead a toast asks the user to
        // connect.
        if (drone.isConnected()) {
            // Clamped to the range 0 to 2 so it indexes a row of ParaDefaults.gearParamValues. For
            // example, 5 becomes 2 and -1 becomes 0.
            gear = Math.min(gear, 2);  // 限制最大值为2
            gear = Math.max(gear, 0);  // 限制最小值为0
            ArrayList<DAParameter> params = new ArrayList<>();
            // Builds one DAParameter per name in ParaDefaults.gearParamNames, pairing it with the
            // value from the chosen gear row and the type at the same index.
            for (int i = 0; i < ParaDefaults.gearParamNames.length; i++) {
                params.add(new DAParameter(ParaDefaults.gearParamNames[i], ParaDefaults.gearParamValues[gear][i], ParaDefaults.gearParamTypes[i]));
            }
            DAParameters gearImport = new DAParameters(params);
            // 写入参数
            DroneApi.getInstance().writeParameters(gearImport);
            ToastShow.INSTANCE.showLongMsg(R.string.msg_parameters_written_to_drone);
        } else {
            ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Every long click is reported as handled, with no other action.
        switch (v.getId()) {
            default:
                return true;
        }
    }
}
