/*
 * Lifecycle Observer that handles DroneInfo changes. When arg is 0 it passes them to
 * ActivationActivity. For any other arg it goes to an ActivationFragment, whose date text and
 * activation views it refreshes. The target passed in must have the class that arg selects,
 * because onChanged casts it without a check.
 */
package app.activation;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.galbedex.userlib.data.bean.DroneInfo;
import com.galbedex.userlib.ui.page.ActivationActivity;

import org.britevel.android.newuifragment.ActivationFragment;

public final class ActivationInfoObserver implements Observer {
    public final int arg;
    public final Object target;

    public ActivationInfoObserver(Object obj, int i) {
        this.arg = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object kind) {
        switch (this.arg) {
            case 0:
                ActivationActivity.onDroneInfoChanged((ActivationActivity) this.target, (DroneInfo) kind);
                return;
            default:
                ActivationFragment activationFragment = (ActivationFragment) this.target;
                DroneInfo droneInfo = (DroneInfo) kind;
                // Kotlin's parameter check throws at once if the fragment target is null.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activationFragment, "this$0");
                // A null DroneInfo skips only the date text and still reaches
                // updateActivationViews below, so the views refresh even when no info is present.
                if (droneInfo != null) {
                    TextView textView = activationFragment.getDateText();
                    if (textView != null) {
                        textView.setText(droneInfo.getActivateDate());
                    }
                }
                activationFragment.updateActivationViews();
                return;
        }
    }}
