/*
 * Wraps an okio ByteString as an OkHttp request body whose declared length and written bytes both
 * cover the whole string.
 */
package app.media;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.ByteString;

public class ByteStringBody extends RequestBody {
    public final MediaType contentType;
    public final ByteString content;

    public ByteStringBody(MediaType contentType, ByteString content) {
        this.contentType = contentType;
        this.content = content;
    }

    @Override
    public long contentLength() {
        // Length is the full ByteString size, so it matches what writeTo writes.
        return content.size();
    }

    @Override
    @Nullable
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws java.io.IOException {
        // Any change here must keep the byte count equal to contentLength, or the declared length
        // will not match the bytes sent.
        sink.write(content);
    }

}
