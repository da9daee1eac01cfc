/*
 * Handles two menu-style clicks on the video page, chosen by the action code. Code 0 opens the
 * video popup menu, and any other code opens the stream settings.
 */
package app.camera;

import android.view.View;

import com.galbedex.fly.R;

import org.britevel.android.fragments.video.EasyVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;

public final class MenuClickListener implements View.OnClickListener {
 // Selects which click handling this instance performs
 public final int action;
 public final GalbedexC10VideoFragment fragment;

 public MenuClickListener(GalbedexC10VideoFragment fragment, int action) {
  this.action = action;
  this.fragment = fragment;
 }

 @Override
 public final void onClick(View view) {
  switch (action) {
   case 0: {
    GalbedexC10VideoFragment fragment = this.fragment;
    // The popup is anchored to the adjust button when the fragment has one. Otherwise it falls
    // back to the clicked view, so it always has an anchor.
    View fabActionAdjustRight = fragment.fabActionAdjustRight;
    if (fabActionAdjustRight != null) {
     fragment.showPopupMenu(fabActionAdjustRight, R.menu.menu_video_c10, false);
    } else {
     fragment.showPopupMenu(view, R.menu.menu_video_c10, false);
    }
    return;
   }
   default: {
    EasyVideoFragment fragment = this.fragment;
    // showStreamSettings is reached through the EasyVideoFragment type, which the fragment field
    // is assigned to.
    fragment.showStreamSettings();
    return;
   }
  }
 }
}
