package app.media;

import javax.annotation.Nullable;

import id.g;
import okio.ByteString;
import app.media.f0_2;
import app.media.x;

/**
 * Request body that writes a whole ByteString.
 */
public class ByteStringBody extends f0_2 {
    public final x contentType;
    public final ByteString content;

    public ByteStringBody(x contentType, ByteString content) {
        this.contentType = contentType;
        this.content = content;
    }

    @Override
    public long a() {
        // Length is the full ByteString size, so it matches what d writes.
        return content.size();
    }

    @Override
    @Nullable
    public x b() {
        return contentType;
    }

    @Override
    public void d(g sink) {
        // Writes the content unchanged; may be called more than once.
        sink.S(content);
    }

}
