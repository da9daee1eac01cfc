// Stand-in for the NetEase RTC SDK's canvas watermark settings.
package com.netease.yunxin.lite.video.watermark;

public class LiteCanvasWatermarkConfig {
}
