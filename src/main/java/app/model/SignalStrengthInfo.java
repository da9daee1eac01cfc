/*
 * Converts a DASignal into display strings for local and remote RSSI, noise and fade margin plus
 * an integer level, and sets available once an update has run.
 */
package app.model;

import com.raltatix.services.android.lib.drone.property.DASignal;

import java.util.Locale;

public class SignalStrengthInfo {
        public String rssi;
        public String remRssi;
        public String noise;
        public String remNoise;
        public String fade;
        public String remFade;

        public int signalLevel;
        public boolean available;

        public void update(DASignal signalInfo) {
            // %2.0f rounds to whole decibels with a minimum width of 2, so -87.6 gives "RSSI -88
            // dB".
            rssi = String.format(Locale.ENGLISH, "RSSI %2.0f dB", signalInfo.rssi);
            remRssi = String.format(Locale.ENGLISH, "RemRSSI %2.0f dB", signalInfo.remRssi);
            noise = String.format(Locale.ENGLISH, "Noise %2.0f dB", signalInfo.noise);
            remNoise = String.format(Locale.ENGLISH, "RemNoise %2.0f dB", signalInfo.remNoise);
            fade = String.format(Locale.ENGLISH, "Fade %2.0f dB", signalInfo.getFadeMargin());
            remFade = String.format(Locale.ENGLISH, "RemFade %2.0f dB", signalInfo.getRemFadeMargin());
            // The cast truncates toward zero, so 73.9 becomes 73.
            signalLevel = (int) signalInfo.signalStrength;
            available = true;
        }
    }
