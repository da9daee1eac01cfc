/*
 * Click listeners keyed by kind, with three shared instances. Kinds 0 and 1 both call
 * CacheHelper.INSTANCE.mIsShowDeveloperTestBitSave(). Every other kind, including 2, calls the
 * static H30Helper.start().
 */
package adapter;

import android.view.View;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.fragments.video.HDMIVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment;
import org.britevel.android.fragments.widget.telemetry.MiniWidgetAttitudeSpeedInfo;

import app.rtk.H30Helper;

public final class VideoCacheClickListener implements View.OnClickListener {

    public static final VideoCacheClickListener hdmiNoop = new VideoCacheClickListener(0);
    public static final VideoCacheClickListener c10Developer = new VideoCacheClickListener(1);
    public static final VideoCacheClickListener gimbalDeveloper = new VideoCacheClickListener(2);

    public final int kind;

    public VideoCacheClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        // The early returns keep kinds 0 and 1 from falling through to H30Helper.start().
        if (i == 0) {
            CacheHelper.INSTANCE.mIsShowDeveloperTestBitSave();
            return;
        }
        if (i == 1) {
            CacheHelper.INSTANCE.mIsShowDeveloperTestBitSave();
            return;
        }
        H30Helper h30Helper = H30Helper.instance;
        H30Helper.start();
    }
}
