package org.britevel.android.utils.rtk.parser;

/**
 * Byte-at-a-time reader of the text lines an RTK base station sends over its serial link: a line
 * runs from '$' to '\r' or '\n'; "$GNGGA" lines carry the position, "$PDTINFO" lines the
 * firmware and hardware versions. Other lines are dropped.
 */
public class FydzRTKParser {

    /**
     * Holds the line from its '$' up to, but not including, the '\r' or '\n'.
     */
    public static class RTKEvent {
        public final byte[] buffer;

        public RTKEvent(byte[] buffer) {
            this.buffer = buffer;
        }

        public boolean updatePos() {
            return startsWith("$GNGGA");
        }

        public boolean updateVer() {
            return startsWith("$PDTINFO");
        }

        private boolean startsWith(String tag) {
            if (buffer.length < tag.length()) {
                return false;
            }
            for (int i = 0; i < tag.length(); i++) {
                // Compares signed bytes with chars; this holds for the ASCII tags used.
                if (buffer[i] != tag.charAt(i)) {
                    return false;
                }
            }
            return true;
        }
    }

    private final byte[] line = new byte[256];
    /**
     * -1 means no line is open, so bytes before the first '$' are dropped.
     */
    private int length = -1;

    /** The event for a line this byte completes, else null. */
    public RTKEvent parse(byte b) {
        // A '$' always starts over, which discards a line cut short by noise.
        if (b == '$') {
            length = 0;
            line[length++] = b;
            return null;
        }
        if (length < 0) {
            return null;
        }
        // For "\r\n", the '\n' arrives with no line open and is dropped, so each line gives one
        // event.
        if (b == '\r' || b == '\n') {
            byte[] sentence = new byte[length];
            System.arraycopy(line, 0, sentence, 0, length);
            length = -1;
            RTKEvent event = new RTKEvent(sentence);
            // Lines of any other kind are consumed but reported as null.
            return event.updatePos() || event.updateVer() ? event : null;
        }
        // A line of 256 bytes (counting the '$') still completes if its terminator comes next; one
        // more byte drops it.
        if (length == line.length) {
            // too long for a sentence: wait for the next '$'
            length = -1;
            return null;
        }
        line[length++] = b;
        return null;
    }
}
