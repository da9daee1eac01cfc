/*
 * Settings page that shows endpoint editors for servo 1 and servo 3 and writes edited values to
 * the vehicle. initViews binds the four editors and the front/back wheel radio group.
 * onParametersUpdated fills each editor from the parameter named by its view tag and caches the
 * four reversed flags. updateServoVisibility then uses those flags and the selected wheel to show
 * either the max or the min editor for each servo. Edits come back through onParaValueChanged,
 * which writes the single changed parameter.
 */
package org.britevel.android.fragments.vehicle;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;

import java.util.ArrayList;

import org.britevel.android.view.WDEditParaView;

public class VSTuningServoFragment extends VSBaseFragment implements WDEditParaView.OnParaValueChangedListener {

    /**
     * Order matters: updateServoVisibility addresses the editors by index, so 0 and 1 are servo 1
     * max and min, and 2 and 3 are servo 3 max and min.
     */
    public static final int[] TUNING_SERVO_VIEW_IDS = new int[]{
            R.id.tuning_servo1_max_ep,
            R.id.tuning_servo1_min_ep,
            R.id.tuning_servo3_max_ep,
            R.id.tuning_servo3_min_ep,
    };

    public WDEditParaView[] editViews;

    /**
     * Cached by onParametersUpdated; these stay null until a non-empty parameter set arrives, or
     * when that set lacks the name, and a null pair counts as not reversed.
     */
    public DAParameter rc1ReversedParam;
    public DAParameter rc3ReversedParam;
    public DAParameter servo1ReversedParam;
    public DAParameter servo3ReversedParam;
    public RadioButton frontWheelButton;

    @Override
    public int getMenuType() {
        return 1;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_drawerlayout_vehicle_set_tuning_servo;
    }

    @Override
    public void initViews(View root) {
        //init views & listeners
        editViews = new WDEditParaView[TUNING_SERVO_VIEW_IDS.length];
        for (int i = 0; i < editViews.length; i++) {
            // Every id in TUNING_SERVO_VIEW_IDS is expected to exist in the layout, since the
            // listener is set without a null check.
            editViews[i] = root.findViewById(TUNING_SERVO_VIEW_IDS[i]);
            editViews[i].setEditListener(this);
        }

        frontWheelButton = root.findViewById(R.id.tuning_servo_front_wheel_rb);
        ((RadioGroup) root.findViewById(R.id.tuning_servo_rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tuning_servo_front_wheel_rb:
                        updateServoVisibility(true);
                        break;

                    case R.id.tuning_servo_back_wheel_rb:
                        updateServoVisibility(false);
                        break;
                }
            }
        });
        // Applies the initial selection; with no parameters cached yet, both servos count as not
        // reversed, so front wheel shows both max editors and back wheel shows both min editors.
        updateServoVisibility(frontWheelButton.isChecked());
    }

    /**
     * 更新参数详细布局View显示
     */
    public final void updateServoVisibility(boolean isFrontWheel) {
        // A servo counts as flipped when its RC and SERVO reversed values sum to exactly 1. For
        // example, RC1_REVERSED=1 with SERVO1_REVERSED=0 gives 1 (flipped), while 1 and 1 give 2
        // and 0 and 0 give 0, both unflipped.
        boolean rc1Checked = false, rc3Checked = false;

        if (rc1ReversedParam != null && servo1ReversedParam != null) {
            rc1Checked = rc1ReversedParam.getValue() + servo1ReversedParam.getValue() == 1;
        }
        if (rc3ReversedParam != null && servo3ReversedParam != null) {
            rc3Checked = rc3ReversedParam.getValue() + servo3ReversedParam.getValue() == 1;
        }

        // Max is shown when the wheel choice and the flip differ: front wheel with servo 1
        // unflipped shows max (index 0), while front wheel flipped or back wheel unflipped shows
        // min (index 1).
        if (isFrontWheel && !rc1Checked || !isFrontWheel && rc1Checked) {
            editViews[0].setVisibility(View.VISIBLE);
            editViews[1].setVisibility(View.GONE);
        } else {
            editViews[0].setVisibility(View.GONE);
            editViews[1].setVisibility(View.VISIBLE);
        }

        // Same rule for servo 3, using indexes 2 and 3.
        if (isFrontWheel && !rc3Checked || !isFrontWheel && rc3Checked) {
            editViews[2].setVisibility(View.VISIBLE);
            editViews[3].setVisibility(View.GONE);
        } else {
            editViews[2].setVisibility(View.GONE);
            editViews[3].setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onParametersUpdated(String action, Intent intent) {
        // The editors exist only after initViews, which also sets the frontWheelButton read at the
        // end of this method.
        if (editViews != null && editViews.length >= 1) {
            DAParameters parameters = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
            // Returns before touching the views or the reversed params when the parameters are
            // missing or isEmpty() is true, leaving the previous values in place.
            if (parameters == null || parameters.isEmpty()) return;

            for (final WDEditParaView editView : editViews) {
                if (editView != null) {
                    // Each editor's view tag holds its parameter name, and an untagged editor
                    // looks up the empty name; an editor whose name is absent keeps its current
                    // parameter.
                    final DAParameter parameter = parameters.getParameter(editView.getTag() != null ? editView.getTag().toString() : "");
                    if (parameter != null) {
                        editView.setParameter(parameter);
                    }
                }
            }

            // Read after the editors are filled, so the visibility refresh below sees the newly
            // received reversed flags.
            rc1ReversedParam = parameters.getParameter("RC1_REVERSED");
            rc3ReversedParam = parameters.getParameter("RC3_REVERSED");
            servo1ReversedParam = parameters.getParameter("SERVO1_REVERSED");
            servo3ReversedParam = parameters.getParameter("SERVO3_REVERSED");

            updateServoVisibility(frontWheelButton.isChecked());
        }
    }

    //////////////////////////////////////////////////////
    ///////////   WDEditParaView value changed   /////////

    @Override
    public void onParaValueChanged(int viewId, WDEditParaView paraView, String paraName, double paraValue, int state) {
        // Proceeds only when checkDroneConnected() returns false.
        if (!checkDroneConnected()) {
            if (paraView != null) {
                if (paraView.hasNoParameter()) { //参数不存在时监听到用户操作立即提示重新获取参数
                    showRefreshParamsTip();
                } else {
                    ArrayList<DAParameter> daParameterList = new ArrayList<>();

                    // Changes the editor's own parameter object in place and sends it as a
                    // one-item list; the second argument of writeParameters is null.
                    paraView.parameter.setValue(paraValue);
                    daParameterList.add(paraView.parameter);

                    writeParameters(daParameterList, null);
                }
            }
        }
    }
}
