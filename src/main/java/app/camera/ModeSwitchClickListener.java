/*
 * Opens one of two dialogs from a click on the video page, chosen by the action code. Code 0 shows
 * the mode-switch dialog and keeps a reference to it on the fragment. Any other code opens the
 * video config dialog with a connection-config callback bound to the same fragment.
 */
package app.camera;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import org.britevel.android.dialogs.MX330SwitchModeDialog;
import org.britevel.android.dialogs.VideoConfigSetDialog;
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;

public final class ModeSwitchClickListener implements View.OnClickListener {
 // Selects which click handling this instance performs
 public final int action;
 public final GalbedexC10VideoFragment fragment;

 public ModeSwitchClickListener(GalbedexC10VideoFragment fragment, int action) {
  this.action = action;
  this.fragment = fragment;
 }

 @Override
 public final void onClick(View view) {
  switch (action) {
   case 0: {
    GalbedexC10VideoFragment fragment = this.fragment;
    FragmentActivity activity = fragment.getActivity();
    Integer integer = 0;
    // The same string serves as the dialog's constructor argument and as its fragment-manager tag.
    MX330SwitchModeDialog dialog = new MX330SwitchModeDialog("MX330SwitchModeDialog", integer);
    dialog.show(activity.getSupportFragmentManager(), "MX330SwitchModeDialog");
    // The dialog is stored after show(), so the fragment can reach the open dialog later. Each
    // click replaces the previously stored reference.
    fragment.switchModeDialog = dialog;
    return;
   }
   default: {
    Fragment fragment = this.fragment;
    // Kind 3 saves a changed connection config.
    VideoConfigSetDialog.showVideoConfigDialog(fragment.getActivity(), new ConnectCfgDialogCallback(this.fragment, 3));
    return;
   }
  }
 }
}
