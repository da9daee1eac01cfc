/*
 * Assembles NMEA sentences one byte at a time and keeps the partial sentence between feed calls.
 * feed returns a positive length only at the line end of a sentence whose checksum checks out, and
 * reset discards whatever has been gathered.
 */
package gnss;

/**
 * Byte-by-byte framer for NMEA sentences ("$...*hh" ended by CR or LF) that a GNSS receiver sends
 * between its binary frames.
 */
public class NmeaDecoder {
    private final StringBuilder sentence = new StringBuilder();
    private boolean inSentence;

    public void reset() {
        sentence.setLength(0);
        inSentence = false;
    }

    /**
     * Takes the next byte; returns the length of a sentence it completes whose checksum matches,
     * else -1.
     */
    public int feed(byte value) {
        // A '$' always starts over, so a sentence cut off by another one is dropped.
        if (value == '$') {
            reset();
            inSentence = true;
            sentence.append('$');
            return -1;
        }
        if (!inSentence) {
            return -1;
        }
        if (value == '\r' || value == '\n') {
            String text = sentence.toString();
            reset();
            return checksumMatches(text) ? text.length() : -1;
        }
        // a sentence is at most 82 characters; anything longer is not NMEA
        if (value < 0x20 || value > 0x7e || sentence.length() > 82) {
            reset();
            return -1;
        }
        sentence.append((char) value);
        return -1;
    }

    private static boolean checksumMatches(String text) {
        int star = text.lastIndexOf('*');
        // The '*' must be followed by exactly two characters, and the '$' is left out of the XOR:
        // "$A*41" XORs only 'A' (0x41), matches, and feed returns 5, with the CR not counted.
        if (star < 1 || star + 3 != text.length()) {
            return false;
        }
        int sum = 0;
        for (int i = 1; i < star; i++) {
            sum ^= text.charAt(i);
        }
        try {
            return sum == Integer.parseInt(text.substring(star + 1), 16);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
