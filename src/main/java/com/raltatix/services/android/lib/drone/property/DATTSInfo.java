package com.raltatix.services.android.lib.drone.property;

import com.galbedex.tower.basekit.utils.common.LibKit;

import org.britevel.services.android.impl.core.enums.TTSMessageEnum;

import java.util.IllegalFormatException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A vehicle status text matched to a spoken message: a the MAVLink message id it came in, b the
 * matched message, c the text as received (normalised).
 */
public class DATTSInfo {
    public final int a;
    public final TTSMessageEnum b;
    public final String c;

    public DATTSInfo(int mavlinkId, TTSMessageEnum message, String messageKey) {
        this.a = mavlinkId;
        this.b = message;
        this.c = messageKey;
    }

    /** Whether there is nothing to say: no info or no matched message. */
    public static boolean d(DATTSInfo info) {
        // MESSAGE_NONE counts as nothing to say, the same as a null message.
        return info == null || info.b == null || info.b == TTSMessageEnum.MESSAGE_NONE;
    }

    /**
     * The text to show and speak: the matched message's string, with the values its pattern
     * captured from the received text filled in; the received text when nothing matched.
     */
    public String getTtsText() {
        if (b == null) {
            return c;
        }
        String text = LibKit.getContext().getString(b.messageRes);
        if (b.isRegex && c != null) {
            // Unless the pattern expects the prefix (hasColon), only the text after ": " is
            // matched. Text with no ": " is matched whole. "a: b: c" yields only "b".
            String subject = b.hasColon || c.split(": ").length < 2 ? c : c.split(": ")[1];
            Matcher matcher = Pattern.compile(b.messageID).matcher(subject);
            // matches() needs the whole subject to fit the pattern, not just a part of it.
            if (matcher.matches() && matcher.groupCount() > 0) {
                Object[] args = new Object[matcher.groupCount()];
                for (int i = 0; i < args.length; i++) {
                    // Group 0 is the whole match, so values start at group 1. Unmatched optional
                    // groups give null.
                    args[i] = matcher.group(i + 1);
                }
                try {
                    // Captured values are strings, so the message's placeholders receive text.
                    text = String.format(text, args);
                } catch (IllegalFormatException e) {
                    // the string takes no values: said as it stands
                }
            }
        }
        return text;
    }
}
