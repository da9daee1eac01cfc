/*
 * Turns raw touch events into map gestures for a MapEventListener: a short single touch becomes a
 * tap or double tap, a one-finger drag past touchSlop becomes a pan, and a two-finger distance
 * change past touchSlop becomes a pinch in or out. onMapAttached must run first, since it creates
 * the main-thread handler and sets the listener; until a listener exists, events are consumed and
 * ignored. ACTION_DOWN resets the per-gesture state (triples, gestureMode, deltas, scrollDir) and
 * starts a timer task that repeats the last pan while the finger holds still, and ACTION_UP or
 * ACTION_CANCEL ends the gesture, cancels that task and clears the state. During a pinch,
 * scaleDirection watches a window of recent distance changes to catch a reversal.
 */
package app.control;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import app.model.MapEventListener;
import app.model.TouchListener;
import app.model.ValueTriple;

import com.galbedex.tower.basekit.utils.common.DensityUtil;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.britevel.android.view.GestureDetectorView;

/**
 * 触摸手势识别：单指拖动、双指缩放和点击
 */
public class GestureController implements TouchListener {
    /**
     * prevX/prevY hold the position pollTask saw on its previous tick, and currentX/currentY hold
     * the latest down or one-finger move position.
     */
    public float prevX;
    public float prevY;
    public float currentX = -1;
    public float currentY = -1;
    public TimerTask pollTask;
    public long downTime = 0;
    public int gestureMode = 0; // 0:tap 1:pan  2:scale
    public MapEventListener listener;
    /**
     * Start points of the active pointers, index 0 being the first finger; moves are measured
     * against these stored points, not against the previous move.
     */
    public List<ValueTriple> triples;
    /**
     * panX/panY keep the last pan vector sent, so pollTask can send it again while the finger is
     * held still.
     */
    public int panX;
    public int panY;
    public long lastTapTime = 0;
    /**
     * Delayed single-tap callback, removed when a second tap comes within 200 ms.
     */
    public Runnable pendingTap;
    public Handler handler;
    /**
     * Up to 30 recent pinch distance changes, oldest first, read by scaleDirection.
     */
    public List<Float> deltas = new ArrayList<>();
    /**
     * Current pinch direction: 1 after the fingers close past the threshold, 2 after they spread,
     * 0 when not pinching.
     */
    public int scrollDir = 0;
    /**
     * Threshold in pixels, set lazily to 50dp on the first touch event; 0 means not yet computed.
     */
    public int touchSlop;
    /**
     * One timer shared by all gestures; each down schedules a new task on it.
     */
    public Timer timer =  new Timer();
    /**
     * Delayed zoom callback posted after a pinch reversal, removed on up.
     */
    private Runnable pendingScale;

    /**
     * Returns 2 when the fingers were closing (scrollDir 1) but the latest delta has risen more
     * than 1.6 × touchSlop above the window's minimum, 1 for the mirror case, else 0; e.g.
     * touchSlop 100 gives a threshold of 160, and deltas [-200, -250, -80] give -80 - (-250) =
     * 170, so 2.
     */
    public int scaleDirection() {
        if (deltas.size() == 0) return 0;
        if (scrollDir == 1) {
            float base = deltas.get(deltas.size() - 1);
            float deltaMin = deltas.get(deltas.size() - 1);

            for (Float delta : deltas) {
                if (delta < deltaMin) {
                    deltaMin = delta;
                }

            }
            if (base - deltaMin > (touchSlop * 8.0 / 5.0)) {
                return 2;
            }
        } else if (scrollDir == 2) {
            float deltaMax = deltas.get(deltas.size() - 1);
            for (Float delta : deltas) {
                if (delta > deltaMax) {
                    deltaMax = delta;
                }
            }
            if (deltaMax - deltas.get(deltas.size() - 1) > (touchSlop * 8.0 / 5.0)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Always returns true, so this view keeps receiving the rest of each gesture.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (touchSlop == 0) {
            touchSlop = DensityUtil.dp2px(LibKit.INSTANCE.getContext(), 50);
        }
        if (listener == null)
            return true;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("GestureUtil", "down");
                currentX = event.getX();
                currentY = event.getY();
                // First runs 100 ms after down, then every 50 ms; when the position is unchanged
                // since the last tick and a pan is active, it sends the stored pan again.
                pollTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (currentX == prevX && currentY == prevY) {
                            if (gestureMode == 1) {
                                listener.onViewportChanged(panX, panY);
                            }
                        }
                        Log.d("CameraFragment-angle", "----------------------------------------" + currentX + "----|" + prevX);
                        prevX = currentX;
                        prevY = currentY;
                    }
                };
                timer.schedule(pollTask, 100, 50);
                downTime = System.currentTimeMillis();
                if (triples == null) {
                    triples = new ArrayList<>();
                }
                triples.clear();
                triples.add(0, new ValueTriple(event.getX(), event.getY(), event.getPointerId(0)));
                // Passes the down point to the listener through onItemRemoved.
                listener.onItemRemoved(triples.get(0));
                gestureMode = 0;
                deltas.clear();
                scrollDir = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.d("GestureUtil", "down----------------add");
                // Zeroing downTime makes the up-time check fail, so a touch that ever had two
                // fingers never counts as a tap.
                downTime = 0;
                // Stores the newest pointer's position at the next index and uses that index, not
                // the pointer id, as its id.
                triples.add(event.getPointerCount() - 1, new ValueTriple(event.getX(event.getPointerCount() - 1), event.getY(event.getPointerCount() - 1), event.getPointerCount() - 1));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.d("GestureUtil", "down---------------remove");
                for (int i = 0; i < event.getPointerCount(); i++) {
                    // Removes the stored entry at the position of the pointer being lifted.
                    if (i == event.getActionIndex()) {
                        triples.remove(i);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("GestureUtil", "move-------------" + event.getPointerCount());
                // One finger: each move is reported with the start point, and crossing touchSlop
                // switches to pan mode, which blocks pinch handling for the rest of the gesture.
                if (event.getPointerCount() == 1) {
                    currentX = event.getX(0);
                    currentY = event.getY(0);
                    if (gestureMode == 0 || gestureMode == 1) {
                        ValueTriple v1 = triples.get(0);
                        ValueTriple v2 = new ValueTriple(event.getX(0), event.getY(0), 0);
                        listener.onItemMoved(v1, v2);
                        if (distance(v1, v2) > touchSlop) {
                            gestureMode = 1;
                            Math.atan2(v2.y - v1.y, v2.x - v1.x);
                            // Y is negated so an upward drag, which lowers screen Y, gives a
                            // positive vertical pan.
                            listener.onViewportChanged(getPanGivenPoint(v1, v2)[0], -getPanGivenPoint(v1, v2)[1]);
                            panX = getPanGivenPoint(v1, v2)[0];
                            panY = -getPanGivenPoint(v1, v2)[1];
                        }
                    }
                } else if (event.getPointerCount() == 2) {
                    // Two fingers: handled only while still in tap mode or already pinching, so a
                    // pan never turns into a pinch.
                    if (gestureMode == 0 || gestureMode == 2) {
                        final ValueTriple v1 = triples.get(0);
                        final ValueTriple v2 = triples.get(1);
                        float newX1 = event.getX(0);
                        float newY1 = event.getY(0);
                        int p1Index = event.getPointerId(0);
                        float newX2 = event.getX(1);
                        float newY2 = event.getY(1);
                        int p2Index = event.getPointerId(1);
                        // oldDis uses the stored start points, so deltaDis is the total change
                        // since the second finger went down, not the change since the last move.
                        float oldDis = distance(v1, v2);
                        float newDis = (float) Math.sqrt((newX2 - newX1) * (newX2 - newX1) + (newY2 - newY1) * (newY2 - newY1));
                        float deltaDis = newDis - oldDis;
                        // Drops the oldest entry so the window holds at most 30 deltas.
                        if (deltas.size() >= 30) {
                            deltas.remove(0);
                        }
                        deltas.add(deltaDis);
                        // Already pinching: on a reversal, calls onMapReady, restarts the window,
                        // posts the opposite zoom callback 150 ms later and flips scrollDir.
                        if (gestureMode == 2) {
                            if (scaleDirection() == 1) {
                                listener.onMapReady();
                                deltas.clear();

                                pendingScale = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onMapClosed();
                                    }
                                };
                                handler.postDelayed(pendingScale, 150);
                                scrollDir = 1;
                            } else if (scaleDirection() == 2) {
                                listener.onMapReady();
                                deltas.clear();
                                pendingScale = new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onMapCleared();
                                    }
                                };
                                handler.postDelayed(pendingScale, 150);
                                scrollDir = 2;
                            }
                        } else if (oldDis - newDis > touchSlop) {
                            gestureMode = 2;
                            listener.onMapClosed();
                            scrollDir = 1;
                        } else if (oldDis - newDis < -touchSlop) {
                            gestureMode = 2;
                            listener.onMapCleared();
                            scrollDir = 2;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.d("GestureUtil", "up");
                // A tap needs under 500 ms since down and no pan or pinch.
                if (System.currentTimeMillis() - downTime < 500 && gestureMode == 0) {
                    Log.d("GestureUtil-time", "" + (System.currentTimeMillis() - lastTapTime));
                    // A second tap within 200 ms of the last one cancels the pending single tap
                    // and reports onItemFocused; e.g. taps at 0 ms and 150 ms give one focus and
                    // no select, while a lone tap is reported as selected after 300 ms.
                    if (System.currentTimeMillis() - lastTapTime < 200) {
                        if (pendingTap != null) {
                            handler.removeCallbacks(pendingTap);
                        }
                        listener.onItemFocused(new ValueTriple(event.getX(0), event.getY(0), event.getPointerId(0)));
                    } else {
                        final ValueTriple tapPoint = new ValueTriple(event.getX(0), event.getY(0), event.getPointerId(0));
                        pendingTap = new Runnable() {
                            @Override
                            public void run() {
                                listener.onItemSelected(tapPoint);
                            }
                        };
                        handler.postDelayed(pendingTap, 300);
                        lastTapTime = System.currentTimeMillis();
                    }
                }
                // Removes a pending zoom callback so it cannot fire after the fingers lift.
                if (pendingScale != null) {
                    handler.removeCallbacks(pendingScale);
                    pendingScale = null;
                }
                if (gestureMode == 2) {
                    listener.onMapReady();
                }
                gestureMode = 0;
                listener.onMapRefresh();
                triples.clear();
                // Cancels this gesture's poll task; purge then removes cancelled tasks from the
                // shared timer.
                pollTask.cancel();
                timer.purge();
                break;
        }
        return true;
    }

    /**
     * Creates the main-looper handler once; tap and zoom callbacks are posted to it, so attach
     * must come before those events.
     */
    @Override
    public void onMapAttached(MapEventListener listener) {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void setGestureListener(@NonNull GestureDetectorView.GestureListener listener) {

    }

    public float distance(ValueTriple e1, ValueTriple e2) {
        float dx = e2.x - e1.x;
        float dy = e2.y - e1.y;
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }

    /**
     * Maps a drag vector to integer percentages where 2 × touchSlop is 100, clamping the dominant
     * axis to ±100 and scaling the other by the slope so the direction is kept; e.g. touchSlop 100
     * and delta (300, 150) give x 150 clamped to 100, k 0.5, y 50, so [100, 50].
     */
    public int[] getPanGivenPoint(ValueTriple e1, ValueTriple e2) {
        int[] array = new int[2];

        // 计算两点之间的X和Y轴偏移量
        float deltaX = e2.x - e1.x;
        float deltaY = e2.y - e1.y;

        // Pure vertical and pure horizontal drags are handled on their own, since the slope branch
        // divides by deltaX and then by k.
        if (deltaX == 0) {
            // 竖直移动，X分量为0
            float xTermX = 0f;
            // 以两倍阈值为满量程换算成百分比
            float tanValY = 100 * deltaY / (touchSlop * 2);

            // 超出±100时限制为±100
            if (tanValY > 100 || tanValY < -100) {
                tanValY = 100 * tanValY / Math.abs(tanValY);
            }

            // 设置坐标值
            array[0] = (int) xTermX;
            array[1] = (int) tanValY;

        } else if (deltaY == 0) {
            // 水平移动，Y分量为0
            float yTermY = 0f;
            // 以两倍阈值为满量程换算成百分比
            float tanValX = 100 * deltaX / (touchSlop * 2);

            // 超出±100时限制为±100
            if (tanValX > 100 || tanValX < -100) {
                tanValX = 100 * tanValX / Math.abs(tanValX);
            }

            // 设置坐标值
            array[0] = (int) tanValX;
            array[1] = (int) yTermY;
        } else {
            // 计算斜率
            float k = deltaY / deltaX;

            // 确定是在哪个轴方向移动
            boolean isXAxis = Math.abs(deltaX) >= Math.abs(deltaY);

            // Clamping the larger axis keeps the derived axis within ±100, because |k| ≤ 1 here
            // and |1/k| < 1 in the other branch.
            if (isXAxis) {
                // 计算X轴方向上的映射值
                float xTermX = 100 * deltaX / (touchSlop * 2);

                // 限制在±100之内
                if (xTermX > 100 || xTermX < -100) {
                    xTermX = 100 * xTermX / Math.abs(xTermX);
                }

                // 计算Y轴对应的值
                float yTermY = k * xTermX;

                // 设置坐标值
                array[0] = (int) xTermX;
                array[1] = (int) yTermY;

            } else {
                // 计算Y轴方向上的映射值
                float yTermY = 100 * deltaY / (touchSlop * 2);

                // 限制在±100之内
                if (yTermY > 100 || yTermY < -100) {
                    yTermY = 100 * yTermY / Math.abs(yTermY);
                }

                // 计算X轴对应的值
                float xTermX = yTermY / k;

                // 设置坐标值
                array[0] = (int) xTermX;
                array[1] = (int) yTermY;
            }
        }
        return array;
    }
}
