/*
 * Shows editable views for four servo parameters and writes edits back to the vehicle. initViews
 * finds the views by fixed ids, registers this fragment as their listener and hides them all. On
 * each parameter event, a view becomes visible only if the parameter named by its tag exists, and
 * is hidden otherwise. Edits go through onParaValueChanged to updateParameters.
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

public class VSServoSetFragment extends VSBaseFragment implements WDEditParaView.OnParaValueChangedListener {

    /**
     * The array order matches servoViews, which initViews builds from these ids.
     */
    public static final int[] servoViewIds =  new int[]{R.id.servo9, R.id.servo10, R.id.servo11, R.id.servo12};
    public WDEditParaView[] servoViews;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drawerlayout_servo_set_battery_set;
    }

    @Override
    public void onDroneEvent(String action, Intent data) {
        DAParameters daParameters = (DAParameters) getDrone().getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        // Returns early until initViews has built the array and parameters are available.
        if (servoViews == null || servoViews.length < 1 || daParameters == null) return;
        List<DAParameter> daParameterList = daParameters.getParameters();
        if (daParameterList == null || daParameterList.isEmpty()) return;
        for (WDEditParaView view : servoViews) {
            if (view == null)
                continue;
            // The tag holds the parameter name. A null tag becomes an empty name, which avoids
            // calling toString on null.
            DAParameter updateParam = daParameters.getParameter(view.getTag() == null ? "" : view.getTag().toString());
            if (updateParam != null) {
                view.setParameter(updateParam);
                view.setVisibility(View.VISIBLE);
            } else {
                // Unlike a view that only keeps its old value, this hides the view, so a parameter
                // missing from a later event also disappears from screen.
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getEventType() {
        return 1;
    }

    @Override
    public void initViews(View view) {
        int viewSize = servoViewIds.length;
        servoViews = new WDEditParaView[viewSize];
        for (int i = 0; i < viewSize; i++) {
            servoViews[i] = view.findViewById(servoViewIds[i]);
            servoViews[i].setOnParaValueChangedListener(this);
            // Views start hidden so none shows until a parameter event proves its parameter
            // exists.
            servoViews[i].setVisibility(View.GONE);
        }
    }

    @Override
    public void onParaValueChanged(int type, WDEditParaView editParaView, String key, double newValue, int requestType) {
        if (isDroneDisconnected() || editParaView == null) return;
        // A view that was never filled by onDroneEvent has no parameter to send.
        if (editParaView.hasNoParameter()) {
            onParameterNotLoaded();
            return;
        }
        ArrayList<DAParameter> paramsList = new ArrayList<>();
        DAParameter param = editParaView.parameter;
        // This changes the view's own parameter object in place before it is sent.
        param.setValue(newValue);
        paramsList.add(param);
        updateParameters(paramsList);
    }
}
