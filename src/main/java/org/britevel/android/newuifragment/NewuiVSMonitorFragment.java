/*
 * Shows the vehicle's RC input or output channels in a list; the page argument "page_is_rc_in"
 * decides which one. initViews reads the flag and finds the RecyclerView, and onDelayedResume
 * builds the adapter once, so the update methods return until that has happened.
 * onParametersUpdated has two paths: channel-update actions copy live channel values into the
 * items, and any other call reloads each item's parameter from the store. An edited value is
 * written back as a one-parameter list.
 */
package org.britevel.android.newuifragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;

import java.util.ArrayList;
import java.util.List;

import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.ui.adapter.VSMonitorAdapter;
import org.britevel.android.view.WDEditParaView;

/**
 * 遥控器通道监视器设置界面.
 */
public class NewuiVSMonitorFragment extends VSBaseFragment implements
        WDEditParaView.OnParaValueChangedListener {

    /**
     * isRcIn and isRcOut are set together in initViews and are always opposites; the
     * hasRcInChannel and hasRcOutChannel overrides report them.
     */
    public boolean isRcIn = false;

    public boolean isRcOut = false;

    public VSMonitorAdapter adapter;

    public RecyclerView recyclerView;

    @Override
    public void onParaValueChanged(int index, WDEditParaView paraView, String value, double dValue, int iType) {
        // Returns early when checkDroneConnected() returns true or the view is null. The view's
        // tag must be non-null, because toString is called on it, and it holds the parameter name
        // to write.
        if (checkDroneConnected() || paraView == null) {
            return;
        }
        String name = paraView.getTag().toString();
        if(TextUtils.isEmpty(name)){
            return;
        }
        ArrayList<DAParameter> parameters = new ArrayList<>();
        DAParameter parameter = new DAParameter(name, dValue, 2);
        parameters.add(parameter);
        writeParameters(parameters, null);
    }

    @Override
    public void onParametersUpdated(final String action, final Intent actionIntent) {
        if (this.adapter == null) {
            return;
        }
        // The extra key is chosen by the page's isRcIn flag, not by which of the two actions
        // arrived.
        if (actionIntent != null && ("com.raltatix.services.android.lib.attribute.event.RC_IN_CHANNEL_UPDATED".equals(action) ||
                "com.raltatix.services.android.lib.attribute.event.RC_OUT_CHANNEL_UPDATED".equals(action))) {
            String extraKey = isRcIn ? "com.raltatix.services.android.lib.attribute.event.extra.EXTRA_RC_IN_CHANNEL" :
                    "com.raltatix.services.android.lib.attribute.event.extra.EXTRA_RC_OUT_CHANNEL";
            int[] channels = actionIntent.getIntArrayExtra(extraKey);
            if (channels != null) {
                // Only as many items as there are channels get updated: 8 items and 16 channel
                // values update 8, and 16 items with 8 values leave the last 8 untouched.
                int count = Math.min(adapter.getItemCount(), channels.length);
                for (int i = 0; i < count; i++) {
                    VSMonitorAdapter.MonitorItem monitorItem = adapter.getItem(i);
                    int dis = channels[i];
                    // Only a changed value is pushed to the item's view, but the adapter is
                    // notified below either way.
                    if (monitorItem.displayValue != dis) {
                        monitorItem.displayValue = dis;
                        if (monitorItem.paraView != null) {
                            monitorItem.paraView.setDisplayInt(dis);
                        }
                    }
                }
                adapter.notifyDataSetChanged(getActivity());
            }
            return;
        }
        // Every other action reloads parameters; an empty parameter set returns and leaves the
        // items unchanged.
        DAParameters dataParameters = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if (dataParameters.isEmpty()) {
            return;
        }
        List<VSMonitorAdapter.MonitorItem> parameterIds = this.adapter.getData();
        for (VSMonitorAdapter.MonitorItem monitorItem : parameterIds) {
            if (monitorItem != null) {
                DAParameter parameter = dataParameters.getParameter(monitorItem.paramName);
                monitorItem.setParameter(parameter);

            }
        }
        this.adapter.notifyDataSetChanged(getActivity());
    }

    @Override
    public boolean hasRcInChannel() {
        return this.isRcIn;
    }

    @Override
    public boolean hasRcOutChannel() {
        return this.isRcOut;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_frame_class;
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void initViews(View view) {
        Bundle bundle = getArguments();
        // getArguments() must not be null here; a missing key reads as false, which makes this an
        // RC output page.
        this.isRcIn = bundle.getBoolean("page_is_rc_in");
        this.isRcOut = !isRcIn;

        recyclerView = view.findViewById(R.id.setup_vehicle_set_frame_class_RecyclerView);
        View rootView = view.findViewById(R.id.setup_vehicle_set_frame_class_ll);
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onDelayedResume() {
        // Built once, after initViews has set recyclerView and isRcIn, which the adapter factory
        // uses.
        if (this.adapter == null) {
            this.adapter = VSMonitorAdapter.create(isRcIn, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    public void onParamsRefreshEnded(boolean isRefreshed) {
        super.onParamsRefreshEnded(isRefreshed);
        // Only an unsuccessful refresh clears every item's parameter and redraws the list; a
        // successful one changes nothing here beyond the base class call.
        if (!isRefreshed && this.adapter != null) {
            List<VSMonitorAdapter.MonitorItem> parameterIds = this.adapter.getData();
            for (VSMonitorAdapter.MonitorItem monitorItem : parameterIds) {
                if (monitorItem != null) {
                    monitorItem.setParameter(null);
                }
            }
            this.adapter.notifyDataSetChanged(getActivity());
        }
    }
}
