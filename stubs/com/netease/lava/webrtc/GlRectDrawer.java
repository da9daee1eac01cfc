// Stand-in for the NetEase RTC SDK's webrtc drawer of a texture on a rectangle (GL; draws nothing).
package com.netease.lava.webrtc;

public class GlRectDrawer implements RendererCommon.GlDrawer {
}
