/*
 * Serves byte ranges of a local file to the video player. The file is opened read-only once, its
 * length is fixed at that moment, and a read seeks only when the requested position differs from
 * the current one.
 */
package com.galbedex.fpvplayer.ijk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/** A local video file handed to the ijk player as a data source. */
public class FileMediaDataSource implements IMediaDataSource {
    private RandomAccessFile file;
    private final long size;

    public FileMediaDataSource(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
        this.size = this.file.length();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (file.getFilePointer() != position) {
            file.seek(position);
        }
        if (size == 0) {
            return 0;
        }
        // Returns the number of bytes read, which may be fewer than asked, or -1 at end of file.
        return file.read(buffer, offset, size);
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
            // Nulled after closing, so a second close does nothing.
            file = null;
        }
    }

}
