package nal.reader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Drops each 03 that follows two zero bytes. For example, 00 00 03 00 00 03 01 reads as 00 00 00
 * 00 01.
 */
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
        int i = super.read();
        int i2 = i;
        // drop the emulation prevention byte in a 00 00 03 sequence
        if (i == 3 && this.prevPrevByte == 0 && this.prevByte == 0) {
            // Clear the history so the byte read in place of the 03 starts a new zero run. A
            // second 03 right after it is kept.
            this.prevPrevByte = -1;
            this.prevByte = -1;
            i2 = super.read();
        }
        this.prevPrevByte = this.prevByte;
        this.prevByte = i2;
        return i2;
    }

    @Override
    public int read(byte[] bArr, int i, int i2) throws IOException {
        Objects.requireNonNull(bArr);
        if (i < 0 || i2 < 0 || i2 > bArr.length - i) {
            throw new IndexOutOfBoundsException();
        } else if (i2 == 0) {
            return 0;
        } else {
            // Reads one byte at a time so that every byte gets filtered. Returns -1 only when no
            // byte could be read.
            int read = read();
            if (read == -1) {
                return -1;
            }
            bArr[i] = (byte) read;
            int i3 = 1;
            while (i3 < i2) {
                try {
                    int read2 = read();
                    if (read2 == -1) {
                        break;
                    }
                    bArr[i + i3] = (byte) read2;
                    i3++;
                } catch (IOException unused) {
                    break;
                }
            }
            return i3;
        }
    }
}
