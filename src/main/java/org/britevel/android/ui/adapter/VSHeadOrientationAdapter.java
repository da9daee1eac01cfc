/*
 * Displays AntennaItem options, each with a name and icon, and tracks one selected position. Two
 * factory methods build the option sets: head orientation choices, which differ on rover or boat
 * firmware, and four dual RTK antenna placements. selectByParameter maps a parameter's value to a
 * row and stores it, and convert highlights that row and writes its name into the external label
 * while binding. getItemAt reads an option back by position.
 */
package org.britevel.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.util.ArrayList;
import java.util.List;

import app.model.AntennaItem;

public class VSHeadOrientationAdapter extends BaseQuickAdapter<AntennaItem, BaseViewHolder> {
    /**
     * Row to highlight; it is read only during binding, so a change shows after rows are rebound.
     */
    public int selectedPosition = 0;
    public boolean isBig = false;
    /**
     * Optional label outside the list that receives the selected option's name.
     */
    public TextView selectedLabel;

    public VSHeadOrientationAdapter(boolean isBig, @Nullable List<AntennaItem> data, TextView label) {
        // isBig picks the large item layout over the head orientation layout.
        super(isBig ? R.layout.fragment_drawerlayout_vehicle_set_frame_class_item_big : R.layout.fragment_drawerlayout_vehicle_set_frame_class_item_head_orientation, data);
        this.isBig = isBig;
        this.selectedLabel = label;
    }

    /**
     * Truncates the parameter value to int and takes the first option with an equal value; for
     * example, 90.0 in the RTK list selects index 1. A null parameter or no match returns 0 and
     * leaves selectedPosition unchanged, so a return of 0 does not tell a match at index 0 from a
     * miss.
     */
    public int selectByParameter(DAParameter p) {
        if (p == null) {
            return 0;
        }
        int value = (int) p.getValue();
        List<AntennaItem> mData = this.getData();
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                AntennaItem item = mData.get(i);
                if (item.value == value) {
                    selectedPosition = i;
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void convert(BaseViewHolder helper, AntennaItem item) {
        View root = helper.getView(R.id.vehicle_set_frame_class_item);
        TextView textView = helper.getView(R.id.item_frame_class_tv);
        ImageView imageView = helper.getView(R.id.item_frame_class_iv);
        textView.setText(item.nameResId);

        // In the large layout every row gets the same colour and icon; selection only updates the
        // external label.
        if (isBig) {
            int position = helper.getLayoutPosition();
            if (position == selectedPosition) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                imageView.setImageResource(item.iconResId);
                if (selectedLabel != null) selectedLabel.setText(item.nameResId);
            } else {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                imageView.setImageResource(item.iconResId);
            }
        } else {
            int position = helper.getLayoutPosition();
            // The small layout gives the selected row the orange background and others the grey
            // one, and it rotates every icon by its item's rotation.
            if (position == selectedPosition) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                root.setBackgroundResource(R.drawable.bg_shape_radius_orange_10);
                imageView.setImageResource(item.iconResId);
                imageView.setRotation(item.rotation);
                if (selectedLabel != null) selectedLabel.setText(item.nameResId);
            } else {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                root.setBackgroundResource(R.drawable.newui_widget_edit_para_dialog_css_grey_10);
                imageView.setImageResource(item.iconResId);
                imageView.setRotation(item.rotation);
            }
        }

    }

    public static VSHeadOrientationAdapter createHeadOrientationAdapter(TextView label, boolean isBig) {
        ArrayList<AntennaItem> dataList = new ArrayList<>();
        // Rover or boat firmware gets six options with first arguments 0, 36, 16, 18, 20 and 24;
        // other firmware gets four with 0, 2, 4 and 6, each built with an extra trailing 0.
        if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
            dataList.add(new AntennaItem(0, R.string.setup_vehicle_set_head_orientation_none, R.mipmap.ic_head_orientation_rover_none));
            dataList.add(new AntennaItem(36, R.string.setup_vehicle_set_head_orientation_36, R.mipmap.ic_head_orientation_rover_36));
            dataList.add(new AntennaItem(16, R.string.setup_vehicle_set_head_orientation_16, R.mipmap.ic_head_orientation_rover_16));
            dataList.add(new AntennaItem(18, R.string.setup_vehicle_set_head_orientation_18, R.mipmap.ic_head_orientation_rover_18));
            dataList.add(new AntennaItem(20, R.string.setup_vehicle_set_head_orientation_20, R.mipmap.ic_head_orientation_rover_20));
            dataList.add(new AntennaItem(24, R.string.setup_vehicle_set_head_orientation_24, R.mipmap.ic_head_orientation_rover_24));
        } else {
            dataList.add(new AntennaItem(0, R.string.setup_vehicle_set_head_orientation_front, R.drawable.ic_head_orientation_front, 0));
            dataList.add(new AntennaItem(2, R.string.setup_vehicle_set_head_orientation_right, R.drawable.ic_head_orientation_right, 0));
            dataList.add(new AntennaItem(4, R.string.setup_vehicle_set_head_orientation_behind, R.drawable.ic_head_orientation_behind, 0));
            dataList.add(new AntennaItem(6, R.string.setup_vehicle_set_head_orientation_left, R.drawable.ic_head_orientation_left, 0));
        }
        return new VSHeadOrientationAdapter(isBig, dataList, label);
    }

    /**
     * Always uses the small layout; its four options have first arguments 0, 90, 180 and 270.
     */
    public static VSHeadOrientationAdapter createRtkAntennaAdapter(TextView label) {
        ArrayList<AntennaItem> dataList = new ArrayList<>();
        dataList.add(new AntennaItem(0, R.string.setup_vehicle_antenna_set_dual_rtk_install_01, R.drawable.ic_rtk_orientation_01));
        dataList.add(new AntennaItem(90, R.string.setup_vehicle_antenna_set_dual_rtk_install_02, R.drawable.ic_rtk_orientation_02));
        dataList.add(new AntennaItem(180, R.string.setup_vehicle_antenna_set_dual_rtk_install_03, R.drawable.ic_rtk_orientation_03));
        dataList.add(new AntennaItem(270, R.string.setup_vehicle_antenna_set_dual_rtk_install_04, R.drawable.ic_rtk_orientation_04));
        return new VSHeadOrientationAdapter(false, dataList, label);
    }

    public AntennaItem getItemAt(int position) {
        List<AntennaItem> data = this.getData();
        // An empty list or an out-of-range position, including -1, gives a fresh placeholder item
        // with the unknown label instead of null or an exception.
        if (data == null || data.size() <= 0 || position >= data.size() || position <= -1) {
            return new AntennaItem(0, R.string.label_type_unknown, R.drawable.ic_head_orientation_front);
        }
        return data.get(position);
    }
}
