// Stand-in for the NetEase RTC SDK's webrtc EGL renderer (draws frames with OpenGL on its own thread;
// here nothing is drawn). The static members are its posted steps under their renamed names: init,
// release (barrier, looper), surface release, clear, removing a frame listener.
package com.netease.lava.webrtc;

import android.graphics.Bitmap;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class EglRenderer {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    protected String name;
    private EglBase.Context sharedContext;
    private final List<FrameListener> frameListeners = new ArrayList<>();
    private boolean mirror;
    private float layoutAspectRatio;
    private long reportFpsIntervalMs;

    public EglRenderer(String name) {
        this.name = name;
    }

    public void init(EglBase.Context sharedContext, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        this.sharedContext = sharedContext;
    }

    /** The picture's frames go to the view's surface (GL; here they are only counted by subclasses). */
    public void onFrame(VideoFrame frame) {
    }

    public void createEglSurface(Object surface) {
    }

    /** Lets go of the surface, then runs completion. */
    public void releaseEglSurface(Runnable completion) {
        b(this, completion);
    }

    /**
     * Returns at once here; webrtc's release posts to the render thread, waits for it, then quits
     * its looper.
     */
    public void release() {
        sharedContext = null;
        synchronized (frameListeners) {
            frameListeners.clear();
        }
    }

    public void clearImage() {
        e(this);
    }

    public void addFrameListener(FrameListener listener, float scale) {
        synchronized (frameListeners) {
            frameListeners.add(listener);
        }
    }

    public void addFrameListener(FrameListener listener, float scale, RendererCommon.GlDrawer drawer) {
        addFrameListener(listener, scale);
    }

    /**
     * Removes at once on the caller's thread; webrtc posts the removal to the render thread,
     * waits, and throws if called from that thread.
     */
    public void removeFrameListener(FrameListener listener) {
        synchronized (frameListeners) {
            frameListeners.remove(listener);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setLayoutAspectRatio(float layoutAspectRatio) {
        this.layoutAspectRatio = layoutAspectRatio;
    }

    public void setReportFpsInterval(long intervalMs) {
        this.reportFpsIntervalMs = intervalMs;
    }

    /** Surface release on the render thread, then the caller's completion. */
    public static void b(EglRenderer renderer, Runnable completion) {
        if (completion != null) {
            completion.run();
        }
    }

    /** Init on the render thread: takes the shared context. */
    public static void c(EglRenderer renderer, EglBase.Context sharedContext, int[] configAttributes) {
        renderer.sharedContext = sharedContext;
    }

    /** Release on the render thread: drops the context and opens the caller's barrier. */
    public static void d(EglRenderer renderer, CountDownLatch barrier) {
        renderer.sharedContext = null;
        barrier.countDown();
    }

    /** Clears the picture. */
    public static void e(EglRenderer renderer) {
    }

    /** Release, last step: ends the render thread's loop. */
    public static void f(EglRenderer renderer, Looper looper) {
        looper.quit();
    }

    /** Removes a frame listener on the render thread and opens the caller's barrier. */
    public static void g(EglRenderer renderer, CountDownLatch barrier, FrameListener listener) {
        synchronized (renderer.frameListeners) {
            renderer.frameListeners.remove(listener);
        }
        barrier.countDown();
    }
}
