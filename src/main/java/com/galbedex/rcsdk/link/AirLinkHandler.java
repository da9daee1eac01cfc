/*
 * Drives pairing with the air side, choosing the transport and the reply handling by the device
 * type in DeviceRegistry. send starts the exchange: H30 and H20 create their KeyExchange or
 * H20Pairing helper on first use and hand control to it, while other types push the given bytes
 * out on the first supported link type. onReceive then matches replies for the same device type
 * and reports through onSuccess or onError, forwarding H30 and H20 replies to the helper. The
 * helpers are kept in fields, so later sends and replies reuse the same instance and its state.
 */
package com.galbedex.rcsdk.link;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.DeviceApi;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import org.json.JSONObject;
import text.TextBuilder;

public final class AirLinkHandler extends BaseKeyCall {
   /**
    * Null until send runs on an H20 device, so H20 replies that arrive before that are dropped.
    */
   public H20Pairing h20Handler;
   /**
    * Null until send runs on an H30 device, so H30 replies that arrive before that are dropped.
    */
   public KeyExchange h30Handler;

   @Override
   public void onReceive(LinkType2 linkType, byte[] receiveData, int length) {
      Intrinsics.checkNotNullParameter(linkType, "linkType");
      Intrinsics.checkNotNullParameter(receiveData, "receiveData");

      try {
         switch(DeviceRegistry.instance.getDeviceType()) {
         case H12:
            // A pairing frame carries -18 (0xEE) right after the header
            if (receiveData[DeviceConfig.instance.getHeader().length] != (byte) -18) {
               return;
            }

            // The byte after the marker selects the action: 2 carries a two-byte result, 8 asks
            // for the handshake frame, and any other value is ignored.
            byte command = receiveData[DeviceConfig.instance.getHeader().length + 1];
            if (command != 2) {
               if (command == 8) {
                  this.sendHandshake();
               }

               return;
            }

            byte[] handshake = new byte[2];
            System.arraycopy(receiveData, DeviceConfig.instance.getHeader().length + 2, handshake, 0, 2);
            // One two-byte result reports success and another reports an error; any other pair
            // reports neither.
            if (handshake[0] == 79 && handshake[1] == 75) {
               this.onSuccess();
            } else if (handshake[0] == 78 && handshake[1] == 79) {
               this.onError(new SkyException(0, "ERROR"));
            }
            break;
         case H12Pro:
            String text = StringsKt.trim(new String(receiveData, Charsets.UTF_8)).toString();
            if (StringsKt.contains(text, "{", false) && StringsKt.contains(text, "}", false)) {
               // Cuts from the first opening brace through the last closing brace. Only
               // SYS_INFO.CONNECT set to true reports success; a false or missing field reports
               // nothing.
               text = text.substring(StringsKt.indexOf(text, "{", 0, false), StringsKt.lastIndexOf(text, "}", StringsKt.getLastIndex(text), false) + 1);
               Intrinsics.checkNotNullExpressionValue(text, "this as java.lang.String…ing(startIndex, endIndex)");
               JSONObject json = new JSONObject(text);
               if (json.has("SYS_INFO")) {
                  JSONObject sys = json.getJSONObject("SYS_INFO");
                  if (sys.has("CONNECT") && sys.getBoolean("CONNECT")) {
                     this.onSuccess();
                  }
               }
            }
            break;
         case H16:
            try {
               ParsedCommand parsed = CommandCodec.INSTANCE.decode(receiveData);
               if (Intrinsics.areEqual(parsed.getCmd(), "requestPairAir")) {
                  // An argument 0 equal to 1 means paired and any other number reports an error. A
                  // missing or non-numeric argument is caught below and also reports an error,
                  // while replies with other command names are ignored.
                  if (Integer.parseInt(parsed.getArgs()[0]) == 1) {
                     this.onSuccess();
                  } else {
                     this.onError(new SkyException(0, "ERROR"));
                  }
               }
            } catch (Exception e) {
               this.onError(new SkyException(0, "ERROR"));
            }
            break;
         case H30:
            KeyExchange handler = this.h30Handler;
            if (handler == null) {
               return;
            }

            handler.onReceive(linkType, receiveData, length);
            break;
         case H20:
            H20Pairing pairing = this.h20Handler;
            if (pairing == null) {
               return;
            }

            pairing.onReceive(linkType, receiveData, length);
            break;
         case G12:
         case G20:
         case G30:
         case TC3:
         case G16:
            try {
               ParsedCommand parsed = CommandCodec.INSTANCE.decode(receiveData);
               if (Intrinsics.areEqual(parsed.getCmd(), "CMD_AIRLINK_START_PAIR")) {
                  if (Integer.parseInt(parsed.getArgs()[0]) == 1) {
                     this.onSuccess();
                  } else {
                     this.onError(new SkyException(0, "ERROR"));
                  }
               }
            } catch (Exception e) {
               this.onError(new SkyException(0, "ERROR"));
            }
            break;
         default:
            break;
         }
      } catch (Exception e) {
         this.onError(new SkyException(0, e.toString()));
      }

   }

   @Override
   public byte[] receive() {
      return new byte[0];
   }

   @Override
   public long getTimeout() {
      // H30 and H20, whose replies go to the helpers, get longer limits than the 8000 default.
      switch(DeviceRegistry.instance.getDeviceType()) {
      case H30:
         return 180000L;
      case H20:
         return 61000L;
      default:
         return 8000L;
      }
   }

   @Override
   public void send(byte[] data) {
      Intrinsics.checkNotNullParameter(data, "data");
      switch(DeviceRegistry.instance.getDeviceType()) {
      // The data argument is not used for H30 or H20; the helper's start method is called instead.
      case H30:
         KeyExchange h30 = this.h30Handler;
         KeyExchange handler;
         if (h30 == null) {
            KeyExchange created = new KeyExchange(this);
            this.h30Handler = created;
            handler = created;
         } else {
            handler = h30;
         }

         handler.startKeyExchange();
         break;
      case H20:
         H20Pairing pairing = this.h20Handler;
         H20Pairing activePairing;
         if (pairing == null) {
            H20Pairing newPairing = new H20Pairing(this);
            this.h20Handler = newPairing;
            activePairing = newPairing;
         } else {
            activePairing = pairing;
         }

         activePairing.startPairing();
         break;
      default:
         // Without a DeviceApi nothing is sent and no error is reported.
         DeviceApi api = DeviceRegistry.INSTANCE.getDeviceApi();
         if (api != null) {
            api.sendData(this.getSupportedTypes()[0], data);
            break;
         }
      }

   }

   /**
    * send and sendHandshake write to the first entry, so the order matters: H30 sends on
    * AIRLINK_RC, not AIRLINK_SKY.
    */
   @Override
   public LinkType2[] getSupportedTypes() {
      switch(DeviceRegistry.instance.getDeviceType()) {
      case H12:
         return new LinkType2[]{LinkType2.RC};
      case H12Pro:
         return new LinkType2[]{LinkType2.AIRLINK_RC};
      case H30:
         return new LinkType2[]{LinkType2.AIRLINK_RC, LinkType2.AIRLINK_SKY};
      case H20:
         return new LinkType2[]{LinkType2.AIRLINK_RC, LinkType2.RC2};
      case H16:
         return new LinkType2[]{LinkType2.AIRLINK_RC};
      case G12:
      case G20:
      case G30:
      case TC3:
      case G16:
         return new LinkType2[]{LinkType2.AIRLINK_RC};
      default:
         return new LinkType2[]{LinkType2.RC};
      }
   }

   // Frame: header, -18 (0xEE), 5, "ABCDE", checksum
   public final void sendHandshake() {
      // Eight bytes follow the header: command, length, five payload bytes and a checksum computed
      // over the whole buffer after the rest is filled. This frame is sent when an H12 device
      // sends command 8.
      byte[] header = new byte[DeviceConfig.instance.getHeader().length + 8];
      int idx = DeviceConfig.instance.getHeader().length;
      int next = TextBuilder.copyFrom(DeviceConfig.instance, 0, header, 0, idx, idx, 1);
      header[idx] = (byte)-18;
      int start = next + 1;
      header[next] = (byte)5;
      byte[] payload = "ABCDE".getBytes(Charsets.UTF_8);
      Intrinsics.checkNotNullExpressionValue(payload, "this as java.lang.String).getBytes(charset)");
      System.arraycopy(payload, 0, header, start, payload.length);
      header[start + payload.length] = CodecUtils.instance.checksum(header);
      DeviceApi api = DeviceRegistry.INSTANCE.getDeviceApi();
      if (api != null) {
         api.sendData(this.getSupportedTypes()[0], header);
      }

   }
}
