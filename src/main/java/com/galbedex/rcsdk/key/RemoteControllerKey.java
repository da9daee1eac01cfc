/*
 * Defines a fixed catalog of typed KeyInfo descriptors for a remote controller's settings,
 * commands and hardware switches. Each descriptor is built once in the static initializer by
 * KeyInfo.Builder.create, which pairs a name string with a codec for the value type, a link class,
 * builder options and several fixed positional arguments. The fields are private, so callers reach
 * them only through the getters on the single INSTANCE, and each call hands back the same shared
 * object. Keys that talk over the controller link mostly share one argument pattern, while the
 * GPIO-style switches share a second one built around AndroidKeyCall.
 */
package com.galbedex.rcsdk.key;

import util.ParamChecks;

import com.galbedex.rcsdk.codec2.BooleanCodec;
import com.galbedex.rcsdk.codec2.ButtonLockModeCodec;
import com.galbedex.rcsdk.codec2.ByteArrayCodec;
import com.galbedex.rcsdk.codec2.ChannelSettingsCodec;
import com.galbedex.rcsdk.codec2.CoachModeCodec;
import com.galbedex.rcsdk.codec2.ControlModeCodec;
import com.galbedex.rcsdk.codec2.FanControlMessageCodec;
import com.galbedex.rcsdk.codec2.FanPowerCommand;
import com.galbedex.rcsdk.codec2.GpioSwitchCommand;
import com.galbedex.rcsdk.codec2.H12ChannelSettingsCodec;
import com.galbedex.rcsdk.codec2.IntArrayCodec;
import com.galbedex.rcsdk.codec2.MixedControlCodec;
import com.galbedex.rcsdk.codec2.RollerModeCodec;
import com.galbedex.rcsdk.codec2.SaveButtonValueCodec;
import com.galbedex.rcsdk.codec2.StartPairCommand;
import com.galbedex.rcsdk.codec2.StopPairCommand;
import com.galbedex.rcsdk.codec2.StringMessageCodec;
import com.galbedex.rcsdk.codec2.TextCodec;
import com.galbedex.rcsdk.codec2.ToneAndLongPressCodec;
import com.galbedex.rcsdk.codec2.VersionMessageCodec;
import com.galbedex.rcsdk.codec2.VoltageArrayCodec;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.EmptyMsg;
import com.galbedex.rcsdk.common.remotecontroller.ButtonLockMode;
import com.galbedex.rcsdk.common.remotecontroller.ChannelSettings;
import com.galbedex.rcsdk.common.remotecontroller.CoachMode;
import com.galbedex.rcsdk.common.remotecontroller.ControlMode;
import com.galbedex.rcsdk.common.remotecontroller.FanControl;
import com.galbedex.rcsdk.common.remotecontroller.H12ChannelSettings;
import com.galbedex.rcsdk.common.remotecontroller.MixedControlAndNoReturnCenter;
import com.galbedex.rcsdk.common.remotecontroller.RollerMode;
import com.galbedex.rcsdk.common.remotecontroller.SaveButtonValue;
import com.galbedex.rcsdk.common.remotecontroller.ToneAndLongPress;
import com.galbedex.rcsdk.key.info.KeyInfo;
import com.galbedex.rcsdk.link.AckLink;
import com.galbedex.rcsdk.link.AndroidKeyCall;
import com.galbedex.rcsdk.link.AirLinkHandler;
import com.galbedex.rcsdk.link.ByteMatchLink;
import com.galbedex.rcsdk.link.DelayedLink;
import com.galbedex.rcsdk.link.KeyCall2;
import com.galbedex.rcsdk.link.Rc2Link;
import com.galbedex.rcsdk.link.RcLink;

/**
 * Final with a private constructor, so INSTANCE is the only object; it holds no state of its own
 * and its getters only expose the static fields below.
 */
public final class RemoteControllerKey {
   /**
    * This initializer runs before the static block further down, so while the constructor executes
    * every Key field is still null; the constructor must not read those fields or it would see
    * nulls.
    */
   public static final RemoteControllerKey INSTANCE = new RemoteControllerKey();
   /**
    * Each field's type parameter matches the value type of the codec it is built with, e.g.
    * ControlModeCodec for ControlMode; changing a codec means changing the field type and its
    * getter together.
    */
   private static final KeyInfo<ControlMode> KeyControlMode;
   private static final KeyInfo<H12ChannelSettings> KeyH12ChannelSettings;
   private static final KeyInfo<ChannelSettings> KeyChannelSettings;
   private static final KeyInfo<EmptyMsg> KeyRequestPairing;
   private static final KeyInfo<EmptyMsg> KeyRequestStopPair;
   private static final KeyInfo<String> KeySerialNumber;
   private static final KeyInfo<int[]> KeyChannels;
   /**
    * Same int[] value type as KeyChannels, but built with VoltageArrayCodec, Rc2Link and caching
    * instead of IntArrayCodec, DelayedLink and logging, so the two keys are not interchangeable.
    */
   private static final KeyInfo<int[]> KeyH16Channels;
   private static final KeyInfo<CoachMode> KeyCoachMode;
   private static final KeyInfo<byte[]> KeyCustomData;
   private static final KeyInfo<String> KeyModel;
   private static final KeyInfo<String> KeyVersion;
   /**
    * A plain Boolean switch built from FanPowerCommand, separate from KeyTC3FanControl, which
    * carries a whole FanControl message over RcLink.
    */
   private static final KeyInfo<Boolean> KeyFanEnable;
   private static final KeyInfo<Boolean> KeyModule915Enable;
   private static final KeyInfo<Boolean> KeyModuleGLinkEnable;
   private static final KeyInfo<Boolean> KeyButtonTone;
   private static final KeyInfo<ToneAndLongPress> KeyButtonToneAndLongPress;
   private static final KeyInfo<SaveButtonValue> KeyButtonSaveValue;
   private static final KeyInfo<RollerMode> KeyRollerMode;
   private static final KeyInfo<MixedControlAndNoReturnCenter> KeyMixedControlAndNoReturnCenter;
   private static final KeyInfo<ButtonLockMode> KeyButtonLockMode;
   private static final KeyInfo<Boolean> KeyMotorEnable;
   private static final KeyInfo<Boolean> KeyLEDGreenEnable;
   private static final KeyInfo<Boolean> KeyLEDYellowEnable;
   private static final KeyInfo<Boolean> KeyLEDRedEnable;
   private static final KeyInfo<FanControl> KeyTC3FanControl;

   /**
    * Private so that no second instance can be created; all access goes through INSTANCE.
    */
   private RemoteControllerKey() {
   }

   /**
    * Like every getter below, returns the static descriptor assigned during class initialization,
    * so repeated calls yield the identical (==) object.
    */
   public final KeyInfo<ButtonLockMode> getKeyButtonLockMode() {
      return KeyButtonLockMode;
   }

   public final KeyInfo<SaveButtonValue> getKeyButtonSaveValue() {
      return KeyButtonSaveValue;
   }

   public final KeyInfo<Boolean> getKeyButtonTone() {
      return KeyButtonTone;
   }

   public final KeyInfo<ToneAndLongPress> getKeyButtonToneAndLongPress() {
      return KeyButtonToneAndLongPress;
   }

   public final KeyInfo<ChannelSettings> getKeyChannelSettings() {
      return KeyChannelSettings;
   }

   public final KeyInfo<int[]> getKeyChannels() {
      return KeyChannels;
   }

   public final KeyInfo<CoachMode> getKeyCoachMode() {
      return KeyCoachMode;
   }

   public final KeyInfo<ControlMode> getKeyControlMode() {
      return KeyControlMode;
   }

   public final KeyInfo<byte[]> getKeyCustomData() {
      return KeyCustomData;
   }

   public final KeyInfo<Boolean> getKeyFanEnable() {
      return KeyFanEnable;
   }

   public final KeyInfo<H12ChannelSettings> getKeyH12ChannelSettings() {
      return KeyH12ChannelSettings;
   }

   public final KeyInfo<int[]> getKeyH16Channels() {
      return KeyH16Channels;
   }

   public final KeyInfo<Boolean> getKeyLEDGreenEnable() {
      return KeyLEDGreenEnable;
   }

   public final KeyInfo<Boolean> getKeyLEDRedEnable() {
      return KeyLEDRedEnable;
   }

   public final KeyInfo<Boolean> getKeyLEDYellowEnable() {
      return KeyLEDYellowEnable;
   }

   public final KeyInfo<MixedControlAndNoReturnCenter> getKeyMixedControlAndNoReturnCenter() {
      return KeyMixedControlAndNoReturnCenter;
   }

   public final KeyInfo<String> getKeyModel() {
      return KeyModel;
   }

   public final KeyInfo<Boolean> getKeyModule915Enable() {
      return KeyModule915Enable;
   }

   public final KeyInfo<Boolean> getKeyModuleGLinkEnable() {
      return KeyModuleGLinkEnable;
   }

   public final KeyInfo<Boolean> getKeyMotorEnable() {
      return KeyMotorEnable;
   }

   public final KeyInfo<EmptyMsg> getKeyRequestPairing() {
      return KeyRequestPairing;
   }

   public final KeyInfo<EmptyMsg> getKeyRequestStopPair() {
      return KeyRequestStopPair;
   }

   public final KeyInfo<RollerMode> getKeyRollerMode() {
      return KeyRollerMode;
   }

   public final KeyInfo<String> getKeySerialNumber() {
      return KeySerialNumber;
   }

   public final KeyInfo<FanControl> getKeyTC3FanControl() {
      return KeyTC3FanControl;
   }

   public final KeyInfo<String> getKeyVersion() {
      return KeyVersion;
   }

   static {
      // Template for most RcLink keys: ParamChecks.of(true, true) as options, RcLink.class as the
      // link, null fifth argument, two false flags, QueueType.OnlyKeyId, null, and 184 as the
      // tenth argument; keys built differently are noted where they deviate.
      KeyControlMode = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyControlMode",
         new ControlModeCodec(),
         RcLink.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         184,
         null
      );
      // Identical arguments to KeyControlMode apart from the name and codec; the H12 settings have
      // their own value type and codec, distinct from KeyChannelSettings.
      KeyH12ChannelSettings = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyH12ChannelSettings",
         new H12ChannelSettingsCodec(),
         RcLink.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         184,
         null
      );
      // Follows the RcLink template except for the link class, which is ByteMatchLink, so channel
      // settings take a different path than the H12 variant above.
      KeyChannelSettings = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyChannelSettings",
         new ChannelSettingsCodec(),
         ByteMatchLink.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         184,
         null
      );
      // Options come from a fresh Builder with setBroadcast(true) rather than ParamChecks; unlike
      // the template it passes null for the queue type, AirLinkHandler as the link and 248 as the
      // tenth argument, and its codec is StartPairCommand constructed with 0.
      KeyRequestPairing = KeyInfo.Builder.create(
         (new KeyInfo.Builder()).setBroadcast(true),
         "RemoteControllerKey_KeyRequestPairing",
         new StartPairCommand(0),
         AirLinkHandler.class,
         null,
         false,
         false,
         null,
         null,
         248,
         null
      );
      // Also broadcast, but it is the only key here with a non-null fifth argument, a one-element
      // String array holding "0"; it goes through KeyCall2 with QueueType.OnlyKeyId and 176.
      KeyRequestStopPair = KeyInfo.Builder.create(
         (new KeyInfo.Builder()).setBroadcast(true),
         "RemoteControllerKey_KeyRequestStopPair",
         new StopPairCommand(),
         KeyCall2.class,
         new String[]{"0"},
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         176,
         null
      );
      // The serial number, model and version keys all use setLogEnabled(true) options instead of
      // ParamChecks; serial number stays on RcLink while model and version use AckLink, and each
      // of the three has its own codec even though serial number and model both carry String.
      KeySerialNumber = KeyInfo.Builder.create(
         (new KeyInfo.Builder()).setLogEnabled(true),
         "RemoteControllerKey_KeySerialNumber",
         new StringMessageCodec(),
         RcLink.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         184,
         null
      );
      // Channel values go through DelayedLink with logging enabled; the rest matches the RcLink
      // template.
      KeyChannels = KeyInfo.Builder.create(
         (new KeyInfo.Builder()).setLogEnabled(true),
         "RemoteControllerKey_KeyChannels",
         new IntArrayCodec(),
         DelayedLink.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         184,
         null
      );
      // The only key built with setCacheEnabled(true); like KeyRequestPairing it passes null for
      // the queue type and 248, and it uses Rc2Link rather than RcLink.
      KeyH16Channels = KeyInfo.Builder.create(
         (new KeyInfo.Builder()).setCacheEnabled(true),
         "RemoteControllerKey_KeyH16Channels",
         new VoltageArrayCodec(),
         Rc2Link.class,
         null,
         false,
         false,
         null,
         null,
         248,
         null
      );
      KeyCoachMode = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyCoachMode",
         new CoachModeCodec(),
         RcLink.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         184,
         null
      );
      // The only key combining setLogEnabled(true) with setSingleton(true); values pass through
      // ByteArrayCodec as raw bytes over RcLink.
      KeyCustomData = KeyInfo.Builder.create(
         (new KeyInfo.Builder()).setLogEnabled(true).setSingleton(true),
         "RemoteControllerKey_KeyCustomData",
         new ByteArrayCodec(),
         RcLink.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         184,
         null
      );
      KeyModel = KeyInfo.Builder.create(
         (new KeyInfo.Builder()).setLogEnabled(true),
         "RemoteControllerKey_KeyModel",
         new TextCodec(),
         AckLink.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         184,
         null
      );
      KeyVersion = KeyInfo.Builder.create(
         (new KeyInfo.Builder()).setLogEnabled(true),
         "RemoteControllerKey_KeyVersion",
         new VersionMessageCodec(),
         AckLink.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         184,
         null
      );
      // First of the GPIO-style keys: AndroidKeyCall as the link and 136 as the tenth argument.
      // All seven keys built this way (fan, 915 module, GLink module, motor and three LEDs) share
      // the name "RemoteControllerKey_KeyGPIO", so the name alone cannot tell them apart; their
      // codec instances differ. Unlike the others, FanPowerCommand here is built with no path.
      KeyFanEnable = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyGPIO",
         new FanPowerCommand(),
         AndroidKeyCall.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         136,
         null
      );
      // Uses the four-argument GpioSwitchCommand form: a sysfs path, null, 2, null. The two module
      // switches differ only in their path, and both paths sit under /sys/bus/platform/devices,
      // while the motor and LED paths sit under /sys/devices/platform/soc.
      KeyModule915Enable = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyGPIO",
         new GpioSwitchCommand("/sys/bus/platform/devices/soc:gpio-ctl/meig_m915_power_gpio65", null, 2, null),
         AndroidKeyCall.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         136,
         null
      );
      // Same construction as KeyModule915Enable; only the GPIO path differs.
      KeyModuleGLinkEnable = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyGPIO",
         new GpioSwitchCommand("/sys/bus/platform/devices/soc:gpio-ctl/meig_p401d_power_gpio68", null, 2, null),
         AndroidKeyCall.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         136,
         null
      );
      // The button-related keys from here to KeyButtonLockMode follow the RcLink template exactly
      // and differ only in name and codec; this one carries a plain Boolean through BooleanCodec.
      KeyButtonTone = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyButtonTone",
         new BooleanCodec(),
         RcLink.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         184,
         null
      );
      // Tone and long-press settings travel together as one ToneAndLongPress value, separate from
      // the Boolean-only KeyButtonTone above.
      KeyButtonToneAndLongPress = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyButtonToneAndLongPress",
         new ToneAndLongPressCodec(),
         RcLink.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         184,
         null
      );
      // Same RcLink template; values go through SaveButtonValueCodec.
      KeyButtonSaveValue = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyButtonSaveValue",
         new SaveButtonValueCodec(),
         RcLink.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         184,
         null
      );
      KeyRollerMode = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyRollerMode",
         new RollerModeCodec(),
         RcLink.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         184,
         null
      );
      // Field and value type are named MixedControlAndNoReturnCenter while the codec is
      // MixedControlCodec; the name string follows the field.
      KeyMixedControlAndNoReturnCenter = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyMixedControlAndNoReturnCenter",
         new MixedControlCodec(),
         RcLink.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         184,
         null
      );
      // Same RcLink template; values go through ButtonLockModeCodec.
      KeyButtonLockMode = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyButtonLockMode",
         new ButtonLockModeCodec(),
         RcLink.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         184,
         null
      );
      // Uses the two-argument GpioSwitchCommand form: a sysfs path plus a DeviceType array that
      // holds only TC3. The three LED keys below are built the same way.
      KeyMotorEnable = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyGPIO",
         new GpioSwitchCommand(
            "/sys/devices/platform/soc/soc:gpio-ctl/meig_at32_power_gpio157", new DeviceType[]{DeviceType.TC3}
         ),
         AndroidKeyCall.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         136,
         null
      );
      // The three LED keys differ only in the last path segment (led_g, led_y, led_r), giving one
      // separate Boolean key per path.
      KeyLEDGreenEnable = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyGPIO",
         new GpioSwitchCommand("/sys/devices/platform/soc/soc:gpioled/led_g", new DeviceType[]{DeviceType.TC3}),
         AndroidKeyCall.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         136,
         null
      );
      KeyLEDYellowEnable = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyGPIO",
         new GpioSwitchCommand("/sys/devices/platform/soc/soc:gpioled/led_y", new DeviceType[]{DeviceType.TC3}),
         AndroidKeyCall.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         136,
         null
      );
      // Same construction as the green and yellow LED keys, with the led_r path.
      KeyLEDRedEnable = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyGPIO",
         new GpioSwitchCommand("/sys/devices/platform/soc/soc:gpioled/led_r", new DeviceType[]{DeviceType.TC3}),
         AndroidKeyCall.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         136,
         null
      );
      // Follows the RcLink template; its name string "RemoteControllerKey_KeyFanControl" drops the
      // TC3 that the field and getter carry, and it is distinct from the GPIO-style KeyFanEnable.
      KeyTC3FanControl = KeyInfo.Builder.create(
         ParamChecks.of(true, true),
         "RemoteControllerKey_KeyFanControl",
         new FanControlMessageCodec(),
         RcLink.class,
         null,
         false,
         false,
         KeyInfo.QueueType.OnlyKeyId,
         null,
         184,
         null
      );
   }
}
