/*
 * Binds the vehicle settings menu, with one row per page enum showing that page's label. The row
 * at selectedPosition gets the header background and a marquee that scrolls indefinitely. Every
 * other row is transparent, not focusable, and ellipsized at the end. selectedPosition is a public
 * field read only while binding, so rows that are already bound keep their look until they are
 * bound again.
 */
package org.britevel.android.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbedex.fly.R;

import java.util.List;

import org.britevel.android.enums.SetVehiclePageEnum;

public class VehicleSetMenuAdapter extends BaseQuickAdapter<SetVehiclePageEnum, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted until this is changed.
     */
    public int selectedPosition = 0;

    public VehicleSetMenuAdapter(@Nullable List<SetVehiclePageEnum> data) {
        // The list passed to the constructor becomes the adapter's initial data.
        super(R.layout.fragment_drawerlayout_vehicle_set_menu, data);
    }

    @Override
    public void convert(final BaseViewHolder vHolder, SetVehiclePageEnum data) {
        vHolder.setText(R.id.vehicle_set_menu_tv, data.getLabelResId());
        TextView menuTv = vHolder.getView(R.id.vehicle_set_menu_tv);
        int marqueeRepeatLimit = 0;
        if (vHolder.getPosition() == selectedPosition) {
            menuTv.setBackgroundColor(
                    ContextCompat.getColor(
                            getContext(),
                            R.color.header_background));
            // A TextView marquee scrolls only while the view is focused or selected, so the
            // highlighted row also becomes focusable.
            menuTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            menuTv.setFocusable(true);
            menuTv.setFocusableInTouchMode(true);
            // A repeat limit of -1 makes the marquee repeat forever; other rows keep 0.
            marqueeRepeatLimit = -1;
        } else {
            menuTv.setBackgroundColor(
                    ContextCompat.getColor(
                            getContext(),
                            R.color.transparent));
            menuTv.setEllipsize(TextUtils.TruncateAt.END);
            menuTv.setFocusable(false);
            menuTv.setFocusableInTouchMode(false);
        }
        menuTv.setMarqueeRepeatLimit(marqueeRepeatLimit);
        // Setting the row container selected passes the selected state down to its child TextView,
        // which lets the marquee run.
        vHolder.getView(R.id.vehicle_set_menu_item).setSelected(true);
    }
}
