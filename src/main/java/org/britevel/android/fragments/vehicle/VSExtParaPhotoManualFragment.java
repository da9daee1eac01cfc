package org.britevel.android.fragments.vehicle;

import org.britevel.android.newuifragment.NewuiVSExtParaPhotoManualFragment;

/** The manual photo-trigger page of the vehicle set-up lists: the same page as the new UI's. */
public class VSExtParaPhotoManualFragment extends NewuiVSExtParaPhotoManualFragment {

    public static VSExtParaPhotoManualFragment newInstance() {
        return new VSExtParaPhotoManualFragment();
    }

    /**
     * The same as newInstance(). No arguments are set.
     */
    public static VSExtParaPhotoManualFragment createInstance() {
        return newInstance();
    }
}
