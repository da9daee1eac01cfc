/*
 * Wraps a slice of a byte array as an OkHttp request body, reporting the slice length as its
 * content length and naming the media type it was given.
 */
package app.media;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class ByteArrayBody extends RequestBody {
    public final MediaType contentType;
    public final int length;
    public final byte[] content;
    public final int offset;

    public ByteArrayBody(MediaType contentType, int length, byte[] content, int offset) {
        this.contentType = contentType;
        this.length = length;
        this.content = content;
        this.offset = offset;
    }

    @Override
    public long contentLength() {
        return length;
    }

    @Override
    @Nullable
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws java.io.IOException {
        // Writes length bytes starting at offset; the caller must keep offset plus length within
        // the array, since nothing here checks it.
        sink.write(content, offset, length);
    }

}
