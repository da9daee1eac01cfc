// Stand-in for the NetEase RTC SDK's sink that hands the native engine's events to the app's callback.
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.lava.nertc.impl;

import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;

public class NERtcSinkWrapper {
    public static void A(NERtcCallbackEx callback) {
    }

    public static void A0(NERtcCallbackEx callback) {
    }

    public static void J0(NERtcCallbackEx callback) {
    }

    public static void M0(NERtcCallbackEx callback) {
    }

    public static void O(NERtcCallbackEx callback) {
    }

    public static void S(NERtcCallbackEx callback) {
    }

    public static void V(NERtcCallbackEx callback) {
    }

    public static void W(NERtcCallbackEx callback) {
    }

    public static void g(NERtcCallbackEx callback) {
    }

    public static void p0(NERtcCallbackEx callback) {
    }

    public static void r0(NERtcCallbackEx callback) {
    }

    public static void t0(NERtcCallbackEx callback) {
    }

    public static void u(NERtcCallbackEx callback) {
    }

    public static void v(NERtcCallbackEx callback) {
    }

    public static void I(NERtcCallbackEx callback, int value) {
    }

    public static void h(NERtcCallbackEx callback, int value) {
    }

    public static void q(NERtcCallbackEx callback, int value) {
    }

    public static void T(NERtcCallbackEx callback, int index) {
    }

    public static void n0(NERtcCallbackEx callback, int index) {
    }

    public static void J(NERtcCallbackEx callback, LastmileProbeResult result) {
    }

    public static void d0(NERtcCallbackEx callback, String first, String second) {
    }

    public static void j0(NERtcCallbackEx callback, String text, int first, int second) {
    }

    public static void x(NERtcCallbackEx callback, boolean flag, int index) {
    }

    public static void B0(NERtcSinkWrapper wrapper, boolean flag, int index) {
    }

    public static void D0(NERtcSinkWrapper wrapper, String first, String second) {
    }

    public static void L0(NERtcSinkWrapper wrapper, int index, long time, boolean flag) {
    }

    public static void s(NERtcSinkWrapper wrapper, int index, long time, boolean flag) {
    }

    public static void N(NERtcSinkWrapper wrapper, long value, String text) {
    }

    public static void i(NERtcSinkWrapper wrapper, String text, long value) {
    }

    public static void d(NERtcSinkWrapper wrapper, int index) {
    }

    public static void m0(NERtcSinkWrapper wrapper, int index) {
    }

    public static void y0(NERtcSinkWrapper wrapper, int index) {
    }

    public static void f(NERtcSinkWrapper wrapper, int index, boolean flag) {
    }

    public static void n(NERtcSinkWrapper wrapper, NERtcCallbackEx callback, int first, int second) {
    }
}
