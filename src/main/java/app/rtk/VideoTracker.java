/*
 * Tracks a chosen target across video frames on a background thread. Each pass copies the latest
 * frame into a direct buffer under frameLock. While enabled and not locked, it scales the target
 * rectangle from its source coordinate space to frame size and hands it to the tracker. Once
 * locked, it asks the tracker for the target each frame and scales any hit back to source
 * coordinates for the callback. Frame, size, target and flag fields are shared between the thread
 * and the code that sets them, and reset clears them and stops the thread.
 */
package app.rtk;

import android.graphics.Rect;

import com.galbedex.cv.GalbedexTrackerHelper;
import com.galbedex.fpvplayer.DirectBufferHelper;

import java.nio.ByteBuffer;

import org.britevel.android.fragments.video.galbedex.GalbedexControl;

public final class VideoTracker {
    public boolean enabled;           // 是否启用跟踪功能
    public boolean locked;            // 是否已锁定目标
    public GalbedexControl control;            // Galbedex 控制对象
    public TrackingThread thread;             // 跟踪线程
    /**
     * Only the frameData copy is done under this lock; the thread reads the sizes, target and
     * flags without it.
     */
    public final Object frameLock = new Object();  // 用于同步帧数据的锁
    public GalbedexTrackerHelper tracker = new GalbedexTrackerHelper();  // 目标跟踪器
    public String label;              // 跟踪标签
    public boolean hasTarget;         // 是否当前帧检测到目标
    public int missCount;             // 目标丢失计数
    public Integer sourceWidth;       // 目标矩形所在坐标系的宽度
    public Integer sourceHeight;      // 目标矩形所在坐标系的高度
    public int orientation;           // 视频方向
    public TrackingCallback callback; // 跟踪回调
    public byte[] frameData;         // 当前帧数据
    public Integer frameWidth;       // 当前帧宽度
    public Integer frameHeight;      // 当前帧高度
    public Rect targetRect;          // 目标矩形区域

    /**
     * 跟踪线程实现,负责视频帧处理和目标跟踪
     */
    public final class TrackingThread extends Thread {
        /**
         * run sets this true on start, and interrupt clears it, so the loop exits at its next
         * check of the flag.
         */
        public boolean running;  // 线程运行状态标志

        @Override
        public void run() {
            running = true;
            while (running) {
                try {
                    ByteBuffer buffer = null;
                    // Copying under the lock keeps a writer replacing frameData from changing the
                    // bytes halfway through the copy.
                    synchronized (frameLock) {
                        byte[] data = frameData;
                        if (data != null) {
                            buffer = DirectBufferHelper.createDirectBuffer(data.length);
                            if (buffer != null)
                                buffer.put(data);
                        }
                    }
                    Integer widthValue = VideoTracker.this.frameWidth;
                    Integer heightValue = VideoTracker.this.frameHeight;
                    // Without both frame dimensions and a copied frame there is nothing to track,
                    // so the iteration is skipped and the loop tries again right away.
                    if (widthValue == null || heightValue == null || buffer == null) {
                        if (buffer != null)
                            DirectBufferHelper.deleteDirectBuffer(buffer);
                        continue;
                    }
                    int frameWidth = widthValue;
                    int frameHeight = heightValue;

                    int orientation = VideoTracker.this.orientation;

                    // Acquisition happens only while enabled and not yet locked. Because
                    // setTarget's result is stored in locked, a failed attempt is retried with the
                    // next frame.
                    if (!locked && enabled) {
                        Rect rect = targetRect;
                        Integer sourceW = sourceWidth;
                        Integer sourceH = sourceHeight;
                        if (rect == null || sourceW == null || sourceH == null) {
                            DirectBufferHelper.deleteDirectBuffer(buffer);
                            continue;
                        }
                        // Example: a 1920x1080 frame with the target chosen in a 960x540 view
                        // gives ratios of 2.0, so a rect at left 100, top 50, size 200x100 becomes
                        // left 200, top 100, size 400x200 in frame pixels.
                        float ratioW = (float) frameWidth / sourceW;
                        float ratioH = (float) frameHeight / sourceH;
                        locked = tracker.setTarget(buffer, frameWidth, frameHeight, orientation,
                                (int) (rect.left * ratioW), (int) (rect.top * ratioH), (int) (rect.width() * ratioW), (int) (rect.height() * ratioH));
                    }

                    // Also runs on the same frame that just locked, so a newly set target is
                    // detected at once.
                    if (locked) {
                        Rect rect = tracker.detectionTarget(buffer, frameWidth,
                                frameHeight, orientation);
                        if (rect != null) {
                            hasTarget = true;
                            missCount = 0;
                            Integer sourceW = sourceWidth;
                            Integer sourceH = sourceHeight;
                            // The continue paths release that frame's buffer before skipping.
                            if (sourceW == null || sourceH == null) {
                                DirectBufferHelper.deleteDirectBuffer(buffer);
                                continue;
                            }
                            // The reverse of the acquisition scaling: frame coordinates are
                            // divided by the ratios, using right and bottom instead of width and
                            // height. Example: right 400 with ratio 2.0 gives 200.
                            float ratioW = (float) frameWidth / sourceW;
                            float ratioH = (float) frameHeight / sourceH;
                            if (callback != null) {

                                Rect _rect = new Rect(
                                        (int) (rect.left / ratioW),
                                        (int) (rect.top / ratioH),
                                        (int) (rect.right / ratioW),
                                        (int) (rect.bottom / ratioH));

                                callback.onTargetUpdated(sourceW, sourceH, _rect);
                            }

                        } else {
                            // missCount rises on each consecutive miss after a hit; onTargetLost
                            // is called once after more than 8 consecutive misses.
                            if (hasTarget) {
                                missCount++;
                                // Example: after a hit, the ninth consecutive miss fires
                                // onTargetLost; any hit in between resets the count to zero.
                                if (missCount > 8) {
                                    hasTarget = false;
                                    missCount = 0;
                                    if (callback != null) {
                                        callback.onTargetLost();
                                    }
                                }
                            }
                        }
                    }

                    // Each iteration that reaches this point frees its buffer, so direct memory is
                    // not held from one frame to the next.
                    DirectBufferHelper.deleteDirectBuffer(buffer);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void interrupt() {
            // Clearing running after the base interrupt makes the loop stop at its next check.
            super.interrupt();
            running = false;
        }
    }

    /**
     * 重置跟踪器状态
     * 重置流程:
     * 1. 清除目标状态和计数
     * 2. 重置视频参数
     * 3. 停止跟踪线程
     */
    public synchronized void reset() {
        hasTarget = false;
        missCount = 0;
        sourceWidth = null;
        sourceHeight = null;
        targetRect = null;
        enabled = false;
        locked = false;
        if (thread != null) {
            thread.interrupt();
        }
        // Dropping the reference means a new TrackingThread must be created and started to track
        // again. frameData, the frame sizes, orientation and callback are left as they are.
        thread = null;
    }

    /**
     * 跟踪结果回调接口
     */
    public interface TrackingCallback {
        /**
         * Receives the target rectangle in source coordinates, together with the source width and
         * height it is measured against.
         */
        void onTargetUpdated(int width, int height, Rect rect);

        /**
         * Called once after a run of misses that follows a hit, not on every missed frame.
         */
        void onTargetLost();
    }
}
