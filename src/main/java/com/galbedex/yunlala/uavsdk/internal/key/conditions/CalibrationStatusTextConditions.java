package com.galbedex.yunlala.uavsdk.internal.key.conditions;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_statustext;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.AccelcalVehiclePos;

import java.util.Locale;

/**
 * The accelerometer calibration as the flight controller tells it in STATUSTEXT: "Place vehicle
 * level", "... on its LEFT side", "... nose DOWN", ..., "Calibration successful" / "Calibration
 * FAILED". With resultOnly, only the two results answer.
 */
public class CalibrationStatusTextConditions extends KeyConditions {
    private final boolean resultOnly;

    public CalibrationStatusTextConditions(boolean resultOnly) {
        this.resultOnly = resultOnly;
    }

    @Override
    public boolean isValue(MAVLinkMessage message) {
        // 253 is STATUSTEXT; the cast below relies on this check.
        if (message.msgid != 253) {
            return false;
        }
        AccelcalVehiclePos pos = hasCalibrationText(((msg_statustext) message).getText());
        if (resultOnly) {
            // With resultOnly, the step prompts are ignored, so only the end of the calibration
            // answers.
            return pos == AccelcalVehiclePos.SUCCESS || pos == AccelcalVehiclePos.FAILED;
        }
        return pos != AccelcalVehiclePos.UNKNOWN;
    }

    /** The calibration step a status text asks for (or its result), UNKNOWN for any other text. */
    public static AccelcalVehiclePos hasCalibrationText(String text) {
        if (text == null) {
            return AccelcalVehiclePos.UNKNOWN;
        }
        // Locale.US keeps the lowercasing independent of the device's language.
        String t = text.toLowerCase(Locale.US);
        // Results are checked before "place vehicle", so a result text is never taken as a step.
        if (t.contains("calibration successful")) {
            return AccelcalVehiclePos.SUCCESS;
        }
        if (t.contains("calibration failed")) {
            return AccelcalVehiclePos.FAILED;
        }
        if (!t.contains("place vehicle")) {
            return AccelcalVehiclePos.UNKNOWN;
        }
        // The first word that matches wins, so the order of these checks matters when a text holds
        // two of them.
        if (t.contains("level")) {
            return AccelcalVehiclePos.LEVEL;
        }
        if (t.contains("left")) {
            return AccelcalVehiclePos.LEFT;
        }
        if (t.contains("right")) {
            return AccelcalVehiclePos.RIGHT;
        }
        if (t.contains("nose down")) {
            return AccelcalVehiclePos.NOSEDOWN;
        }
        if (t.contains("nose up")) {
            return AccelcalVehiclePos.NOSEUP;
        }
        if (t.contains("back")) {
            return AccelcalVehiclePos.BACK;
        }
        return AccelcalVehiclePos.UNKNOWN;
    }
}
