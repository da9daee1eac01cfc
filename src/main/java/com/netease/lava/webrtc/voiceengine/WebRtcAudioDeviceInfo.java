/*
 * Wraps one audio device's name, id and type. At construction it turns an Android AudioDeviceInfo
 * type constant into a coarser transport type code plus a readable label. The constructor runs the
 * private switch once and copies both parts of the result into its own fields, and after that the
 * object only exposes getters and never changes. Unrecognised Android types become code -1 with
 * the label UNKNOWN.
 */
package com.netease.lava.webrtc.voiceengine;

/**
 * 音频设备信息类
 */
public class WebRtcAudioDeviceInfo {
    private String devName;
    private String devId;
    /**
     * Holds the transport code produced by the mapping, not the raw Android type. The raw value
     * passed to the constructor is not kept.
     */
    private int devType;
    private String devTypeDescription;

    // Android的设备类型枚举值转换为transportType及类型描述
    public WebRtcAudioDeviceInfo(String devName, String devId, int androidType) {
        this.devName = devName;
        this.devId = devId;
        // Several Android types share one code, so devType alone cannot tell them apart. For
        // example the built-in speaker (2) and the wired headset (3) both give 5, and only
        // devTypeDescription keeps the distinction.
        AudioDeviceTypeInfo typeInfo = convertAndroidTypeToTransportType(androidType);
        this.devType = typeInfo.transportType;
        this.devTypeDescription = typeInfo.description;
    }

    /**
     * Immutable pair of transport code and label produced by the mapping. The constructor reads
     * both fields and then drops the pair.
     */
    public static class AudioDeviceTypeInfo {
        public final int transportType;
        public final String description;

        public AudioDeviceTypeInfo(int transportType, String description) {
            this.transportType = transportType;
            this.description = description;
        }
    }

    // Android AudioDeviceInfo 类型与 transportType 的对应关系
    private static AudioDeviceTypeInfo convertAndroidTypeToTransportType(final int type) {
        // The codes group the Android types: 5 for built-in, wired, analog, tuner, telephony and
        // aux devices, 0 for Bluetooth SCO, 1 for A2DP, 2 for hearing aids, 3 for USB and dock,
        // and 4 for HDMI.
        switch (type) {
            case 1: // AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
                return new AudioDeviceTypeInfo(5, "BUILTIN_EARPIECE");
            case 2: // AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
                return new AudioDeviceTypeInfo(5, "BUILTIN_SPEAKER");
            case 3: // AudioDeviceInfo.TYPE_WIRED_HEADSET
                return new AudioDeviceTypeInfo(5, "WIRED_HEADSET");
            case 4: // AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                return new AudioDeviceTypeInfo(5, "WIRED_HEADPHONES");
            case 5: // AudioDeviceInfo.TYPE_LINE_ANALOG
                return new AudioDeviceTypeInfo(5, "LINE_ANALOG");
            case 7: // AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                return new AudioDeviceTypeInfo(0, "BLUETOOTH_SCO");
            case 8: // AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                return new AudioDeviceTypeInfo(1, "BLUETOOTH_A2DP");
            case 9: // AudioDeviceInfo.TYPE_HDMI
                return new AudioDeviceTypeInfo(4, "HDMI");
            case 10: // AudioDeviceInfo.TYPE_HDMI_ARC
                return new AudioDeviceTypeInfo(4, "HDMI_ARC");
            case 11: // AudioDeviceInfo.TYPE_USB_DEVICE
                return new AudioDeviceTypeInfo(3,  "USB_DEVICE");
            case 12: // AudioDeviceInfo.TYPE_USB_ACCESSORY
                return new AudioDeviceTypeInfo(3,  "USB_ACCESSORY");
            case 13: // AudioDeviceInfo.TYPE_DOCK
                return new AudioDeviceTypeInfo(3,  "DOCK");
            case 14: // AudioDeviceInfo.TYPE_FM
                return new AudioDeviceTypeInfo(5, "FM");
            case 15: // AudioDeviceInfo.TYPE_BUILTIN_MIC
                return new AudioDeviceTypeInfo(5, "BUILTIN_MIC");
            case 16: // AudioDeviceInfo.TYPE_FM_TUNER
                return new AudioDeviceTypeInfo(5, "FM_TUNER");
            case 17: // AudioDeviceInfo.TYPE_TV_TUNER
                return new AudioDeviceTypeInfo(5, "TV_TUNER");
            case 18: // AudioDeviceInfo.TYPE_TELEPHONY
                return new AudioDeviceTypeInfo(5, "TELEPHONY");
            case 19: // AudioDeviceInfo.TYPE_AUX_LINE
                return new AudioDeviceTypeInfo(5,  "AUX_LINE");
            case 22: // AudioDeviceInfo.TYPE_USB_HEADSET
                return new AudioDeviceTypeInfo(3,  "USB_HEADSET");
            case 23: // AudioDeviceInfo.TYPE_HEARING_AID
                return new AudioDeviceTypeInfo(2,  "HEARING_AID");
            case 24: // AudioDeviceInfo.TYPE_BUILTIN_SPEAKER_SAFE
                return new AudioDeviceTypeInfo(5, "BUILTIN_SPEAKER_SAFE");
            // Types without a case, such as 6, 20, 21 or any value above 24, land here. Every
            // branch builds a fresh object on each call.
            default:
                return new AudioDeviceTypeInfo(-1, "UNKNOWN");
        }
    }

    public String getDevId() {
        return devId;
    }

    public String getDevName() {
        return devName;
    }

    /**
     * Returns the mapped code. For example a device built with androidType 8 gives 1, and one
     * built with an unlisted type gives -1.
     */
    public int getDevType() {
        return devType;
    }

    public String getDevTypeDescription() {
        return devTypeDescription;
    }
}
