/*
 * A TextureView that draws incoming VideoFrames through a SurfaceEglRenderer and sizes itself to
 * the video. Surface texture callbacks create and release the EGL surface, and onFrame hands
 * frames to the renderer. Resolution reports are rotated and fed back into onMeasure through
 * requestLayout. Renderer events are forwarded to the listener given to init, which has to be
 * called on the main thread.
 */
package com.netease.lava.video.render;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;

import b3.ReleaseCallback;

import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.EglRenderer;
import com.netease.lava.webrtc.GlRectDrawer;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.RendererCommon;
import com.netease.lava.webrtc.SurfaceEglRenderer;
import com.netease.lava.webrtc.ThreadUtils;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.VideoSink;

import java.util.concurrent.CountDownLatch;

import s6.RotatedSizeTask;

public class TextureViewRenderer extends TextureView implements TextureView.SurfaceTextureListener,
        VideoSink, RendererCommon.RendererEvents {
    // Cached resource name.
    private String resourceName;
    /**
     * Turns measure specs, the rotated frame size and the scaling type into the view's measured
     * size.
     */
    private final RendererCommon.VideoLayoutMeasure videoLayoutMeasure =
            new RendererCommon.VideoLayoutMeasure();

    private SurfaceEglRenderer eglRenderer;
    /**
     * Set by init and may be null; each forwarding callback checks it.
     */
    private RendererCommon.RendererEvents rendererEvents;

    private static final String TAG = "TextureViewRenderer";

    /**
     * Frame size after applying rotation, read by onMeasure; init resets both to 0.
     */
    private int rotatedFrameWidth;
    private int rotatedFrameHeight;

    /**
     * Standard View constructor. In order to render something, you must first call init().
     */
    public TextureViewRenderer(Context context) {
        super(context);
        setup();
    }

    /**
     * Standard View constructor. In order to render something, you must first call init().
     */
    public TextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Falls back to an empty name when the view's id has no resource entry, for example a view
     * created in code without an id.
     */
    private String getResourceName() {
        try {
            return getResources().getResourceEntryName(getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * Static wrapper around applyRotatedFrameSize; the view passed in must not be null.
     */
    public static void setRotatedFrameSize(TextureViewRenderer mRTCTextureView, int rotatedFrameWidth, int rotatedFrameHeight) {
        mRTCTextureView.applyRotatedFrameSize(rotatedFrameWidth, rotatedFrameHeight);
    }

    private void applyRotatedFrameSize(int rotatedFrameWidth, int rotatedFrameHeight) {
        this.rotatedFrameWidth = rotatedFrameWidth;
        this.rotatedFrameHeight = rotatedFrameHeight;
        requestLayout(); // will trigger measure and layout
    }

    private void logD(String string) {
        Logging.d(TAG, resourceName + string);
    }

    /**
     * Runs r inline on the main thread and otherwise posts it to this view's message queue, so r
     * ends up on the UI thread either way.
     */
    private void postOrRun(Runnable r) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        } else {
            post(r);
        }
    }

    /**
     * The resource name is computed first because the renderer is created with it as its log name.
     * Registering the listener is what lets the surface callbacks below create and release the EGL
     * surface.
     */
    private void setup() {
        resourceName = getResourceName();
        eglRenderer = new SurfaceEglRenderer(resourceName);
        setSurfaceTextureListener(this);
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        eglRenderer.addFrameListener(listener, scale);
    }

    public void addFrameListener(
            EglRenderer.FrameListener listener, float scale, RendererCommon.GlDrawer drawer) {
        eglRenderer.addFrameListener(listener, scale, drawer);
    }

    public void clearImage() {
        eglRenderer.clearImage();
    }

    public void init(
            final EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        init(sharedContext, rendererEvents, EglBase.CONFIG_PLAIN,
                new GlRectDrawer());
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents,
                     int[] configAttributes, RendererCommon.GlDrawer drawer) {
        ThreadUtils.checkIsOnMainThread();
        this.rendererEvents = rendererEvents;
        // Clears any size from a previous stream, so measurement works from 0x0 until the next
        // onFrameResolutionChanged.
        rotatedFrameWidth = 0;
        rotatedFrameHeight = 0;
        // Passing this as the events target routes renderer callbacks through the overrides below
        // before they reach rendererEvents.
        eglRenderer.init(sharedContext, this, configAttributes, drawer);
    }

    @Override
    public void onFirstFrameRendered() {
        if (rendererEvents != null) {
            rendererEvents.onFirstFrameRendered();
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        eglRenderer.onFrame(frame);
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        if (rendererEvents != null) {
            rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        }
        // Quarter turns swap the sides: 640x480 at rotation 90 gives 480x640, while 0 and 180 keep
        // 640x480. Any rotation other than 0 or 180 is treated as a swap.
        int rotatedWidth = (rotation == 0 || rotation == 180) ? videoWidth : videoHeight;
        int rotatedHeight = (rotation == 0 || rotation == 180) ? videoHeight : videoWidth;
        // The layout change has to happen on the main thread, so the task runs inline there and is
        // posted from any other thread.
        postOrRun(new RotatedSizeTask(this, rotatedWidth, rotatedHeight, 1));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ThreadUtils.checkIsOnMainThread();
        // Float division gives the layout aspect ratio, for example 1280x720 gives about 1.78; a
        // zero height gives infinity rather than an exception.
        eglRenderer.setLayoutAspectRatio((right - left) / (float) (bottom - top));
    }

    @Override
    public void onMeasure(
            int widthSpec, int heightSpec) {
        ThreadUtils.checkIsOnMainThread();
        Point size = videoLayoutMeasure.measure(widthSpec, heightSpec, rotatedFrameWidth, rotatedFrameHeight);
        setMeasuredDimension(size.x, size.y);
        logD("onMeasure(). New size: " + size.x + "x" + size.y);
    }

    @Override
    public void onReceivedFps(int newFps) {
        if (rendererEvents != null) {
            rendererEvents.onReceivedFps(newFps);
        }
    }

    @Override
    public void onRendererFps(int newFps) {
        if (rendererEvents != null) {
            rendererEvents.onRendererFps(newFps);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        ThreadUtils.checkIsOnMainThread();
        eglRenderer.createEglSurface(surface);
        logD("onSurfaceTextureAvailable:  size: " + width + "x" + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        logD("surfaceDestroyed");
        ThreadUtils.checkIsOnMainThread();
        // Blocks the main thread until the latch handed to the release callback is counted down.
        // This way the EGL surface release has finished before returning true, which lets the
        // TextureView release the SurfaceTexture itself.
        final CountDownLatch completionLatch =
                new CountDownLatch(1);
        eglRenderer.releaseEglSurface(
                new ReleaseCallback(completionLatch, 2));
        ThreadUtils.awaitUninterruptibly(completionLatch);
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        logD("onSurfaceTextureSizeChanged:  size: " + width + "x" + height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void release() {
        eglRenderer.release();
    }

    public void removeFrameListener(EglRenderer.FrameListener listener) {
        eglRenderer.removeFrameListener(listener);
    }

    /**
     * Also replaces resourceName, so later logD lines carry the uid prefix; for example logName 42
     * gives "uid: 42 :".
     */
    public void setLogName(String logName) {
        String uidLoggerName = "uid: " + logName + " :";
        resourceName = uidLoggerName;
        if (eglRenderer != null) {
            eglRenderer.setName(uidLoggerName);
        }
    }

    public void setMirror(boolean mirror) {
        eglRenderer.setMirror(mirror);
    }

    public void setReportFpsInterval(long interval) {
        if (eglRenderer != null) {
            eglRenderer.setReportFpsInterval(interval);
        }
    }

    /**
     * Main thread only; requestLayout makes onMeasure apply the new scaling type.
     */
    public void setScalingType(RendererCommon.ScalingType scalingType) {
        ThreadUtils.checkIsOnMainThread();
        videoLayoutMeasure.setScalingType(scalingType);
        requestLayout();
    }

    /**
     * Takes separate scaling types for when the video and layout orientations match and when they
     * differ.
     */
    public void setScalingType(
            RendererCommon.ScalingType scalingTypeMatchOrientation,
            RendererCommon.ScalingType scalingTypeMismatchOrientation) {
        ThreadUtils.checkIsOnMainThread();
        videoLayoutMeasure.setScalingType(scalingTypeMatchOrientation, scalingTypeMismatchOrientation);
        requestLayout();
    }
}
