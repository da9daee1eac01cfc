/*
 * Input filter that removes H.264 emulation-prevention bytes: a 03 that follows two zero bytes is
 * skipped and the next byte returned in its place. Both read methods go through the single-byte
 * read, so the two-byte history stays consistent.
 */
package nal.reader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class EmulationPreventionStream extends FilterInputStream {
    public int prevPrevByte = -1;
    public int prevByte = -1;

    public EmulationPreventionStream(InputStream in){
        super(in);
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() throws IOException {
        int next = super.read();
        int result = next;
        // drop the emulation prevention byte in a 00 00 03 sequence
        if (next == 3 && this.prevPrevByte == 0 && this.prevByte == 0) {
            // Clearing the history stops the same zeros from matching again; in 00 00 03 00 03
            // only the first 03 is dropped, giving 00 00 00 03.
            this.prevPrevByte = -1;
            this.prevByte = -1;
            // The replacement byte may be -1 at end of stream.
            result = super.read();
        }
        this.prevPrevByte = this.prevByte;
        this.prevByte = result;
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        Objects.requireNonNull(buffer);
        if (offset < 0 || length < 0 || length > buffer.length - offset) {
            throw new IndexOutOfBoundsException();
        } else if (length == 0) {
            return 0;
        } else {
            int first = read();
            if (first == -1) {
                return -1;
            }
            buffer[offset] = (byte) first;
            int count = 1;
            while (count < length) {
                // An IOException after the first byte ends the loop and returns the bytes read so
                // far.
                try {
                    int next = read();
                    if (next == -1) {
                        break;
                    }
                    buffer[offset + count] = (byte) next;
                    count++;
                } catch (IOException unused) {
                    break;
                }
            }
            return count;
        }
    }
}
