/*
 * Pairs a received status text with a TTSMessageEnum entry and turns it into the string to show
 * and speak. getTtsText loads the entry's string resource through LibKit's context. For regex
 * entries it matches the received text, or the part after ": ", against the entry's pattern, and
 * formats the captured groups into that string.
 */
package com.raltatix.services.android.lib.drone.property;

import com.galbedex.tower.basekit.utils.common.LibKit;

import org.britevel.services.android.impl.core.enums.TTSMessageEnum;

import java.util.IllegalFormatException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A vehicle status text matched to a spoken message: mavlinkId the MAVLink message id it came in,
 * message the matched message, messageKey the text as received (normalised).
 */
public class DATTSInfo {
    public final int mavlinkId;
    public final TTSMessageEnum message;
    public final String messageKey;

    public DATTSInfo(int mavlinkId, TTSMessageEnum message, String messageKey) {
        this.mavlinkId = mavlinkId;
        this.message = message;
        this.messageKey = messageKey;
    }

    /** Whether there is nothing to say: no info or no matched message. */
    public static boolean isEmpty(DATTSInfo info) {
        // MESSAGE_NONE counts the same as no message at all.
        return info == null || info.message == null || info.message == TTSMessageEnum.MESSAGE_NONE;
    }

    /**
     * The text to show and speak: the matched message's string, with the values its pattern
     * captured from the received text filled in; the received text when nothing matched.
     */
    public String getTtsText() {
        if (message == null) {
            // With no entry the raw key is returned, and that key may itself be null.
            return messageKey;
        }
        String text = LibKit.getContext().getString(message.messageRes);
        if (message.isRegex && messageKey != null) {
            // Example: with hasColon false, "PreArm: Throttle below Failsafe" gives the subject
            // "Throttle below Failsafe". "A: B: C" gives only "B". A key without ": ", or any key
            // when hasColon is true, is used whole.
            String subject = message.hasColon || messageKey.split(": ").length < 2 ? messageKey : messageKey.split(": ")[1];
            Matcher matcher = Pattern.compile(message.messageID).matcher(subject);
            // matches() needs the whole subject to fit the pattern. A partial match leaves the
            // resource text unformatted.
            if (matcher.matches() && matcher.groupCount() > 0) {
                Object[] args = new Object[matcher.groupCount()];
                for (int i = 0; i < args.length; i++) {
                    // Groups are 1-based, so args[0] holds group 1. A group that did not take part
                    // in the match is passed as null.
                    args[i] = matcher.group(i + 1);
                }
                try {
                    text = String.format(text, args);
                } catch (IllegalFormatException e) {
                    // the string takes no values: said as it stands
                }
            }
        }
        return text;
    }
}
