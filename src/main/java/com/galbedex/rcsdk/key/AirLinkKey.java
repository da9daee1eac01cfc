/*
 * Builds the fixed set of air-link key descriptors and hands them out through getters. Each
 * private static field is a KeyInfo made once, at class initialisation, by KeyInfo.Builder.create.
 * Its arguments are a first argument (either ParamChecks.of(true, true) or a Builder with flags
 * set), a string id, a codec instance, a link or processor class, a string array that is null or
 * has one element, two booleans, a queue type, and an int between two nulls. Callers reach a
 * descriptor through INSTANCE and the matching getter, which returns that same static object every
 * time. Many settings come as RC and Sky pairs that share a codec class and differ only in the
 * codec's constructor flag, and the flag's polarity varies by codec.
 */
package com.galbedex.rcsdk.key;

import util.ParamChecks;

import com.galbedex.rcsdk.airlink.AutoMcsCodec;
import com.galbedex.rcsdk.airlink.AutoMcsDurationCodec;
import com.galbedex.rcsdk.airlink.BandInfoCodec;
import com.galbedex.rcsdk.airlink.BandModeCodec;
import com.galbedex.rcsdk.airlink.BandValueCodec;
import com.galbedex.rcsdk.airlink.BandwidthCodec;
import com.galbedex.rcsdk.airlink.BandwidthDurationCodec;
import com.galbedex.rcsdk.airlink.CellularFunctionCodec;
import com.galbedex.rcsdk.airlink.Chan1v1InfoCodec;
import com.galbedex.rcsdk.airlink.ChanCodec;
import com.galbedex.rcsdk.airlink.ChanInfoCodec;
import com.galbedex.rcsdk.airlink.ChanModeCodec;
import com.galbedex.rcsdk.airlink.FrameChangeCodec;
import com.galbedex.rcsdk.airlink.FrameChangeDurationCodec;
import com.galbedex.rcsdk.airlink.FreqListCodec;
import com.galbedex.rcsdk.airlink.GLinkSkyDeviceListCodec;
import com.galbedex.rcsdk.airlink.GLinkSpeedModeCodec;
import com.galbedex.rcsdk.airlink.H20UartBaudRateCodec;
import com.galbedex.rcsdk.airlink.H30BandCodec;
import com.galbedex.rcsdk.airlink.H30UartBaudRateCodec;
import com.galbedex.rcsdk.airlink.IntegerTextCodec;
import com.galbedex.rcsdk.airlink.MacCodec;
import com.galbedex.rcsdk.airlink.NetworkConfigCodec;
import com.galbedex.rcsdk.airlink.PowerAutoCodec;
import com.galbedex.rcsdk.airlink.PowerCodec;
import com.galbedex.rcsdk.airlink.PowerDefValueCodec;
import com.galbedex.rcsdk.airlink.PowerRangeCodec;
import com.galbedex.rcsdk.airlink.ReRxCountCodec;
import com.galbedex.rcsdk.airlink.ReceiverOptionsCodec;
import com.galbedex.rcsdk.airlink.RebootCodec;
import com.galbedex.rcsdk.airlink.RegisterValueCodec;
import com.galbedex.rcsdk.airlink.RfEnableCodec;
import com.galbedex.rcsdk.airlink.SbusFailsafeCodec;
import com.galbedex.rcsdk.airlink.SocTimeCodec;
import com.galbedex.rcsdk.airlink.StringCodec;
import com.galbedex.rcsdk.airlink.SysInfoCodec;
import com.galbedex.rcsdk.airlink.ThroughputCodec;
import com.galbedex.rcsdk.airlink.UartBaudRateCodec2;
import com.galbedex.rcsdk.airlink.UartPortBaudRateCodec;
import com.galbedex.rcsdk.codec2.PairAirlinkCommand;
import com.galbedex.rcsdk.common.EmptyMsg;
import com.galbedex.rcsdk.common.airlink.BandValue;
import com.galbedex.rcsdk.common.airlink.Bandwidth;
import com.galbedex.rcsdk.common.airlink.ChanInfo;
import com.galbedex.rcsdk.common.airlink.GLinkSkyDevice;
import com.galbedex.rcsdk.common.airlink.GLinkSpeedMode;
import com.galbedex.rcsdk.common.airlink.GLinkThroughput;
import com.galbedex.rcsdk.common.airlink.GetBandInfo;
import com.galbedex.rcsdk.common.airlink.GetChanResult;
import com.galbedex.rcsdk.common.airlink.H20UartBaudRate;
import com.galbedex.rcsdk.common.airlink.H30Band;
import com.galbedex.rcsdk.common.airlink.H30UartBaudRate;
import com.galbedex.rcsdk.common.airlink.LostSBUSValues;
import com.galbedex.rcsdk.common.airlink.NetworkConfig;
import com.galbedex.rcsdk.common.airlink.PairParam;
import com.galbedex.rcsdk.common.airlink.PowerDefValue;
import com.galbedex.rcsdk.common.airlink.PowerRange;
import com.galbedex.rcsdk.common.airlink.ReceiverOptions;
import com.galbedex.rcsdk.common.airlink.SetAutoAndDuration;
import com.galbedex.rcsdk.common.airlink.SetFrameChangeDuration;
import com.galbedex.rcsdk.common.airlink.UartBaudRate;
import com.galbedex.rcsdk.key.info.KeyInfo;
import com.galbedex.rcsdk.link.AirlinkSkyLink;
import com.galbedex.rcsdk.link.ControllerSignalLink;
import com.galbedex.rcsdk.link.KeyCall2;
import com.galbedex.rcsdk.link.RcSignalLink;
import com.galbedex.rcsdk.link.ShortTimeoutRcLink;
import com.galbedex.rcsdk.link.SignalQualityProcessor;
import com.galbedex.rcsdk.link.UartBaudrateLink;

/**
 * Final with a private constructor, so INSTANCE is its only object. The descriptors belong to the
 * class itself, and the instance only serves as the receiver for the getters.
 */
public final class AirLinkKey {

    /**
     * Declared before the key fields, so it is created first during static initialisation. The
     * constructor reads no field, so this order changes nothing.
     */
    public static final AirLinkKey INSTANCE = new AirLinkKey();

    // The trailing int argument of KeyInfo.Builder.create is the default-argument bitmask.
    private static final KeyInfo<UartBaudRate> KeyUart0BaudRate = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyUart0BaudRate", new UartPortBaudRateCodec(1, 0), KeyCall2.class, new String[]{"1"}, false, false, KeyInfo.QueueType.Default, null, 176, null);
    /**
     * The three port keys all pass 1 as UartPortBaudRateCodec's first argument. The second
     * argument, 0, 1 or 2, is their only difference and matches the digit in each field name and
     * id.
     */
    private static final KeyInfo<UartBaudRate> KeyUart1BaudRate = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyUart1BaudRate", new UartPortBaudRateCodec(1, 1), KeyCall2.class, new String[]{"1"}, false, false, KeyInfo.QueueType.Default, null, 176, null);
    private static final KeyInfo<UartBaudRate> KeyUart2BaudRate = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyUart2BaudRate", new UartPortBaudRateCodec(1, 2), KeyCall2.class, new String[]{"1"}, false, false, KeyInfo.QueueType.Default, null, 176, null);
    /**
     * Uses the same KeyCall2 class and {"1"} array as the port keys, but has no queue type, which
     * is why its int is 240 rather than 176.
     */
    private static final KeyInfo<LostSBUSValues> KeyLostSBUSValues = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyLostSBUSValues", new SbusFailsafeCodec(), KeyCall2.class, new String[]{"1"}, false, false, null, null, 240, null);

    /**
     * Signal-quality keys are spread over four handler classes. SignalQualityProcessor handles
     * this key and the two raw keys, ShortTimeoutRcLink handles H12, ControllerSignalLink handles
     * H16, and RcSignalLink handles H30. The Integer keys decode through IntegerTextCodec, except
     * H12, which uses RegisterValueCodec.
     */
    private static final KeyInfo<Integer> KeySignalQuality = KeyInfo.Builder.create(new KeyInfo.Builder().setPersistent(true), "AirLinkKey_KeySignalQuality", new IntegerTextCodec(), SignalQualityProcessor.class, null, false, false, null, null, 248, null);

    /**
     * H12's signal key differs from the other signal-quality keys. It is built with setLogEnabled
     * instead of setPersistent, and it has an OnlyKeyId queue type and a null string array.
     */
    private static final KeyInfo<Integer> KeyH12SignalQuality = KeyInfo.Builder.create(new KeyInfo.Builder().setLogEnabled(true), "AirLinkKey_KeyH12SignalQuality", new RegisterValueCodec(), ShortTimeoutRcLink.class, null, false, false, KeyInfo.QueueType.OnlyKeyId, null, 184, null);
    /**
     * Shares H12's shape: a null string array, OnlyKeyId queueing, the int 184, and a handler
     * class other than KeyCall2. The two H16 port keys below have the same shape.
     */
    private static final KeyInfo<ReceiverOptions> KeyReceiverOptions = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyReceiverOptions", new ReceiverOptionsCodec(), ShortTimeoutRcLink.class, null, false, false, KeyInfo.QueueType.OnlyKeyId, null, 184, null);
    /**
     * UartBaudRateCodec2 receives 1 for Uart0 and 2 for Uart1, so its argument is one above the
     * digit in the field name.
     */
    private static final KeyInfo<UartBaudRate> KeyH16Uart0BaudRate = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyH16Uart0BaudRate", new UartBaudRateCodec2(1), UartBaudrateLink.class, null, false, false, KeyInfo.QueueType.OnlyKeyId, null, 184, null);
    private static final KeyInfo<UartBaudRate> KeyH16Uart1BaudRate = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyH16Uart1BaudRate", new UartBaudRateCodec2(2), UartBaudrateLink.class, null, false, false, KeyInfo.QueueType.OnlyKeyId, null, 184, null);

    /**
     * The only key in the class with its first boolean set to true. It pairs {"0"} with that flag,
     * while the raw H16 key on the next line uses {"1"} and false.
     */
    private static final KeyInfo<Integer> KeyH16SignalQuality = KeyInfo.Builder.create(new KeyInfo.Builder().setPersistent(true), "AirLinkKey_KeyH16SignalQuality", new IntegerTextCodec(), ControllerSignalLink.class, new String[]{"0"}, true, false, null, null, 224, null);
    private static final KeyInfo<String> KeyH16RawSignalQuality = KeyInfo.Builder.create(new KeyInfo.Builder().setPersistent(true), "AirLinkKey_KeyH16RawSignalQuality", new StringCodec(), ControllerSignalLink.class, new String[]{"1"}, false, false, null, null, 240, null);

    private static final KeyInfo<Integer> KeyH30SignalQuality = KeyInfo.Builder.create(new KeyInfo.Builder().setPersistent(true), "AirLinkKey_KeyH30SignalQuality", new IntegerTextCodec(), RcSignalLink.class, null, false, false, null, null, 248, null);
    /**
     * Goes through AirlinkSkyLink with no string array and no queue type. The H30 band and CFUN
     * keys below go through KeyCall2 with {"0"} instead.
     */
    private static final KeyInfo<H30UartBaudRate> KeyH30UartBaudRate = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyH30UartBaudRate", new H30UartBaudRateCodec(), AirlinkSkyLink.class, null, false, false, null, null, 248, null);
    private static final KeyInfo<H30Band> KeyH30Band = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyH30Band", new H30BandCodec(), KeyCall2.class, new String[]{"0"}, false, false, null, null, 240, null);
    private static final KeyInfo<Boolean> KeyH30CFUN = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyH30CFUN", new CellularFunctionCodec(), KeyCall2.class, new String[]{"0"}, false, false, null, null, 240, null);

    /**
     * H20UartBaudRateCodec receives 1 for Uart0 and 0 for Uart1, the reverse of the digits in the
     * names. The codec argument, not the field name, is what each codec is built with, so trace a
     * port by that number.
     */
    private static final KeyInfo<H20UartBaudRate> KeyH20Uart0BaudRate = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyH20Uart0BaudRate", new H20UartBaudRateCodec(1), KeyCall2.class, new String[]{"1"}, false, false, null, null, 240, null);
    private static final KeyInfo<H20UartBaudRate> KeyH20Uart1BaudRate = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyH20Uart1BaudRate", new H20UartBaudRateCodec(0), KeyCall2.class, new String[]{"1"}, false, false, null, null, 240, null);
    private static final KeyInfo<Bandwidth> KeyH20Bandwidth = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyH20Bandwidth", new BandwidthCodec(), KeyCall2.class, new String[]{"0"}, false, false, null, null, 240, null);

    /**
     * The two raw keys share SignalQualityProcessor, StringCodec and setPersistent. They differ
     * only in their id and their array, {"1"} here and {"2"} for KeyRawSignalQuality2.
     */
    private static final KeyInfo<String> KeyRawSignalQuality = KeyInfo.Builder.create(new KeyInfo.Builder().setPersistent(true), "AirLinkKey_KeyRawSignalQuality", new StringCodec(), SignalQualityProcessor.class, new String[]{"1"}, false, false, null, null, 240, null);

    private static final KeyInfo<String> KeyRawSignalQuality2 = KeyInfo.Builder.create(new KeyInfo.Builder().setPersistent(true), "AirLinkKey_KeyRawSignalQuality2", new StringCodec(), SignalQualityProcessor.class, new String[]{"2"}, false, false, null, null, 240, null);

    /**
     * ChanInfoCodec takes false for RC and true for Sky. ChanModeCodec and ChanCodec below take
     * true for RC, so the meaning of each codec's boolean must be read from that codec.
     */
    private static final KeyInfo<ChanInfo> KeyG12RCScanChanInfo = KeyInfo.Builder.create(new KeyInfo.Builder().setLogEnabled(true), "AirLinkKey_KeyG12RCScanChanInfo", new ChanInfoCodec(false), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    /**
     * The G12 Sky ids write SKY in capitals while the field names write Sky. The id string, not
     * the field name, is what create receives.
     */
    private static final KeyInfo<ChanInfo> KeyG12SkyScanChanInfo = KeyInfo.Builder.create(new KeyInfo.Builder().setLogEnabled(true), "AirLinkKey_KeyG12SKYScanChanInfo", new ChanInfoCodec(true), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);

    /**
     * This key has no RC or Sky variant and decodes into GetChanResult through Chan1v1InfoCodec.
     * Like the two scan keys it is log-enabled, while the set keys below use setCacheEnabled.
     */
    private static final KeyInfo<GetChanResult> KeyG12GetChan = KeyInfo.Builder.create(new KeyInfo.Builder().setLogEnabled(true), "AirLinkKey_KeyG12GetChan", new Chan1v1InfoCodec(), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);

    /**
     * The ids put the words in a different order from the fields: SetRCChanMode and SetSKYChan
     * rather than RCSetChanAutoMode and SkySetChan. Both codecs here take true for RC and false
     * for Sky.
     */
    private static final KeyInfo<Boolean> KeyG12RCSetChanAutoMode = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeyG12SetRCChanMode", new ChanModeCodec(true), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<Boolean> KeyG12SkySetChanAutoMode = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeyG12SetSKYChanMode", new ChanModeCodec(false), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<Integer> KeyG12RCSetChan = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeyG12SetRCChan", new ChanCodec(true), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<Integer> KeyG12SkySetChan = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeyG12SetSKYChan", new ChanCodec(false), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);

    /**
     * All eight G12 power keys pass false for RC and true for Sky, the same polarity as
     * ChanInfoCodec and the opposite of the channel-mode and channel codecs. Each of them uses
     * ParamChecks.of(true, true) rather than a flagged Builder.
     */
    private static final KeyInfo<Boolean> KeyG12RCPowerAuto = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyG12RCPowerAuto", new PowerAutoCodec(false), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<Boolean> KeyG12SkyPowerAuto = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyG12SKYPowerAuto", new PowerAutoCodec(true), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<Integer> KeyG12RCPower = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyG12RCPower", new PowerCodec(false), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<Integer> KeyG12SkyPower = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyG12SKYPower", new PowerCodec(true), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<PowerRange> KeyG12RCPowerRange = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyG12RCPowerRange", new PowerRangeCodec(false), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<PowerRange> KeyG12SkyPowerRange = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyG12SKYPowerRange", new PowerRangeCodec(true), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<PowerDefValue> KeyG12RCPowerDefValue = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyG12RCPowerDefValue", new PowerDefValueCodec(false), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<PowerDefValue> KeyG12SkyPowerDefValue = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyG12SKYPowerDefValue", new PowerDefValueCodec(true), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);

    /**
     * ReRxCountCodec takes false for the RC key and true for Sky. The FrameChangeCodec and
     * FrameChangeDurationCodec keys below follow the same polarity, and all six are cache-enabled.
     */
    private static final KeyInfo<Integer> KeyRCSetReTxCount = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeyRCSetReTxCount", new ReRxCountCodec(false), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<Integer> KeySkySetReTxCount = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeySkySetReTxCount", new ReRxCountCodec(true), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    /**
     * The equal-bandwidth mode keys carry a Boolean and are encoded by FrameChangeCodec, the codec
     * whose name also appears in the frame change duration keys.
     */
    private static final KeyInfo<Boolean> KeyRCSetEqualBandwidthMode = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeyRCSetEqualBandwidthMode", new FrameChangeCodec(false), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<Boolean> KeySkySetEqualBandwidthMode = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeySkySetEqualBandwidthMode", new FrameChangeCodec(true), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    /**
     * The field has no RC prefix, but it passes false as the RC keys of this polarity do.
     */
    private static final KeyInfo<SetFrameChangeDuration> KeySetFrameChangeDuration = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeySetFrameChangeDuration", new FrameChangeDurationCodec(false), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    /** The air unit's side of the frame change duration (its codec's sky command), as the RC and Sky pairs above. */
    private static final KeyInfo<SetFrameChangeDuration> KeySkySetFrameChangeDuration = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeySkySetFrameChangeDuration", new FrameChangeDurationCodec(true), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    /**
     * Carries a Boolean through AutoMcsCodec, which has no side flag, and is checked by
     * ParamChecks. The duration key below uses a cache-enabled Builder instead.
     */
    private static final KeyInfo<Boolean> KeySetAutoMCS = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeySetAutoMCS", new AutoMcsCodec(), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    /**
     * The field name contains Sky, but the id is AirLinkKey_KeySetAutoMCSDuration and
     * AutoMcsDurationCodec is built with false, the value the RC keys pass in the false-for-RC
     * codecs.
     */
    private static final KeyInfo<SetAutoAndDuration> KeySkySetAutoMCSDuration = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeySetAutoMCSDuration", new AutoMcsDurationCodec(false), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);

    /**
     * Band codecs take true for RC and false for Sky, like the channel-mode and channel codecs.
     */
    private static final KeyInfo<Boolean> KeyRCSetBandAutoMode = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeyRCSetBandAutoMode", new BandModeCodec(true), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<Boolean> KeySkySetBandAutoMode = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeySkySetBandAutoMode", new BandModeCodec(false), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    /**
     * The plain set keys use the four-argument BandValueCodec, with the side, false, 2 and null,
     * under setCacheEnabled. The Save variants use the two-argument form with true second and use
     * ParamChecks instead of the cache flag.
     */
    private static final KeyInfo<BandValue> KeyRCSetBand = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeyRCSetBand", new BandValueCodec(true, false, 2, null), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<BandValue> KeyRCSetBandSave = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyRCSetBandSave", new BandValueCodec(true, true), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<BandValue> KeySkySetBand = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeySkySetBand", new BandValueCodec(false, false, 2, null), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<BandValue> KeySkySetBandSave = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeySkySetBandSave", new BandValueCodec(false, true), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    /**
     * The band info reads are log-enabled and keep the band polarity: BandInfoCodec(true) for RC
     * and BandInfoCodec(false) for Sky.
     */
    private static final KeyInfo<GetBandInfo> KeyRCGetBandInfo = KeyInfo.Builder.create(new KeyInfo.Builder().setLogEnabled(true), "AirLinkKey_KeyRCGetBandInfo", new BandInfoCodec(true), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<GetBandInfo> KeySkyGetBandInfo = KeyInfo.Builder.create(new KeyInfo.Builder().setLogEnabled(true), "AirLinkKey_KeySkyGetBandInfo", new BandInfoCodec(false), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);

    /**
     * The SysInfoCodec number matches the array entry for RC (0), Sky (1), SkyModule (2) and
     * RCModule (3). Module2, Module3 and Module4 pass 4, 5 and 6 to the codec but keep {"2"}, so
     * the array entry cannot be worked out from the codec number.
     */
    private static final KeyInfo<String> KeyRCVersion = KeyInfo.Builder.create(new KeyInfo.Builder().setLogEnabled(true), "AirLinkKey_KeyRCVersion", new SysInfoCodec(0), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.Default, null, 176, null);
    private static final KeyInfo<String> KeySkyVersion = KeyInfo.Builder.create(new KeyInfo.Builder().setLogEnabled(true), "AirLinkKey_KeySkyVersion", new SysInfoCodec(1), KeyCall2.class, new String[]{"1"}, false, false, KeyInfo.QueueType.Default, null, 176, null);
    private static final KeyInfo<String> KeySkyModuleVersion = KeyInfo.Builder.create(new KeyInfo.Builder().setLogEnabled(true), "AirLinkKey_KeySkyModuleVersion", new SysInfoCodec(2), KeyCall2.class, new String[]{"2"}, false, false, KeyInfo.QueueType.Default, null, 176, null);
    private static final KeyInfo<String> KeySkyModule2Version = KeyInfo.Builder.create(new KeyInfo.Builder().setLogEnabled(true), "AirLinkKey_KeySkyModule2Version", new SysInfoCodec(4), KeyCall2.class, new String[]{"2"}, false, false, KeyInfo.QueueType.Default, null, 176, null);
    private static final KeyInfo<String> KeySkyModule3Version = KeyInfo.Builder.create(new KeyInfo.Builder().setLogEnabled(true), "AirLinkKey_KeySkyModule3Version", new SysInfoCodec(5), KeyCall2.class, new String[]{"2"}, false, false, KeyInfo.QueueType.Default, null, 176, null);
    private static final KeyInfo<String> KeySkyModule4Version = KeyInfo.Builder.create(new KeyInfo.Builder().setLogEnabled(true), "AirLinkKey_KeySkyModule4Version", new SysInfoCodec(6), KeyCall2.class, new String[]{"2"}, false, false, KeyInfo.QueueType.Default, null, 176, null);
    /**
     * The only key in the class whose string array is {"3"}.
     */
    private static final KeyInfo<String> KeyRCModuleVersion = KeyInfo.Builder.create(new KeyInfo.Builder().setLogEnabled(true), "AirLinkKey_KeyRCModuleVersion", new SysInfoCodec(3), KeyCall2.class, new String[]{"3"}, false, false, KeyInfo.QueueType.Default, null, 176, null);

    /**
     * The only key built with setAutoSend(false) and setSingleton(true), here together with
     * setPersistent(true). Its value is a GLinkSkyDevice array decoded by GLinkSkyDeviceListCodec.
     */
    private static final KeyInfo<GLinkSkyDevice[]> KeyGLinkSkyDevice = KeyInfo.Builder.create(new KeyInfo.Builder().setPersistent(true).setAutoSend(false).setSingleton(true), "AirLinkKey_KeyGLinkSkyDevice", new GLinkSkyDeviceListCodec(), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.Default, null, 176, null);

    /**
     * Has the same codec argument 2 and array {"2"} as KeySkyModuleVersion. The two keys differ
     * only in their id and in queue type, OnlyKeyId here and Default there.
     */
    private static final KeyInfo<String> KeySkyMCUVersion = KeyInfo.Builder.create(new KeyInfo.Builder().setLogEnabled(true), "AirLinkKey_KeySkyMCUVersion", new SysInfoCodec(2), KeyCall2.class, new String[]{"2"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);

    /**
     * The only broadcast-flagged keys. Each reboot key passes RebootCodec the same number as its
     * string array: 0 for RC, 1 for Sky and 2 for SkyModule.
     */
    private static final KeyInfo<EmptyMsg> KeyRCReboot = KeyInfo.Builder.create(new KeyInfo.Builder().setBroadcast(true), "AirLinkKey_KeyRCReboot", new RebootCodec(0), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<EmptyMsg> KeySkyReboot = KeyInfo.Builder.create(new KeyInfo.Builder().setBroadcast(true), "AirLinkKey_KeySkyReboot", new RebootCodec(1), KeyCall2.class, new String[]{"1"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<EmptyMsg> KeySkyModuleReboot = KeyInfo.Builder.create(new KeyInfo.Builder().setBroadcast(true), "AirLinkKey_KeySkyModuleReboot", new RebootCodec(2), KeyCall2.class, new String[]{"2"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);

    /**
     * The field is KeyMAC but the id reads KeyGLinkMAC. It is the only key that sets both the log
     * flag and the cache flag.
     */
    private static final KeyInfo<String> KeyMAC = KeyInfo.Builder.create(new KeyInfo.Builder().setLogEnabled(true).setCacheEnabled(true), "AirLinkKey_KeyGLinkMAC", new MacCodec(), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    /**
     * The field name says RC, yet the id is KeyGetRFEnable and the array is {"2"}, the entry the
     * Sky module keys use. RfEnableCodec is built with false.
     */
    private static final KeyInfo<Boolean> KeyRCRFEnable = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyGetRFEnable", new RfEnableCodec(false), KeyCall2.class, new String[]{"2"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);

    /**
     * Its codec is PairAirlinkCommand(1) from the codec2 package rather than the airlink package,
     * and its value type is PairParam.
     */
    private static final KeyInfo<PairParam> KeyRequestPairingAtSetMac = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeyRequestPairingAtSetMac", new PairAirlinkCommand(1), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);

    /**
     * A log-enabled key whose value is a GLinkThroughput from ThroughputCodec. It has the usual
     * KeyCall2, {"0"} and OnlyKeyId shape.
     */
    private static final KeyInfo<GLinkThroughput> KeyGLinkThroughput = KeyInfo.Builder.create(new KeyInfo.Builder().setLogEnabled(true), "AirLinkKey_KeyGLinkThroughput", new ThroughputCodec(), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);

    /**
     * The value type is a primitive long array produced by FreqListCodec(false), and only an RC
     * variant exists.
     */
    private static final KeyInfo<long[]> KeyRCFreqList = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyRCFreqList", new FreqListCodec(false), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);

    /**
     * A Long encoded by BandwidthDurationCodec. Like the other duration keys it is cache-enabled,
     * while KeyGLinkSpeedMode on the next line uses ParamChecks.
     */
    private static final KeyInfo<Long> KeySetBandwidthDuration = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeySetBandwidthDuration", new BandwidthDurationCodec(), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);
    private static final KeyInfo<GLinkSpeedMode> KeyGLinkSpeedMode = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyGLinkSpeedMode", new GLinkSpeedModeCodec(), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);

    /**
     * A Long from SocTimeCodec under setCacheEnabled, with the usual KeyCall2, {"0"} and OnlyKeyId
     * shape.
     */
    private static final KeyInfo<Long> KeyGR03SOCTime = KeyInfo.Builder.create(new KeyInfo.Builder().setCacheEnabled(true), "AirLinkKey_KeyGR03SOCTime", new SocTimeCodec(), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);

    /**
     * A NetworkConfig value encoded by NetworkConfigCodec, checked by ParamChecks, with the usual
     * KeyCall2, {"0"} and OnlyKeyId shape.
     */
    private static final KeyInfo<NetworkConfig> KeyRCNetworkConfig = KeyInfo.Builder.create(ParamChecks.of(true, true), "AirLinkKey_KeyRCNetworkConfig", new NetworkConfigCodec(), KeyCall2.class, new String[]{"0"}, false, false, KeyInfo.QueueType.OnlyKeyId, null, 176, null);

    /**
     * Private so INSTANCE stays the only object. It assigns nothing, because every descriptor is a
     * static field.
     */
    private AirLinkKey() {
    }

    /**
     * Each getter returns its static field unchanged. Repeated calls therefore give the identical
     * KeyInfo object, so comparing results by reference holds.
     */
    public final KeyInfo<GetChanResult> getKeyG12GetChan() {
        return KeyG12GetChan;
    }

    public final KeyInfo<Integer> getKeyG12RCPower() {
        return KeyG12RCPower;
    }

    public final KeyInfo<Boolean> getKeyG12RCPowerAuto() {
        return KeyG12RCPowerAuto;
    }

    public final KeyInfo<PowerDefValue> getKeyG12RCPowerDefValue() {
        return KeyG12RCPowerDefValue;
    }

    public final KeyInfo<PowerRange> getKeyG12RCPowerRange() {
        return KeyG12RCPowerRange;
    }

    public final KeyInfo<ChanInfo> getKeyG12RCScanChanInfo() {
        return KeyG12RCScanChanInfo;
    }

    public final KeyInfo<Integer> getKeyG12RCSetChan() {
        return KeyG12RCSetChan;
    }

    public final KeyInfo<Boolean> getKeyG12RCSetChanAutoMode() {
        return KeyG12RCSetChanAutoMode;
    }

    public final KeyInfo<Integer> getKeyG12SkyPower() {
        return KeyG12SkyPower;
    }

    public final KeyInfo<Boolean> getKeyG12SkyPowerAuto() {
        return KeyG12SkyPowerAuto;
    }

    public final KeyInfo<PowerDefValue> getKeyG12SkyPowerDefValue() {
        return KeyG12SkyPowerDefValue;
    }

    public final KeyInfo<PowerRange> getKeyG12SkyPowerRange() {
        return KeyG12SkyPowerRange;
    }

    public final KeyInfo<ChanInfo> getKeyG12SkyScanChanInfo() {
        return KeyG12SkyScanChanInfo;
    }

    public final KeyInfo<Integer> getKeyG12SkySetChan() {
        return KeyG12SkySetChan;
    }

    public final KeyInfo<Boolean> getKeyG12SkySetChanAutoMode() {
        return KeyG12SkySetChanAutoMode;
    }

    /**
     * Returns the one key flagged both singleton and not auto-send. Its value is a whole device
     * array rather than a single element.
     */
    public final KeyInfo<GLinkSkyDevice[]> getKeyGLinkSkyDevice() {
        return KeyGLinkSkyDevice;
    }

    public final KeyInfo<GLinkSpeedMode> getKeyGLinkSpeedMode() {
        return KeyGLinkSpeedMode;
    }

    public final KeyInfo<GLinkThroughput> getKeyGLinkThroughput() {
        return KeyGLinkThroughput;
    }

    public final KeyInfo<Long> getKeyGR03SOCTime() {
        return KeyGR03SOCTime;
    }

    public final KeyInfo<Integer> getKeyH12SignalQuality() {
        return KeyH12SignalQuality;
    }

    public final KeyInfo<String> getKeyH16RawSignalQuality() {
        return KeyH16RawSignalQuality;
    }

    public final KeyInfo<Integer> getKeyH16SignalQuality() {
        return KeyH16SignalQuality;
    }

    public final KeyInfo<UartBaudRate> getKeyH16Uart0BaudRate() {
        return KeyH16Uart0BaudRate;
    }

    public final KeyInfo<UartBaudRate> getKeyH16Uart1BaudRate() {
        return KeyH16Uart1BaudRate;
    }

    public final KeyInfo<Bandwidth> getKeyH20Bandwidth() {
        return KeyH20Bandwidth;
    }

    public final KeyInfo<H20UartBaudRate> getKeyH20Uart0BaudRate() {
        return KeyH20Uart0BaudRate;
    }

    public final KeyInfo<H20UartBaudRate> getKeyH20Uart1BaudRate() {
        return KeyH20Uart1BaudRate;
    }

    public final KeyInfo<H30Band> getKeyH30Band() {
        return KeyH30Band;
    }

    public final KeyInfo<Boolean> getKeyH30CFUN() {
        return KeyH30CFUN;
    }

    public final KeyInfo<Integer> getKeyH30SignalQuality() {
        return KeyH30SignalQuality;
    }

    public final KeyInfo<H30UartBaudRate> getKeyH30UartBaudRate() {
        return KeyH30UartBaudRate;
    }

    public final KeyInfo<LostSBUSValues> getKeyLostSBUSValues() {
        return KeyLostSBUSValues;
    }

    public final KeyInfo<String> getKeyMAC() {
        return KeyMAC;
    }

    public final KeyInfo<long[]> getKeyRCFreqList() {
        return KeyRCFreqList;
    }

    public final KeyInfo<GetBandInfo> getKeyRCGetBandInfo() {
        return KeyRCGetBandInfo;
    }

    public final KeyInfo<String> getKeyRCModuleVersion() {
        return KeyRCModuleVersion;
    }

    public final KeyInfo<NetworkConfig> getKeyRCNetworkConfig() {
        return KeyRCNetworkConfig;
    }

    public final KeyInfo<Boolean> getKeyRCRFEnable() {
        return KeyRCRFEnable;
    }

    public final KeyInfo<EmptyMsg> getKeyRCReboot() {
        return KeyRCReboot;
    }

    public final KeyInfo<BandValue> getKeyRCSetBand() {
        return KeyRCSetBand;
    }

    public final KeyInfo<Boolean> getKeyRCSetBandAutoMode() {
        return KeyRCSetBandAutoMode;
    }

    /**
     * Returns the Save variant built on the two-argument BandValueCodec under ParamChecks.
     * getKeyRCSetBand returns the cache-enabled four-argument variant.
     */
    public final KeyInfo<BandValue> getKeyRCSetBandSave() {
        return KeyRCSetBandSave;
    }

    public final KeyInfo<Boolean> getKeyRCSetEqualBandwidthMode() {
        return KeyRCSetEqualBandwidthMode;
    }

    public final KeyInfo<Integer> getKeyRCSetReTxCount() {
        return KeyRCSetReTxCount;
    }

    public final KeyInfo<String> getKeyRCVersion() {
        return KeyRCVersion;
    }

    public final KeyInfo<String> getKeyRawSignalQuality() {
        return KeyRawSignalQuality;
    }

    public final KeyInfo<String> getKeyRawSignalQuality2() {
        return KeyRawSignalQuality2;
    }

    public final KeyInfo<ReceiverOptions> getKeyReceiverOptions() {
        return KeyReceiverOptions;
    }

    public final KeyInfo<PairParam> getKeyRequestPairingAtSetMac() {
        return KeyRequestPairingAtSetMac;
    }

    public final KeyInfo<Boolean> getKeySetAutoMCS() {
        return KeySetAutoMCS;
    }

    public final KeyInfo<Long> getKeySetBandwidthDuration() {
        return KeySetBandwidthDuration;
    }

    public final KeyInfo<SetFrameChangeDuration> getKeySetFrameChangeDuration() {
        return KeySetFrameChangeDuration;
    }

    /**
     * Returns the Sky-side frame change duration key. Its false-flag partner comes from
     * getKeySetFrameChangeDuration, and both carry SetFrameChangeDuration values.
     */
    public final KeyInfo<SetFrameChangeDuration> getKeySkySetFrameChangeDuration() {
        return KeySkySetFrameChangeDuration;
    }

    public final KeyInfo<Integer> getKeySignalQuality() {
        return KeySignalQuality;
    }

    public final KeyInfo<GetBandInfo> getKeySkyGetBandInfo() {
        return KeySkyGetBandInfo;
    }

    /**
     * Returns the key that shares its codec argument and array with the getKeySkyModuleVersion
     * key. Only its OnlyKeyId queue type and id set it apart.
     */
    public final KeyInfo<String> getKeySkyMCUVersion() {
        return KeySkyMCUVersion;
    }

    public final KeyInfo<String> getKeySkyModule2Version() {
        return KeySkyModule2Version;
    }

    public final KeyInfo<String> getKeySkyModule3Version() {
        return KeySkyModule3Version;
    }

    public final KeyInfo<String> getKeySkyModule4Version() {
        return KeySkyModule4Version;
    }

    public final KeyInfo<EmptyMsg> getKeySkyModuleReboot() {
        return KeySkyModuleReboot;
    }

    public final KeyInfo<String> getKeySkyModuleVersion() {
        return KeySkyModuleVersion;
    }

    public final KeyInfo<EmptyMsg> getKeySkyReboot() {
        return KeySkyReboot;
    }

    public final KeyInfo<SetAutoAndDuration> getKeySkySetAutoMCSDuration() {
        return KeySkySetAutoMCSDuration;
    }

    public final KeyInfo<BandValue> getKeySkySetBand() {
        return KeySkySetBand;
    }

    public final KeyInfo<Boolean> getKeySkySetBandAutoMode() {
        return KeySkySetBandAutoMode;
    }

    public final KeyInfo<BandValue> getKeySkySetBandSave() {
        return KeySkySetBandSave;
    }

    public final KeyInfo<Boolean> getKeySkySetEqualBandwidthMode() {
        return KeySkySetEqualBandwidthMode;
    }

    public final KeyInfo<Integer> getKeySkySetReTxCount() {
        return KeySkySetReTxCount;
    }

    public final KeyInfo<String> getKeySkyVersion() {
        return KeySkyVersion;
    }

    /**
     * The generic port keys returned here and by the next two getters use Default queueing and
     * KeyCall2. The H16 port keys use OnlyKeyId and UartBaudrateLink.
     */
    public final KeyInfo<UartBaudRate> getKeyUart0BaudRate() {
        return KeyUart0BaudRate;
    }

    public final KeyInfo<UartBaudRate> getKeyUart1BaudRate() {
        return KeyUart1BaudRate;
    }

    /**
     * The last of the three generic port getters. Its key's UartPortBaudRateCodec has 2 as its
     * second argument.
     */
    public final KeyInfo<UartBaudRate> getKeyUart2BaudRate() {
        return KeyUart2BaudRate;
    }

}
