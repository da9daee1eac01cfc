/*
 * Extends the FPV player widget and registers itself as that player's state listener and decoder
 * callback, so it sees player events first. Connect, disconnect and frame-read events are passed
 * on to an optional stateListener. While developer test bit 1 is set, frame sizes are summed and
 * posted on the EventBus as a TestEvent about once per second, labelled with keyPrefix. Each
 * decoded YUV frame is handed in turn to the tracker, RTMP and record callbacks. takePhoto saves
 * the current frame as a JPEG.
 */
package org.britevel.android.view.video;

import android.graphics.Bitmap;
import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import app.util.log.MessageLogUtils;

import com.galbedex.fpvplayer.FPVWidget;
import com.galbedex.fpvplayer.MyLogger;
import com.galbedex.fpvplayer.OnPlayerStateListener;
import com.galbedex.fpvplayer.VideoDecoderCallBack;
import com.galbedex.fpvplayer.ffmpeg.FrameInfo;
import com.galbedex.tower.basekit.model.TestEvent;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.nio.ByteBuffer;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class MyFPVWebWidget extends FPVWidget implements OnPlayerStateListener, VideoDecoderCallBack {
    /**
     * Optional listener that receives the events this widget takes over from the player; null
     * means they are only used for the local statistics.
     */
    public OnPlayerStateListener stateListener;
    /**
     * Label put on each posted rate event; replaced by the view tag plus ":" when a tag is set, or
     * later by setKey.
     */
    public String keyPrefix = "图传:";
    public long lastStatsTime = 0L;
    public int frameBytes = 0;
    public VideoDecoderCallBack recordCallBack;
    public VideoDecoderCallBack rtmpCallBack;
    public VideoDecoderCallBack trackerCallBack;

    public MyFPVWebWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateListener = null;
        // The tag comes from the layout attributes, so it is already set when the super
        // constructor returns.
        if (getTag() != null) {
            keyPrefix = getTag().toString() + ":";
        }
        // Both registrations point at this object, so outside code must use stateListener and the
        // set...CallBack methods, not the player's setters, or it would displace this class.
        setOnPlayerStateListener(this);
        setVideoDecoderCallBack(this);
    }

    public VideoDecoderCallBack getVideoDecoderCallBackAtRTMP() {
        return rtmpCallBack;
    }

    public VideoDecoderCallBack getVideoDecoderCallBackAtRecord() {
        return recordCallBack;
    }

    public VideoDecoderCallBack getVideoDecoderCallBackAtTracker() {
        return trackerCallBack;
    }

    @Override
    public void onConnected() {
        // Starts a new rate window at connect; without it, lastStatsTime stays 0 and the first
        // counted frame posts at once.
        lastStatsTime = System.currentTimeMillis();
        frameBytes = 0;
        if (stateListener != null) {
            stateListener.onConnected();
        }
    }

    @Override
    public void onDisconnect() {
        if (stateListener != null) {
            stateListener.onDisconnect();
        }
    }

    @Override
    public void onReadFrame(FrameInfo frameInfo) {
        if (CacheHelper.INSTANCE.getDeveloperTestBit().get(1)) {
            //测试速率
            frameBytes = frameBytes + frameInfo.getFrameSize();
            long ms = System.currentTimeMillis();
            // The window closes only when a frame arrives more than 1000 ms after the last post;
            // with no frames, nothing is posted.
            if (ms - lastStatsTime > 1000) {
                // Uses the kilobits gathered since the last post, not divided by the elapsed time.
                // For example, 256000 bytes gives 8*256000/1024 = 2000.
                int rate = 8 * frameBytes / 1024;//kbps
                EventBus.getDefault().post(new TestEvent(keyPrefix, String.format(Locale.ENGLISH, "%d kbit", rate)));
                lastStatsTime = ms;
                frameBytes = 0;
            }
        }
        if (stateListener != null) {
            stateListener.onReadFrame(frameInfo);
        }
    }


    /**
     * Saves the frame on screen as a JPEG in the app's pictures folder; null when no frame is
     * showing or the file cannot be written.
     */
    public File takePhoto() {
        Bitmap frame = snapshot();
        if (frame == null) {
            return null;
        }
        // The name is the current time in milliseconds, so two photos taken in the same
        // millisecond write to the same file.
        File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting. The stream is closed by try-with-resources
            // whether or not writing fails.
            frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            MyLogger.kLog().e(e);
            return null;
        }
    }

    public void setKey(String key) {
        // Replaces any prefix taken from the tag, so rate events posted afterwards carry the new
        // key.
        keyPrefix = MessageLogUtils.concatStrings(key, ":");
    }

    public void setVideoDecoderCallBackAtRecord(VideoDecoderCallBack videoDecoderCallBack) {
        recordCallBack = videoDecoderCallBack;
    }

    public void setVideoDecoderCallBackAtRTMP(VideoDecoderCallBack videoDecoderCallBack) {
        rtmpCallBack = videoDecoderCallBack;
    }

    public void setVideoDecoderCallBackAtTracker(VideoDecoderCallBack videoDecoderCallBack) {
        trackerCallBack = videoDecoderCallBack;
    }

    @Override
    public void onYUV(@NonNull ByteBuffer yuvFrame, int width, int height, int pixelStride) {
        if(trackerCallBack!=null){
            try {
                // Each consumer may move the buffer's position, so it is reset before every
                // hand-off and each one reads from the start.
                yuvFrame.position(0);
                trackerCallBack.onYUV(yuvFrame, width, height, pixelStride);//交给追踪模块
            }catch (Exception e){
                MyLogger.kLog().e(e);
            }
        }
        if(rtmpCallBack!=null){
            try {
                yuvFrame.position(0);
                rtmpCallBack.onYUV(yuvFrame, width, height, pixelStride);//交给直播模块
            }catch (Exception e){
                MyLogger.kLog().e(e);
            }
        }
        if(recordCallBack !=null){
            try {
                yuvFrame.position(0);
                recordCallBack.onYUV(yuvFrame, width, height, pixelStride);//交给录制模块
            }catch (Exception e){
                MyLogger.kLog().e(e);
            }
        }
    }
}
