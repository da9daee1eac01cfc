// Stand-in for ZlwAudioRecorder's RecordConfig: the recording's PCM encoding and sample rate.
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {
    private int encodingConfig = 2; // AudioFormat.ENCODING_PCM_16BIT
    private int sampleRate = 16000;

    public int getEncodingConfig() {
        return encodingConfig;
    }

    public RecordConfig setEncodingConfig(int encodingConfig) {
        this.encodingConfig = encodingConfig;
        return this;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public RecordConfig setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }
}
