/*
 * Handles the failsafe values of 16 SBUS channels over a line-based AT text command. Queries and
 * writes are sent as UTF-8 lines ending in CR LF, and written values travel as a JSON object with
 * a single "Failsafe" array. Replies are trimmed, cut down to their JSON object and parsed back
 * into the same sixteen-channel holder.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.LostSBUSValues;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;
import text.TextBuilder;
import strings.SubstringHelper;

public final class SbusFailsafeCodec implements MessageCodec<LostSBUSValues> {
   @Override
   public byte[] buildRequest() {
      byte[] bytes = "AT+SBUS -?\r\n".getBytes(Charsets.UTF_8);
      Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
      return bytes;
   }

   @Override
   public byte[] encode(LostSBUSValues msg) {
      // A null argument still sends a full write: a fresh holder with only the first five channels
      // set, and the rest at the holder's own initial values.
      if (msg == null) {
         msg = new LostSBUSValues();
         msg.setChan1(1500);
         msg.setChan2(1500);
         msg.setChan3(1500);
         msg.setChan4(1500);
         msg.setChan5(1300);
      }

      // Channels go out in order 1 to 16, separated by a comma and a space, inside AT+SBUS
      // -s{"Failsafe":[...]} followed by CR LF.
      byte[] bytes = TextBuilder.create("AT+SBUS -s{\"Failsafe\":[").append(msg.getChan1()).append(", ").append(msg.getChan2()).append(", ").append(msg.getChan3()).append(", ").append(msg.getChan4()).append(", ").append(msg.getChan5()).append(", ").append(msg.getChan6()).append(", ").append(msg.getChan7()).append(", ").append(msg.getChan8()).append(", ").append(msg.getChan9()).append(", ").append(msg.getChan10()).append(", ").append(msg.getChan11()).append(", ").append(msg.getChan12()).append(", ").append(msg.getChan13()).append(", ").append(msg.getChan14()).append(", ").append(msg.getChan15()).append(", ").append(msg.getChan16()).append("]}\r\n").toString().getBytes(Charsets.UTF_8);
      Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
      return bytes;
   }

   @Override
   public LostSBUSValues decode(byte[] bytes) {
      Intrinsics.checkNotNullParameter(bytes, "bytes");
      LostSBUSValues values = new LostSBUSValues();
      String msg = StringsKt.trim(new String(bytes, Charsets.UTF_8)).toString();
      // A reply without both braces returns a freshly created holder instead of an error.
      if (!StringsKt.contains(msg, "{", false) || !StringsKt.contains(msg, "}", false)) {
         return values;
      }

      // The helper is given the index of the first opening brace and the closing brace, so text
      // around the JSON object is dropped before parsing.
      String json = SubstringHelper.substringThroughLast(msg, "}", 0, false, 6, 1, StringsKt.indexOf(msg, "{", 0, false), "this as java.lang.String…ing(startIndex, endIndex)");

      // Any failure, such as malformed JSON or an array shorter than 16, is swallowed. Channels
      // read before the failure keep their values, so a 5-entry array fills channels 1 to 5 and
      // leaves 6 to 16 as created.
      try {
         JSONObject object = new JSONObject(json);
         if (object.has("Failsafe")) {
            JSONArray array = object.getJSONArray("Failsafe");
            values.setChan1(array.getInt(0));
            values.setChan2(array.getInt(1));
            values.setChan3(array.getInt(2));
            values.setChan4(array.getInt(3));
            values.setChan5(array.getInt(4));
            values.setChan6(array.getInt(5));
            values.setChan7(array.getInt(6));
            values.setChan8(array.getInt(7));
            values.setChan9(array.getInt(8));
            values.setChan10(array.getInt(9));
            values.setChan11(array.getInt(10));
            values.setChan12(array.getInt(11));
            values.setChan13(array.getInt(12));
            values.setChan14(array.getInt(13));
            values.setChan15(array.getInt(14));
            values.setChan16(array.getInt(15));
         }
      } catch (Exception ignored) {
      }

      return values;
   }
}
