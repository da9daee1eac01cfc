/*
 * Video fragment that chooses the player type from a stored preference for the two custom camera
 * choices. On a FlagHolder event with enabled false, it restarts the live stream helper and points
 * the web widget at the parent's playerPath. setupViews attaches a DispatchClickListener to the
 * camera button, and onDestroyView calls clearViewCache after the parent's teardown.
 */
package org.britevel.android.fragments.video;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.galbedex.fly.R;
import com.galbedex.fpvplayer.FPVWidget;
import com.galbedex.fpvplayer.LiveStreamHelper;
import com.galbedex.fpvplayer.PlayerType;

import app.media.listeners.DispatchClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import settings.AppSettings;

import org.britevel.android.enums.SelectCameraEnum;
import org.britevel.android.view.video.MyFPVWebWidget;
import org.greenrobot.eventbus.ThreadMode;

import app.model.FlagHolder;
import app.model.TouchListener;


public class CommonVideoFragment extends EasyVideoFragment {
    /**
     * CustomVideoFragment overrides clearViewCache, so for that subclass onDestroyView clears its
     * own map, not this one.
     */
    public Map<Integer, View> viewCache9 = new LinkedHashMap<>();

    @Override
    public void clearViewCache() {
        viewCache9.clear();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_common;
    }

    @Override
    public TouchListener createPresenter() {
        return null;
    }

    @Override
    public void setupViews(View v) {
        super.setupViews(v);
        v.findViewById(R.id.fab_camera_alt_black).setOnClickListener(new DispatchClickListener(this,10));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public PlayerType getPlayerType() {
        PlayerType mPlayerType;
        // Only the two custom cameras honour the preference: a stored 2 gives ONLY_SKY and a
        // stored 5 falls to AUTO, while other cameras always get AUTO.
        if ((cameraEnum == SelectCameraEnum.NORMAL_CUSTOM_1) || (cameraEnum == SelectCameraEnum.NORMAL_CUSTOM_2)) {
            int playtype = AppSettings.getInstance().getIntPref("pref_ui_play_type", "1", 1);
            switch (playtype) {
                case 1:
                    mPlayerType = PlayerType.ONLY_IJK;
                    break;
                case 2:
                    mPlayerType = PlayerType.ONLY_SKY;
                    break;
                default:
                    mPlayerType = PlayerType.AUTO;
                    break;
            }
        } else {
            mPlayerType = PlayerType.AUTO;
        }
        return mPlayerType;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(FlagHolder event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Runs on the main thread via EventBus and does nothing until viewReady is set, or when
        // the event is enabled.
        if (viewReady && !event.enabled) {
            // A null playerPath becomes an empty string before it reaches rtspPath and setUrl.
            String path = playerPath != null ? playerPath : "";
            LiveStreamHelper liveStreamHelper = this.liveStreamHelper;
            if (liveStreamHelper != null) {
                liveStreamHelper.stop();
            }
            rtspPath = path;
            // Start failures are only printed, so the web widget below is still updated and
            // restarted.
            try {
                LiveStreamHelper liveStreamHelper2 = this.liveStreamHelper;
                if (liveStreamHelper2 != null) {
                    liveStreamHelper2.start(rtmpPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            FPVWidget fPVWidget = webWidget;
            if (fPVWidget != null)
                fPVWidget.setUrl(path);
            MyFPVWebWidget myFPVWebWidget = webWidget;
            if (myFPVWebWidget != null) {
                myFPVWebWidget.setKey(isFirstVideo ? "左边" : "右边");
            }
            // Stopped and started again so it reloads with the new url and key.
            FPVWidget fPVWidget2 = webWidget;
            if (fPVWidget2 != null) {
                fPVWidget2.stop();
            }
            FPVWidget fPVWidget3 = webWidget;
            if (fPVWidget3 != null) {
                fPVWidget3.start();
            }
            // Logs the widget url, or null when there is no widget, then the event.
            StringBuilder sb = new StringBuilder();
            FPVWidget fPVWidget4 = webWidget;
            sb.append(fPVWidget4 != null ? fPVWidget4.getUrl() : null);
            sb.append(",event =");
            sb.append(event);
            printLog(sb.toString());
        }
    }
}
