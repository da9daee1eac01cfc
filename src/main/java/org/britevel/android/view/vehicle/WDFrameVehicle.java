/*
 * Draws a multirotor frame diagram: one round motor view per motor, placed at computed points,
 * with arm lines drawn from the center to those points, and click reports naming the motor tapped.
 * FrameConfig turns a frame type and variant into an ordered list of MotorSpec entries plus
 * counts. computeMotorPositions turns that list and the current view size into one point per
 * position. It writes each point back into the spec, then hands it to a callback. onLayout uses
 * that callback to place the child motor views, and onDraw uses it to stroke the arms.
 * setFrameType rebuilds the spec list and the child views together, so that child index i always
 * matches spec index i.
 */
package org.britevel.android.view.vehicle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import geometry.LayoutMath;
import com.galbedex.fly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RelativeLayout whose children are WDFrameMotor views, created in the same order as
 * frameConfig.motors. After the normal layout pass, onLayout moves each child to its computed
 * point.
 */
public class WDFrameVehicle extends RelativeLayout {

    // Frame configuration
    public final FrameConfig frameConfig = new FrameConfig(4, 0);

    // Size properties
    public float width, height;
    /**
     * Half of width and height, set in onSizeChanged; every position and arm line is measured from
     * this point.
     */
    public float centerX, centerY;
    /**
     * Pixel sizes read from XML attributes in the constructor; motorSize also shrinks the circle
     * radius and the stacked column offset.
     */
    public float motorSize, motorBorderWidth, motorTextSize;
    /**
     * Stroke width in pixels for the arm lines; it is copied into linePaint once, in the
     * constructor.
     */
    public float lineWidth;
    /**
     * Stroke-only, anti-aliased paint shared by every line and circle that onDraw draws.
     */
    public Paint linePaint;

    /**
     * Read at click time, not at view creation, so a listener set after the motor views exist
     * still receives clicks.
     */
    public OnMotorClickListener motorClickListener;

    // ---- Inner classes ----

    public interface OnMotorClickListener {
        /**
         * Receives the very MotorSpec object from frameConfig.motors that backs the tapped view,
         * with x and y as last computed.
         */
        void onMotorClick(FrameConfig.MotorSpec motor);
    }

    /**
     * Called once per computed position, in order. Its spec's x and y are already stored before
     * the call, so on the call where isLast is true, every position of the frame can be read back
     * from the specs.
     */
    public interface PositionCallback {
        /**
         * idx is a position index from 0 to motorCount - 1; for paired frames it is not a spec or
         * child index, which are idx * 2 and idx * 2 + 1.
         */
        void onMotorPosition(int idx, float cx, float cy, boolean isLast);
    }

    /**
     * Motor layout for a frame type and variant.
     */
    public static class FrameConfig {
        /**
         * Static description of one motor view plus its last computed center. The constructor
         * arguments come from configure's tables, and x and y come from computeMotorPositions.
         */
        public static class MotorSpec {
            public int motorId;
            public String label;
            /**
             * Passed unchanged, together with angleDegrees, to the WDFrameMotor constructor in
             * addMotorViews; this class does not read them itself.
             */
            public boolean clockwise, upward, mirrored;
            public float angleDegrees;
            /**
             * Multipliers on the radius (or, for stacked frames, on the column offset) along each
             * axis; 1 keeps the point on the circle, and smaller values pull it toward the center.
             */
            public float scaleX, scaleY;

            /**
             * Short form for specs with no rotation and unit scale on both axes.
             */
            public MotorSpec(int motorId, String label, boolean clockwise, boolean upward, boolean mirrored) {
                this(motorId, label, clockwise, upward, mirrored, 0f, 1f, 1f);
            }
            public MotorSpec(int motorId, String label, boolean clockwise, boolean upward, boolean mirrored,
                      float angleDegrees, float scaleX, float scaleY) {
                this.motorId = motorId; this.label = label;
                this.clockwise = clockwise; this.upward = upward; this.mirrored = mirrored;
                this.angleDegrees = angleDegrees; this.scaleX = scaleX; this.scaleY = scaleY;
            }

            /**
             * For paired frames only the even-index spec of each pair receives a value here,
             * because computeMotorPositions reads spec i * 2 for position i.
             */
            public float x, y; // computed position — set by WDFrameVehicle layout
        }

        /**
         * Read by computeMotorPositions and onDraw to choose a layout and a line pattern;
         * setFrameType writes them before calling configure.
         */
        public int frameType, frameVariant;
        /**
         * Number of computed positions, so number of PositionCallback calls and of circle steps:
         * angleStep = 2π / motorCount.
         */
        public int motorCount;
        /**
         * Filled only by configure. Every branch adds exactly visibleCount specs, which
         * addMotorViews relies on when it calls get(i) for each view.
         */
        public final List<MotorSpec> motors = new ArrayList<MotorSpec>();
        /**
         * When true, visibleCount equals motorCount * 2 in every paired branch (4/8, 3/6, 6/12),
         * and specs 2i and 2i+1 share position i.
         */
        public boolean isPaired;       // two motor views share each computed position
        public int visibleCount; // number of motor views

        /**
         * Stores the type and variant and fills the list right away, so motors is never empty once
         * construction ends.
         */
        public FrameConfig(int frameType, int frameVariant) {
            this.frameType = frameType;
            this.frameVariant = frameVariant;
            configure(frameType, frameVariant);
        }

        /**
         * Clears the list, then sets the three counts and appends specs for the type; within each
         * type, the variant picks the order, labels, spin flags and scales. Any type not matched
         * below, including type 1, falls to the four-motor final branch. It returns the same list
         * object held in motors.
         */
        public final List<MotorSpec> configure(int frameType, int frameVariant) {
            motors.clear();
            // Type 7 has 3 unpaired motors; setFrameType also special-cases its arrow views.
            if (frameType == 7) {
                motorCount = 3; visibleCount = 3; isPaired = false;
                motors.add(new MotorSpec(1, "1", false, true, false));
                motors.add(new MotorSpec(2, "4", false, false, false));
                motors.add(new MotorSpec(4, "2", false, true, false));

            } else if (frameType == 2) {
                // Type 2 places 6 motors on a circle 60° apart; the variant decides which label
                // sits at each angle.
                motorCount = 6; visibleCount = 6; isPaired = false;
                if (frameVariant == 14) {
                    motors.add(new MotorSpec(1, "1", false, true, false));
                    motors.add(new MotorSpec(2, "2", true, true, false));
                    motors.add(new MotorSpec(3, "3", false, false, false));
                    motors.add(new MotorSpec(4, "4", true, false, false));
                    motors.add(new MotorSpec(5, "5", false, true, false));
                    motors.add(new MotorSpec(6, "6", true, true, false));
                } else if (frameVariant == 0) {
                    motors.add(new MotorSpec(1, "1", true, true, false));
                    motors.add(new MotorSpec(2, "4", false, true, false));
                    motors.add(new MotorSpec(3, "6", true, true, false));
                    motors.add(new MotorSpec(4, "2", false, false, false));
                    motors.add(new MotorSpec(5, "3", true, true, false));
                    motors.add(new MotorSpec(6, "5", false, true, false));
                } else {
                    motors.add(new MotorSpec(1, "5", false, true, false));
                    motors.add(new MotorSpec(2, "1", true, true, false));
                    motors.add(new MotorSpec(3, "4", false, false, false));
                    motors.add(new MotorSpec(4, "6", true, false, false));
                    motors.add(new MotorSpec(5, "2", false, true, false));
                    motors.add(new MotorSpec(6, "3", true, true, false));
                }

            } else if (frameType == 3) {
                // Type 8 motor frames; variants 2 and 3 are laid out as two columns by
                // computeMotorPositions, and the others as a circle.
                motorCount = 8; visibleCount = 8; isPaired = false;
                if (frameVariant == 0) {
                    motors.add(new MotorSpec(1, "1", true, true, false));
                    motors.add(new MotorSpec(2, "3", false, true, false));
                    motors.add(new MotorSpec(3, "8", true, true, false));
                    motors.add(new MotorSpec(4, "4", false, false, false));
                    motors.add(new MotorSpec(5, "2", true, false, false));
                    motors.add(new MotorSpec(6, "6", false, false, false));
                    motors.add(new MotorSpec(7, "7", true, true, false));
                    motors.add(new MotorSpec(8, "5", false, true, false));
                } else if (frameVariant == 2) {
                    // With the stacked layout, indices 0–3 fill rows 0–3 on the right and 4–7 fill
                    // rows 3–0 on the left, so these scales mirror each side. With a column offset
                    // of 120 px, the x offsets run 120, 96, 72, 48 px from top to bottom on both
                    // sides.
                    motors.add(new MotorSpec(1, "7", true, true, false, 0f, 1f, 1f));
                    motors.add(new MotorSpec(2, "6", false, true, false, 0f, 0.8f, 1f));
                    motors.add(new MotorSpec(3, "2", true, true, false, 0f, 0.6f, 1f));
                    motors.add(new MotorSpec(4, "4", false, true, false, 0f, 0.4f, 1f));
                    motors.add(new MotorSpec(5, "8", true, true, false, 0f, 0.4f, 1f));
                    motors.add(new MotorSpec(6, "3", false, true, false, 0f, 0.6f, 1f));
                    motors.add(new MotorSpec(7, "1", true, false, false, 0f, 0.8f, 1f));
                    motors.add(new MotorSpec(8, "5", false, false, false, 0f, 1f, 1f));
                } else if (frameVariant == 3) {
                    // Every scaleX is 0.7, giving two straight columns at 70% of the full column
                    // offset.
                    motors.add(new MotorSpec(1, "1", true, true, false, 0f, 0.7f, 1f));
                    motors.add(new MotorSpec(2, "3", false, true, false, 0f, 0.7f, 1f));
                    motors.add(new MotorSpec(3, "8", true, true, false, 0f, 0.7f, 1f));
                    motors.add(new MotorSpec(4, "4", false, false, false, 0f, 0.7f, 1f));
                    motors.add(new MotorSpec(5, "2", true, false, false, 0f, 0.7f, 1f));
                    motors.add(new MotorSpec(6, "6", false, true, false, 0f, 0.7f, 1f));
                    motors.add(new MotorSpec(7, "7", true, true, false, 0f, 0.7f, 1f));
                    motors.add(new MotorSpec(8, "5", false, true, false, 0f, 0.7f, 1f));
                } else {
                    motors.add(new MotorSpec(1, "1", true, true, false));
                    motors.add(new MotorSpec(2, "3", false, true, false));
                    motors.add(new MotorSpec(3, "8", true, true, false));
                    motors.add(new MotorSpec(4, "4", false, false, false));
                    motors.add(new MotorSpec(5, "2", true, false, false));
                    motors.add(new MotorSpec(6, "6", false, true, false));
                    motors.add(new MotorSpec(7, "7", true, true, false));
                    motors.add(new MotorSpec(8, "5", false, true, false));
                }

            } else if (frameType == 4) {
                // Type 4 gives 4 positions with two views each; the spec at each even index
                // (motorId 2, 4, 6, 8 here) is the one whose x and y are computed.
                motorCount = 4; visibleCount = 8; isPaired = true;
                if (frameVariant == 0) {
                    motors.add(new MotorSpec(2, "6", true, false, true));
                    motors.add(new MotorSpec(1, "1", false, true, true));
                    motors.add(new MotorSpec(4, "7", false, false, true));
                    motors.add(new MotorSpec(3, "4", true, true, true));
                    motors.add(new MotorSpec(6, "8", true, false, true));
                    motors.add(new MotorSpec(5, "3", false, true, true));
                    motors.add(new MotorSpec(8, "5", false, false, true));
                    motors.add(new MotorSpec(7, "2", true, true, true));
                } else if (frameVariant == 2) {
                    motors.add(new MotorSpec(2, "6", true, false, true));
                    motors.add(new MotorSpec(1, "1", false, true, true));
                    motors.add(new MotorSpec(4, "7", false, false, true, 0f, 0.7f, 1f));
                    motors.add(new MotorSpec(3, "4", true, true, true, 0f, 0.7f, 1f));
                    motors.add(new MotorSpec(6, "8", true, false, true, 0f, 0.7f, 1f));
                    motors.add(new MotorSpec(5, "3", false, true, true, 0f, 0.7f, 1f));
                    motors.add(new MotorSpec(8, "5", false, false, true));
                    motors.add(new MotorSpec(7, "2", true, true, true));
                } else if (frameVariant == 3) {
                    motors.add(new MotorSpec(2, "6", false, false, true));
                    motors.add(new MotorSpec(1, "1", true, true, true));
                    motors.add(new MotorSpec(4, "7", true, false, true));
                    motors.add(new MotorSpec(3, "4", false, true, true));
                    motors.add(new MotorSpec(6, "8", false, false, true));
                    motors.add(new MotorSpec(5, "3", true, true, true));
                    motors.add(new MotorSpec(8, "5", true, false, true));
                    motors.add(new MotorSpec(7, "2", false, true, true));
                } else {
                    motors.add(new MotorSpec(2, "6", true, false, true));
                    motors.add(new MotorSpec(1, "1", false, true, true));
                    motors.add(new MotorSpec(4, "7", false, false, true));
                    motors.add(new MotorSpec(3, "4", true, true, true));
                    motors.add(new MotorSpec(6, "8", true, false, true));
                    motors.add(new MotorSpec(5, "3", false, true, true));
                    motors.add(new MotorSpec(8, "5", false, false, true));
                    motors.add(new MotorSpec(7, "2", true, true, true));
                }

            } else if (frameType == 5) {
                // Type 5 gives 3 positions with two views each, 120° apart, in the same even/odd
                // pairing as type 4.
                motorCount = 3; visibleCount = 6; isPaired = true;
                if (frameVariant == 10) {
                    motors.add(new MotorSpec(2, "2", false, false, true));
                    motors.add(new MotorSpec(1, "1", true, true, true));
                    motors.add(new MotorSpec(4, "4", false, false, true));
                    motors.add(new MotorSpec(3, "3", true, true, true));
                    motors.add(new MotorSpec(6, "6", false, false, true));
                    motors.add(new MotorSpec(5, "5", true, true, true));
                } else if (frameVariant == 11) {
                    motors.add(new MotorSpec(2, "5", true, false, true));
                    motors.add(new MotorSpec(1, "2", false, true, true));
                    motors.add(new MotorSpec(4, "4", true, false, true));
                    motors.add(new MotorSpec(3, "1", false, true, true));
                    motors.add(new MotorSpec(6, "6", true, false, true));
                    motors.add(new MotorSpec(5, "3", false, true, true));
                } else {
                    motors.add(new MotorSpec(1, "5", false, false, true));
                    motors.add(new MotorSpec(2, "1", true, true, true));
                    motors.add(new MotorSpec(4, "4", true, false, true));
                    motors.add(new MotorSpec(3, "6", false, true, true));
                    motors.add(new MotorSpec(6, "3", false, false, true));
                    motors.add(new MotorSpec(5, "2", true, true, true));
                }

            } else if (frameType == 12) {
                // Type 12 gives 6 positions with two views each, 60° apart.
                motorCount = 6; visibleCount = 12; isPaired = true;
                if (frameVariant == 0) {
                    motors.add(new MotorSpec(2, "2", true, false, true));
                    motors.add(new MotorSpec(1, "1", false, true, true));
                    motors.add(new MotorSpec(4, "4", false, false, true));
                    motors.add(new MotorSpec(3, "3", true, true, true));
                    motors.add(new MotorSpec(6, "6", true, false, true));
                    motors.add(new MotorSpec(5, "5", false, true, true));
                    motors.add(new MotorSpec(8, "8", false, false, true));
                    motors.add(new MotorSpec(7, "7", true, true, true));
                    motors.add(new MotorSpec(10, "10", true, false, true));
                    motors.add(new MotorSpec(9, "9", false, true, true));
                    motors.add(new MotorSpec(12, "12", false, false, true));
                    motors.add(new MotorSpec(11, "11", true, true, true));
                } else {
                    motors.add(new MotorSpec(2, "2", true, false, true));
                    motors.add(new MotorSpec(1, "1", false, true, true));
                    motors.add(new MotorSpec(4, "4", false, false, true));
                    motors.add(new MotorSpec(3, "3", true, true, true));
                    motors.add(new MotorSpec(6, "6", true, false, true));
                    motors.add(new MotorSpec(5, "5", false, true, true));
                    motors.add(new MotorSpec(8, "8", false, false, true));
                    motors.add(new MotorSpec(7, "7", true, true, true));
                    motors.add(new MotorSpec(10, "10", true, false, true));
                    motors.add(new MotorSpec(9, "9", false, true, true));
                    motors.add(new MotorSpec(12, "12", false, false, true));
                    motors.add(new MotorSpec(11, "11", true, true, true));
                }

            } else if (frameType == 14) {
                // Type 14 gives 10 unpaired motors 36° apart.
                motorCount = 10; visibleCount = 10; isPaired = false;
                if (frameVariant == 0) {
                    motors.add(new MotorSpec(1, "1", false, true, false));
                    motors.add(new MotorSpec(2, "2", true, true, false));
                    motors.add(new MotorSpec(3, "3", false, true, false));
                    motors.add(new MotorSpec(4, "4", true, true, false));
                    motors.add(new MotorSpec(5, "5", false, true, false));
                    motors.add(new MotorSpec(6, "6", true, true, false));
                    motors.add(new MotorSpec(7, "7", false, true, false));
                    motors.add(new MotorSpec(8, "8", true, true, false));
                    motors.add(new MotorSpec(9, "9", false, true, false));
                    motors.add(new MotorSpec(10, "10", true, true, false));
                } else if (frameVariant == 14) {
                    motors.add(new MotorSpec(1, "1", false, true, false));
                    motors.add(new MotorSpec(2, "2", true, true, false));
                    motors.add(new MotorSpec(3, "3", false, true, false));
                    motors.add(new MotorSpec(4, "4", true, true, false));
                    motors.add(new MotorSpec(5, "5", false, true, false));
                    motors.add(new MotorSpec(6, "6", true, true, false));
                    motors.add(new MotorSpec(7, "7", false, true, false));
                    motors.add(new MotorSpec(8, "8", true, true, false));
                    motors.add(new MotorSpec(9, "9", false, true, false));
                    motors.add(new MotorSpec(10, "10", true, true, false));
                } else if (frameVariant == 1) {
                    motors.add(new MotorSpec(1, "1", false, true, false));
                    motors.add(new MotorSpec(2, "2", true, true, false));
                    motors.add(new MotorSpec(3, "3", false, true, false));
                    motors.add(new MotorSpec(4, "4", true, true, false));
                    motors.add(new MotorSpec(5, "5", false, true, false));
                    motors.add(new MotorSpec(6, "6", true, true, false));
                    motors.add(new MotorSpec(7, "7", false, true, false));
                    motors.add(new MotorSpec(8, "8", true, true, false));
                    motors.add(new MotorSpec(9, "9", false, true, false));
                    motors.add(new MotorSpec(10, "10", true, true, false));
                } else {
                    motors.add(new MotorSpec(1, "1", false, true, false));
                    motors.add(new MotorSpec(2, "2", true, true, false));
                    motors.add(new MotorSpec(3, "3", false, true, false));
                    motors.add(new MotorSpec(4, "4", true, true, false));
                    motors.add(new MotorSpec(5, "5", false, true, false));
                    motors.add(new MotorSpec(6, "6", true, true, false));
                    motors.add(new MotorSpec(7, "7", false, true, false));
                    motors.add(new MotorSpec(8, "8", true, true, false));
                    motors.add(new MotorSpec(9, "9", false, true, false));
                    motors.add(new MotorSpec(10, "10", true, true, false));
                }

            } else {
                // Fallback for every other type: 4 unpaired motors 90° apart, rotated 45° for any
                // variant other than 0.
                motorCount = 4; visibleCount = 4; isPaired = false;
                if (frameVariant == 0) {
                    motors.add(new MotorSpec(1, "3", true, true, false));
                    motors.add(new MotorSpec(2, "1", false, true, false));
                    motors.add(new MotorSpec(3, "4", true, true, false));
                    motors.add(new MotorSpec(4, "2", false, true, false));
                } else if (frameVariant == 2) {
                    motors.add(new MotorSpec(1, "1", false, true, false));
                    // With the 45° rotation, indices 1 and 2 sit at 135° and 225°, the lower pair;
                    // scaleX 0.7 pulls them 30% closer to the vertical center line.
                    motors.add(new MotorSpec(2, "4", true, true, false, 0, 0.7f, 1f));
                    motors.add(new MotorSpec(3, "2", false, true, false, 0, 0.7f, 1f));
                    motors.add(new MotorSpec(4, "3", true, true, false));
                } else if (frameVariant == 3) {
                    motors.add(new MotorSpec(1, "1", true, true, false));
                    motors.add(new MotorSpec(2, "4", false, true, false));
                    motors.add(new MotorSpec(3, "2", true, true, false));
                    motors.add(new MotorSpec(4, "3", false, true, false));
                } else if (frameVariant == 4) {
                    motors.add(new MotorSpec(1, "1", false, true, false));
                    // The lower pair is rotated, mirrored and scaled to 0.8 × 0.5 of the radius,
                    // which lifts them toward the center; onDraw's variant 4 branch then joins
                    // them through a point on the center line.
                    motors.add(new MotorSpec(2, "4", true, false, true, -45, 0.8f, 0.5f));
                    motors.add(new MotorSpec(3, "2", false, false, true, 45, 0.8f, 0.5f));
                    motors.add(new MotorSpec(4, "3", true, true, false));
                } else if (frameVariant == 5) {
                    motors.add(new MotorSpec(1, "1", false, true, false));
                    // Same placement as variant 4 but with opposite rotations and a scaleY of 0.9;
                    // onDraw's variant 5 branch draws its own junction for them.
                    motors.add(new MotorSpec(2, "4", true, false, true, 45, 0.8f, 0.9f));
                    motors.add(new MotorSpec(3, "2", false, false, true, -45, 0.8f, 0.9f));
                    motors.add(new MotorSpec(4, "3", true, true, false));
                } else if (frameVariant == 12) {
                    motors.add(new MotorSpec(1, "2", false, true, false));
                    motors.add(new MotorSpec(2, "1", true, true, false));
                    motors.add(new MotorSpec(3, "3", false, true, false));
                    motors.add(new MotorSpec(4, "4", true, true, false));
                } else if (frameVariant == 13) {
                    motors.add(new MotorSpec(1, "1", false, true, false));
                    motors.add(new MotorSpec(2, "4", true, true, false));
                    motors.add(new MotorSpec(3, "3", false, true, false));
                    motors.add(new MotorSpec(4, "2", true, true, false));
                } else if (frameVariant == 18) {
                    motors.add(new MotorSpec(1, "2", true, true, false));
                    motors.add(new MotorSpec(2, "1", false, true, false));
                    motors.add(new MotorSpec(3, "3", true, true, false));
                    motors.add(new MotorSpec(4, "4", false, true, false));
                } else if (frameVariant == 19) {
                    // Variant 19 is the only case computeMotorPositions puts in its shared-column
                    // layout, and only when the type is 1.
                    motorCount = 4; visibleCount = 4; isPaired = false;
                    motors.add(new MotorSpec(1, "1", false, false, false));
                    motors.add(new MotorSpec(2, "2", true, false, false));
                    motors.add(new MotorSpec(3, "3", false, true, false));
                    motors.add(new MotorSpec(4, "4", true, false, false));
                } else {
                    motors.add(new MotorSpec(1, "1", false, true, false));
                    motors.add(new MotorSpec(2, "4", true, true, false));
                    motors.add(new MotorSpec(3, "2", false, true, false));
                    motors.add(new MotorSpec(4, "3", true, true, false));
                }
            }
            // Callers may keep using the returned list; later calls clear and refill this same
            // object.
            return motors;
        }
    }

    // ---- Core geometry calculation ----

    public final void computeMotorPositions(PositionCallback cb) {
        // Snapshots the config fields once. The positions depend on width, height, centerX,
        // centerY and motorSize, so onSizeChanged must have run first.
        final FrameConfig config = frameConfig;
        final int count = config.motorCount;
        final int frameType = config.frameType;

        // Stacked layout: two vertical columns of four, with no circle.
        boolean stacked = frameType == 3 && (config.frameVariant == 2 || config.frameVariant == 3);
        if (stacked) {
            // Two columns of four motors, left and right of the center
            float columnOffset = (Math.min(width, height) - motorSize * 2f) / 2f;
            // Splits the usable height, minus 10 dp, into three gaps between four rows. For
            // example, a 300 px short side with 30 px motors gives a row spacing of (300 - 60 -
            // 10) / 3 ≈ 76.7 px at a density of 1.
            float rowSpacing = (Math.min(width, height) - motorSize * 2f - dpToPx(10)) / 3f;
            float rowGap = dpToPx(5);
            for (int i = 0; i < count; i++) {
                FrameConfig.MotorSpec ms = frameConfig.motors.get(i);
                float xOffset = ms.scaleX * columnOffset;
                float cx;
                // Indices 4–7 go left of center and 0–3 go right.
                if (i > 3) {
                    cx = centerX - xOffset;
                } else {
                    cx = centerX + xOffset;
                }
                // Row index runs 0,1,2,3 for the right column and 3,2,1,0 for indices 4–7, so
                // index 4 shares a row with index 3 and index 7 shares a row with index 0.
                float cy = LayoutMath.rowPosition(i > 3 ? 7 - i : i, rowSpacing, motorSize, rowGap);
                ms.x = cx;
                ms.y = cy;
                cb.onMotorPosition(i, cx, cy, i == count - 1);
            }
            return;
        }

        // Shared-column layout, reached only for type 1 with variant 19; its four specs come from
        // configure's final branch.
        boolean sharedColumn = frameType == 1 && config.frameVariant == 19;
        float sharedX = 0f;
        if (sharedColumn) {
            // Motors 1 and 2 share one x midway between motors 0 and 3 and are stacked vertically
            float angleStep = (float) (6.283185307179586d / count);
            float radius = (Math.min(width, height) / 2f) - motorSize - dpToPx(10);
            // The variant here is always 19, so this is always half a step (45° for four motors),
            // putting the motors at the corners of an X.
            float flipAngle = frameConfig.frameVariant == 0 ? 0f : angleStep / 2f;
            float pairX = 0f;
            float halfSpan = 0f;
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    FrameConfig.MotorSpec first = frameConfig.motors.get(i);
                    // Uses index i + 3, so this branch needs at least four specs.
                    FrameConfig.MotorSpec opposite = frameConfig.motors.get(i + 3);
                    float firstX = (float) (Math.sin(i * angleStep + flipAngle) * radius * first.scaleX + centerX);
                    pairX = (float) (Math.sin((i + 3) * angleStep + flipAngle) * radius * opposite.scaleX + centerX);
                    // With radius 100 and unit scales, firstX = centerX + 70.7 and pairX = centerX
                    // - 70.7, so halfSpan = 70.7 and the shared x is centerX.
                    halfSpan = Math.abs(firstX - pairX) / 2f;
                }
                if (i != 1 && i != 2) {
                    FrameConfig.MotorSpec ms = frameConfig.motors.get(i);
                    double angle = i * angleStep + flipAngle;
                    float cx = (float) (Math.sin(angle) * radius * ms.scaleX + centerX);
                    float cy = (float) (centerY - Math.cos(angle) * radius * ms.scaleY);
                    ms.x = cx;
                    ms.y = cy;
                    cb.onMotorPosition(i, cx, cy, i == count - 1);
                } else {
                    FrameConfig.MotorSpec ms = frameConfig.motors.get(i);
                    double angle = i * angleStep + flipAngle;
                    float baseY = (float) (centerY - Math.cos(angle) * radius * ms.scaleY);
                    if (i == 1) {
                        // sharedX is set only for i == 1 and is kept in the outer variable, so i
                        // == 2 reuses the same x.
                        sharedX = pairX + halfSpan;
                    }
                    // Indices 1 and 2 sit at 135° and 225°, which gives the same baseY; adding 0
                    // dp for index 1 and 20 dp for index 2 stacks them one below the other.
                    float cy = dpToPx((i - 1) * 20) + baseY;
                    ms.x = sharedX;
                    ms.y = cy;
                    cb.onMotorPosition(i, sharedX, cy, i == count - 1);
                }
            }
            return;
        }

        final boolean isPaired = config.isPaired;
        // One step per position, not per view, so paired frames spread motorCount angles around
        // the full circle.
        float angleStep = (float) (6.283185307179586d / count);
        // Keeps the motor circles and a 10 dp margin inside the shorter side. A 400 × 300 view
        // with 30 px motors at a density of 1 gives a radius of 150 - 30 - 10 = 110.
        float radius = (Math.min(width, height) / 2f) - motorSize - dpToPx(10);
        float flipAngle = 0f;
        // A nonzero variant turns the pattern by half a step, so with four motors the points move
        // from top, right, bottom, left to the four diagonals.
        if (frameConfig.frameVariant != 0) {
            flipAngle = angleStep / 2f;
        }

        for (int i = 0; i < count; i++) {
            // For paired frames, position i maps to spec 2i, matching child 2i in onLayout.
            FrameConfig.MotorSpec ms = frameConfig.motors.get(isPaired ? i * 2 : i);
            // The angle is measured clockwise from straight up: sine gives the x offset, and minus
            // cosine gives the y offset, because screen y grows downward.
            double angle = i * angleStep + flipAngle;
            float cx = (float) (Math.sin(angle) * radius * ms.scaleX + centerX);
            float cy = (float) (centerY - Math.cos(angle) * radius * ms.scaleY);
            ms.x = cx;
            ms.y = cy;
            // Stores the point before the callback, so callers that wait for isLast can read every
            // spec's x and y.
            cb.onMotorPosition(i, cx, cy, i == count - 1);
        }
    }

    // ---- Constructor and lifecycle ----

    public WDFrameVehicle(Context context, AttributeSet attrs) {
        // RelativeLayout parses its own attributes here, before this view reads its fv_ attributes
        // below.
        super(context, attrs);

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WDFrameVehicle);
        // Missing attributes fall back to 30 dp motors, a 2 dp border, 10 sp text and 2 dp lines.
        motorSize = a.getDimension(R.styleable.WDFrameVehicle_fv_motorSize, dpToPx(30));
        motorBorderWidth = a.getDimension(R.styleable.WDFrameVehicle_fv_motorBorderWidth, dpToPx(2));
        motorTextSize = a.getDimension(R.styleable.WDFrameVehicle_fv_motorTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        lineWidth = a.getDimension(R.styleable.WDFrameVehicle_fv_lineWidth, dpToPx(2));

        // The paint must exist before the first onDraw; only its stroke width comes from
        // attributes.
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(-10465153);

        // Needs motorSize, motorBorderWidth and motorTextSize already set, because each
        // WDFrameMotor is built with them. It uses the initial type 4, variant 0 config.
        addMotorViews();
        // ViewGroups skip onDraw by default; without this call the arm lines would never be drawn.
        setWillNotDraw(false);
    }

    /**
     * Switches to a new frame. The type and variant must be stored before configure, because
     * computeMotorPositions and onDraw read them from frameConfig. The list is rebuilt before the
     * children, so every new child matches its spec.
     */
    public void setFrameType(int frameType, int frameVariant, View[] arrows) {
        frameConfig.frameType = frameType;
        frameConfig.frameVariant = frameVariant;
        frameConfig.configure(frameType, frameVariant);

        // Old children are dropped because their count and labels may differ. Adding the new ones
        // triggers a layout pass that runs onLayout again.
        removeAllViews();
        addMotorViews();
        invalidate();

        // Arrow views are handled only when the array has at least 13 entries; a shorter array or
        // null leaves them untouched.
        if (arrows != null && arrows.length > 12) {
            for (int i = 0; i < arrows.length && i < 12; i++) {
                // The first 12 arrows are shown exactly up to visibleCount; for example, a type 4
                // frame shows arrows 0–7 and hides 8–11.
                if (i < frameConfig.visibleCount) {
                    arrows[i].setVisibility(View.VISIBLE);
                } else {
                    arrows[i].setVisibility(View.GONE);
                }
            }

            // For type 7, visibleCount is 3, so this leaves arrows 0, 1, 3 and 12 visible and
            // arrow 2 hidden.
            if (frameType == 7) {
                arrows[2].setVisibility(View.GONE);
                arrows[3].setVisibility(View.VISIBLE);
                arrows[12].setVisibility(View.VISIBLE);
            } else {
                arrows[12].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops click reports, since the click handler
     * checks for null.
     */
    public void setOnClickMotorListener(OnMotorClickListener listener) {
        this.motorClickListener = listener;
    }

    /**
     * Adds one child per spec up to visibleCount, at child index i, so getChildAt(i) in onLayout
     * finds the view for spec i.
     */
    public final void addMotorViews() {
        for (int i = 0; i < frameConfig.visibleCount; i++) {
            final FrameConfig.MotorSpec ms = frameConfig.motors.get(i);
            final WDFrameMotor motor = new WDFrameMotor(getContext(), motorSize, motorBorderWidth,
                    motorTextSize, ms.label, ms.clockwise, ms.upward, ms.mirrored, ms.angleDegrees);
            // Placement given by these layout params is overridden in onLayout, which sets each
            // child's bounds from the computed point.
            addView(motor, i, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            motor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final spec captured here belongs to this child; after setFrameType the
                    // child is removed, so a stale spec is not reported for a new frame.
                    OnMotorClickListener listener = motorClickListener;
                    if (listener != null) {
                        listener.onMotorClick(ms);
                    }
                }
            });
        }
    }

    /**
     * Returns the config's own list, not a copy, so its contents change whenever setFrameType
     * reconfigures.
     */
    public List<FrameConfig.MotorSpec> getMotorList() {
        return frameConfig.motors;
    }

    /**
     * Recomputes positions on every draw and draws arms through the callback. Most cases draw one
     * spoke per position, while several layouts wait for the isLast call and draw their whole
     * pattern from the stored spec points. The callback object is created per draw, which is what
     * the lint suppression covers.
     */
    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int frameType = frameConfig.frameType;
        final int frameVariant = frameConfig.frameVariant;

        // Width and height were set when the view was sized, so these points match the ones
        // onLayout used for the children.
        computeMotorPositions(new PositionCallback() {
            @Override
            public void onMotorPosition(int idx, float cx, float cy, boolean isLast) {
                // Variant 2 draws a simple spoke per position for every type except type 3, whose
                // stacked columns need the fixed pattern below.
                if (frameVariant == 2) {
                    if (frameType == 3) {
                        // For stacked frames it draws the right column (0 to 3) and the left
                        // column (4 to 7) as straight bars, plus spokes from the center to the
                        // four middle-row motors, 1, 2, 5 and 6.
                        if (isLast) {
                            FrameConfig.MotorSpec ms0 = frameConfig.motors.get(0), ms1 = frameConfig.motors.get(1);
                            FrameConfig.MotorSpec ms2 = frameConfig.motors.get(2), ms3 = frameConfig.motors.get(3);
                            FrameConfig.MotorSpec ms4 = frameConfig.motors.get(4), ms5 = frameConfig.motors.get(5);
                            FrameConfig.MotorSpec ms6 = frameConfig.motors.get(6), ms7 = frameConfig.motors.get(7);
                            canvas.drawLines(new float[]{
                                ms0.x, ms0.y, ms3.x, ms3.y, ms4.x, ms4.y, ms7.x, ms7.y,
                                centerX, centerY, ms1.x, ms1.y, centerX, centerY, ms2.x, ms2.y,
                                centerX, centerY, ms5.x, ms5.y, centerX, centerY, ms6.x, ms6.y,
                            }, linePaint);
                        }
                        // Returning for each non-last position stops a spoke being drawn to every
                        // column motor.
                        return;
                    }
                    canvas.drawLine(centerX, centerY, cx, cy, linePaint);
                } else if (frameVariant != 3) {
                    // Matches only configure's unpaired four-motor fallback, where variant 4 puts
                    // the rear pair near the center.
                    if (frameVariant == 4 && frameConfig.motorCount == 4 && !frameConfig.isPaired) {
                        if (isLast) {
                            FrameConfig.MotorSpec ms0 = frameConfig.motors.get(0), ms1 = frameConfig.motors.get(1);
                            FrameConfig.MotorSpec ms2 = frameConfig.motors.get(2), ms3 = frameConfig.motors.get(3);
                            // Point on the vertical center line where the rear arms join
                            float jointY = (ms1.x - centerX) * (centerY - ms0.y) / (ms0.x - centerX) + ms1.y;
                            // jointY puts the junction on the center line so that the arm from it
                            // to motor 1 has the same slope as the arm from the center to motor 0.
                            // With a radius of 110, motor 0 sits at (+77.8, -77.8) from center and
                            // motor 1 at (+62.2, +38.9), which gives jointY = centerY + 62.2 +
                            // 38.9 = centerY + 101.1. The division needs motor 0 to be off the
                            // vertical center line.
                            canvas.drawLines(new float[]{
                                centerX, centerY, ms0.x, ms0.y,
                                centerX, centerY, ms3.x, ms3.y,
                                centerX, centerY, centerX, jointY,
                                centerX, jointY, ms1.x, ms1.y,
                                centerX, jointY, ms2.x, ms2.y,
                            }, linePaint);
                            // Marks the junction with a 2 px stroked circle.
                            canvas.drawCircle(centerX, jointY, 2.0f, linePaint);
                        }
                        return;
                    }
                    // Same fallback frame with variant 5; the rear arms branch from a point on the
                    // center line instead of from the center.
                    if (frameVariant == 5 && frameConfig.motorCount == 4 && !frameConfig.isPaired) {
                        if (isLast) {
                            FrameConfig.MotorSpec ms0 = frameConfig.motors.get(0), ms1 = frameConfig.motors.get(1);
                            FrameConfig.MotorSpec ms2 = frameConfig.motors.get(2), ms3 = frameConfig.motors.get(3);
                            // Two thirds of the way from the center down to motor 1's height. If
                            // motor 1 is 70 px below the center, midY is centerY + 46.7.
                            float midY = ms1.y - (ms1.y - centerY) / 3;
                            canvas.drawLines(new float[]{
                                centerX, centerY, ms0.x, ms0.y,
                                centerX, centerY, ms3.x, ms3.y,
                                centerX, centerY, centerX, midY,
                                centerX, midY, ms1.x, ms1.y,
                                centerX, midY, ms2.x, ms2.y,
                            }, linePaint);
                        }
                        return;
                    }
                    // Front arms start 10% of centerY above the center and rear arms 10% below it;
                    // with centerY = 150 these start points are y = 135 and y = 165.
                    if (frameVariant == 33 && frameType == 1) {
                        if (isLast) {
                            FrameConfig.MotorSpec ms0 = frameConfig.motors.get(0), ms1 = frameConfig.motors.get(1);
                            FrameConfig.MotorSpec ms2 = frameConfig.motors.get(2), ms3 = frameConfig.motors.get(3);
                            canvas.drawLines(new float[]{
                                centerX, 0.9f * centerY, ms0.x, ms0.y,
                                centerX, 1.1f * centerY, ms1.x, ms1.y,
                                centerX, 1.1f * centerY, ms2.x, ms2.y,
                                centerX, centerY * 0.9f, ms3.x, ms3.y,
                            }, linePaint);
                        }
                        return;
                    }
                    canvas.drawLine(centerX, centerY, cx, cy, linePaint);
                } else {
                    // For type 1, variant 3 puts the motors at 45°, 135°, 225° and 315°. This
                    // draws a front bar from 0 to 3, a rear bar from 1 to 2 and a center bar
                    // joining them, an H shape.
                    if (frameType == 1) {
                        if (isLast) {
                            FrameConfig.MotorSpec ms0 = frameConfig.motors.get(0), ms1 = frameConfig.motors.get(1);
                            FrameConfig.MotorSpec ms2 = frameConfig.motors.get(2), ms3 = frameConfig.motors.get(3);
                            canvas.drawLines(new float[]{
                                ms0.x, ms0.y, ms3.x, ms3.y,
                                ms1.x, ms1.y, ms2.x, ms2.y,
                                centerX, ms0.y, centerX, ms1.y,
                            }, linePaint);
                        }
                        return;
                    }
                    // Type 3, variant 3 uses the stacked columns, so it reuses the same pattern as
                    // variant 2.
                    if (frameType == 3) {
                        if (isLast) {
                            FrameConfig.MotorSpec ms0 = frameConfig.motors.get(0), ms1 = frameConfig.motors.get(1);
                            FrameConfig.MotorSpec ms2 = frameConfig.motors.get(2), ms3 = frameConfig.motors.get(3);
                            FrameConfig.MotorSpec ms4 = frameConfig.motors.get(4), ms5 = frameConfig.motors.get(5);
                            FrameConfig.MotorSpec ms6 = frameConfig.motors.get(6), ms7 = frameConfig.motors.get(7);
                            canvas.drawLines(new float[]{
                                ms0.x, ms0.y, ms3.x, ms3.y, ms4.x, ms4.y, ms7.x, ms7.y,
                                centerX, centerY, ms1.x, ms1.y, centerX, centerY, ms2.x, ms2.y,
                                centerX, centerY, ms5.x, ms5.y, centerX, centerY, ms6.x, ms6.y,
                            }, linePaint);
                        }
                        return;
                    }
                    canvas.drawLine(centerX, centerY, cx, cy, linePaint);
                }
            }
        });
    }

    /**
     * Lets RelativeLayout place the children first, then moves each one so that it is centered on
     * its computed point. Child sizes come from the measure pass, and width, height and center are
     * already current, because the size change is reported before onLayout during the same layout
     * pass.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        final boolean isPaired = frameConfig.isPaired;

        computeMotorPositions(new PositionCallback() {
            @Override
            public void onMotorPosition(int idx, float cx, float cy, boolean isLast) {
                // Child index matches spec index, so paired frames start each pair at an even
                // child.
                int viewIdx = isPaired ? idx * 2 : idx;
                WDFrameMotor motor = (WDFrameMotor) getChildAt(viewIdx);

                // Vertical offset between the two motors of a pair depends on label height
                float offset = motor.getLabelHeight() * 1.5f;
                // Bounds use the measured size, so the children must have been measured by
                // RelativeLayout before this runs.
                int motorHeight = motor.getMeasuredHeight();
                int motorWidth = motor.getMeasuredWidth();
                // The halves come from integer division before they become floats: a 45 px width
                // gives 22, not 22.5.
                float halfW = motorWidth / 2;
                float halfH = motorHeight / 2;
                if (isPaired) {
                    // Paired: one motor shifted down, the next one shifted up
                    int left = (int) (cx - halfW), right = (int) (cx + halfW);
                    float topY = cy - halfH, bottomY = cy + halfH;
                    // The first child of a pair moves down by offset and the second child moves
                    // up. With a label height of 10 the offset is 15; at cy = 200 with a 40 px
                    // height, the first child spans 195–235 and the second spans 165–205.
                    motor.layout(left, (int) (topY + offset), right, (int) (bottomY + offset));
                    ((WDFrameMotor) getChildAt(viewIdx + 1)).layout(left, (int) (topY - offset), right, (int) (bottomY - offset));
                } else {
                    // Single motor centered at position
                    motor.layout((int)(cx - halfW), (int)(cy - halfH), (int)(cx + halfW), (int)(cy + halfH));
                }
            }
        });
    }

    /**
     * Caches the new size and center for computeMotorPositions. The layout pass that follows
     * repositions the children with these values.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        centerX = width / 2f;
        centerY = height / 2f;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Converts through the display density, so 10 dp becomes 20 px at a density of 2. It needs
     * resources, which are available once the super constructor has run.
     */
    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** Look up a MotorSpec by its label string (e.g., "1", "2", etc.) */
    public FrameConfig.MotorSpec findMotorByLabel(String label) {
        // Empty or null labels return null at once, so the loop never calls equals on null.
        if (TextUtils.isEmpty(label)) return null;
        // Exact, case-sensitive match against the current list, in list order; the first spec with
        // that label wins, and null is returned when none matches.
        for (FrameConfig.MotorSpec spec : frameConfig.motors) {
            if (label.equals(spec.label)) return spec;
        }
        return null;
    }

}
