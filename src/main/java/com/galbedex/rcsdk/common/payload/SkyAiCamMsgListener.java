package com.galbedex.rcsdk.common.payload;

/**
 * Reports of the AI camera: the tracked target, every recognised target of a frame, and the
 * precise-landing marker.
 */
public interface SkyAiCamMsgListener {
    /**
     * The tracked target: stream, type, box x/y/w/h, class, colour and id, the raw box corners
     * x0/y0/x1/y1, and the target index.
     */
    void onSkyAiCamTarget(TrackStatus status, VideoStreamType videoType, int type, int x, int y, int w, int h, int aiType, int aiColor, int aiId, int rawX0, int rawY0, int rawX1, int rawY1, int targetIndex);

    /**
     * All recognised targets of frame frameId arrive in one call; countTarget is the number the
     * camera reported for that frame.
     */
    void onSkyAiCamMultiTarget(int frameId, VideoStreamType videoType, int countTarget, AITarget[] targets);

    /**
     * AI mode, enable flags, area error x/y/w/h, lead error x/y/w/h, area w/h, remaining speed,
     * yaw.
     */
    void onSkyAiCamPreciseLanding(int aiMode, int enable, int areaErrX, int areaErrY, int areaErrW, int areaErrH, int leadErrX, int leadErrY, int leadErrW, int leadErrH, int areaW, int areaH, int remainSpeed, int yaw);
}
