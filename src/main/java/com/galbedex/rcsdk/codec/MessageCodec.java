/*
 * Contract for each codec: build a request, encode values, decode replies.
 */
package com.galbedex.rcsdk.codec;

public interface MessageCodec<T> {
   byte[] buildRequest();

   T decode(byte[] bytes);

   byte[] encode(T msg);
}
