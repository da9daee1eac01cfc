// Stand-in for the NetEase RTC SDK's camera capture session, with its per-device orientation fix.
package com.netease.yunxin.lite.video.device.cameracapture.core;

public interface CameraSession {
    /** Fixed (-1 = none) and extra rotations, in degrees, of the front and back cameras. */
    class OrientationCompatConfig {
        public int frontFixed = -1;
        public int backFixed = -1;
        public int frontExtra;
        public int backExtra;

        @Override
        public String toString() {
            return "OrientationCompatConfig{frontFixed=" + frontFixed + ", backFixed=" + backFixed
                    + ", frontExtra=" + frontExtra + ", backExtra=" + backExtra + "}";
        }
    }
}
