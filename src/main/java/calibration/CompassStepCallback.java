/*
 * Receives compass calibration step numbers through a Kotlin function callback and forwards them
 * to the compass setup fragment's step display.
 */
package calibration;

import com.galbedex.fly.R;

import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.calibration.FragmentSetupCompass;

import kotlin.jvm.functions.Function1;

public class CompassStepCallback implements Function1<Object, Object> {

    public final FragmentSetupCompass compass;
    @Override
    public Object invoke(Object o) {
        // The argument must be an Integer; a null value throws NullPointerException when unboxed
        // for the -1 comparison.
        Integer step = (Integer) o;
        // Step -1 moves the display to step 11 with the flag set and shows a yes/no dialog with
        // the quad-calibration start tip; any other step is passed through with the flag false.
        if (step == -1) {
            compass.updateStep(11, true);
            SupportYesNoDialog.show(compass.getActivity(), compass.getString(R.string.compass_calibration_quad_cal_start_tip), null, null);
        } else {
            compass.updateStep(step, false);
        }
        return null;
    }

    public CompassStepCallback(FragmentSetupCompass compass) {
        this.compass = compass;
    }
}
