/*
 * Requests and decodes system information text, with both the request and the reply format chosen
 * by the device type in DeviceRegistry and by the command index. G-series and TC3 devices use
 * named CommandCodec commands, H30 uses AT text lines or a binary VERSION frame, and H20 uses only
 * the AT query. decode must see the same device type and index that buildRequest used, because it
 * reads fields by position for each combination. Writing is not supported, so encode returns no
 * bytes.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.codec.MessageCodec;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import text.TextBuilder;

import java.util.List;

public final class SysInfoCodec implements MessageCodec<String> {
   /**
    * Picks the query: 0 to 6 on CommandCodec devices, 0 to 2 on H30, and 0 and 1 on H20; any other
    * value gives an empty request.
    */
   public final int commandIndex;

   public SysInfoCodec(int commandIndex) {
      this.commandIndex = commandIndex;
   }

   public final int getCommandIndex() {
      return this.commandIndex;
   }

   @Override
   public byte[] buildRequest() {
      byte[] bytes;
      switch(DeviceRegistry.instance.getDeviceType()) {
      case G12:
      case G20:
      case G30:
      case TC3:
      case G16:
         switch(this.commandIndex) {
         case 0:
            return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_RC_GET_SYS_INFO");
         case 1:
            return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_SKY_GET_SYS_INFO");
         case 2:
            return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_SKY_GET_SYS_INFO_2");
         case 3:
            return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_RC_GET_SYS_INFO_2");
         case 4:
            return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_SKY_GET_SYS_INFO_2_AP");
         case 5:
            return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_SKY_GET_SYS_INFO_2_DEV");
         case 6:
            return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_SKY_GET_SYS_INFO_2_SOC");
         default:
            bytes = new byte[0];
            return bytes;
         }
      case H30:
         switch(this.commandIndex) {
         case 0:
            bytes = "AT^DGMR?\r\n".getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            return bytes;
         case 1:
            bytes = TextBuilder.create("at^damr=0,\"").append(DeviceConfig.instance.getDeviceId()).append("\"\r\n").toString().getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            return bytes;
         case 2:
            // Frame: header, -15, 7, "VERSION", checksum
            byte[] frame = new byte[DeviceConfig.instance.getHeader().length + 10];
            // Ten bytes follow the header: command, length, the seven bytes of VERSION and the
            // checksum. The checksum is computed over the full buffer, so it is written last.
            int idx = DeviceConfig.instance.getHeader().length;
            int next = TextBuilder.copyFrom(DeviceConfig.instance, 0, frame, 0, idx, idx, 1);
            frame[idx] = (byte)-15;
            int start = next + 1;
            frame[next] = (byte)7;
            byte[] payload = "VERSION".getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(payload, "this as java.lang.String).getBytes(charset)");
            System.arraycopy(payload, 0, frame, start, payload.length);
            frame[start + payload.length] = CodecUtils.instance.checksum(frame);
            return frame;
         default:
            bytes = new byte[0];
            return bytes;
         }
      case H20:
         switch(this.commandIndex) {
         case 0:
         case 1:
            // H20 sends the same AT query for indices 0 and 1, so both decode the same quoted
            // reply.
            bytes = "AT^DGMR?\r\n".getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            return bytes;
         default:
            bytes = new byte[0];
            return bytes;
         }
      default:
         bytes = new byte[0];
         return bytes;
      }
   }

   @Override
   public String decode(byte[] bytes) {
      Intrinsics.checkNotNullParameter(bytes, "bytes");
      int idx;
      switch(DeviceRegistry.instance.getDeviceType()) {
      case G12:
      case G20:
      case G30:
      case TC3:
      case G16:
         String result;
         switch(this.commandIndex) {
         case 0:
         case 1:
            try {
               CommandCodec codec = CommandCodec.INSTANCE;
               // args[2] starts with a date split by "/", reordered as parts 2, 0, 1
               List<String> parts = StringsKt.split(StringsKt.split(codec.decode(bytes).getArgs()[2], new String[]{" "}, false, 0).get(0), new String[]{"/"}, false, 0);
               StringBuilder builder = new StringBuilder();
               // Example: args[2] of "A/B/C x" with args[5] of "V" gives "CAB V".
               builder = builder.append(parts.get(2)).append(parts.get(0)).append(parts.get(1)).append(' ');
               result = builder.append(codec.decode(bytes).getArgs()[5]).toString();
               break;
            } catch (Exception e) {
               CommandCodec codec = CommandCodec.INSTANCE;
               StringBuilder builder = new StringBuilder();
               String part = codec.decode(bytes).getArgs()[5];
               builder = builder.append(part).append(' ');
               part = codec.decode(bytes).getArgs()[2];
               result = builder.append(part).toString();
               break;
            }
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
            // These indices read only reply argument 1.
            result = CommandCodec.INSTANCE.decode(bytes).getArgs()[1];
            break;
         default:
            result = new String(bytes, Charsets.UTF_8);
         }

         return result;
      case H20:
      case H30:
         switch(this.commandIndex) {
         case 0:
         case 1:
            String receive = new String(bytes, Charsets.UTF_8);
            // Keeps the text from the first quote up to, but not including, the last quote, then
            // strips any quotes left, so ^DGMR: "abc" becomes abc.
            receive = receive.substring(StringsKt.indexOf(receive, "\"", 0, false), StringsKt.lastIndexOf(receive, "\"", StringsKt.getLastIndex(receive), false));
            Intrinsics.checkNotNullExpressionValue(receive, "this as java.lang.String…ing(startIndex, endIndex)");
            return StringsKt.replace(receive, "\"", "", false);
         case 2:
            // The byte after the header's command byte holds the payload length
            idx = DeviceConfig.instance.getHeader().length;
            // The payload starts two bytes past the header, after the command and length bytes, so
            // a length byte of 7 copies seven bytes.
            byte[] dst = new byte[bytes[idx + 1]];
            System.arraycopy(bytes, DeviceConfig.instance.getHeader().length + 2, dst, 0, bytes[idx + 1]);
            return new String(dst, Charsets.UTF_8);
         default:
            return new String(bytes, Charsets.UTF_8);
         }
      default:
         // Device types not listed return the reply as plain UTF-8 text.
         return new String(bytes, Charsets.UTF_8);
      }
   }

   @Override
   public byte[] encode(String msg) {
      return new byte[0];
   }
}
