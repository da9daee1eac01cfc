/*
 * When the RTMP live dialog is dismissed, saves the state of its path checkbox through
 * CacheHelper. When it is checked, the dialog's RTMP and RTSP URLs are saved, with null stored as
 * an empty string. When it is unchecked, both saved paths are set to empty strings. The checkbox
 * state goes to the test log, and in the checked case both URLs are logged on one line.
 */
package adapter;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import text.TextBuilder;
import kotlin.jvm.internal.Intrinsics;
import app.livestream.RtmpLiveDialog;

import org.britevel.android.fragments.video.EasyVideoFragment;

public final class RtmpDismissListener implements DialogInterface.OnDismissListener {
    public final EasyVideoFragment fragment;

    public RtmpDismissListener(EasyVideoFragment easyVideoFragment) {
        fragment = easyVideoFragment;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        EasyVideoFragment host = fragment;
        Intrinsics.checkNotNullParameter(host, "this$0");
        RtmpLiveDialog streamDialog = host.streamDialog;
        // streamDialog and its pathCheckBox must both be set by the time the dialog is dismissed;
        // checkNotNull throws if either is missing.
        Intrinsics.checkNotNull(streamDialog);
        CheckBox checkBox = streamDialog.pathCheckBox;
        Intrinsics.checkNotNull(checkBox);
        boolean isChecked = checkBox.isChecked();
        CacheHelper companion = CacheHelper.INSTANCE;
        companion.saveLivePath(isChecked);
        LogUtils companion2 = LogUtils.INSTANCE;
        companion2.test("cxc-EasyVideoFragment-showRTMPDialog-isSavePath= " + isChecked);
        // Starts empty, so the unchecked branch, and a null RTSP URL in the checked branch, both
        // end by saving an empty RTSP path.
        String rtspPath = "";
        if (isChecked) {
            StringBuilder builder = TextBuilder.start("cxc-EasyVideoFragment-showRTMPDialog-");
            RtmpLiveDialog streamDialog2 = host.streamDialog;
            Intrinsics.checkNotNull(streamDialog2);
            String rtmpPath = streamDialog2.rtmpUrl;
            if (rtmpPath == null) {
                rtmpPath = "";
            }
            builder.append(rtmpPath).append(" 1111 ");
            RtmpLiveDialog streamDialog3 = host.streamDialog;
            Intrinsics.checkNotNull(streamDialog3);
            String rtspPath2 = streamDialog3.rtspUrl;

            TextBuilder.appendLogged(builder, rtspPath2 == null ? "" : rtspPath2, companion2);
            // The dialog field is read and null-checked again before each use instead of being
            // kept in a local.
            RtmpLiveDialog streamDialog4 = host.streamDialog;
            Intrinsics.checkNotNull(streamDialog4);
            String rtmpPath2 = streamDialog4.rtmpUrl;
            if (rtmpPath2 == null) {
                rtmpPath2 = "";
            }
            companion.saveRTMPPath(rtmpPath2);
            RtmpLiveDialog streamDialog5 = host.streamDialog;
            Intrinsics.checkNotNull(streamDialog5);
            String rtspPath3 = streamDialog5.rtspUrl;
            if (rtspPath3 != null) {
                rtspPath = rtspPath3;
            }
        } else {
            companion2.test("cxc-EasyVideoFragment-showRTMPDialog-else-00000000000");
            companion.saveRTMPPath("");
        }
        // Runs in both branches, which is why the RTSP value is carried in rtspPath rather than
        // saved inside the if.
        companion.saveRTSPPath(rtspPath);
    }
}
