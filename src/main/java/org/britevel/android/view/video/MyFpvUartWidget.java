/*
 * A GL video surface that, while developer test bit 1 is set, adds up the bytes of each rendered
 * I420 frame and posts them about once per second as a TestEvent. A change of video size starts a
 * new window.
 */
package org.britevel.android.view.video;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.galbedex.fpvlibrary.widget.GLHttpVideoSurface;
import com.galbedex.tower.basekit.model.TestEvent;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class MyFpvUartWidget extends GLHttpVideoSurface {
    public String keyPrefix = "Uart图传:";
    public long lastStatsTime = 0L;
    public int frameBytes = 0;

    public MyFpvUartWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getTag() != null) {
            keyPrefix = getTag().toString() + ":";
        }
    }

    @Override
    public void renderI420(byte[] array, int width, int height) {
        super.renderI420(array, width, height);
        if (CacheHelper.INSTANCE.getDeveloperTestBit().get(1)) {
            //测试速率
            frameBytes = frameBytes + array.length;
            long ms = System.currentTimeMillis();
            if (ms - lastStatsTime > 1000) {
                int rate = 8 * frameBytes / 1024;//kbps
                EventBus.getDefault().post(new TestEvent(keyPrefix, String.format(Locale.ENGLISH, "%d kbit", rate)));
                lastStatsTime = ms;
                frameBytes = 0;
            }
        }
    }

    @Override
    public void setVideoSize(int width, int height, Handler owner) {
        super.setVideoSize(width, height, owner);
        // Starts a fresh window so the first post after a size change does not include earlier
        // bytes.
        lastStatsTime = System.currentTimeMillis();
        frameBytes = 0;
    }
}
