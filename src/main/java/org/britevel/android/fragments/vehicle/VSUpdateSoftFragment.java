/*
 * Shows the vehicle software-update page with three rows (flight controller, remote control,
 * receiver). Tapping a row opens the matching update screen in the child container fl_content and
 * sets isUpdating. While isUpdating is set, a back-press callback is active: it pops that child
 * screen and clears the flag, so only one update screen is open at a time. The receiver row is
 * hidden when appPrefs.isH16() is true, and this is rechecked on device-change events. The flight
 * controller firmware version is cached when the view is built and cleared on destroy.
 */
package org.britevel.android.fragments.vehicle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.raltatix.services.android.lib.drone.property.DAFirmwareInfo;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import event.DeviceChangeEvent;

import org.britevel.android.fragments.update.BaseUpdateFragment;
import org.britevel.android.fragments.update.UpdatePx4Fragment;
import org.britevel.android.fragments.update.UpdateReceiverFragment;
import org.britevel.android.fragments.update.UpdateRemoteControlFragment;
import org.britevel.android.view.WDEditParaView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VSUpdateSoftFragment extends VSBaseFragment implements WDEditParaView.OnParaValueChangedListener {
    /**
     * The order fixes the row indices used in onParaValueChanged: index 0 is the vehicle (flight
     * controller), 1 is the radio and 2 is the receiver.
     */
    public static final int[] modeUpdateEpIds = {R.id.para_mode_update_vehicle_ep, R.id.para_mode_update_radio_ep, R.id.para_mode_update_receiver_ep};
    public WDEditParaView[] editParaViews;
    /**
     * Set from the moment an update screen opens until back is pressed; while it is set, further
     * row taps are ignored.
     */
    public boolean isUpdating = false;

    public WDEditParaView receiverParaView;

    /**
     * Created disabled so that back reaches the activity normally; onParaValueChanged enables it
     * once an update screen is on the child back stack.
     */
    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            getChildFragmentManager().popBackStack();//将当前fragment pop掉
            isUpdating = false;
            // Disabling here hands the next back press to the activity again.
            setEnabled(false);
        }
    };

    @Override
    public void initViews(View view) {
        editParaViews = new WDEditParaView[modeUpdateEpIds.length];

        WDEditParaView editParaView;
        // Rows are wired in the same order as modeUpdateEpIds, so editParaViews[i] matches index i
        // of that array.
        for (int i = 0, size = editParaViews.length; i < size; i++) {
            editParaView = view.findViewById(modeUpdateEpIds[i]);
            editParaViews[i] = editParaView;
            editParaView.setOnParaValueChangedListener(this);
        }

        //更新固件版本
        DAFirmwareInfo firmwareInfo = (DAFirmwareInfo) getDrone().getAttribute("com.raltatix.services.android.lib.attribute.FIRMWARE_INFO");
        LogUtils.INSTANCE.test("飞控固件版本："+firmwareInfo.firmwareVersion);
        String firmwareVersion = firmwareInfo.firmwareVersion;
        if (!TextUtils.isEmpty(firmwareVersion)) {
            CacheHelper.INSTANCE.setFirmwareVersion(firmwareVersion);
        }

        // Registered once per fragment and unregistered in onDestroy; a view made again on the same
        // fragment keeps the existing registration (EventBus rejects a second one).
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Same view as editParaViews[2], looked up again by id for the visibility toggle.
        receiverParaView = view.findViewById(R.id.para_mode_update_receiver_ep);
        updateReceiverVisibility();
    }

    public final void updateReceiverVisibility() {
        // The row is shown unless appPrefs.isH16() is true.
        receiverParaView.setVisibility(!appPrefs.isH16() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onParaValueChanged(int code, WDEditParaView wdEditParaView, String paraName, double paraValue, int position) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        BaseUpdateFragment fragment = null;
        // An update screen is already open, so the tap is dropped before anything is committed.
        if (isUpdating) {
            return;
        }
        // Rows are matched by identity; a view that is none of the three leaves isUpdating false
        // and the callback disabled.
        if (wdEditParaView == editParaViews[0]) {//飞控更新
            isUpdating = true;
            fragment = new UpdatePx4Fragment();
            transaction.replace(R.id.fl_content, fragment, fragment.getClass().getSimpleName());
        } else if (wdEditParaView == editParaViews[1]) {//遥控器更新
            isUpdating = true;
            fragment = new UpdateRemoteControlFragment();
            transaction.replace(R.id.fl_content, fragment, fragment.getClass().getSimpleName());
        } else if (wdEditParaView == editParaViews[2]) {//接收机更新
            isUpdating = true;
            fragment = new UpdateReceiverFragment();
            transaction.replace(R.id.fl_content, fragment, fragment.getClass().getSimpleName());
        }

        // This back-stack entry is what popBackStack in backPressedCallback removes.
        transaction.addToBackStack(null);
        transaction.commit();
        // Runs the commit now, so the update fragment is attached before back handling is switched
        // on.
        getChildFragmentManager().executePendingTransactions();
        // Back now leaves the update screen just opened.
        backPressedCallback.setEnabled(isUpdating);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drawerlayout_vehicle_set_soft_update;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Bound to this fragment's lifecycle, so the dispatcher uses the callback only while the
        // fragment is started, and drops it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single registration made in initViews.
        EventBus.getDefault().unregister(this);
        CacheHelper.INSTANCE.setFirmwareVersion("");
        backPressedCallback.remove();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceChangeEvent event) {
        if (isResumed() && event.isChanged) {
            updateReceiverVisibility();
        }
    }

    public void onResultReceived(String onResultCode, Intent data) {

    }
}
