package ptz;

import com.galbedex.fpvlibrary.enums.PTZAction;

import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.view.RCJoystickView;

/**
 * Sends the gimbal moves the joystick asks for: the action for cameras driven by PTZ commands and
 * the matching axis move for those driven by the Galbedex protocol.
 */
public interface PtzMoveHandler extends RCJoystickView.PtzActionListener {
    /**
     * Both forms are given together; the implementation sends whichever one its camera is driven
     * by.
     */
    void sendPtzMove(PTZAction action, GalbedexControl.Move move);
}
