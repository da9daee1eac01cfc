package org.britevel.android.fragments.vehicle;

import org.britevel.android.newuifragment.NewuiVSFrameClassFragment;

/** The frame class and type page of the vehicle set-up lists: the same page as the new UI's. */
public class VSFrameClassFragment extends NewuiVSFrameClassFragment {
}
