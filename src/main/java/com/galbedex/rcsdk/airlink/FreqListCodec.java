/*
 * Converts a list of frequencies to and from the CommandCodec text command protocol, for either
 * the sky side or the remote-controller side. The sky flag picks the get and set command names
 * that every request uses, while decode reads the reply the same way for both sides. Encoding
 * joins the values with commas into one command argument. Decoding splits that argument back and
 * keeps only the parts that parse as longs.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.codec.MessageCodec;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class FreqListCodec implements MessageCodec<long[]> {
   /**
    * True selects the SKY command names and false the RC ones; it is fixed at construction.
    */
   public final boolean sky;

   public FreqListCodec(boolean sky) {
      this.sky = sky;
   }

   @Override
   public byte[] buildRequest() {
      return this.sky ? CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_SKY_GET_FREQ_LIST") : CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_RC_GET_FREQ_LIST");
   }

   @Override
   public byte[] encode(long[] msg) {
      StringBuffer sb = new StringBuffer();
      // A null array sends an empty argument rather than failing.
      if (msg != null) {
         int i = 0;
         int length = msg.length;

         for(int index = 0; index < length; ++index) {
            long v = msg[index];
            // The counter puts a comma before every value but the first, so {100, 200} is sent as
            // "100,200".
            if (i != 0) {
               sb.append(",");
            }

            sb.append(v);
            ++i;
         }
      }

      byte[] result;
      if (this.sky) {
         CommandCodec codec = CommandCodec.INSTANCE;
         String joined = sb.toString();
         Intrinsics.checkNotNullExpressionValue(joined, "sb.toString()");
         result = codec.encodeArgs("CMD_AIRLINK_SKY_SET_FREQ_LIST", new String[]{joined});
      } else {
         CommandCodec codec = CommandCodec.INSTANCE;
         String joined = sb.toString();
         Intrinsics.checkNotNullExpressionValue(joined, "sb.toString()");
         result = codec.encodeArgs("CMD_AIRLINK_RC_SET_FREQ_LIST", new String[]{joined});
      }

      return result;
   }

   @Override
   public long[] decode(byte[] bytes) {
      Intrinsics.checkNotNullParameter(bytes, "bytes");
      // Argument 1 of the decoded reply holds the comma list; argument 0 is not read here.
      List<String> parts = StringsKt.split(CommandCodec.INSTANCE.decode(bytes).getArgs()[1], new String[]{","}, false, 0);
      ArrayList<Long> arr = new ArrayList<>();

      for (String part : parts) {
         Number value = StringsKt.toLongOrNull(part);
         // Parts that are not numbers, blanks included, are skipped, so "100,,x,200" decodes to
         // {100, 200}.
         if (value == null) {
            continue;
         }

         arr.add(Long.valueOf(value.longValue()));
      }

      return CollectionsKt.toLongArray(arr);
   }
}
