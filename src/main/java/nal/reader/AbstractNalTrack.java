/*
 * Base for tracks read from an H.264 NAL byte stream: subclasses fill the public lists and arrays,
 * and the Track getters hand them back as they are. The nested StartCode scans a memory-mapped
 * window of the source for 00 00 01 start codes, remapping further along when a check runs past
 * the window. The source must be a FileDataSourceImpl, since every access casts it.
 */
package nal.reader;

import com.coremedia.iso.boxes.CompositionTimeToSample;
import com.coremedia.iso.boxes.SampleDependencyTypeBox;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.TrackMetaData;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractNalTrack extends AbstractTrack {
    public long[] sampleSizes;
    public List<CompositionTimeToSample.Entry> frames = new ArrayList<>();
    public List<SampleDependencyTypeBox.Entry> chunks = new ArrayList<>();
    public List<Integer> sizes = new ArrayList<>();
    public TrackMetaData cache = new TrackMetaData();
    public boolean seekable = true;
    public DataSource source;

    public AbstractNalTrack(DataSource source){
        // The cast throws ClassCastException for any other DataSource; its toString becomes the
        // track name.
        super(((FileDataSourceImpl) source).toString());
        this.source= source;
        seekable=true;
    }

    /**
     * Cursor over the source: offset is where the mapped window starts in the file, and pos
     * indexes into that window.
     */
    public static class StartCode {
        public DataSource source;
        public ByteBuffer window;
        public long offset = 0;
        public long end;
        public int pos = 0;

        public StartCode(DataSource source) throws IOException {
            this.source = source;
            loadWindow();
        }

        public void loadWindow() throws IOException {
            // Maps at most 67107840 bytes, or whatever is left after offset, so a large file is
            // scanned in pieces.
            this.window = ((FileDataSourceImpl)this.source).map(this.offset, Math.min(((FileDataSourceImpl)this.source).size() - this.offset, 67107840));
        }

        /**
         * With zeroIsStart set, 00 00 00 also counts as a start, not only 00 00 01.
         */
        public boolean isNalStart(boolean zeroIsStart) throws IOException {
            if (this.window.limit() - this.pos >= 3) {
                return this.window.get(this.pos) == 0 && this.window.get(this.pos + 1) == 0 && ((this.window.get(this.pos + 2) == 0 && zeroIsStart) || this.window.get(this.pos + 2) == 1);
            } else if (this.offset + ((long) this.pos) + 3 > ((FileDataSourceImpl)this.source).size()) {
                // Reached when fewer than three bytes remain in the file; true only when pos sits
                // exactly at the file's end.
                return this.offset + ((long) this.pos) == ((FileDataSourceImpl)this.source).size();
            } else {
                // Otherwise the three bytes cross the window's edge, so it remaps from end and
                // retries at the new window's first byte.
                this.offset = this.end;
                this.pos = 0;
                loadWindow();
                return isNalStart(zeroIsStart);
            }
        }

        public boolean checkStartCode() throws IOException {
            if (this.window.limit() - this.pos >= 3) {
                return this.window.get(this.pos) == 0 && this.window.get(this.pos + 1) == 0 && this.window.get(this.pos + 2) == 1;
            } else {
                // At the window's edge, more than three bytes left in the file gives false;
                // otherwise the file is ending and EOFException is thrown.
                if (this.offset + ((long) this.pos) + 3 < ((FileDataSourceImpl)this.source).size()) {
                    return false;
                }
                throw new EOFException();
            }
        }
    }

    @Override
    public void close() throws IOException {
        ((FileDataSourceImpl)this.source).close();
    }

    @Override
    public long[] getSampleDurations() {
        // Returns the array itself, so callers share it with the track.
        return this.sampleSizes;
    }

    @Override
    public List<SampleDependencyTypeBox.Entry> getSampleDependencies() {
        return this.chunks;
    }

    @Override
    public List<CompositionTimeToSample.Entry> getCompositionTimeEntries() {
        return this.frames;
    }

    @Override
    public TrackMetaData getTrackMetaData() {
        return this.cache;
    }

    @Override
    public long[] getSyncSamples() {
        // Builds a new long array from sizes on every call, widening each Integer.
        long[] jArr = new long[this.sizes.size()];
        for (int i = 0; i < this.sizes.size(); i++) {
            jArr[i] = (long) this.sizes.get(i).intValue();
        }
        return jArr;
    }
}
