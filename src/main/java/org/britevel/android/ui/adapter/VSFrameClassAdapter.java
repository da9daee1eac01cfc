package org.britevel.android.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbedex.fly.R;
import com.raltatix.services.android.lib.drone.property.DAParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rover/boat frame grid of the frame-class page: each item names the FRAME_CLASS, FRAME_TYPE
 * and SERVO1_FUNCTION it sets; the item matching the vehicle's values is highlighted and its name
 * shown in the current-frame label.
 */
public class VSFrameClassAdapter extends BaseQuickAdapter<VSFrameClassAdapter.FrameClassItem, BaseViewHolder> {
    /** SERVO1_FUNCTION of a steered frame (ground steering) and of a skid-steered one (throttle left). */
    public static final int SERVO_STEERING = 26, SERVO_THROTTLE_LEFT = 73;

    public final TextView currentLabel;
    /**
     * -1 while no item matches the vehicle.
     */
    public int selectedPosition = -1;

    public static class FrameClassItem {
        public final String name;
        public final int iconResId, frameClass, frameType, servo1Function;

        public FrameClassItem(String name, int iconResId, int frameClass, int frameType, int servo1Function) {
            this.name = name;
            this.iconResId = iconResId;
            this.frameClass = frameClass;
            this.frameType = frameType;
            this.servo1Function = servo1Function;
        }

        /** The parameters that select this frame on the vehicle. */
        public List<DAParameter> getId() {
            List<DAParameter> params = new ArrayList<>();
            params.add(new DAParameter("FRAME_CLASS", frameClass, 2));
            params.add(new DAParameter("FRAME_TYPE", frameType, 2));
            params.add(new DAParameter("SERVO1_FUNCTION", servo1Function, 2));
            return params;
        }
    }

    public VSFrameClassAdapter(List<FrameClassItem> data, TextView currentLabel) {
        super(R.layout.fragment_drawerlayout_vehicle_set_frame_class_item_head_orientation, data);
        this.currentLabel = currentLabel;
    }

    public static VSFrameClassAdapter create(Context context, TextView currentLabel) {
        List<FrameClassItem> items = new ArrayList<>();
        items.add(new FrameClassItem(context.getString(R.string.frame_class_rover_normal), R.drawable.ic_frame_class_rover_normal, 1, 0, SERVO_STEERING));
        items.add(new FrameClassItem(context.getString(R.string.frame_class_rover_special), R.drawable.ic_frame_class_rover_special, 1, 0, SERVO_THROTTLE_LEFT));
        items.add(new FrameClassItem(context.getString(R.string.frame_class_boat_normal), R.drawable.ic_frame_class_boat_normal, 2, 0, SERVO_STEERING));
        items.add(new FrameClassItem(context.getString(R.string.frame_class_boat_special), R.drawable.ic_frame_class_boat_special, 2, 0, SERVO_THROTTLE_LEFT));
        return new VSFrameClassAdapter(items, currentLabel);
    }

    /** The item at position, or null outside the list. */
    public FrameClassItem getItemAt(int position) {
        // Guards both ends, so -1 or a stale position gives null instead of throwing.
        return position >= 0 && position < getData().size() ? getData().get(position) : null;
    }

    /**
     * Highlights the item with the vehicle's FRAME_CLASS and SERVO1_FUNCTION (a skid-steered
     * frame drives SERVO1 as throttle left, any other function counts as steered); none when the
     * class is unknown.
     */
    public void setParameters(DAParameter frameClass, DAParameter frameType, DAParameter servo1) {
        // Reset first, so a null class or a failed match leaves nothing highlighted.
        selectedPosition = -1;
        if (frameClass == null) return;
        // No servo1, or any function but 73, counts as steered. A rover with SERVO1_FUNCTION 1
        // matches the normal rover item.
        int servoFunction = servo1 != null && (int) servo1.getValue() == SERVO_THROTTLE_LEFT ? SERVO_THROTTLE_LEFT : SERVO_STEERING;
        List<FrameClassItem> data = getData();
        for (int i = 0; i < data.size(); i++) {
            FrameClassItem item = data.get(i);
            // Only class and servo function decide the match; every item carries FRAME_TYPE 0. The
            // first match wins: class 1 with 73 selects position 1. The cast drops any fraction.
            if (item.frameClass == (int) frameClass.getValue() && item.servo1Function == servoFunction) {
                selectedPosition = i;
                break;
            }
        }
        if (currentLabel != null) {
            // A class with no item, such as 3, shows the unknown label.
            currentLabel.setText(selectedPosition >= 0 ? data.get(selectedPosition).name : getContext().getString(R.string.label_type_unknown));
        }
    }

    @Override
    public void convert(BaseViewHolder helper, FrameClassItem item) {
        helper.setText(R.id.item_frame_class_tv, item.name);
        helper.setImageResource(R.id.item_frame_class_iv, item.iconResId);
        // This runs only when a row is bound. setParameters does not notify, so the new highlight
        // shows once the rows are bound again.
        helper.getView(R.id.vehicle_set_frame_class_item).setBackgroundResource(helper.getLayoutPosition() == selectedPosition
                ? R.drawable.bg_shape_radius_orange_10 : R.drawable.newui_widget_edit_para_dialog_css_grey_10);
    }
}
