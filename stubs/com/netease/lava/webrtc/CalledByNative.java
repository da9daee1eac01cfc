// Stand-in for the NetEase RTC SDK's marker on members its native engine calls (no native engine here).
package com.netease.lava.webrtc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface CalledByNative {
    String value() default "";
}
