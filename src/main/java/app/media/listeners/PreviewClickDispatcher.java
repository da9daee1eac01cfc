/*
 * Routes a view click to one of several UI actions, chosen by the kind passed at construction.
 * target and extra carry the two objects that action works on, and onClick casts them to the types
 * that kind expects, so a mismatched pair fails with ClassCastException only when the view is
 * clicked. Kind 1 toggles a video fragment's capture mode and icons, kind 2 opens a string list
 * dialog of GNSS types, kind 3 forwards an adapter item click to the adapter's listener, and kinds
 * above 3 open a button action list popup.
 */
package app.media.listeners;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.DialogUtil;

import java.io.File;

import org.britevel.android.dialogs.SpinnerListDialog;
import org.britevel.android.enums.VideoControlEnum;
import org.britevel.android.fragments.video.EasyVideoFragment;
import org.britevel.android.newuifragment.NewuiCuavFragment;
import org.britevel.android.ui.adapter.SoundTestAdapter;
import org.britevel.android.view.ButtonConfigAdapter;

import adapter.VideoMenuItemClickListener;
import kotlin.jvm.internal.Intrinsics;
import app.model.VideoControlListener;

public final class PreviewClickDispatcher implements View.OnClickListener {
    // Selects which of the click actions below is performed
    public final int kind;

    /**
     * First object the selected action acts on, such as a fragment, adapter or view holder; its
     * runtime type must match the cast in the case for kind.
     */
    public final Object target;
    public final Object extra;

    /**
     * Arguments are stored as given and not checked here; a wrong type or null only surfaces in
     * onClick.
     */
    public PreviewClickDispatcher(Object target, Object extra, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // 0 was PictureSelector's external-preview save dialog (the served library's private
            // members; it runs its own); no file builds it.
            case 0 :
                throw new UnsupportedOperationException("PreviewClickDispatcher kind 0: library step not in the tree");
            case 1 : {
                EasyVideoFragment fragment = (EasyVideoFragment) this.target;
                ImageView switchView = (ImageView) this.extra;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(switchView, "$this_apply");
                // Flips enabledFlag and swaps both icons. Only the false-to-true direction also
                // clears isInitialized and sends CAMERA_RECORD_STOP, so turning the flag on asks
                // the controller to stop recording.
                if (fragment.enabledFlag) {
                    fragment.enabledFlag = false;
                    switchView.setImageResource(R.mipmap.change_photo);

                    // photoView can be null, and then only the switch icon changes.
                    ImageView photoView = fragment.photoView ;
                    if ( photoView != null ) {
                        photoView.setImageResource(R.mipmap.fc_ctrl_record);
                    }

                } else {
                    fragment.enabledFlag = true;
                    switchView.setImageResource(R.mipmap.change_video);
                    ImageView photoView = fragment.photoView ;
                    if ( photoView != null ) {
                        photoView.setImageResource(R.mipmap.fc_ctrl_shoot);
                    }

                    // Cleared before the stop command is sent; the controller call is skipped when
                    // no controller is set.
                    fragment.isInitialized = false;
                    VideoControlListener videoController = fragment.videoController;
                    if ( videoController != null ) {
                        videoController.onVideoControl(VideoControlEnum.CAMERA_RECORD_STOP, null, null);
                    }

                }
                break;
            }
            case 2 : {
                NewuiCuavFragment fragment = (NewuiCuavFragment)target;
                String[] gnssTypes =  (String[]) extra;
                int ignored = NewuiCuavFragment.initialFilterIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(gnssTypes, "$gnssTypes");
                // requireActivity throws IllegalStateException if the fragment is not attached
                // when the click arrives. The fragment itself is passed to the dialog together
                // with the array.
                SpinnerListDialog.showStringDialog(fragment.requireActivity(), gnssTypes, fragment);
                break;
            }
            case 3 : {
                SoundTestAdapter adapter = (SoundTestAdapter)target;
                SoundTestAdapter.SoundViewHolder holder = (SoundTestAdapter.SoundViewHolder) extra;
                int ignored = SoundTestAdapter.SoundViewHolder.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                SoundTestAdapter.OnItemClickListener listener = adapter.listener;
                if (listener != null) {
                    // Reports the item and position stored in the holder rather than asking the
                    // adapter at click time; nothing happens when no listener is set.
                    listener.onItemClick(holder.itemData, holder.position);
                }
                break;
            }
            default : {
                ButtonConfigAdapter.MyHolder holder = (ButtonConfigAdapter.MyHolder) target;
                ButtonConfigAdapter adapter = (ButtonConfigAdapter) extra;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                // Anchors the popup at the adapter's actionTitleView, inflates
                // menu_button_config_action and hands picks to a VideoMenuItemClickListener built
                // with 1 as its third argument. checkNotNull throws when the holder has no
                // context.
                DialogUtil dialogUtil = DialogUtil.INSTANCE;
                Context context = holder.context;
                Intrinsics.checkNotNull(context);
                dialogUtil.showListPop(context,
                        adapter.actionTitleView, R.menu.menu_button_config_action,
                        new VideoMenuItemClickListener(holder, adapter, 1))
                        .show();
            }
        }

    }
}
