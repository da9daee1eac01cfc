/*
 * Turns joystick movements into gimbal move commands. Each polar reading is turned into scaled x/y
 * values, and only a push that stays close to one axis and goes far enough along it sends one
 * sendPtzMove call to the listener given at construction. The listener must be a PtzMoveHandler,
 * because every command casts it to that type.
 */
package org.britevel.android.view;

import com.galbedex.fpvlibrary.enums.PTZAction;

import org.britevel.android.fragments.video.galbedex.GalbedexControl;

import ptz.PtzMoveHandler;

/**
 * 云台摇杆监听事件
 *
 */
public class PtzJoystickListener implements RCJoystickView.JoystickListener {

    public final RCJoystickView.PtzActionListener ptzListener;

    public PtzJoystickListener(RCJoystickView joystickView, RCJoystickView.PtzActionListener ptzActionListener) {
        this.ptzListener = ptzActionListener;
    }

    @Override
    public void onJoystickMoved(float angle, float radius) {
        final double angleInRadians = Math.toRadians(angle);

        // Angle 0 points along +y because x uses sine and y uses cosine. Both parts are scaled by
        // √2, so radius 60 at 90° gives x ≈ 84.9 and y ≈ 0, which sends TOP with X_ADD.
        final double tmpX = radius * Math.sin(angleInRadians);
        final double x = Math.sqrt(2) * tmpX;
        final double tmpY = radius * Math.cos(angleInRadians);
        final double y = Math.sqrt(2) * tmpY;

        // Axis filter: a diagonal push such as 45° at radius 60 gives x = y = 60, fails both |y| <
        // 40 and |x| < 40, and sends nothing. Values between 40 and 80 on the main axis also send
        // nothing.
        if (Math.abs(y) < 40) {
            if (x > 80) {
                ((PtzMoveHandler) this.ptzListener).sendPtzMove(PTZAction.TOP, GalbedexControl.Move.X_ADD);
            } else if (x < -80) {
                ((PtzMoveHandler) this.ptzListener).sendPtzMove(PTZAction.BOTTOM, GalbedexControl.Move.X_REDUCE);
            }
        } else if (Math.abs(x) < 40) {
            if (y > 80) {
                ((PtzMoveHandler) this.ptzListener).sendPtzMove(PTZAction.RIGHT, GalbedexControl.Move.Y_ADD);
            } else if (y < -80) {
                ((PtzMoveHandler) this.ptzListener).sendPtzMove(PTZAction.LEFT, GalbedexControl.Move.Y_REDUCE);
            }
        }
    }
}
