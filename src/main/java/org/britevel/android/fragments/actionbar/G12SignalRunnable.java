package org.britevel.android.fragments.actionbar;

import org.britevel.android.enums.SignalEnum;

/**
 * Refreshes the panel with the G12 signal info already stored on the fragment.
 */
public class G12SignalRunnable implements Runnable {

    public final ActionBarTelemFragment.G12SignalListener ownerRef; // Listener whose fragment shows the G12 signal

    public G12SignalRunnable(ActionBarTelemFragment.G12SignalListener owner) {
        this.ownerRef = owner;
    }

    @Override
    public void run() {
        // Push the stored G12 signal info to the signal panel
        ownerRef.fragment.updateSignalPanel(false, SignalEnum.G12_SIG, ownerRef.fragment.getG12SignalInfo(), ownerRef.fragment.getG12SignalInfo().signalLevel);
    }
}
