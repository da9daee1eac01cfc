package org.britevel.android.ui.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbedex.fly.R;
import com.raltatix.services.android.lib.drone.property.DAParameter;

import java.util.ArrayList;
import java.util.List;

import org.britevel.android.view.WDEditParaView;

/**
 * The channel monitor rows: one per RC input (RCn) or servo output (SERVOn) channel. Each row's
 * WDEditParaView shows the channel's PWM on a read-only bar and its reverse flag (RCn_REVERSED /
 * SERVOn_REVERSED, named by the view's tag) as a checkbox the listener writes.
 */
public class VSMonitorAdapter extends BaseQuickAdapter<VSMonitorAdapter.MonitorItem, BaseViewHolder> {
    /**
     * One row per channel: RC1 to RC16, or SERVO1 to SERVO16.
     */
    public static final int CHANNEL_COUNT = 16;

    public final WDEditParaView.OnParaValueChangedListener listener;

    public static class MonitorItem {
        public final String title;
        public final String paramName;
        public int displayValue;
        public DAParameter parameter;
        /** The row's view while it is bound to this item, else null. */
        public WDEditParaView paraView;

        public MonitorItem(String title, String paramName) {
            this.title = title;
            this.paramName = paramName;
        }

        public void setParameter(DAParameter parameter) {
            this.parameter = parameter;
            // A bound row updates at once. An unbound item keeps the value until its next bind.
            if (paraView != null) {
                paraView.setParameter(parameter);
            }
        }
    }

    public VSMonitorAdapter(List<MonitorItem> data, WDEditParaView.OnParaValueChangedListener listener) {
        super(R.layout.item_vs_monitor_channel, data);
        this.listener = listener;
    }

    /** The rows of the RC input channels (isRcIn) or of the servo outputs. */
    public static VSMonitorAdapter create(boolean isRcIn, WDEditParaView.OnParaValueChangedListener listener) {
        List<MonitorItem> items = new ArrayList<>();
        String prefix = isRcIn ? "RC" : "SERVO";
        for (int i = 1; i <= CHANNEL_COUNT; i++) {
            // The title names the channel and paramName its reverse flag. For example, row RC3 has
            // RC3_REVERSED.
            items.add(new MonitorItem(prefix + i, prefix + i + "_REVERSED"));
        }
        return new VSMonitorAdapter(items, listener);
    }

    /** Redraws the rows on the activity's UI thread (channel updates come from the broadcast side); nothing without an activity. */
    public void notifyDataSetChanged(Activity activity) {
        if (activity == null) {
            return;
        }
        // Safe to call from any thread; the redraw is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void convert(BaseViewHolder helper, MonitorItem item) {
        // The item layout's root must be a WDEditParaView.
        WDEditParaView paraView = (WDEditParaView) helper.itemView;
        // A recycled view leaves the item it showed before.
        for (MonitorItem other : getData()) {
            if (other != item && other.paraView == paraView) {
                other.paraView = null;
            }
        }
        // An item holds its view only while bound, so setParameter never writes into a row that
        // now shows another channel.
        item.paraView = paraView;
        // The tag carries the parameter name the listener writes to.
        paraView.setTag(item.paramName);
        paraView.setName(item.title);
        paraView.setOnParaValueChangedListener(listener);
        paraView.setParameter(item.parameter);
        paraView.setDisplayInt(item.displayValue);
    }
}
