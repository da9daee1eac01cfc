/*
 * Builds the general-settings menu and shows it in a RecyclerView through
 * SelectSetMoreSettingsAdapter, which gets this fragment as its ChanValueListener. onViewCreated
 * loads the last selected position from preferences into MoreSettingsRegistry.settingsCount. It
 * then rebuilds the shared rows with one row per index from 0 to CacheHelper's settings count
 * minus one, marking the row at that position as selected. Value changes with a true flag whose
 * value matches one of five known setting ids are passed on to
 * MoreSettingsRegistry.settingsDelegate.
 */
package org.britevel.android.newuifragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.britevel.android.newuiadapter.SelectSetMoreSettingsAdapter;
import org.britevel.android.newuibase.NewUIBaseFragment;
import org.britevel.android.newuienums.SetMoreSettingsEnum;
import org.britevel.android.newuigriditemdata.SetMoreSettingsItemData;

import app.callbacks2.ChanValueListener;

import app.ui.helpers.MoreSettingsRegistry;
import app.ui.helpers.PreferenceStore;

/**
 * Menu of general app settings. Its rows live in MoreSettingsRegistry.settingsItems, which is
 * shared with the adapter and rebuilt in place on each onViewCreated.
 */
public final class SetMoreSettingsFragment extends NewUIBaseFragment implements ChanValueListener, View.OnClickListener
{

    /**
     * Refresh RecyclerView list.
     */
    public final void refreshList()
    {
        // Skipped until onViewCreated creates the adapter; otherwise it points the adapter at the
        // current registry list and redraws.
        if ( adapter != null )
        {
            adapter.items = MoreSettingsRegistry.settingsItems;
            adapter.notifyDataSetChanged();
        }

        if ( recyclerView != null )
        {
            // Attaching again each time ensures the list uses this adapter after the view is
            // recreated.
            recyclerView.setAdapter( adapter );
        }
    }

    @Override
    public void onChanValueChanged(boolean b, int newValue, int mode)
    {
        // A false flag ends the call with nothing forwarded.
        if (b) {
            CacheHelper helper = CacheHelper.INSTANCE;
            // Each of the five known ids forwards the same arguments to the delegate; checking
            // them one by one means any value outside these ids is never passed on.
            if (newValue == helper.getIDBatterySettings()) {
                ChanValueListener moreSettingsDelegate = MoreSettingsRegistry.settingsDelegate;
                if (moreSettingsDelegate != null) {
                    moreSettingsDelegate.onChanValueChanged(b, newValue, mode);
                }
            } else if (newValue == helper.getIDPhotoSettings()) {
                ChanValueListener moreSettingsDelegate = MoreSettingsRegistry.settingsDelegate;
                if (moreSettingsDelegate != null) {
                    moreSettingsDelegate.onChanValueChanged(b, newValue, mode);
                }
            } else if (newValue == helper.getIDGeneralSettings()) {
                ChanValueListener moreSettingsDelegate = MoreSettingsRegistry.settingsDelegate;
                if (moreSettingsDelegate != null) {
                    moreSettingsDelegate.onChanValueChanged(b, newValue, mode);
                }
            } else if (newValue == helper.getIDShowSettings()) {
                ChanValueListener moreSettingsDelegate = MoreSettingsRegistry.settingsDelegate;
                if (moreSettingsDelegate != null) {
                    moreSettingsDelegate.onChanValueChanged(b, newValue, mode);
                }
            } else if (newValue == helper.getIDAbout()) {
                ChanValueListener moreSettingsDelegate = MoreSettingsRegistry.settingsDelegate;
                if (moreSettingsDelegate != null) {
                    moreSettingsDelegate.onChanValueChanged(b, newValue, mode);
                }
            } else {
                // An unknown value, such as the unknown-settings id, is dropped here.
                return;
            }
        }

    }

    /**
     * Taken from the created view and used for the layout manager and the adapter.
     */
    public Context mContext;

    public RecyclerView recyclerView;

    public SelectSetMoreSettingsAdapter adapter;

    /**
     * Emptied in onDestroyView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onViewCreated( View view , Bundle savedInstanceState )
    {
        super.onViewCreated( view , savedInstanceState );

        mContext = view.getContext();

        recyclerView = (RecyclerView) findView( R.id.newui_activity_set_more_settings_fragment_rv_list );

        if ( recyclerView != null )
        {
            recyclerView.setLayoutManager( new LinearLayoutManager( mContext ) );
        }

        // Built over the same registry list that is cleared and refilled below, so the final
        // refreshList shows the rebuilt rows.
        adapter = new SelectSetMoreSettingsAdapter( mContext , MoreSettingsRegistry.settingsItems , this );

        refreshList();

        // Restore the previously selected position
        Object storedPosition = PreferenceStore.getPreference( LibKit.INSTANCE.getContext() , "KEY_CURRENT_POSITION_SET_MORE_SETTINGS_VALUE" , 0 );
        // The stored value comes back as an Object and is read as a number; with nothing saved the
        // default 0 selects the first row.
        MoreSettingsRegistry.settingsCount = ((Number) storedPosition).intValue();

        //   Clear old data to prevent data duplication
        MoreSettingsRegistry.settingsItems.clear();
        SetMoreSettingsEnum mTempSetMoreSettingsEnum = SetMoreSettingsEnum.TYPE_UNKNOWNSETTINGS;
        // The loop below runs up to and including this value, so a count of 5 gives rows 0 to 4
        // and a count of 0 gives no rows.
        int moreValues = CacheHelper.INSTANCE.getIDSetMoreSettingsCounts() - 1;

        // title + icon for the menu
        for (int i = 0; i <= moreValues; i++) {
            // Only the row whose index equals the stored position is marked; a stored position
            // outside the range marks none.
            boolean moreValueNewValue = i == MoreSettingsRegistry.settingsCount;
            CacheHelper helper = CacheHelper.INSTANCE;
            int newValue;
            // An index equal to a known id keeps that id as its value; any other index gets the
            // unknown-settings id, which onChanValueChanged later ignores.
            if (i == helper.getIDBatterySettings()) {
                newValue = helper.getIDBatterySettings();
            } else if (i == helper.getIDPhotoSettings()) {
                newValue = helper.getIDPhotoSettings();
            } else if (i == helper.getIDGeneralSettings()) {
                newValue = helper.getIDGeneralSettings();
            } else if (i == helper.getIDShowSettings()) {
                newValue = helper.getIDShowSettings();
            } else if (i == helper.getIDAbout()) {
                newValue = helper.getIDAbout();
            } else {
                newValue = helper.getIDUnknownSettings();
            }

            SetMoreSettingsEnum mode;
            // Same index tests as above, giving the row's enum, with unknown as the fallback.
            if (i == helper.getIDBatterySettings()) {
                mode = SetMoreSettingsEnum.TYPE_IDBATTERYSETTINGS;
            } else if (i == helper.getIDPhotoSettings()) {
                mode = SetMoreSettingsEnum.TYPE_IDPHOTOSETTINGS;
            } else if (i == helper.getIDGeneralSettings()) {
                mode = SetMoreSettingsEnum.TYPE_IDGENERALSETTINGS;
            } else if (i == helper.getIDShowSettings()) {
                mode = SetMoreSettingsEnum.TYPE_IDSHOWSETTINGS;
            } else if (i == helper.getIDAbout()) {
                mode = SetMoreSettingsEnum.TYPE_IDABOUT;
            } else {
                mode = SetMoreSettingsEnum.TYPE_UNKNOWNSETTINGS;
            }

            String mMoreName;
            if (i == helper.getIDBatterySettings()) {
                mMoreName = LibKit.INSTANCE.getContext().getString(R.string.vehicle_set_list_battery);
            } else if (i == helper.getIDPhotoSettings()) {
                mMoreName = LibKit.INSTANCE.getContext().getString(R.string.vehicle_set_list_photo);
            } else if (i == helper.getIDGeneralSettings()) {
                mMoreName = LibKit.INSTANCE.getContext().getString(R.string.setup_general_settings_title);
            } else if (i == helper.getIDShowSettings()) {
                mMoreName = LibKit.INSTANCE.getContext().getString(R.string.pref_tower_widgets_category);
            } else if (i != helper.getIDAbout()) {
                mMoreName = "";
            } else {
                mMoreName = LibKit.INSTANCE.getContext().getString(R.string.about);
            }

            //   Add to list
            MoreSettingsRegistry.settingsItems.add(
                new SetMoreSettingsItemData(
                    i,
                    i,
                    moreValueNewValue,
                    mMoreName,
                    newValue,
                    mode
                )
            );
        }

        //   Refresh UI
        refreshList();
    }

    @Override
    public View createContentView()
    {
        // The RecyclerView that onViewCreated looks up by id lives in this layout.
        return inflateLayout( R.layout.newui_activity_set_more_settings_fragment );
    }

    @Override
    public void onClick( View v )
    {
        if ( v != null )
        {
            v.getId();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared after the base teardown so no views from the destroyed layout stay cached.
        viewCache.clear();
    }

}
