/*
 * Callback reporting a video control event with untyped state and file name.
 */
package app.model;

import org.britevel.android.enums.VideoControlEnum;

public interface VideoControlListener {
        /**
         * 视频控制回调
         */
        void onVideoControl(VideoControlEnum type, Object isRunning, Object fileName);
    }
