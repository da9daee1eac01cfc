// Stand-in for the NetEase RTC SDK's crash-catcher component (crash reporting).
package com.netease.yunxin.lite.util.catcher.sdk;

public class YXCatcherComponent {
}
