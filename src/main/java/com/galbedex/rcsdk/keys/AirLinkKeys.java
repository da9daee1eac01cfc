/*
 * Holds the string keys used to look up remote controller, air link and internal values. Each key
 * is a public static final String literal made of a prefix (RemoteControllerKey_, AirLinkKey_ or
 * InternalKey_), then Key and a name. Field names and string values are independent: renaming a
 * field leaves the key unchanged, while editing a literal changes what it matches.
 */
package com.galbedex.rcsdk.keys;

/**
 * Lookup keys for remote controller and air link values.
 */
public final class AirLinkKeys {
    /**
     * All fields are static, so this shared instance carries no state, and reading a key through
     * it gives the same string as through the class.
     */
    public static final AirLinkKeys instance = new AirLinkKeys();

    // RemoteController KEY
    public static final String RC_CONTROL_MODE = "RemoteControllerKey_KeyControlMode";//控制模式
    /**
     * These are constant expressions, so code that uses them copies the string in when it is
     * built; changing a value means rebuilding every user, not just this class.
     */
    public static final String RC_CHANNEL_SETTINGS = "RemoteControllerKey_KeyChannelSettings";//遥控器通道设置
    /**
     * This key is separate from the generic channel settings key; the two values differ only by
     * the H12 marker.
     */
    public static final String RC_H12_CHANNEL_SETTINGS = "RemoteControllerKey_KeyH12ChannelSettings";//H12遥控器通道设置
    /**
     * Starting and stopping pairing are separate keys. The MAC-based pairing request appears
     * further down under both the AirLinkKey and InternalKey prefixes.
     */
    public static final String RC_REQUEST_PAIRING = "RemoteControllerKey_KeyRequestPairing";//请求对频
    public static final String RC_REQUEST_STOP_PAIR = "RemoteControllerKey_KeyRequestStopPair";//停止对频
    /**
     * Shares the KeySerialNumber suffix with INTERNAL_SERIAL_NUMBER; only the prefix keeps the two
     * keys apart.
     */
    public static final String RC_SERIAL_NUMBER = "RemoteControllerKey_KeySerialNumber";//设备序列号
    /**
     * This is the generic channel read; the H16 read below has its own key rather than a
     * parameter.
     */
    public static final String RC_CHANNELS = "RemoteControllerKey_KeyChannels";//读取通道
    public static final String RC_H16_CHANNELS = "RemoteControllerKey_KeyH16Channels";//读取H16通道
    public static final String RC_COACH_MODE = "RemoteControllerKey_KeyCoachMode";//教练模式控制开关
    public static final String RC_CUSTOM_DATA = "RemoteControllerKey_KeyCustomData";//自定义数据
    public static final String RC_MODEL = "RemoteControllerKey_KeyModel";
    public static final String RC_VERSION = "RemoteControllerKey_KeyVersion";//版本
    public static final String RC_GPIO = "RemoteControllerKey_KeyGPIO";//GPIO设置
    public static final String RC_BUTTON_TONE = "RemoteControllerKey_KeyButtonTone";//按钮音调

    /**
     * Button tone alone, button tone with long press, and saving the button value are three
     * different keys.
     */
    public static final String RC_BUTTON_TONE_AND_LONG_PRESS = "RemoteControllerKey_KeyButtonToneAndLongPress";
    public static final String RC_BUTTON_SAVE_VALUE = "RemoteControllerKey_KeyButtonSaveValue";
    public static final String RC_ROLLER_MODE = "RemoteControllerKey_KeyRollerMode";//读取滚轮模式

    public static final String RC_MIXED_CONTROL_AND_NO_RETURN_CENTER = "RemoteControllerKey_KeyMixedControlAndNoReturnCenter";//读取混控无回中值
    public static final String RC_BUTTON_LOCK_MODE = "RemoteControllerKey_KeyButtonLockMode";//读取按键锁定模式
    public static final String RC_FAN_CONTROL = "RemoteControllerKey_KeyFanControl";//读取散热风扇模式

    /**
     * There are three generic UART baud rate keys, numbered 0 to 2. The H16, H20 and H30 baud
     * rates further down are separate keys.
     */
    public static final String AIR_LINK_UART0_BAUD_RATE = "AirLinkKey_KeyUart0BaudRate";
    public static final String AIR_LINK_UART1_BAUD_RATE = "AirLinkKey_KeyUart1BaudRate";
    public static final String AIR_LINK_UART2_BAUD_RATE = "AirLinkKey_KeyUart2BaudRate";
    public static final String AIR_LINK_LOST_SBUS_VALUES = "AirLinkKey_KeyLostSBUSValues";//遥控器和天空端连接丢失后的SBUS通道值
    /**
     * The generic, H12, H16 and H30 signal quality keys carry the same note but have distinct
     * values.
     */
    public static final String AIR_LINK_SIGNAL_QUALITY = "AirLinkKey_KeySignalQuality";//天空端和遥控端信号强度
    public static final String AIR_LINK_H12_SIGNAL_QUALITY = "AirLinkKey_KeyH12SignalQuality";//天空端和遥控端信号强度
    public static final String AIR_LINK_H16_SIGNAL_QUALITY = "AirLinkKey_KeyH16SignalQuality";//天空端和遥控端信号强度
    /**
     * Raw signal quality has an H16 key here and two generic keys below, and each one is distinct.
     */
    public static final String AIR_LINK_H16_RAW_SIGNAL_QUALITY = "AirLinkKey_KeyH16RawSignalQuality";//H16天空端和遥控端RAW信号强度
    public static final String AIR_LINK_H30_SIGNAL_QUALITY = "AirLinkKey_KeyH30SignalQuality";//天空端和遥控端信号强度
    public static final String AIR_LINK_RECEIVER_OPTIONS = "AirLinkKey_KeyReceiverOptions";
    public static final String AIR_LINK_H16_UART0_BAUD_RATE = "AirLinkKey_KeyH16Uart0BaudRate";
    public static final String AIR_LINK_H16_UART1_BAUD_RATE = "AirLinkKey_KeyH16Uart1BaudRate";
    public static final String AIR_LINK_H30_UART_BAUD_RATE = "AirLinkKey_KeyH30UartBaudRate";//H30遥控器接口波特率
    public static final String AIR_LINK_H30_BAND = "AirLinkKey_KeyH30Band";//H30遥控器Band
    public static final String AIR_LINK_H30_CFUN = "AirLinkKey_KeyH30CFUN";//H30遥控器CFUN
    public static final String AIR_LINK_H20_UART0_BAUD_RATE = "AirLinkKey_KeyH20Uart0BaudRate";//H20遥控器UART0接口波特率
    public static final String AIR_LINK_H20_UART1_BAUD_RATE = "AirLinkKey_KeyH20Uart1BaudRate";//H20遥控器UART1接口波特率
    public static final String AIR_LINK_H20_BANDWIDTH = "AirLinkKey_KeyH20Bandwidth";
    public static final String AIR_LINK_RAW_SIGNAL_QUALITY = "AirLinkKey_KeyRawSignalQuality";//read raw signal quality
    public static final String AIR_LINK_RAW_SIGNAL_QUALITY2 = "AirLinkKey_KeyRawSignalQuality2";//read raw signal quality2
    /**
     * Apart from G12_GET_CHAN, the G12 keys come in RC and SKY pairs for scan results, channel
     * mode, channel, automatic power, power, power mode, power range and default power, with a
     * separate string for each side.
     */
    public static final String AIR_LINK_G12_RC_SCAN_CHAN_INFO = "AirLinkKey_KeyG12RCScanChanInfo";//读取扫频结果
    /**
     * This is the only G12 key with no RC or SKY counterpart.
     */
    public static final String AIR_LINK_G12_GET_CHAN = "AirLinkKey_KeyG12GetChan";//获取通道信息
    public static final String AIR_LINK_G12_SET_RC_CHAN_MODE = "AirLinkKey_KeyG12SetRCChanMode";
    public static final String AIR_LINK_G12_SET_RC_CHAN = "AirLinkKey_KeyG12SetRCChan";//设置遥控器频点
    public static final String AIR_LINK_G12_SKY_SCAN_CHAN_INFO = "AirLinkKey_KeyG12SKYScanChanInfo";//读取天空端扫频结果
    public static final String AIR_LINK_G12_SET_SKY_CHAN_MODE = "AirLinkKey_KeyG12SetSKYChanMode";
    public static final String AIR_LINK_G12_SET_SKY_CHAN = "AirLinkKey_KeyG12SetSKYChan";//设置天空端频点
    public static final String AIR_LINK_G12_RC_POWER_AUTO = "AirLinkKey_KeyG12RCPowerAuto";//遥控器自动模式
    public static final String AIR_LINK_G12_SKY_POWER_AUTO = "AirLinkKey_KeyG12SKYPowerAuto";//无人机自动模式
    public static final String AIR_LINK_G12_RC_POWER = "AirLinkKey_KeyG12RCPower";//遥控器功率
    public static final String AIR_LINK_G12_SKY_POWER = "AirLinkKey_KeyG12SKYPower";//无人机功率
    public static final String AIR_LINK_G12_RC_POWER_MODE = "AirLinkKey_KeyG12RCPowerMode";//遥控器功率模式
    public static final String AIR_LINK_G12_SKY_POWER_MODE = "AirLinkKey_KeyG12SKYPowerMode";//天空端功率模式
    public static final String AIR_LINK_G12_RC_POWER_RANGE = "AirLinkKey_KeyG12RCPowerRange";//遥控器功率范围
    public static final String AIR_LINK_G12_SKY_POWER_RANGE = "AirLinkKey_KeyG12SKYPowerRange";//天空端功率范围
    public static final String AIR_LINK_G12_RC_POWER_DEF_VALUE = "AirLinkKey_KeyG12RCPowerDefValue";//遥控器功率默认值
    public static final String AIR_LINK_G12_SKY_POWER_DEF_VALUE = "AirLinkKey_KeyG12SKYPowerDefValue";//天空端功率默认值
    /**
     * Retransmission count, equal-bandwidth mode, band auto mode, band and band save each have an
     * RC key and a Sky key. Frame change duration, auto MCS and auto MCS duration have one key
     * each.
     */
    public static final String AIR_LINK_RC_SET_RE_TX_COUNT = "AirLinkKey_KeyRCSetReTxCount";//get/set retransmission counter
    public static final String AIR_LINK_SKY_SET_RE_TX_COUNT = "AirLinkKey_KeySkySetReTxCount";//set retransmission counter
    public static final String AIR_LINK_RC_SET_EQUAL_BANDWIDTH_MODE = "AirLinkKey_KeyRCSetEqualBandwidthMode";
    public static final String AIR_LINK_SKY_SET_EQUAL_BANDWIDTH_MODE = "AirLinkKey_KeySkySetEqualBandwidthMode";
    public static final String AIR_LINK_SET_FRAME_CHANGE_DURATION = "AirLinkKey_KeySetFrameChangeDuration";
    public static final String AIR_LINK_SET_AUTO_MCS = "AirLinkKey_KeySetAutoMCS";
    public static final String AIR_LINK_SET_AUTO_MCS_DURATION = "AirLinkKey_KeySetAutoMCSDuration";
    public static final String AIR_LINK_RC_SET_BAND_AUTO_MODE = "AirLinkKey_KeyRCSetBandAutoMode";
    public static final String AIR_LINK_SKY_SET_BAND_AUTO_MODE = "AirLinkKey_KeySkySetBandAutoMode";
    /**
     * Setting a band and saving it are separate keys on each side.
     */
    public static final String AIR_LINK_RC_SET_BAND = "AirLinkKey_KeyRCSetBand";
    public static final String AIR_LINK_RC_SET_BAND_SAVE = "AirLinkKey_KeyRCSetBandSave";
    public static final String AIR_LINK_SKY_SET_BAND = "AirLinkKey_KeySkySetBand";
    public static final String AIR_LINK_SKY_SET_BAND_SAVE = "AirLinkKey_KeySkySetBandSave";
    /**
     * Band info has both RC and Sky keys, but the frequency list has an RC key only.
     */
    public static final String AIR_LINK_RC_GET_BAND_INFO = "AirLinkKey_KeyRCGetBandInfo";
    public static final String AIR_LINK_RC_FREQ_LIST = "AirLinkKey_KeyRCFreqList";
    public static final String AIR_LINK_SKY_GET_BAND_INFO = "AirLinkKey_KeySkyGetBandInfo";
    /**
     * The version keys cover the RC, the sky side, four sky modules, the RC module and the sky
     * MCU. The first module key has no number in its value, while the others carry 2 to 4.
     */
    public static final String AIR_LINK_RC_VERSION = "AirLinkKey_KeyRCVersion";//遥控器版本
    public static final String AIR_LINK_SKY_VERSION = "AirLinkKey_KeySkyVersion";//天空端版本
    public static final String AIR_LINK_SKY_MODULE_VERSION = "AirLinkKey_KeySkyModuleVersion";//天空端模块1版本
    public static final String AIR_LINK_SKY_MODULE2_VERSION = "AirLinkKey_KeySkyModule2Version";//天空端模块2版本
    public static final String AIR_LINK_SKY_MODULE3_VERSION = "AirLinkKey_KeySkyModule3Version";//天空端模块3版本
    public static final String AIR_LINK_SKY_MODULE4_VERSION = "AirLinkKey_KeySkyModule4Version";//天空端模块4版本
    public static final String AIR_LINK_RC_MODULE_VERSION = "AirLinkKey_KeyRCModuleVersion";//遥控器模块版本
    public static final String AIR_LINK_SKY_MCU_VERSION = "AirLinkKey_KeySkyMCUVersion";//天空端MCU版本
    public static final String AIR_LINK_G12_RC_CONFIG = "AirLinkKey_KeyG12RCConfig";//G12遥控器配置
    public static final String AIR_LINK_G12_SKY_CONFIG = "AirLinkKey_KeyG12SkyConfig";//G12天空端配置
    /**
     * Reboot keys exist for the RC, the sky side and the sky module, with no per-module numbering,
     * unlike the version keys.
     */
    public static final String AIR_LINK_RC_REBOOT = "AirLinkKey_KeyRCReboot";
    public static final String AIR_LINK_SKY_REBOOT = "AirLinkKey_KeySkyReboot";
    public static final String AIR_LINK_SKY_MODULE_REBOOT = "AirLinkKey_KeySkyModuleReboot";
    public static final String AIR_LINK_GLINK_MAC = "AirLinkKey_KeyGLinkMAC";//写Glink对频MAC
    public static final String AIR_LINK_GET_RF_ENABLE = "AirLinkKey_KeyGetRFEnable";//使能关闭GLINK
    public static final String AIR_LINK_REQUEST_PAIRING_AT_SET_MAC = "AirLinkKey_KeyRequestPairingAtSetMac";//根据MAC对频
    public static final String AIR_LINK_GLINK_THROUGHPUT = "AirLinkKey_KeyGLinkThroughput";
    public static final String AIR_LINK_SET_BANDWIDTH_DURATION = "AirLinkKey_KeySetBandwidthDuration";
    public static final String AIR_LINK_GLINK_SKY_DEVICE = "AirLinkKey_KeyGLinkSkyDevice";//选择天空端类型
    public static final String AIR_LINK_GLINK_SPEED_MODE = "AirLinkKey_KeyGLinkSpeedMode";//GLINK数传速度模式
    public static final String AIR_LINK_GR03_SOC_TIME = "AirLinkKey_KeyGR03SOCTime";
    public static final String AIR_LINK_RC_NETWORK_CONFIG = "AirLinkKey_KeyRCNetworkConfig";//GLINK组网

    /**
     * The InternalKey entries reuse the suffixes of the serial number and MAC pairing keys above;
     * only the prefix keeps the values distinct.
     */
    public static final String INTERNAL_SERIAL_NUMBER = "InternalKey_KeySerialNumber";
    public static final String INTERNAL_REQUEST_PAIRING_AT_SET_MAC = "InternalKey_KeyRequestPairingAtSetMac";
}
