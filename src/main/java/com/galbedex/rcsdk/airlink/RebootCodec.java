/*
 * Builds reboot requests whose target and wire format depend on the device type registered in
 * DeviceRegistry and on the command index given at construction. G-series and TC3 devices get
 * named CommandCodec commands. H30 gets a raw binary frame that starts with the DeviceConfig
 * header and ends with a checksum. Replies carry nothing that is read, so decode returns a new
 * EmptyMsg and encode returns no bytes.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.EmptyMsg;

import kotlin.jvm.internal.Intrinsics;
import text.TextBuilder;

public final class RebootCodec implements MessageCodec<EmptyMsg> {
   /**
    * Chooses the reboot target: on CommandCodec devices 1 and 2 pick the sky commands and any
    * other value the RC command, while on H30 only 1 and 2 produce a frame.
    */
   public final int commandIndex;

   public RebootCodec(int commandIndex) {
      this.commandIndex = commandIndex;
   }

   @Override
   public byte[] buildRequest() {
      switch(DeviceRegistry.instance.getDeviceType()) {
      case G12:
      case G20:
      case G30:
      case TC3:
      case G16:
         String command = "CMD_AIRLINK_RC_REBOOT";
         switch(this.commandIndex) {
         case 1:
            command = "CMD_AIRLINK_SKY_REBOOT";
            break;
         case 2:
            command = "CMD_AIRLINK_SKY_REBOOT_2";
         }

         return CommandCodec.INSTANCE.encodeArgs(command);
      case H30:
         // Frame: header, -47, 1, '1' or '0', checksum
         switch(this.commandIndex) {
         case 1: {
            // Four bytes follow the header: command, length, one payload byte and checksum. The
            // checksum is taken over the whole buffer, so it has to be written last; case 2 uses
            // the same layout.
            byte[] frame1 = new byte[DeviceConfig.instance.getHeader().length + 4];
            int idx = DeviceConfig.instance.getHeader().length;
            int next = TextBuilder.copyFrom(DeviceConfig.instance, 0, frame1, 0, idx, idx, 1);
            frame1[idx] = (byte)-47;
            int start = next + 1;
            frame1[next] = (byte)1;
            frame1[start] = (byte)49;
            frame1[start + 1] = CodecUtils.instance.checksum(frame1);
            return frame1;
         }
         case 2: {
            byte[] frame2 = new byte[DeviceConfig.instance.getHeader().length + 4];
            int idx = DeviceConfig.instance.getHeader().length;
            int next = TextBuilder.copyFrom(DeviceConfig.instance, 0, frame2, 0, idx, idx, 1);
            frame2[idx] = (byte)-47;
            int start = next + 1;
            frame2[next] = (byte)1;
            frame2[start] = (byte)48;
            frame2[start + 1] = CodecUtils.instance.checksum(frame2);
            return frame2;
         }
         }
      }

      // Other device types, and H30 with an index other than 1 or 2, get an empty request.
      return new byte[0];
   }

   @Override
   public EmptyMsg decode(byte[] bytes) {
      Intrinsics.checkNotNullParameter(bytes, "bytes");
      return new EmptyMsg();
   }

   @Override
   public byte[] encode(EmptyMsg msg) {
      return new byte[0];
   }
}
