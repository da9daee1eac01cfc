package org.britevel.android.fragments.vehicle;

import org.britevel.android.newuifragment.NewuiVSExtParaServoSetFragment;

/** The auxiliary (servo) set-up page of the vehicle set-up lists: the new UI's page, with the layout it picks for the airframe. */
public class VSExtParaServoSetFragment extends NewuiVSExtParaServoSetFragment {

    public static VSExtParaServoSetFragment newInstance() {
        VSExtParaServoSetFragment fragment = new VSExtParaServoSetFragment();
        // Borrows the arguments built by the parent's factory, so this page starts with the same
        // arguments as the new UI's.
        fragment.setArguments(NewuiVSExtParaServoSetFragment.newInstance().getArguments());
        return fragment;
    }

    public static VSExtParaServoSetFragment createInstance() {
        return newInstance();
    }
}
