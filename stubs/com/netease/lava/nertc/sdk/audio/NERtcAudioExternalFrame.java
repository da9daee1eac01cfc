// Stand-in for the NetEase RTC SDK's external PCM audio frame.
package com.netease.lava.nertc.sdk.audio;

public class NERtcAudioExternalFrame {
    public byte[] audioData;
    public int numberOfChannels;
    public int sampleRate;
    public int samplesPerChannel;
}
