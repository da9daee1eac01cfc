/*
 * Reads and writes the remote controller's IP, gateway and mask through CommandCodec text
 * commands, carrying the three values as separate arguments in that order.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.NetworkConfig;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkConfigCodec implements MessageCodec<NetworkConfig> {
   @Override
   public byte[] buildRequest() {
      return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_RC_GET_IP");
   }

   @Override
   public byte[] encode(NetworkConfig msg) {
      // String.valueOf turns a null config or a null field into the text "null" instead of
      // throwing.
      return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_RC_SET_IP", new String[]{String.valueOf(msg == null ? null : msg.getIp()), String.valueOf(msg == null ? null : msg.getGateway()), String.valueOf(msg == null ? null : msg.getMask())});
   }

   @Override
   public NetworkConfig decode(byte[] bytes) {
      Intrinsics.checkNotNullParameter(bytes, "bytes");
      // Reply arguments 1 to 3 map to IP, gateway and mask, so a reply with fewer arguments throws
      // here.
      String[] parsed = CommandCodec.INSTANCE.decode(bytes).getArgs();
      NetworkConfig config = new NetworkConfig();
      config.setIp(parsed[1]);
      config.setGateway(parsed[2]);
      config.setMask(parsed[3]);
      return config;
   }
}
