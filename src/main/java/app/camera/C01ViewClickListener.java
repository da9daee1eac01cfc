/*
 * Handles clicks on the C01 video page: kind 0 asks the fragment's web widget to take a picture,
 * and any other kind shows the fragment's cameras popup at menuAnchor.
 */
package app.camera;

import android.view.View;

import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI;
import org.britevel.android.view.video.MyFPVWebWidget;


public final class C01ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final GalbedexC01VideoFragment fragment;

    public C01ViewClickListener(GalbedexC01VideoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    // kind selects which click action this listener performs
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    MyFPVWebWidget webWidget = fragment.webWidget;
                    // Both branches read the fragment field when the click happens and do nothing
                    // while it is null, so such a click is dropped rather than throwing.
                    if (webWidget != null) {
                        webWidget.takePicture(true);
                    }
                    return;
                }
            default:
                {
                    PopupWindowSetCamersUI popup = fragment.camerasPopup;
                    if (popup != null) {
                        popup.showPopupAt(fragment.menuAnchor);
                    }
                    return;
                }
        }
    }
}
