/*
 * Binds two editable parameter views to vehicle parameters and writes user edits back. initViews
 * finds the views by fixed ids and registers this fragment as their listener, so it must run
 * before events can fill paramViews. onDroneEvent refreshes each view from the current parameter
 * set, matching on the view's tag. onParaValueChanged sends a changed value through
 * updateParameters.
 */
package org.britevel.android.fragments.vehicle;

import android.content.Intent;
import android.view.View;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;

import java.util.ArrayList;
import java.util.List;

import org.britevel.android.view.WDEditParaView;

public class VSOtherSetFragment extends VSBaseFragment implements WDEditParaView.OnParaValueChangedListener {

    /**
     * The order of these ids sets the order of paramViews.
     */
    public static final int[] paramViewIds =  new int[]{R.id.other_set_motor_lock_enable_ep, R.id.other_set_motor_lock_time_ep};
    public WDEditParaView[] paramViews;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drawerlayout_vehicle_set_other_set;
    }

    @Override
    public void onDroneEvent(String action, Intent data) {
        DAParameters daParameters = (DAParameters) getDrone().getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        // Skips events that arrive before initViews or before any parameter set exists.
        if (paramViews == null || paramViews.length < 1 || daParameters == null) return;
        List<DAParameter> daParameterList = daParameters.getParameters();
        if (daParameterList == null || daParameterList.isEmpty()) return;
        for (WDEditParaView view : paramViews) {
            if (view == null)
                continue;
            // The view's tag serves as the parameter name. An untagged view is looked up under an
            // empty name instead of calling toString on null.
            DAParameter updateParam = daParameters.getParameter(view.getTag() == null ? "" : view.getTag().toString());
            // A view with no matching parameter keeps whatever it showed before.
            if (updateParam != null) {
                view.setParameter(updateParam);
            }
        }
    }

    @Override
    public int getEventType() {
        return 1;
    }

    @Override
    public void initViews(View view) {
        int viewSize = paramViewIds.length;
        paramViews = new WDEditParaView[viewSize];
        for (int i = 0; i < viewSize; i++) {
            paramViews[i] = view.findViewById(paramViewIds[i]);
            paramViews[i].setOnParaValueChangedListener(this);
        }
    }

    @Override
    public void onParaValueChanged(int type, WDEditParaView editParaView, String key, double newValue, int requestType) {
        if (isDroneDisconnected() || editParaView == null) return;
        // Without a bound parameter there is nothing to write, so the user is told parameters are
        // not loaded.
        if (editParaView.hasNoParameter()) {
            onParameterNotLoaded();
            return;
        }
        ArrayList<DAParameter> paramsList = new ArrayList<>();
        // The view's own parameter object is changed in place, so the view holds the new value
        // before the write is confirmed.
        DAParameter param = editParaView.parameter;
        param.setValue(newValue);
        paramsList.add(param);
        updateParameters(paramsList);
    }
}
