/*
 * Shows the stick-mode layouts (USA, JP and their R variants) as a list and reads or writes the
 * remote controller's control mode through KeyManager. onViewCreated builds one row per index up
 * to CacheHelper's count and then requests the current mode with a ControlModeCallback built on
 * this fragment. onModeChanged, the ModeChangeListener entry point, selects the reported position
 * through selectItem. The read button repeats the request, and the save button turns selectedIndex
 * into a ControlMode and writes it. selectedIndex is the state that links a selection to a later
 * save.
 */
package org.britevel.android.newuifragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.KeyManager;
import com.galbedex.rcsdk.common.remotecontroller.ControlMode;
import com.galbedex.rcsdk.key.RemoteControllerKey;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.media.actions.DeviceDisconnectRunnable;

import callbacks.AutoMcsKeyCallback;

import org.britevel.android.newuiadapter.SelectSetHandShapAdapter;
import org.britevel.android.newuibase.NewUIBaseFragment;
import org.britevel.android.newuigriditemdata.SetHandShapItemData;

import app.ui.ControlModeCallback;

import app.callbacks2.ModeChangeListener;

public final class HandsHGSeriesFragment extends NewUIBaseFragment implements ModeChangeListener, View.OnClickListener {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public Context mContext;
    public RecyclerView recyclerView;
    /**
     * Rows of the list, rebuilt in each onViewCreated; a row's position in the list equals the
     * index passed as its first two constructor arguments.
     */
    public ArrayList<SetHandShapItemData> items = new ArrayList<>();
    public SelectSetHandShapAdapter adapter;

    /**
     * Index of the row last selected by the user or the controller; -1 means none, and with -1
     * save writes nothing.
     */
    public int selectedIndex = -1;
    public static final int DEFAULT_SELECTION = 0;
    public TextView readButton, saveButton;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //清空视图缓存
        viewCache.clear();
    }

    @Override
    public void onPause() {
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


    @Override
    public View createContentView() {
        return inflateLayout(R.layout.newui_activity_hands_hgseries_fragment);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = view.getContext();
        recyclerView = (RecyclerView) findView(R.id.newui_activity_hands_hgseries_fragment_rv_list);

        readButton = (TextView) findView(R.id.newui_activity_hands_hgseries_fragment_tv_read);
        saveButton = (TextView) findView(R.id.newui_activity_hands_hgseries_fragment_tv_save);


        if (readButton != null) {
            readButton.setOnClickListener(this);
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(this);
        }
        // Clearing first stops the list from doubling when the view is recreated while the
        // fragment instance survives, and the reset stops a stale index from being saved.
        items.clear();
        selectedIndex = -1;

        CacheHelper cacheHelper = CacheHelper.INSTANCE;
        Context context = LibKit.INSTANCE.getContext();

        ControlMode controlMode = ControlMode.UNKNOWN;
        // Runs from 0 to count inclusive, so it makes getIDSetHandShapCounts() rows; a count of 4
        // gives indices 0 to 3.
        for (int i = 0, count = CacheHelper.INSTANCE.getIDSetHandShapCounts() - 1; i <= count; i++) {
            // Each index is compared with the four hand-mode ids from CacheHelper; a match uses
            // that id itself as the icon value, and any other index falls back to the
            // unknown-settings id. For example, if getIDJP() returned 1, row 1 would get icon 1,
            // mode JP and the hand_jpn label.
            int iconRes = i == cacheHelper.getIDUSA() ? cacheHelper.getIDUSA() :
                    i == cacheHelper.getIDJP() ? cacheHelper.getIDJP() :
                            i == cacheHelper.getIDUSA_R() ? cacheHelper.getIDUSA_R() :
                                    i == cacheHelper.getIDJP_R() ? cacheHelper.getIDJP_R() : cacheHelper.getIDUnknownSettings();

            // The same matching picks the mode, and an unmatched index gets UNKNOWN here and an
            // empty name below.
            controlMode = i == cacheHelper.getIDUSA() ? ControlMode.USA :
                    i == cacheHelper.getIDJP() ? ControlMode.JP :
                            i == cacheHelper.getIDUSA_R() ? ControlMode.USA_R :
                                    i == cacheHelper.getIDJP_R() ? ControlMode.JP_R : ControlMode.UNKNOWN;

            String name = i == cacheHelper.getIDUSA() ? context.getString(R.string.hand_usa) :
                    i == cacheHelper.getIDJP() ? context.getString(R.string.hand_jpn) :
                            i == cacheHelper.getIDUSA_R() ? context.getString(R.string.hand_usa_r) :
                                    i == cacheHelper.getIDJP_R() ? context.getString(R.string.hand_jpn_r) : "";

            // Every row starts unselected until a mode read or a user choice marks one.
            SetHandShapItemData itemData = new SetHandShapItemData(i, i, false, name, iconRes, controlMode);
            items.add(itemData);
        }

        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        adapter = new SelectSetHandShapAdapter(mContext, items, HandsHGSeriesFragment.this);
        requireActivity().runOnUiThread(new DeviceDisconnectRunnable(HandsHGSeriesFragment.this, 20));

        // Asks the controller for its current mode as soon as the view exists, so the list can
        // reflect the device rather than a default.
        KeyManager.INSTANCE.get(RemoteControllerKey.INSTANCE.getKeyControlMode(),
                new ControlModeCallback(this));
    }

    @Override
    public void onModeChanged(boolean isActive, int position, int mode) {
        LogUtils.INSTANCE.test("cxc-onSingleSelectSetHandShapInfoOnClick-");
        // Notifications with isActive false are ignored and the current selection is kept.
        if(isActive){
            selectItem(position);
        }
    }

    /**
     * Marks exactly one row selected and clears all the others. An empty list or a position
     * outside 0..size-1 is ignored, so selectedIndex keeps its old value. With 4 rows, position 2
     * selects row 2 and sets selectedIndex to 2, while position 5 changes nothing.
     */
    public final void selectItem(int position) {
        int size = items.size();
        if (size > 0) {
            if (position >= 0 && position < size) {
                for (int i = 0, count = size - 1; i <= count; i++) {
                    if (i == position) {
                        items.get(position).setIsselect(true);
                        selectedIndex = position; // Update the selected index
                    } else {
                        items.get(i).setIsselect(false);
                    }
                }
                requireActivity().runOnUiThread(new DeviceDisconnectRunnable(HandsHGSeriesFragment.this, 20));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A null view gives null, which matches neither button.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf != null && valueOf == R.id.newui_activity_hands_hgseries_fragment_tv_read) {
            KeyManager.INSTANCE.get(RemoteControllerKey.INSTANCE.getKeyControlMode(),
                    new ControlModeCallback(this));
        } else if (valueOf != null && valueOf == R.id.newui_activity_hands_hgseries_fragment_tv_save) {
            // Positions 0 to 3 map to USA, JP, USA_R and JP_R; -1 or any other index leaves the
            // mode null, so nothing is written.
            ControlMode selectedMode = null;
            switch (selectedIndex) {
                case 0:
                    selectedMode = ControlMode.USA;
                    break;
                case 1:
                    selectedMode = ControlMode.JP;
                    break;
                case 2:
                    selectedMode = ControlMode.USA_R;
                    break;
                case 3:
                    selectedMode = ControlMode.JP_R;
                    break;
            }
            if (selectedMode != null) {
                // Writes the chosen mode to the controller's control-mode key; the outcome is
                // reported to the AutoMcsKeyCallback.
                KeyManager.INSTANCE.set(RemoteControllerKey.INSTANCE.getKeyControlMode(),
                        selectedMode, new AutoMcsKeyCallback(this , 3));
            }
        }
    }
}
