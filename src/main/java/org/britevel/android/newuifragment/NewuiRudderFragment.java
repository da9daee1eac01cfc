/*
 * Lays out up to sixteen remote-controller channel rows, each a disabled seek bar with a value
 * label, plus read and save buttons. onViewCreated binds the views, locks every bar against touch,
 * and hides rows 13–16 when RCSDKUtils reports a G12, H12 or H12Pro. Channel data then takes one
 * of two paths, chosen by the device type from RCSDKManager. On H16 the fragment registers
 * channelListener with KeyManager; on any other type it requests the channel key once through a
 * RudderChannelCallback and posts a RudderPoller to a Handler from LibKit. onDestroy removes the
 * posted runnable and cancels the listener.
 */
package org.britevel.android.newuifragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.KeyManager;
import com.galbedex.rcsdk.RCSDKManager;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.callback.KeyListener;
import com.galbedex.rcsdk.key.RemoteControllerKey;
import com.galbedex.rcsdk.utils.RCSDKUtils;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.callback.CallbackDispatcher;

import org.britevel.android.newuibase.NewUIBaseFragment;

import app.ui.RudderChannelCallback;
import app.ui.RudderPoller;

/**
 * CallbackDispatcher, RudderChannelCallback and RudderPoller are each handed this fragment, and
 * the public fields below are what those objects can reach through it.
 */
public final class NewuiRudderFragment extends NewUIBaseFragment implements View.OnClickListener {

    public static final int zeroValue = 0;

    /**
     * saveButton gets this fragment as click listener, but onClick has no branch for its id, so a
     * tap on it does nothing.
     */
    public TextView saveButton;
    public TextView readButton;

    /**
     * Bars and labels are numbered 1 to 16 to match the layout ids ending _seekbar1 to _seekbar16
     * and _value1 to _value16.
     */
    public SeekBar seekBar1;
    public TextView valueText1;
    public SeekBar seekBar2;
    public TextView valueText2;
    public SeekBar seekBar3;
    public TextView valueText3;
    public SeekBar seekBar4;
    public TextView valueText4;
    public SeekBar seekBar5;
    public TextView valueText5;
    public SeekBar seekBar6;
    public TextView valueText6;
    public SeekBar seekBar7;
    public TextView valueText7;
    public SeekBar seekBar8;
    public TextView valueText8;
    public SeekBar seekBar9;
    public TextView valueText9;
    public SeekBar seekBar10;
    public TextView valueText10;
    public SeekBar seekBar11;
    public TextView valueText11;
    public SeekBar seekBar12;
    public TextView valueText12;
    /**
     * Only rows 13–16 keep their LinearLayout in a field, because those are the rows onViewCreated
     * may hide.
     */
    public LinearLayout channelLayout13;
    public SeekBar seekBar13;
    public TextView valueText13;
    public LinearLayout channelLayout14;
    public SeekBar seekBar14;
    public TextView valueText14;
    public LinearLayout channelLayout15;
    public SeekBar seekBar15;
    public TextView valueText15;
    public LinearLayout channelLayout16;
    public SeekBar seekBar16;
    public TextView valueText16;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rows 1–12 are looked up into locals and not touched again in this method.
        LinearLayout channelLayout1 = (LinearLayout) findView(R.id.newui_activity_rudder_fragment_ly_seekbar1);
        LinearLayout channelLayout2 = (LinearLayout) findView(R.id.newui_activity_rudder_fragment_ly_seekbar2);
        LinearLayout channelLayout3 = (LinearLayout) findView(R.id.newui_activity_rudder_fragment_ly_seekbar3);
        LinearLayout channelLayout4 = (LinearLayout) findView(R.id.newui_activity_rudder_fragment_ly_seekbar4);
        LinearLayout channelLayout5 = (LinearLayout) findView(R.id.newui_activity_rudder_fragment_ly_seekbar5);
        LinearLayout channelLayout6 = (LinearLayout) findView(R.id.newui_activity_rudder_fragment_ly_seekbar6);
        LinearLayout channelLayout7 = (LinearLayout) findView(R.id.newui_activity_rudder_fragment_ly_seekbar7);
        LinearLayout channelLayout8 = (LinearLayout) findView(R.id.newui_activity_rudder_fragment_ly_seekbar8);
        LinearLayout channelLayout9 = (LinearLayout) findView(R.id.newui_activity_rudder_fragment_ly_seekbar9);
        LinearLayout channelLayout10 = (LinearLayout) findView(R.id.newui_activity_rudder_fragment_ly_seekbar10);
        LinearLayout channelLayout11 = (LinearLayout) findView(R.id.newui_activity_rudder_fragment_ly_seekbar11);
        LinearLayout channelLayout12 = (LinearLayout) findView(R.id.newui_activity_rudder_fragment_ly_seekbar12);
        channelLayout13 = (LinearLayout) findView(R.id.newui_activity_rudder_fragment_ly_seekbar13);
        channelLayout14 = (LinearLayout) findView(R.id.newui_activity_rudder_fragment_ly_seekbar14);
        channelLayout15 = (LinearLayout) findView(R.id.newui_activity_rudder_fragment_ly_seekbar15);
        channelLayout16 = (LinearLayout) findView(R.id.newui_activity_rudder_fragment_ly_seekbar16);
        seekBar1 = (SeekBar) findView(R.id.newui_activity_rudder_fragment_sbar_seekbar1);
        seekBar2 = (SeekBar) findView(R.id.newui_activity_rudder_fragment_sbar_seekbar2);
        seekBar3 = (SeekBar) findView(R.id.newui_activity_rudder_fragment_sbar_seekbar3);
        seekBar4 = (SeekBar) findView(R.id.newui_activity_rudder_fragment_sbar_seekbar4);
        seekBar5 = (SeekBar) findView(R.id.newui_activity_rudder_fragment_sbar_seekbar5);
        seekBar6 = (SeekBar) findView(R.id.newui_activity_rudder_fragment_sbar_seekbar6);
        seekBar7 = (SeekBar) findView(R.id.newui_activity_rudder_fragment_sbar_seekbar7);
        seekBar8 = (SeekBar) findView(R.id.newui_activity_rudder_fragment_sbar_seekbar8);
        seekBar9 = (SeekBar) findView(R.id.newui_activity_rudder_fragment_sbar_seekbar9);
        seekBar10 = (SeekBar) findView(R.id.newui_activity_rudder_fragment_sbar_seekbar10);
        seekBar11 = (SeekBar) findView(R.id.newui_activity_rudder_fragment_sbar_seekbar11);
        seekBar12 = (SeekBar) findView(R.id.newui_activity_rudder_fragment_sbar_seekbar12);
        seekBar13 = (SeekBar) findView(R.id.newui_activity_rudder_fragment_sbar_seekbar13);
        seekBar14 = (SeekBar) findView(R.id.newui_activity_rudder_fragment_sbar_seekbar14);
        seekBar15 = (SeekBar) findView(R.id.newui_activity_rudder_fragment_sbar_seekbar15);
        seekBar16 = (SeekBar) findView(R.id.newui_activity_rudder_fragment_sbar_seekbar16);
        // Every bar is disabled, so the user cannot drag it and any change of its progress has to
        // come from code.
        if (seekBar1 != null) {
            seekBar1.setEnabled(false);
        }
        if (seekBar2 != null) {
            seekBar2.setEnabled(false);
        }
        if (seekBar3 != null) {
            seekBar3.setEnabled(false);
        }
        if (seekBar4 != null) {
            seekBar4.setEnabled(false);
        }
        if (seekBar5 != null) {
            seekBar5.setEnabled(false);
        }
        if (seekBar6 != null) {
            seekBar6.setEnabled(false);
        }
        if (seekBar7 != null) {
            seekBar7.setEnabled(false);
        }
        if (seekBar8 != null) {
            seekBar8.setEnabled(false);
        }
        if (seekBar9 != null) {
            seekBar9.setEnabled(false);
        }
        if (seekBar10 != null) {
            seekBar10.setEnabled(false);
        }
        if (seekBar11 != null) {
            seekBar11.setEnabled(false);
        }
        if (seekBar12 != null) {
            seekBar12.setEnabled(false);
        }
        if (seekBar13 != null) {
            seekBar13.setEnabled(false);
        }
        if (seekBar14 != null) {
            seekBar14.setEnabled(false);
        }
        if (seekBar15 != null) {
            seekBar15.setEnabled(false);
        }
        if (seekBar16 != null) {
            seekBar16.setEnabled(false);
        }
        valueText1 = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_value1);
        valueText2 = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_value2);
        valueText3 = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_value3);
        valueText4 = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_value4);
        valueText5 = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_value5);
        valueText6 = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_value6);
        valueText7 = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_value7);
        valueText8 = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_value8);
        valueText9 = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_value9);
        valueText10 = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_value10);
        valueText11 = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_value11);
        valueText12 = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_value12);
        valueText13 = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_value13);
        valueText14 = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_value14);
        valueText15 = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_value15);
        valueText16 = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_value16);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.newui_activity_rudder_fragment_rv_list);
        readButton = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_read);
        saveButton = (TextView) findView(R.id.newui_activity_rudder_fragment_tv_save);

        // Both buttons send their clicks to onClick in this fragment.
        if (readButton != null) {
            readButton.setOnClickListener(this);
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(this);
        }

        // The hide check calls RCSDKUtils.getDeviceType() up to three times, while the
        // subscription choice below calls RCSDKManager.INSTANCE.getDeviceType(); if both report
        // G12, rows 13–16 are hidden and the non-H16 path runs.
        if (RCSDKUtils.getDeviceType() == DeviceType.G12 || RCSDKUtils.getDeviceType() == DeviceType.H12 || RCSDKUtils.getDeviceType() == DeviceType.H12Pro) {
            if (channelLayout13 != null) {
                channelLayout13.setVisibility(View.GONE);
            }
            if (channelLayout14 != null) {
                channelLayout14.setVisibility(View.GONE);
            }
            if (channelLayout15 != null) {
                channelLayout15.setVisibility(View.GONE);
            }
            if (channelLayout16 != null) {
                channelLayout16.setVisibility(View.GONE);
            }
        }
        // H16 gets a standing listener through listen, and every other type gets a single get plus
        // the posted runnable; the two paths never both run in one call.
        if (RCSDKManager.INSTANCE.getDeviceType() == DeviceType.H16) {
            // channelListener was built by a field initializer when the fragment was constructed,
            // so it is set here and is the same object that onDestroy passes to cancelListen.
            KeyManager.INSTANCE.listen(RemoteControllerKey.INSTANCE.getKeyH16Channels(), channelListener);
        } else {
            // The callback receives this fragment, so whatever it does with the result goes back
            // through the fragment's fields.
            KeyManager.INSTANCE.get(RemoteControllerKey.INSTANCE.getKeyChannels(), new RudderChannelCallback(this));
            // The Handler is fetched only once and kept in the field, so later onViewCreated calls
            // reuse it.
            if (uiHandler == null) {
                uiHandler = LibKit.INSTANCE.getHandler();
            }
            // If onViewCreated runs again for a new view while the fragment survives, the runnable
            // from the earlier run is removed first, so only the newest pollTask stays queued.
            if (pollTask != null && uiHandler != null) {
                uiHandler.removeCallbacks(pollTask);
            }
            // The new runnable receives this fragment and 100L, and it is kept in pollTask so that
            // onDestroy or a later onViewCreated can remove it from the handler.
            pollTask = new RudderPoller(this, 100L);
            // When no handler is available, the runnable is still created and stored but is never
            // posted.
            if (uiHandler != null)
                uiHandler.post(pollTask);
        }
    }

    private List<String> models = new ArrayList<>();
    /**
     * Cleared in onDestroyView; the fields around it persist across view recreation until
     * onDestroy.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();
    public int counter = 0;
    public Handler uiHandler;
    public Runnable pollTask;
    public int channelValue = 900;

    /**
     * Built from this fragment as a field initializer, so it exists before onViewCreated can hand
     * it to KeyManager.
     */
    public KeyListener<int[]> channelListener = new CallbackDispatcher(this);

    @Override
    public void onClick(View v) {
        // A null v gives a null id, and the id != null test below keeps the == comparison from
        // unboxing null.
        Integer id = (v != null ? v.getId() : null);
        // Only the read button's id is tested, and its branch is empty; save and any other id fall
        // through without action.
        if (id != null && id == R.id.newui_activity_rudder_fragment_tv_read) {
            // 读取按钮暂无操作
        }
    }

    @Override
    public View createContentView() {
        // Supplies the layout whose rudder ids onViewCreated looks up; each view field is
        // null-checked before use.
        return inflateLayout(R.layout.newui_activity_rudder_fragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The runnable and listener are released here in onDestroy, not in onDestroyView, so they
        // stay active across a view teardown; onViewCreated's own removal of pollTask covers the
        // recreated view.
        if (pollTask != null) {
            if (uiHandler != null) {
                uiHandler.removeCallbacks(pollTask);
            }
            // pollTask is set to null so that a second onDestroy skips the removal.
            pollTask = null;
        }
        // cancelListen runs on both paths, including the non-H16 one where channelListener was
        // never passed to listen.
        KeyManager.INSTANCE.cancelListen(channelListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view cache is emptied; pollTask, uiHandler and channelListener are left for
        // onDestroy.
        viewCache.clear();
    }

    @Override
    public void onPause() {
        // onPause, onResume and onStop only forward to the base class; nothing is paused, reposted
        // or cancelled in them.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
