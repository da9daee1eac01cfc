package nal.reader;

import h3.d_2;
import h3.t;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import t5.e;

import u5.f;

/**
 * Base for tracks read from a NAL byte source. The getters return the live lists and arrays, not
 * copies, so callers see later changes.
 */
public abstract class AbstractNalTrack extends u5.a_2 {
    public long[] sampleSizes;
    public List<d_2.a_2> frames = new ArrayList<>();
    public List<t.a_2> chunks = new ArrayList<>();
    public List<Integer> sizes = new ArrayList<>();
    public f cache = new f();
    public boolean seekable = true;
    public e source;

    public AbstractNalTrack(e source){
        super(((t5.f) source).b);
        this.source= source;
        seekable=true;
    }

    public static class StartCode {
        public e source;
        public ByteBuffer window;
        public long offset = 0;
        public long end;
        public int pos = 0;

        public StartCode(e  source) throws IOException {
            this.source = source;
            loadWindow();
        }

        public void loadWindow() throws IOException {
            // The window starts at offset and is capped at 67107840 bytes, or at whatever remains
            // of the source if that is less.
            this.window = ((t5.f)this.source).a(this.offset, Math.min(((t5.f)this.source).b() - this.offset, 67107840));
        }

        /**
         * With z set, 00 00 00 also counts as a start, not only 00 00 01.
         */
        public boolean isNalStart(boolean z) throws IOException {
            if (this.window.limit() - this.pos >= 3) {
                return this.window.get(this.pos) == 0 && this.window.get(this.pos + 1) == 0 && ((this.window.get(this.pos + 2) == 0 && z) || this.window.get(this.pos + 2) == 1);
            } else if (this.offset + ((long) this.pos) + 3 > ((t5.f)this.source).b()) {
                return this.offset + ((long) this.pos) == ((t5.f)this.source).b();
            } else {
                // The pattern crosses the window edge. Load a new window starting at end and test
                // again.
                this.offset = this.end;
                this.pos = 0;
                loadWindow();
                return isNalStart(z);
            }
        }

        /**
         * Accepts only 00 00 01. Near the end of the source this throws EOFException instead of
         * returning false.
         */
        public boolean checkStartCode() throws IOException {
            if (this.window.limit() - this.pos >= 3) {
                return this.window.get(this.pos) == 0 && this.window.get(this.pos + 1) == 0 && this.window.get(this.pos + 2) == 1;
            } else {
                if (this.offset + ((long) this.pos) + 3 < ((t5.f)this.source).b()) {
                    return false;
                }
                throw new EOFException();
            }
        }
    }

    @Override
    public void close() throws IOException {
        ((t5.f)this.source).a.close();
    }

    @Override
    public long[] B() {
        return this.sampleSizes;
    }

    @Override
    public List<t.a_2> c0() {
        return this.chunks;
    }

    @Override
    public List<d_2.a_2> k() {
        return this.frames;
    }

    @Override
    public f r() {
        return this.cache;
    }

    @Override
    public long[] u() {
        // Unboxes sizes into a new array. An empty list gives an empty array.
        long[] jArr = new long[this.sizes.size()];
        for (int i = 0; i < this.sizes.size(); i++) {
            jArr[i] = (long) this.sizes.get(i).intValue();
        }
        return jArr;
    }
}
