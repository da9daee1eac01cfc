/*
 * Connects the FPV player's state callbacks to the fragment. On connect it asks the fragment's
 * GalbedexControl, if there is one, to sync the time now. Disconnect and frame-read callbacks do
 * nothing.
 */
package adapter;

import com.galbedex.fpvplayer.OnPlayerStateListener;
import com.galbedex.fpvplayer.ffmpeg.FrameInfo;

import org.britevel.android.fragments.video.BaseVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;

public final class PlayerStateListener implements OnPlayerStateListener {
    public final BaseVideoFragment fragment;

    public PlayerStateListener(BaseVideoFragment baseVideoFragment) {
        fragment = baseVideoFragment;
    }

    @Override // com.galbedex.fpvplayer.OnPlayerStateListener
    public void onConnected() {
        // The control is read when the callback fires, not at construction, so a control set up
        // after this listener is still reached.
        GalbedexControl galbedexControl = fragment.galbedexControl;
        if (galbedexControl != null) {
            galbedexControl.syncTimeNow();
        }
    }

    @Override // com.galbedex.fpvplayer.OnPlayerStateListener
    public void onDisconnect() {
    }

    @Override // com.galbedex.fpvplayer.OnPlayerStateListener
    public void onReadFrame(FrameInfo frameInfo) {
    }
}
