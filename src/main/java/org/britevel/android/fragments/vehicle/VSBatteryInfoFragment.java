/*
 * Shows the readings of one battery, chosen by batteryIndex, as a set of text fields and a
 * nine-column grid of per-cell voltage items. The index comes from newInstance and is read back
 * from the fragment arguments in onCreate. onCreateView builds the views with eighteen placeholder
 * cells and then sets viewCreated. updateBatteryInfo must run on the UI thread, and it does
 * nothing until that flag is set and the incoming info carries the same index. Each accepted
 * update resizes or refreshes the cell list through getCellVoltage and then rewrites the text
 * fields.
 */
package org.britevel.android.fragments.vehicle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rtk.TileUtils;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.GalbedexBatteryInfo;

import app.ui.dispatch.MiscHelper;

import java.util.ArrayList;

import org.britevel.android.ui.adapter.griditemdata.SelectBatteryItemData;
import org.britevel.android.ui.adapter.newadapter.SelectBatteryAdapter;
import org.britevel.android.utils.AppUtil;

public class VSBatteryInfoFragment extends Fragment  {

    /**
     * Stays -1 unless newInstance sets it or onCreate reads it from the arguments.
     * updateBatteryInfo drops every update whose index differs, so an instance made any other way
     * ignores all updates.
     */
    public int batteryIndex=-1;

    /**
     * The index goes both into the arguments, which the framework keeps when it recreates the
     * fragment and onCreate reads back, and straight into the field, so the instance filters
     * updates correctly even before onCreate runs.
     */
    public static VSBatteryInfoFragment newInstance(int batteryIndex) {

        Bundle args = MiscHelper.newBundleWithInt("KEY_INT_BATTERY_INDEX", batteryIndex);
        VSBatteryInfoFragment fragment = new VSBatteryInfoFragment();
        fragment.setArguments(args);
        fragment.batteryIndex=batteryIndex;
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The current field value is the default, so arguments without the key leave the index
            // unchanged.
            batteryIndex = args.getInt("KEY_INT_BATTERY_INDEX", batteryIndex);
        }
    }

    public TextView mTextViewBatteryId;
    public TextView mTextViewVolt;
    public TextView mTextViewAmpere;
    public TextView mTextTemperature;
    public TextView mSwitchTvCycleCounts;
    public TextView tvManufacturer;

    public SelectBatteryAdapter batteryAdapter;
    public ArrayList<SelectBatteryItemData> itemDataList = new ArrayList<>();



    public View rootView=null;
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            rootView=inflater.inflate(R.layout.fragment_drawerlayout_vehicle_set_battery_info,null);
            LogUtils.INSTANCE.test("cxc-view= "+rootView+" mAdapterSelectBatteryNameInfo= "+batteryAdapter);

            TextView textViewIndex = rootView.findViewById(R.id.setup_vehicle_set_battery_management_tv_battery_index);
            mTextViewBatteryId = rootView.findViewById(R.id.setup_vehicle_set_battery_management_tv_battery_id);
            tvManufacturer = rootView.findViewById(R.id.setup_vehicle_set_battery_management_tv_manufacturer);
            mTextViewVolt = rootView.findViewById(R.id.setup_vehicle_set_battery_management_tv_volt);
            mTextViewAmpere = rootView.findViewById(R.id.setup_vehicle_set_battery_management_tv_ampere);
            mTextTemperature = rootView.findViewById(R.id.setup_vehicle_set_battery_management_tv_temperature);
            mSwitchTvCycleCounts = rootView.findViewById(R.id.setup_vehicle_set_battery_management_tv_cyclecounts);

            RecyclerView gridViewSelectBatteryNameInfo = rootView.findViewById(R.id.setup_vehicle_set_battery_management_RecyclerView);

            // itemDataList lives as long as the fragment instance, so clearing it keeps a second
            // onCreateView from appending eighteen more placeholders to the old ones.
            itemDataList.clear();
            tvManufacturer.setText(R.string.setup_vehicle_set_battery_manufacturer_tip);
            // The label is followed directly by the index, so index 0 shows as the label text with
            // "0" appended.
            mTextViewBatteryId.setText(getString(R.string.setup_vehicle_set_battery_index)+batteryIndex);

            // Eighteen placeholder cells with zero voltage fill the grid until the first accepted
            // update supplies the real cell count.
            for (int i = 0; i <18; i++){
                int index = i ;
                int it = i ;
                String content = "i= "+index;

                SelectBatteryItemData data = new SelectBatteryItemData(it, index,false,content,0.0f);
                itemDataList.add(data);
            }

            // updateBatteryInfo later changes itemDataList and then calls notifyDataSetChanged on
            // this adapter.
            batteryAdapter = new SelectBatteryAdapter(getContext(), itemDataList, new TileUtils(VSBatteryInfoFragment.this));

            // With nine columns the eighteen placeholders form two full rows.
            gridViewSelectBatteryNameInfo.setLayoutManager(new GridLayoutManager(getActivity(),9));

            gridViewSelectBatteryNameInfo.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));//添加分割线

            gridViewSelectBatteryNameInfo.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));//添加分割线

            gridViewSelectBatteryNameInfo.setAdapter(batteryAdapter);

            gridViewSelectBatteryNameInfo.setNestedScrollingEnabled(false);

            // Set only after every view and the adapter exist, because updateBatteryInfo
            // dereferences them once this is true.
            viewCreated=true;
            return rootView;
        }


        public boolean viewCreated=false;
    /**
     * Precondition: batteryInfo must be non-null, and updatePages drops null values before
     * calling. Updates for other batteries return first, then updates that arrive before
     * onCreateView has finished.
     */
    @UiThread
    public void updateBatteryInfo(GalbedexBatteryInfo batteryInfo)
        {
            if(batteryInfo.getIndex()!=batteryIndex)
                return;
            if(!viewCreated)
            {
                return;
            }
            //判断当前的adapter的大小和电池的数量是否一致
            int type = batteryInfo.getType();

           // A changed count rebuilds the whole list. For example, the eighteen placeholders
           // followed by info with type 12 give twelve new items holding V1 to V12. A later update
           // with type 12 takes the else branch and only rewrites each existing item's voltage.
           if(itemDataList.size()!=type)
           {
               itemDataList.clear();
               for (int i = 0 ;i  < type;  i++){

                   int index = i;
                   int it = i;

                   String content="i="+i;

                   SelectBatteryItemData data = new SelectBatteryItemData(it,index,false,content,getCellVoltage(batteryInfo,i));
                   itemDataList.add(data);
               }
           }else{

               for (int i = 0 ;i  < type;  i++){

                   itemDataList.get(i).setVolt(getCellVoltage(batteryInfo,i)) ;

               }



           }
            // Called after either branch so the grid redraws with the new list or the new
            // voltages.
            batteryAdapter.notifyDataSetChanged();

            mTextViewVolt.setText(AppUtil.INSTANCE.format(batteryInfo.getVolt()));
            mTextViewAmpere.setText(AppUtil.INSTANCE.format(batteryInfo.getCurrent()));
            mTextTemperature.setText(AppUtil.INSTANCE.format(batteryInfo.getTempterature()));
            mSwitchTvCycleCounts.setText((int) batteryInfo.getCycle_number()+"");

            // The manufacturer text is the tip string with the manufacturer id appended, replacing
            // the bare tip set in onCreateView.
            String tip=getResources().getText(R.string.setup_vehicle_set_battery_manufacturer_tip).toString()+batteryInfo.getManufacturer_id();

            tvManufacturer.setText(tip);
        }

        /**
         * Maps a zero-based cell number to the matching one-based getter, so cell 5 returns
         * getV6(). Any cell below 0 or above 27 falls through to 0, so with a type above 28 the
         * extra cells show 0.
         */
        public static float getCellVoltage(GalbedexBatteryInfo batteryInfo,int cell)
        {
            switch (cell)
            {
                case 0:return batteryInfo.getV1();
                case 1:return batteryInfo.getV2();
                case 2:return batteryInfo.getV3();
                case 3:return batteryInfo.getV4();
                case 4:return batteryInfo.getV5();
                case 5:return batteryInfo.getV6();
                case 6:return batteryInfo.getV7();
                case 7:return batteryInfo.getV8();
                case 8:return batteryInfo.getV9();
                case 9:return batteryInfo.getV10();
                case 10:return batteryInfo.getV11();
                case 11:return batteryInfo.getV12();
                case 12:return batteryInfo.getV13();
                case 13:return batteryInfo.getV14();
                case 14:return batteryInfo.getV15();
                case 15:return batteryInfo.getV16();
                case 16:return batteryInfo.getV17();
                case 17:return batteryInfo.getV18();
                case 18:return batteryInfo.getV19();
                case 19:return batteryInfo.getV20();
                case 20:return batteryInfo.getV21();
                case 21:return batteryInfo.getV22();
                case 22:return batteryInfo.getV23();
                case 23:return batteryInfo.getV24();
                case 24:return batteryInfo.getV25();
                case 25:return batteryInfo.getV26();
                case 26:return batteryInfo.getV27();
                case 27:return batteryInfo.getV28();
            }
            return 0;
        }


        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);


        }
    }
