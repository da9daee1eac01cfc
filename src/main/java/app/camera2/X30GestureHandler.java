/*
 * Turns gesture events from the video view into camera feedback and session sends. What it does
 * depends on the fragment's current camera form. In the common form, viewport angles and focus
 * taps are checked or scaled and sent through the fragment's session holder, and the ready, closed
 * and cleared events reset the gesture overlay. In the track form, drags resize an on-screen track
 * box, and a refresh packs that box into a 7-byte packet. Each handler reads the view, form and
 * session from the fragment at call time and checks any of them that may be null before use.
 */
package app.camera2;

import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.control.SessionHolder;
import app.model.MapEventListener;
import app.model.ValueTriple;

import com.galbedex.tower.basekit.utils.common.DensityUtil;

import org.britevel.android.fragments.video.x30.X30VideoFragment;
import org.britevel.android.view.video.CameraGestureView;
import org.britevel.android.view.video.CameraTrackView;

public final class X30GestureHandler implements MapEventListener
{
    public final X30VideoFragment fragment;

    public X30GestureHandler(X30VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewportChanged(int angleX, int angleY) {
        Log.d("CameraFragment-angle", angleX + "----|" + angleY);
        X30VideoFragment videoFragment = this.fragment;
        if (videoFragment.cameraForms == X30VideoFragment.CameraForms.CommonStyle) {
            SessionHolder sessionHolder = videoFragment.sessionHolder;
            if (sessionHolder != null) {
                // Send at most one command every 40 ms
                long currentTimeMillis = System.currentTimeMillis();
                // The timestamp lives on the session holder and is written before the range checks
                // below, so a call with out-of-range angles still uses up the 40 ms slot. With
                // calls at 1000, 1030 and 1045 ms, only the first and the last get past this test.
                if (currentTimeMillis - sessionHolder.timestamp < 40L) {
                    return;
                }
                sessionHolder.timestamp = currentTimeMillis;
                // Both angles must lie in -100..100 inclusive; anything outside is dropped without
                // a send.
                if (-100 <= angleX) {
                    if (100 >= angleX) {
                        if (-100 <= angleY) {
                            if (100 >= angleY) {
                                // Multiplying by 100 maps the allowed range to -10000..10000; for
                                // example, angleX 50 gives 5000.
                                int i = angleX * 100;
                                int i2 = angleY * 100;
                                byte[] newInstance = new byte[]{};
                                sessionHolder.send(newInstance);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Selection events are ignored.
     */
    @Override
    public void onItemSelected(ValueTriple e) 
    {
    }

    @Override
    public void onItemFocused(ValueTriple point) 
    {
        X30VideoFragment videoFragment = this.fragment;
        if (videoFragment.cameraForms == X30VideoFragment.CameraForms.CommonStyle) {
            int screenWidth = DensityUtil.getScreenWidth(this.fragment.getContext());
            int screenHeight = DensityUtil.getScreenHeight(this.fragment.getContext());
            // A tap becomes an offset from the screen centre with y pointing up, then a fraction
            // of the screen size. screenWidth / 2 is integer division, so an odd width drops the
            // half pixel. On a 1080 x 2340 screen, a tap at (810, 585) gives f2 = 270 and f4 =
            // 585, a quarter of each dimension.
            float f = point.x;
            float f2 = f - (screenWidth / 2);
            float f3 = point.y;
            float f4 = (-f3) + (screenHeight / 2);
            float f5 = f2 / screenWidth;
            // Multiplying by 20000 maps centre offsets to about -10000..10000, the same span the
            // viewport angles reach after their x100 scaling. The example tap becomes (5000,
            // 5000).
            int i = 20000;
            float f6 = f5 * i;
            float f7 = (f4 / screenHeight) * i;
            Log.d("onDoubleClick---", f6 + "----|" + f7);
            SessionHolder sessionHolder = this.fragment.sessionHolder;
            if (sessionHolder != null) {
                // The casts truncate toward zero, so 4999.9 becomes 4999.
                int i2 = (int) f6;
                int i3 = (int) f7;
                byte[] newInstance = new byte[]{};
                sessionHolder.send(newInstance);
            }
        }
    }


    @Override
    public void onItemMoved(ValueTriple start, ValueTriple end) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(start, "start");
        X30VideoFragment videoFragment = this.fragment;
        if (videoFragment.cameraForms == X30VideoFragment.CameraForms.CommonStyle) {
            CameraGestureView cameraGestureView = videoFragment.cameraGestureView;
            if (cameraGestureView != null) {
                // In the common form a drag is only drawn on the overlay; nothing is sent.
                cameraGestureView.drawGesture(start.x, start.y, end.x, end.y);
            }
        } else if (videoFragment.cameraForms == X30VideoFragment.CameraForms.TrackStyle) {
            CameraTrackView cameraTrackView = videoFragment.cameraTrackView;
            if (cameraTrackView != null) {
                float startX = start.x;
                float startY = start.y;
                float endX = end.x;
                float endY = end.y;
                // The box follows the drag only while tracking is enabled on the view, and a box
                // that was GONE is made visible again.
                if (cameraTrackView.trackEnabled) {
                    if (cameraTrackView.trackBox.getVisibility() == View.GONE) {
                        cameraTrackView.trackBox.setVisibility(View.VISIBLE);
                    }
                    // The smaller coordinate becomes the origin and the absolute difference
                    // becomes the size, so a drag can go in any direction. Start (300, 400) to end
                    // (100, 100) places the box at (100, 100) with width 200 and height 300,
                    // truncated to whole pixels.
                    cameraTrackView.trackBox.setTranslationX(Math.min(startX, endX));
                    cameraTrackView.trackBox.setTranslationY(Math.min(startY, endY));
                    ViewGroup.LayoutParams layoutParams = cameraTrackView.trackBox.getLayoutParams();
                    layoutParams.height = (int) Math.abs(endY - startY);
                    layoutParams.width = (int) Math.abs(endX - startX);
                    cameraTrackView.trackBox.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Removal events are ignored.
     */
    @Override
    public void onItemRemoved(ValueTriple e) 
    {
    }

    @Override
    public void onMapReady() {
        // Ready, closed and cleared follow one pattern in the common form: reset the overlay, then
        // send if a session exists. They differ only in their log tag, and in the track form they
        // do nothing.
        if (fragment.cameraForms == X30VideoFragment.CameraForms.CommonStyle) {
            Log.d("CameraFragment", "scaleStop");
            CameraGestureView cameraGestureView = fragment.cameraGestureView;
            if (cameraGestureView != null) {
                cameraGestureView.reset();
            }
            SessionHolder sessionHolder = fragment.sessionHolder;
            if (sessionHolder != null) {
                byte[] newInstance = new byte[]{};
                sessionHolder.send(newInstance);
            }
        }
    }


    @Override
    public void onMapClosed() {
        if (fragment.cameraForms == X30VideoFragment.CameraForms.CommonStyle) {
            Log.d("CameraFragment", "scaleOut");
            CameraGestureView cameraGestureView = fragment.cameraGestureView;
            if (cameraGestureView != null) {
                cameraGestureView.reset();
            }
            SessionHolder sessionHolder = fragment.sessionHolder;
            if (sessionHolder != null) {
                byte[] newInstance = new byte[]{};
                sessionHolder.send(newInstance);
            }
        }
    }

    @Override
    public void onMapCleared() {
        X30VideoFragment videoFragment = this.fragment;
        if (videoFragment.cameraForms == X30VideoFragment.CameraForms.CommonStyle) {
            CameraGestureView cameraGestureView = videoFragment.cameraGestureView;
            if (cameraGestureView != null) {
                cameraGestureView.reset();
            }
            Log.d("CameraFragment", "scaleIn");
            SessionHolder sessionHolder = this.fragment.sessionHolder;
            if (sessionHolder != null) {
                byte[] newInstance = new byte[]{};
                sessionHolder.send(newInstance);
            }
        }
    }


    @Override
    public void onMapRefresh() 
    {
        X30VideoFragment videoFragment = this.fragment;
        X30VideoFragment.CameraForms forms = videoFragment.cameraForms;
        // In the common form a refresh only resets the overlay and sends nothing.
        if (forms == X30VideoFragment.CameraForms.CommonStyle) {
            CameraGestureView cameraGestureView = videoFragment.cameraGestureView;
            if (cameraGestureView != null) {
                cameraGestureView.reset();
            }
        } else if (forms == X30VideoFragment.CameraForms.TrackStyle) {
            CameraTrackView cameraTrackView = videoFragment.cameraTrackView;
            if (cameraTrackView != null) {
                // The box is hidden on screen before its corners are read back below.
                cameraTrackView.trackBox.setVisibility(View.GONE);
            }
            int screenWidth = DensityUtil.getScreenWidth(this.fragment.getContext());
            int screenHeight = DensityUtil.getScreenHeight(this.fragment.getContext());
            X30VideoFragment videoFragment2 = this.fragment;
            SessionHolder sessionHolder = videoFragment2.sessionHolder;
            if (sessionHolder != null) {
                CameraTrackView cameraTrackView2 = videoFragment2.cameraTrackView;
                Point point = null;
                Point trackViewLeftTop = cameraTrackView2 != null ? cameraTrackView2.getTrackViewLeftTop() : null;
                CameraTrackView cameraTrackView3 = this.fragment.cameraTrackView;
                if (cameraTrackView3 != null) {
                    point = cameraTrackView3.getTrackViewBottomRight();
                }
                // Scale the track box corners from screen pixels to the 0..8191 range
                PointF topLeft = new PointF((trackViewLeftTop.x / (float) screenWidth) * 8191.0f, (trackViewLeftTop.y / (float) screenHeight) * 8191.0f);
                PointF bottomRight = new PointF((point.x / (float) screenWidth) * 8191.0f, (point.y / (float) screenHeight) * 8191.0f);
                float left = topLeft.x;
                float right = bottomRight.x;
                // The centre is the truncated midpoint of the scaled corners, and the size is the
                // scaled span divided by 16. On a 1000 x 2000 screen with corners (250, 500) and
                // (750, 1500), the scaled corners are (2047.75, 2047.75) and (6143.25, 6143.25).
                // That gives centre (4095, 4095), and width and height of (int) 255.97 = 255.
                int centerX = (int) ((left + right) / 2.0f);
                float top = topLeft.y;
                float bottom = bottomRight.y;
                int centerY = (int) ((top + bottom) / 2.0f);
                int boxWidth = (int) ((right - left) / 16.0f);
                int boxHeight = (int) ((bottom - top) / 16.0f);
                // The packet is a leading 5, then centreX and centreY as two bytes each with the
                // low byte first, then one byte each for width and height, keeping only their low
                // 8 bits. The example above yields 5, 255, 15, 255, 15, 255, 255, since 4095 is
                // 0x0FFF.
                byte[] newInstance = new byte[]{5, (byte) ((centerX >> 0) & 255), (byte) ((centerX >> 8) & 255), (byte) ((centerY >> 0) & 255), (byte) ((centerY >> 8) & 255), (byte) ((boxWidth >> 0) & 255), (byte) ((boxHeight >> 0) & 255)};
                sessionHolder.send(newInstance);
            }
        }
    }
}
