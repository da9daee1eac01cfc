// Stand-in for the NetEase RTC SDK's video stream kinds (main, sub, third, fourth).
package com.netease.lava.nertc.sdk.video;

public enum NERtcVideoStreamType {
    kNERtcVideoStreamTypeMain,
    kNERtcVideoStreamTypeSub,
    kNERtcVideoStreamTypeThird,
    kNERtcVideoStreamTypeFourth
}
