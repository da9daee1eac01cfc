/*
 * Kotlin one-argument function that turns a Boolean into a start or stop recording request on the
 * fragment's camera control, and returns Unit.
 */
package app.video.controls;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.britevel.android.fragments.video.nertc.NERtcVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;

public final class RecordVideoCallback implements Function1 {
        public final NERtcVideoFragment fragment;

        public RecordVideoCallback(NERtcVideoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Object invoke(Object obj) {
            // Unboxing means a null or non-Boolean argument throws. True maps to START and false
            // to STOP.
            boolean booleanValue = (Boolean) obj;
            // Read on each call, so a control set on the fragment later is picked up. While it is
            // null, nothing is sent.
            GalbedexControl control = this.fragment.galbedexControl;
            if (control != null) {
                control.recordVideo(
                        booleanValue ? GalbedexControl.RecordVideo.START : GalbedexControl.RecordVideo.STOP, null);
            }
            return Unit.INSTANCE;
        }
    }
