/*
 * Packs values of given bit widths, most significant bit first, into the buffer starting at its
 * position at construction, then moves the position just past the last touched byte. Bits are
 * added into existing bytes, so target bytes must start zero.
 */
package app.zenvarix;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BitWriter {
    public ByteBuffer buffer;
    public int startOffset;
    public int bitPos = 0;

    public BitWriter(ByteBuffer buffer) {
        this.buffer = buffer;
        startOffset = buffer.position();
    }

    public void writeBits(int data, int size) {
        int remaining = (8 - bitPos % 8);
        if (size <= remaining) {
            int b = buffer.get(startOffset + bitPos / 8);
            if (b < 0) b += 256;
            b += data << (remaining - size);
            if (b > 127) b -= 256;
            buffer.put(startOffset + bitPos / 8, (byte) b);
            bitPos += size;
        } else {
            // At bitPos 5 a 5-bit write has 3 bits free: its top 3 bits finish this byte and the
            // low 2 start the next.
            int hi = size - remaining;
            writeBits(data >> hi, remaining);
            writeBits(data & (1 << hi) - 1, hi);
        }
        ((Buffer) buffer).position(startOffset + bitPos / 8 + ((bitPos % 8 > 0) ? 1 : 0));
    }

}
