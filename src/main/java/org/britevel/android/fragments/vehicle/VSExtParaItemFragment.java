/*
 * Backs a vehicle settings page that shows up to fourteen editable parameter rows and three jump
 * rows, found by fixed view ids in whatever layout the page is created with. Parameters arrive
 * through onParametersUpdated, which copies the parameter named by each row's tag into that row.
 * When a firmware version check passes and ALT_CONT_MODE is 1, it also moves one row from
 * PSC_ACCZ_P to PSC_SPZ_P. Edits come back through onParaValueChanged: on jump pages they open an
 * update page in a child container; otherwise they are written at once, or only staged in the row
 * when the layout has a save button. The save button gathers the staged rows into one write, after
 * the validateBeforeSave and isParaViewValid hooks that subclasses can override.
 */
package org.britevel.android.fragments.vehicle;

import android.content.Intent;
import android.os.Bundle;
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
import java.util.List;

import org.britevel.android.fragments.update.NewUpdatePx4Fragment;
import org.britevel.android.fragments.update.SkyUpdatePx4Fragment;
import org.britevel.android.fragments.update.UpdateReceiverFragment;
import org.britevel.android.fragments.update.UpdateRemoteControlFragment;
import org.britevel.android.utils.AppUtil;
import org.britevel.android.view.WDEditParaView;

public class VSExtParaItemFragment extends VSBaseFragment implements WDEditParaView.OnParaValueChangedListener, View.OnClickListener {

    /**
     * Ids of the editable rows; itemParaViews[i] holds the view for itemEpIds[i], so index access
     * in subclasses such as [2] or [3] means ext_para_item_ep_3 or ext_para_item_ep_4.
     */
    public static final int[] itemEpIds = new int[]{
            R.id.ext_para_item_ep_1, R.id.ext_para_item_ep_2, R.id.ext_para_item_ep_3, R.id.ext_para_item_ep_4, R.id.ext_para_item_ep_5,
            R.id.ext_para_item_ep_6, R.id.ext_para_item_ep_7, R.id.ext_para_item_ep_8, R.id.ext_para_item_ep_9, R.id.ext_para_item_ep_10,
            R.id.ext_para_item_ep_11, R.id.ext_para_item_ep_12, R.id.ext_para_item_ep_13, R.id.ext_para_item_ep_14

    };

    /**
     * Ids of the jump rows; they share this fragment's edit listener, so a tap on one reaches
     * onParaValueChanged, which reads the row's own jump index.
     */
    public static final int[] jumpEpIds = new int[]{
            R.id.ext_para_jump_ep_1, R.id.ext_para_jump_ep_2, R.id.ext_para_jump_ep_3
    };


    /**
     * Filled by initViews; an entry stays null when the current layout lacks that id, which is why
     * every loop over these arrays null-checks.
     */
    public final WDEditParaView[] itemParaViews = new WDEditParaView[itemEpIds.length];
    public final WDEditParaView[] jumpParaViews = new WDEditParaView[jumpEpIds.length];

    //------跳转相关-------
    public Fragment updateFragment;
    /** An update page is open: a second one is not stacked on it. */
    public boolean updateFragmentShown;

    /**
     * Non-null only when the layout has a save button; its presence switches edits from immediate
     * single writes to staging until save is pressed.
     */
    public View saveButton;

    public String firmwareVersion = "";
    /**
     * "0.0.0" means no version was parsed, and onParametersUpdated stops the PSC swap on that
     * value; a later failed parse keeps the last parsed value.
     */
    public String parsedVersion = "0.0.0";
    public String altContModeParam = "ALT_CONT_MODE";
    public String acczParam = "PSC_ACCZ_P";
    public String spzParam = "PSC_SPZ_P";
    public DAParameters parameters = null;
    /**
     * Reset to false on each parameter update and set true only when ALT_CONT_MODE reads 1 after
     * the version check passes.
     */
    public Boolean altContEnabled = false;

    /**
     * Used only by the save handler: a row holding ATC_RAT_RLL_P also has its value queued under
     * ATC_RAT_PIT_I and ATC_RAT_RLL_I.
     */
    public String ratPitIParam = "ATC_RAT_PIT_I";
    public String ratRllIParam = "ATC_RAT_RLL_I";
    public String ratRllPParam = "ATC_RAT_RLL_P";

    @Override
    public void onParaValueChanged(int groupType, WDEditParaView view, String showText, double paraValue, int jumpIndex) {
        if (view == null) {
            return;
        }
        // The row's own jump index replaces the argument, so the caller's value is never used.
        jumpIndex = view.getJumpIndex();

        // Only pages whose pageFlag has 1 in its low byte treat a row with a non-negative jump
        // index as navigation; such edits never write a parameter.
        if ((pageFlag & 0xFF) == 1 && jumpIndex >= 0) {
            //跳转到升级页
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // updateFragment is only dereferenced when updateFragmentShown is true, so it is set
            // by then. While the page is added, further taps do nothing; once back navigation
            // removes it, isAdded() is false and a new page may open.
            if (!updateFragmentShown || !updateFragment.isAdded()) {
                // Index 0 opens NewUpdatePx4Fragment, 1 UpdateRemoteControlFragment, 2
                // UpdateReceiverFragment, and 3 or any other value SkyUpdatePx4Fragment.
                if (jumpIndex == 0) {
                    updateFragment = new NewUpdatePx4Fragment();
                } else if (jumpIndex == 1) {
                    updateFragment = new UpdateRemoteControlFragment();
                } else if (jumpIndex == 2) {
                    updateFragment = new UpdateReceiverFragment();
                } else if (jumpIndex == 3) {
                    updateFragment = new SkyUpdatePx4Fragment();
                } else {
                    updateFragment = new SkyUpdatePx4Fragment();
                }

                updateFragmentShown = true;
                // The back-stack entry lets the back key return to this page; the class's simple
                // name serves as the fragment tag.
                ft.replace(R.id.fl_content, updateFragment, updateFragment.getClass().getSimpleName()).addToBackStack(null).commit();
                // Runs the commit now, so isAdded() is already true if another tap arrives before
                // the queued transaction would otherwise run.
                getChildFragmentManager().executePendingTransactions();
            }
            return;
        }
        // Any non-jump edit stops here when checkDroneConnected() returns true.
        if (checkDroneConnected()) {
            return;
        }
        // A row without a loaded parameter cannot be written, so the user is asked to refresh
        // parameters first.
        if (view.hasNoParameter()) {
            showRefreshParamsTip();
            return;
        }

        // Without a save button the edit is sent on its own; with one the value only updates the
        // row, and the save branch of onClick writes it later.
        if (saveButton == null) {
            //单独保存
            ArrayList<DAParameter> para = new ArrayList<>();
            view.parameter.setValue(paraValue);
            para.add(view.parameter);
            writeParameters(para, null);
        } else {
            view.parameter.setValue(paraValue);
            view.setParameter(view.parameter);
        }
    }

    @Override
    public void onParametersUpdated(String id, Intent intent) {
        // Reads the whole parameter set from the attribute store; an empty set leaves every row
        // and the version logic untouched.
        DAParameters parameters = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if (parameters.isEmpty()) {
            return;
        }
        try {
            // Rows whose tag names a known parameter get a fresh copy and become visible; rows
            // with unknown names keep their old state and visibility.
            for (WDEditParaView itemParaView : itemParaViews) {
                if (itemParaView != null && itemParaView.getTag() != null) {
                    BaseParameter parameter = parameters.getParameter(itemParaView.getTag().toString());
                    if (parameter != null) {
                        itemParaView.setParameter(new DAParameter(parameter.getName(), parameter.getValue(), parameter.getType()));
                        itemParaView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //按固件版本决定是否把 PSC_ACCZ_P 项换成 PSC_SPZ_P
        this.parameters = parameters;
        altContEnabled = false;
        // The swap below needs a firmware version string; an empty or null string ends the method
        // here.
        firmwareVersion = CacheHelper.INSTANCE.getFirmwareVersion();
        if (!"".equals(firmwareVersion)) {
            if (firmwareVersion != null) {
                // The first space-separated token starting with V that parses is used, e.g.
                // "V2.4.1-dev" loses its V, splits on dots into 2, 4 and "1-dev", drops "-dev" and
                // becomes "2.4.1".
                String[] firmwareVersionInfo = firmwareVersion.split(" ");
                for (int i = 0; i < firmwareVersionInfo.length; i++) {
                    if (firmwareVersionInfo[i].startsWith("V")) {
                        String tempVersion = firmwareVersionInfo[i].replace("V", "");
                        String[] ver = tempVersion.split("\\.");
                        try {
                            parsedVersion = Integer.parseInt(ver[0]) + "." + Integer.parseInt(ver[1]) + "." + Integer.parseInt(ver[2].replace("-dev", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        try {
                            if (parsedVersion == null || "0.0.0".equals(parsedVersion)) {
                                return;
                            }

                            // The target is 2.2.5 when the app config marks rover or boat firmware
                            // and 2.4.2 otherwise; the swap goes on only if checkVersion returns
                            // true for the parsed and target versions.
                            String targetVersion = CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? "2.2.5" : "2.4.2";
                            boolean versionMatched = AppUtil.versionUtil.checkVersion(parsedVersion, targetVersion);
                            if (!versionMatched || this.parameters == null || this.parameters.isEmpty()) {
                                LogUtils.INSTANCE.test("dev-\u98de\u63a72.4.2/\u8f66\u82392.2.5\u53ca\u4ee5\u524d\u7248\u672c\u624d\u9700\u8981\u6267\u884c");
                                return;
                            }

                            BaseParameter altContModeP = parameters.getParameter(altContModeParam);
                            if (altContModeP == null) {
                                return;
                            }
                            // ALT_CONT_MODE must read 1; any other value leaves all rows as they
                            // are.
                            if (Integer.valueOf(altContModeP.getValueInt()) == 1) {
                                this.altContEnabled = true;
                                //遍历 itemParaViews，检查 Tag 是否为 "PSC_ACCZ_P"
                                WDEditParaView[] itemParaViews = this.itemParaViews;
                                int length = itemParaViews.length;
                                // Makes only the first row tagged PSC_ACCZ_P change; it is set
                                // even when PSC_SPZ_P is missing, so later matching rows are
                                // skipped either way.
                                boolean accApplied = false;
                                for (int index = 0; index < length; index++) {
                                    WDEditParaView itemParaView = itemParaViews[index];
                                    if (itemParaView != null && itemParaView.getTag() != null) {
                                        String tagValue = itemParaView.getTag().toString();
                                        if (this.altContEnabled && !accApplied && tagValue.equals(this.acczParam)) {
                                            BaseParameter spzParameter = parameters.getParameter(this.spzParam);
                                            if (spzParameter != null) {
                                                //版本适配：让该项显示 spzParam 的参数，并把 tag 换成 spzParam
                                                itemParaView.setParameter(new DAParameter(spzParameter.getName(), spzParameter.getValue(), spzParameter.getType()));
                                                // Retagging makes the first loop of later updates
                                                // load PSC_SPZ_P into this row, and the save branch
                                                // writes it under that name.
                                                itemParaView.setTag(this.spzParam);

                                                // The row's edit range becomes 500 to 1500, matching
                                                // the hint shown next to its name.
                                                itemParaView.setEpMax(Float.valueOf("1500"));
                                                itemParaView.setEpMin(Float.valueOf("500"));
                                                itemParaView.setEpNameTip("(500-1500)");
                                            }
                                            accApplied = true;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only the first V token that parses is acted on; the method ends after it
                        // whatever the outcome.
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ext_para_item_iv_1:
            case R.id.ext_para_item_iv_2:
            case R.id.ext_para_item_iv_3:
                // The tag was set by findAndBindToggle to the section this arrow folds; when that
                // section is missing the tag is null and the tap is ignored.
                if (view instanceof ImageView && view.getTag() instanceof View) {
                    View target = (View) view.getTag();
                    if (target.getVisibility() == View.VISIBLE) {
                        target.setVisibility(View.GONE);
                        ((ImageView) view).setImageResource(R.drawable.arrow_down_back);
                    } else {
                        target.setVisibility(View.VISIBLE);
                        ((ImageView) view).setImageResource(R.drawable.arrow_up_back);
                    }
                }
                break;
            case R.id.ext_para_item_refresh_btn:
                if (attributeStore.isConnected()) {
                    // Calls onParametersUpdated directly, with a null intent that the method does
                    // not read.
                    onParametersUpdated("refresh_btn", null);
                } else {
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
                }
                break;
            case R.id.ext_para_item_reset_btn:
                // commitValue runs on each existing row; the success message is shown now and
                // again after 3000 ms.
                for (WDEditParaView example : itemParaViews) {
                    if (example != null) {
                        example.commitValue();
                    }
                }
                ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_reset_para_success_tip);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_reset_para_success_tip);
                    }
                }, 3000);
                break;
            case R.id.ext_para_item_save_btn:
                ArrayList<DAParameter> paraArray = new ArrayList<>();
                // Subclasses may veto the save or pre-fill the still empty list; returning false
                // writes nothing.
                if (!validateBeforeSave(paraArray)) {
                    return;
                }
                try {
                    for (WDEditParaView itemParaView : itemParaViews) {
                        if (!isParaViewValid(itemParaView)) {
                            continue;
                        }
                        if (!itemParaView.hasNoParameter()) {
                            // A row bound to several names writes its one value and type under
                            // each, e.g. names A and B with value 2 give two entries of 2.
                            if (itemParaView.getMultiParaNames() != null) {
                                double value = itemParaView.getParameter().getValue();
                                int type = itemParaView.getParameter().getType();
                                for (String name : itemParaView.getMultiParaNames()) {
                                    paraArray.add(new DAParameter(name, value, type));
                                }
                            } else {
                                paraArray.add(itemParaView.getParameter());
                            }
                        }

                        // Runs for every valid row, with or without a parameter; any exception in
                        // the loop is caught below and skips the write of the whole batch.
                        String name = itemParaView.getParameter().getName();
                        double value = itemParaView.getParameter().getValue();
                        int type = itemParaView.getParameter().getType();
                        if (name.equals(ratRllPParam)) {
                            paraArray.add(new DAParameter(ratPitIParam, value, type));
                            paraArray.add(new DAParameter(name, value, type));

                            paraArray.add(new DAParameter(ratRllIParam, value, type));
                            paraArray.add(new DAParameter(ratRllPParam, value, type));
                        }
                    }
                    // All queued entries go out in one call.
                    writeParameters(paraArray, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public static VSExtParaItemFragment createWithLayout(int layoutId) {
        // Page flag 0 turns off jump navigation; the loading dialog stays enabled.
        return createWithArgs(layoutId, 0, true);
    }

    /**
     * Values are stored under page_layout_id, page_flag and page_show_dialog; a pageFlag with 1 in
     * its low byte turns jump rows into links to update pages.
     */
    public static VSExtParaItemFragment createWithArgs(int layoutId, int pageFlag, boolean showLoadingDialog) {
        VSExtParaItemFragment paraFragment = new VSExtParaItemFragment();
        Bundle arguments = new Bundle(2);
        arguments.putInt("page_layout_id", layoutId);
        arguments.putInt("page_flag", pageFlag);
        arguments.putBoolean("page_show_dialog", showLoadingDialog);
        paraFragment.setArguments(arguments);
        return paraFragment;
    }

    @Override
    public int getLayoutResId() {
        // layoutId is inherited, not read here from the arguments; the laser subclass returns a
        // fixed layout instead.
        return layoutId;
    }

    @Override
    public void initViews(View view) {

        //---把复用 ID 的 view 存到数组里
        for (int i = 0, length = itemEpIds.length; i < length; i++) {
            itemParaViews[i] = view.findViewById(itemEpIds[i]);
            if (itemParaViews[i] != null) {
                itemParaViews[i].setEditListener(this);
            }
        }
        for (int i = 0, length = jumpEpIds.length; i < length; i++) {
            jumpParaViews[i] = view.findViewById(jumpEpIds[i]);
            if (jumpParaViews[i] != null) {
                jumpParaViews[i].setEditListener(this);
            }
        }

        // Each arrow toggles the section with the same number; the section view is kept in the
        // arrow's tag for onClick.
        findAndBindToggle(view, R.id.ext_para_item_iv_1, R.id.ext_para_item_ll_1);
        findAndBindToggle(view, R.id.ext_para_item_iv_2, R.id.ext_para_item_ll_2);
        findAndBindToggle(view, R.id.ext_para_item_iv_3, R.id.ext_para_item_ll_3);

        //读取按键
        findAndBindClick(view, R.id.ext_para_item_refresh_btn);

        //恢复默认
        findAndBindClick(view, R.id.ext_para_item_reset_btn);

        //保存
        saveButton = findAndBindClick(view, R.id.ext_para_item_save_btn);

        LogUtils.INSTANCE.test("\u98de\u63a7\u56fa\u4ef6\u7248\u672c\uff1a" + CacheHelper.INSTANCE.getFirmwareVersion());


    }


    /**
     * Returns the view, or null when the layout lacks the id, so callers can tell whether the
     * control exists.
     */
    public View findAndBindClick(View rootView, int resId) {
        View vw = rootView.findViewById(resId);
        if (vw != null) {
            vw.setOnClickListener(this);
        }
        return vw;
    }

    public final void findAndBindToggle(View rootView, int resId, int targetId) {
        View vw = rootView.findViewById(resId);
        if (vw != null) {
            vw.setOnClickListener(this);
            vw.setTag(rootView.findViewById(targetId));
        }
    }

    //子fragment 可以复写这个 告知是否可以保存
    public boolean validateBeforeSave(List<DAParameter> paraArray) {
        return true;
    }

    /**
     * The default only drops rows missing from the layout; subclasses can exclude more rows from
     * the save.
     */
    public boolean isParaViewValid(WDEditParaView itemParaView) {
        return itemParaView != null;
    }


}
