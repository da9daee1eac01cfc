/*
 * Builds the vehicle-settings menu into the shared list LongParamRegistry.longParamItems and shows
 * it in a RecyclerView through SelectSetLongDroneParameterAdapter, which gets this fragment as its
 * ChanAutoListener. onViewCreated reads a type id from the host activity's intent and creates the
 * adapter over the shared list. It then clears and refills that list with one of two fixed menus,
 * chosen by whether the app config reports rover or boat firmware, and calls refreshList so the
 * adapter picks up the new rows. Adapter events with a true flag are passed on to
 * LongParamRegistry.longParamDelegate; level changes are passed on only for the
 * flight-control-upgrade row.
 */
package org.britevel.android.newuifragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.britevel.android.newuiadapter.SelectSetLongDroneParameterAdapter;
import org.britevel.android.newuibase.NewUIBaseFragment;
import org.britevel.android.newuienums.SetLongDroneParameterEnum;
import org.britevel.android.newuigriditemdata.SetLongDroneParameterItemData;

import app.callbacks2.ChanAutoListener;

import app.ui.helpers.LongParamRegistry;

public final class SetLongDroneParameterFragment extends NewUIBaseFragment implements ChanAutoListener,
    View.OnClickListener {

    /**
     * Appended to the type-id log line written in onViewCreated.
     */
    public String logTag = "cxc-SetLongDroneParameterFragment-";

    public Context context;

    public SelectSetLongDroneParameterAdapter adapter;

    public RecyclerView recyclerView;

    /**
     * Set in onViewCreated from the intent extra, or 0 when there is no activity or intent; a
     * value of 1 adds the format-parameter row, but only in the non-rover menu.
     */
    public Integer typeId;

    /**
     * Emptied in onDestroyView after the base class tears down the view.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();


    /**
     * Refresh RecyclerView list.
     */
    public final void refreshList()
    {
        // Before onViewCreated creates the adapter this is skipped, so calling refreshList early
        // is harmless.
        if ( adapter != null )
        {
            // Points the adapter at the registry list object before notifying, so it reads the
            // rows as they are now.
            adapter.items = LongParamRegistry.longParamItems;
            adapter.notifyDataSetChanged();
        }

        if ( recyclerView != null )
        {
            // Re-attaching the adapter each time makes sure the list shows this adapter even if
            // the view was recreated.
            recyclerView.setAdapter( adapter );
        }
    }

    @Override
    public void onChanAutoChanged(boolean b, int position, int type)
    {
        // Events with a false flag are dropped here and never reach the delegate.
        if (b)
        {
            // The delegate is read on each call, so one set or cleared in the registry after this
            // fragment was created still takes effect.
            ChanAutoListener longDelegate = LongParamRegistry.longParamDelegate;
            if ( longDelegate != null )
            {
                if ( longDelegate != null )
                {
                    longDelegate.onChanAutoChanged( b , position , type );
                }
            }
        }
    }

    @Override
    public void onChanLevelChanged(boolean b, int position, int type)
    {
        LogUtils.INSTANCE.test("cxc-onSingleSelectSetLongDroneParameterInfoOnLongClick-position= " + position);

        if (b)
        {
            int longPositionSize = LongParamRegistry.longParamItems.size();
            // Only positions that index an existing row go further: with the 16-row menu,
            // positions 0 to 15 pass and 16 or -1 is ignored.
            if ( ( longPositionSize > 0 ) && ( position >= 0 ) && ( position < longPositionSize ) )
            {
                LongParamRegistry.longParamItems.get( position ).getName();
                SetLongDroneParameterEnum setLongDroneParameterEnum =
                    LongParamRegistry.longParamItems.get( position ).getIconEnum();

                // The choice is made on the row's enum, not its position, because the upgrade row
                // sits at index 11 in the rover/boat menu but at index 12 in the other menu.
                switch ( setLongDroneParameterEnum )
                {
                    case TYPE_IDLONGFLIGHTCONTROLUPGRADE:
                    {
                        ChanAutoListener longDelegate = LongParamRegistry.longParamDelegate;
                        if ( longDelegate != null )
                        {
                            if ( longDelegate != null )
                            {
                                // Only this row passes level changes to the delegate; every other
                                // row falls to default and nothing happens.
                                longDelegate.onChanLevelChanged( b , position , type );
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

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

    /**
     * Pairs a menu enum with its display text while a menu is being built; each one is later
     * turned into a SetLongDroneParameterItemData row.
     */
    public static final class ItemInfo
    {
        public final SetLongDroneParameterEnum itemEnum;
        public final String name;

        public ItemInfo( SetLongDroneParameterEnum itemEnum , String name )
        {
            this.itemEnum = itemEnum;
            this.name = name;
        }

        @Override
        public boolean equals( Object o )
        {
            if ( this == o )
            {
                return true;
            }
            if ( !( o instanceof ItemInfo ) )
            {
                return false;
            }
            ItemInfo other = (ItemInfo) o;
            // Two entries are equal only when both the enum and the name match; a null name equals
            // only another null name.
            if ( itemEnum != other.itemEnum )
            {
                return false;
            }
            return Objects.equals( name , other.name );
        }

        @Override
        public int hashCode()
        {
            // Combines the two fields the same way equals compares them, with 0 standing in for a
            // null name, so equal entries always hash alike.
            int result = itemEnum.hashCode() * 31;
            return result + ( name == null ? 0 : name.hashCode() );
        }

        @Override
        public String toString()
        {
            return "ItemInfo(enum=" + itemEnum + ", name=" + name + ')';
        }
    }

    @Override
    public void onViewCreated( View view , Bundle savedInstanceState )
    {
        super.onViewCreated( view , savedInstanceState );

        context = view.getContext();
        Activity activity = getActivity();
        Intent intent;
        // The assignment inside the condition reads the intent once and checks it in the same
        // step.
        if ( activity != null && ( intent = activity.getIntent() ) != null )
        {
            // Falls back to 0 when the extra is missing, which gives the plain non-rover menu.
            typeId = intent.getIntExtra( "KEY_EXTRA_SET_LONG_TYPE_ID" , 0 );
        }
        else
        {
            typeId = 0;
        }
        LogUtils.INSTANCE.test("cxc-mTypeID= " + typeId + ' ' + logTag);

        // The layout manager is only set if the list view was found in the inflated layout.
        recyclerView = (RecyclerView) findView( R.id.newui_activity_set_long_drone_parameter_fragment_rv_list );

        if ( recyclerView != null )
        {
            recyclerView.setLayoutManager( new LinearLayoutManager( context ) );
        }

        // The adapter holds the same list object that is cleared and refilled below, so the later
        // refreshList shows the new rows without building another adapter.
        adapter = new SelectSetLongDroneParameterAdapter( context , LongParamRegistry.longParamItems , this );

        // Runs before the clear, so for a moment the list shows whatever the registry held from an
        // earlier view.
        refreshList();

        //   Clear old data to prevent data duplication
        LongParamRegistry.longParamItems.clear();
        // Overwritten on every loop pass; the unknown value only remains if a menu list were
        // empty.
        SetLongDroneParameterEnum mTempSetLongDroneParameterEnum = SetLongDroneParameterEnum.TYPE_UNKNOWNSETTINGS;

        // Titles and icons for the menu
        if ( CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware )
        {
            // Rover/boat menu with 15 rows: it has sensitivity, has no wheelbase or basic-settings
            // rows, and never gets the format row whatever typeId is.
            ArrayList<ItemInfo> modeList = new ArrayList<>( Arrays.asList(
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGFLIGHTCONTROLIINSPECTION , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_vehicle_monitor ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGFLIGHTCONTROLCALIBRATION , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_vehicle_calibration ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGSENSITIVITY , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_sensitivity ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGFLIGHTPARAMETERS , LibKit.INSTANCE.getContext().getString( R.string.setup_vehicle_para_set_title ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGAUXILIARYSETTINGS , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_auxiliary_set ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGRACKTYPE , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_frame_type ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGTHENOSEOFTHEAIRCRAFTISFACING , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_head_orientation ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGGPSSETTINGS , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_antenna_set ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGLASERSETTINGS , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_laser_set ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGOTHERSETTINGS , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_other_set ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGALLPARAMETERS , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_parameters ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGFLIGHTCONTROLUPGRADE , LibKit.INSTANCE.getContext().getString( R.string.setup_vehicle_para_update_vehicle ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGWARRANTYSTATUS , LibKit.INSTANCE.getContext().getString( R.string.setup_other_warranty_simple ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGREMOTEID , LibKit.INSTANCE.getContext().getString( R.string.setup_remote_id ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGRESETPARAM , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_reset_param ) )
            ) );

            // Each row's index is its place in the list and is passed as both of the first two
            // arguments, so rows run 0 to 14 here; every row starts with the flag false.
            int index = 0;
            for ( ItemInfo item : modeList )
            {
                String mName = item.name;
                mTempSetLongDroneParameterEnum = item.itemEnum;
                // The value passed as mIconRes comes from the enum's getCode(), not from the
                // display name.
                int mIconRes = item.itemEnum.getCode();

                LongParamRegistry.longParamItems.add( new SetLongDroneParameterItemData( index , index , false , mName , mIconRes , mTempSetLongDroneParameterEnum ) );
                index++;
            }
        }
        else
        {
            // Menu for other firmware with 16 rows: it adds wheelbase and basic settings, has no
            // sensitivity row, and uses the flight-parameter title string instead of the setup
            // one.
            ArrayList<ItemInfo> modeList = new ArrayList<>( Arrays.asList(
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGFLIGHTCONTROLIINSPECTION , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_vehicle_monitor ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGFLIGHTCONTROLCALIBRATION , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_vehicle_calibration ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGFLIGHTPARAMETERS , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_vehicle_flight_parameters ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGAUXILIARYSETTINGS , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_auxiliary_set ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGWHEELBASESETTINGS , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_wheelbase ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGRACKTYPE , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_frame_type ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGTHENOSEOFTHEAIRCRAFTISFACING , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_head_orientation ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGBASICSETTINGS , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_para_set ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGGPSSETTINGS , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_antenna_set ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGLASERSETTINGS , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_laser_set ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGOTHERSETTINGS , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_other_set ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGALLPARAMETERS , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_parameters ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGFLIGHTCONTROLUPGRADE , LibKit.INSTANCE.getContext().getString( R.string.setup_vehicle_para_update_vehicle ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGWARRANTYSTATUS , LibKit.INSTANCE.getContext().getString( R.string.setup_other_warranty_simple ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGREMOTEID , LibKit.INSTANCE.getContext().getString( R.string.setup_remote_id ) ) ,
                new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGRESETPARAM , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_reset_param ) )
            ) );

            // Type 1 additionally offers formatting all parameters
            ArrayList<ItemInfo> moreList = new ArrayList<>( modeList );
            // The null check comes first so the Integer can be unboxed for the comparison; with
            // typeId 1 the format row is added last at index 16, giving 17 rows.
            if ( typeId != null && typeId == 1 )
            {
                moreList.add( new ItemInfo( SetLongDroneParameterEnum.TYPE_IDLONGFORMATPARAM , LibKit.INSTANCE.getContext().getString( R.string.vehicle_set_list_format_param ) ) );
            }

            // Same numbering as the rover loop, run over the list that may hold the extra format
            // row.
            int index = 0;
            for ( ItemInfo item : moreList )
            {
                String mName = item.name;
                mTempSetLongDroneParameterEnum = item.itemEnum;
                int mIconRes = item.itemEnum.getCode();

                LongParamRegistry.longParamItems.add( new SetLongDroneParameterItemData( index , index , false , mName , mIconRes , mTempSetLongDroneParameterEnum ) );
                index++;
            }
        }

        //   Refresh UI
        refreshList();
    }

    @Override
    public View createContentView()
    {
        // The RecyclerView that onViewCreated looks up by id lives in this layout.
        return inflateLayout( R.layout.newui_activity_set_long_drone_parameter_fragment );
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
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared after the base teardown so the cache does not keep views from the destroyed
        // layout.
        viewCache.clear();
    }

}
