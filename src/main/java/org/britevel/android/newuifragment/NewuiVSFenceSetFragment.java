/*
 * Shows four fence-related vehicle parameters as editable views and writes an edited value back to
 * the vehicle. initViews finds each view by id and registers this fragment as its edit listener.
 * onParametersUpdated then binds each view to the parameter named by its tag, and
 * onParaValueChanged sends a single edited value through writeParameters.
 */
package org.britevel.android.newuifragment;

import android.content.Intent;
import android.view.View;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;

import java.util.ArrayList;

import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.view.WDEditParaView;

public class NewuiVSFenceSetFragment extends VSBaseFragment implements WDEditParaView.EditParaListener {
    /**
     * The id order sets the order of paraViews; each id must resolve to a WDEditParaView in the
     * layout, or the cast or the listener call fails.
     */
    public static final int[] paraIds = new int[] {
            R.id.para_set_fenceEnable,
            R.id.para_set_fence_action,
            R.id.para_set_max_height,
            R.id.para_set_max_radius
    };
    public WDEditParaView[] paraViews;

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_fence;
    }

    @Override
    public void initViews(View view) {
        int size = paraIds.length;
        paraViews = new WDEditParaView[size];
        for (int i = 0; i < size; i++) {
            paraViews[i] = (WDEditParaView) view.findViewById(paraIds[i]);
            paraViews[i].setEditListener(this);
            paraViews[i].setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onParametersUpdated(String action, Intent extra) {
        // paraViews is null until initViews has run, so earlier updates are skipped.
        if (paraViews == null || paraViews.length < 1)
            return;

        DAParameters parameters = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if (parameters.isEmpty())
            return;

        for (WDEditParaView paraView : paraViews) {
            if (paraView != null) {
                // The view tag holds the parameter name; an untagged view looks up an empty name.
                String paraName = paraView.getTag() != null ? paraView.getTag().toString() : "";
                DAParameter para = parameters.getParameter(paraName);
                // Views whose parameter is not in the set keep their previous state.
                if (para != null) {
                    paraView.setParameter(para);
                    paraView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onParaValueChanged(int id, WDEditParaView sender, String paraName, double value, int index) {
        // The write path below runs only when checkDroneConnected() returns false.
        if (!checkDroneConnected()) {
            if (sender != null) {
                // A view not yet bound to a parameter has nothing to write, so the user is
                // prompted to refresh the parameters instead.
                if (sender.hasNoParameter()) {
                    showRefreshParamsTip();
                } else {
                    ArrayList<DAParameter> params = new ArrayList<>();
                    // Sets the value on the view's own DAParameter, so the view keeps the new
                    // value, and writes only that one parameter.
                    sender.parameter.setValue(value);
                    params.add(sender.parameter);
                    writeParameters(params, null);
                }
            }
        }
    }

    @Override
    public int getMenuType() {
        return 0;
    }
}
