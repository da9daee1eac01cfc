package app.media;

import javax.annotation.Nullable;

import id.g;
import app.media.f0_2;
import app.media.x;

/**
 * Request body for a slice of a byte array.
 */
public class ByteArrayBody extends f0_2 {
    public final x contentType;
    public final int length;
    public final byte[] content;
    public final int offset;

    /**
     * offset plus length must stay within content or writing fails.
     */
    public ByteArrayBody(x contentType, int length, byte[] content, int offset) {
        this.contentType = contentType;
        this.length = length;
        this.content = content;
        this.offset = offset;
    }

    @Override
    public long a() {
        // Reports length, not content.length, so it matches the written slice.
        return length;
    }

    @Override
    @Nullable
    public x b() {
        return contentType;
    }

    @Override
    public void d(g sink) {
        // The array is not copied, so later changes to it alter what is sent.
        sink.write(content, offset, length);
    }

}
