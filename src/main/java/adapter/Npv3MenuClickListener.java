/*
 * Handles clicks for an NPV3VideoFragment, with the kind picking the action. Kind 0 opens the
 * menu_video_npv3 popup through the fragment's showPopupMenu. Any other kind shows the fragment's
 * camerasPopup at alignTestView when that popup exists. All fragment fields are read at click
 * time.
 */
package adapter;

import android.view.View;

import com.galbedex.fly.R;

import org.britevel.android.fragments.video.NPV3VideoFragment;
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI;

import kotlin.jvm.internal.Intrinsics;

public final class Npv3MenuClickListener implements View.OnClickListener {

    public final int kind;
    public final NPV3VideoFragment fragment;

    public Npv3MenuClickListener(NPV3VideoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        NPV3VideoFragment nPV3VideoFragment;
        switch (this.kind) {
            case 0: {
                nPV3VideoFragment = this.fragment;
                Intrinsics.checkNotNullParameter(nPV3VideoFragment, "this$0");
                // Anchor the menu to the adjust button when it exists, else to the clicked view.
                if (nPV3VideoFragment.fabActionAdjustRight != null) {
                    // Both paths pass the same menu and false, so only the anchor differs.
                    nPV3VideoFragment.showPopupMenu(nPV3VideoFragment.fabActionAdjustRight, R.menu.menu_video_npv3, false);
                } else {
                    // Throws if the clicked view is null; this check runs only when
                    // fabActionAdjustRight is null.
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    nPV3VideoFragment.showPopupMenu(view, R.menu.menu_video_npv3, false);
                }
                return;
            }
            default: {
                nPV3VideoFragment = this.fragment;
                Intrinsics.checkNotNullParameter(nPV3VideoFragment, "this$0");
                // If camerasPopup is null the click does nothing.
                PopupWindowSetCamersUI popupWindowSetCamersUI = nPV3VideoFragment.camerasPopup;
                if (popupWindowSetCamersUI != null) {
                    popupWindowSetCamersUI.showPopupAt(nPV3VideoFragment.alignTestView);
                }
                return;
            }
        }
    }
}
