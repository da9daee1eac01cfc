// Stand-in for the NetEase RTC SDK's webrtc renderer helpers: the events a renderer reports, the
// scaling choices, the GL drawer type, and the view size a video frame asks for.
package com.netease.lava.webrtc;

import android.graphics.Point;
import android.view.View;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);

        default void onReceivedFps(int fps) {
        }

        default void onRendererFps(int fps) {
        }
    }

    /** Draws a texture (GL); the stand-in renderers draw nothing. */
    public interface GlDrawer {
    }

    /** Fit: the whole picture shows; fill: the view is covered; balanced: in between. */
    public enum ScalingType {
        SCALE_ASPECT_FIT(1f), SCALE_ASPECT_FILL(0f), SCALE_ASPECT_BALANCED(0.5625f);

        /** The least part of the picture that stays visible. */
        final float minVisibleFraction;

        ScalingType(float minVisibleFraction) {
            this.minVisibleFraction = minVisibleFraction;
        }
    }

    /** The size a view takes for a frame, given the measure specs and the scaling type. */
    public static class VideoLayoutMeasure {
        private ScalingType matchOrientation = ScalingType.SCALE_ASPECT_BALANCED;
        private ScalingType mismatchOrientation = ScalingType.SCALE_ASPECT_BALANCED;

        public void setScalingType(ScalingType scalingType) {
            setScalingType(scalingType, scalingType);
        }

        /** One type when frame and view are both landscape or both portrait, the other otherwise. */
        public void setScalingType(ScalingType matchOrientation, ScalingType mismatchOrientation) {
            this.matchOrientation = matchOrientation;
            this.mismatchOrientation = mismatchOrientation;
        }

        public Point measure(int widthSpec, int heightSpec, int frameWidth, int frameHeight) {
            int maxWidth = View.getDefaultSize(Integer.MAX_VALUE, widthSpec);
            int maxHeight = View.getDefaultSize(Integer.MAX_VALUE, heightSpec);
            if (frameWidth == 0 || frameHeight == 0 || maxWidth == 0 || maxHeight == 0) {
                return new Point(maxWidth, maxHeight);
            }
            float frameAspect = frameWidth / (float) frameHeight;
            boolean sameOrientation = (frameAspect > 1f) == (maxWidth / (float) maxHeight > 1f);
            float fraction = (sameOrientation ? matchOrientation : mismatchOrientation).minVisibleFraction;
            Point size = new Point(maxWidth, maxHeight);
            if (fraction > 0f) {
                size.x = Math.min(maxWidth, Math.round(maxHeight / fraction * frameAspect));
                size.y = Math.min(maxHeight, Math.round(maxWidth / fraction / frameAspect));
            }
            if (View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.EXACTLY) {
                size.x = maxWidth;
            }
            if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
                size.y = maxHeight;
            }
            return size;
        }
    }
}
