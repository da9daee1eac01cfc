package app.media.listeners;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.galbedex.fly.R;

import java.util.ArrayList;

import device.DeviceUtils;

/**
 * 构造时将 PictureSelectionConfig 单例重置为默认配置，并写入选择模式。
 */
public class PictureConfigurator {
    public final PictureSelectionConfig selectionConfig;
    public final MediaResultHelper resultHelper;

    public PictureConfigurator(MediaResultHelper resultHelper, int mode) {
        this.resultHelper = resultHelper;
        // This is the shared singleton instance. Every field is reset to a fixed value so settings
        // from an earlier selection don't carry over, and constructing another configurator
        // overwrites them again.
        PictureSelectionConfig pictureSelectionConfig = PictureSelectionConfig.b_2.a;
        pictureSelectionConfig.a = 1;
        pictureSelectionConfig.b = false;
        pictureSelectionConfig.o = R.style.picture_default_style;
        pictureSelectionConfig.p = 2;
        pictureSelectionConfig.q = 9;
        pictureSelectionConfig.r = 0;
        pictureSelectionConfig.s = 1;
        pictureSelectionConfig.t = 0;
        pictureSelectionConfig.u = 1;
        pictureSelectionConfig.O = -1;
        pictureSelectionConfig.v = 90;
        pictureSelectionConfig.w = 0;
        pictureSelectionConfig.x = 0;
        pictureSelectionConfig.L = 0.0f;
        pictureSelectionConfig.M = 0;
        pictureSelectionConfig.N = 1024;
        pictureSelectionConfig.y = 60;
        pictureSelectionConfig.z = 0;
        pictureSelectionConfig.K = 80;
        pictureSelectionConfig.B = 4;
        pictureSelectionConfig.U = false;
        pictureSelectionConfig.V = false;
        pictureSelectionConfig.G = 0;
        pictureSelectionConfig.H = 0;
        pictureSelectionConfig.I = 0;
        pictureSelectionConfig.J = 0;
        pictureSelectionConfig.m = false;
        pictureSelectionConfig.v0 = false;
        pictureSelectionConfig.n = false;
        pictureSelectionConfig.W = true;
        pictureSelectionConfig.X = false;
        pictureSelectionConfig.Y = true;
        pictureSelectionConfig.Z = true;
        pictureSelectionConfig.f = false;
        pictureSelectionConfig.y0 = false;
        pictureSelectionConfig.c = false;
        pictureSelectionConfig.a0 = true;
        pictureSelectionConfig.b0 = true;
        pictureSelectionConfig.c0 = true;
        pictureSelectionConfig.d0 = false;
        pictureSelectionConfig.u0 = false;
        pictureSelectionConfig.e0 = false;
        pictureSelectionConfig.d1 = false;
        pictureSelectionConfig.e1 = true;
        pictureSelectionConfig.f1 = true;
        pictureSelectionConfig.f0 = false;
        pictureSelectionConfig.R = false;
        pictureSelectionConfig.S = false;
        pictureSelectionConfig.Q = true;
        pictureSelectionConfig.P = true;
        pictureSelectionConfig.g0 = false;
        pictureSelectionConfig.h0 = false;
        pictureSelectionConfig.l0 = true;
        pictureSelectionConfig.m0 = true;
        pictureSelectionConfig.n0 = true;
        pictureSelectionConfig.o0 = true;
        pictureSelectionConfig.p0 = true;
        pictureSelectionConfig.q0 = false;
        pictureSelectionConfig.s0 = false;
        pictureSelectionConfig.r0 = true;
        pictureSelectionConfig.T = true;
        pictureSelectionConfig.i0 = 0;
        pictureSelectionConfig.j0 = 0;
        pictureSelectionConfig.k0 = 1;
        pictureSelectionConfig.t0 = true;
        pictureSelectionConfig.d = "";
        pictureSelectionConfig.e = "";
        pictureSelectionConfig.x0 = "";
        pictureSelectionConfig.i = "";
        pictureSelectionConfig.g = "";
        pictureSelectionConfig.h = "";
        // A fresh list, so entries left from a previous selection are dropped.
        pictureSelectionConfig.w0 = new ArrayList<>();
        pictureSelectionConfig.F0 = 0;
        pictureSelectionConfig.G0 = 0;
        pictureSelectionConfig.H0 = 0;
        pictureSelectionConfig.I0 = 0;
        pictureSelectionConfig.J0 = 0;
        pictureSelectionConfig.K0 = 0;
        pictureSelectionConfig.L0 = 0;
        pictureSelectionConfig.C0 = false;
        pictureSelectionConfig.D0 = false;
        pictureSelectionConfig.E0 = false;
        pictureSelectionConfig.M0 = "";
        pictureSelectionConfig.B0 = 0.5f;
        pictureSelectionConfig.z0 = 0;
        pictureSelectionConfig.A0 = 0;
        pictureSelectionConfig.N0 = "";
        pictureSelectionConfig.O0 = "";
        pictureSelectionConfig.P0 = -1;
        pictureSelectionConfig.Q0 = 60;
        pictureSelectionConfig.R0 = true;
        pictureSelectionConfig.S0 = false;
        pictureSelectionConfig.T0 = false;
        pictureSelectionConfig.U0 = -1;
        pictureSelectionConfig.V0 = true;
        pictureSelectionConfig.W0 = false;
        pictureSelectionConfig.X0 = true;
        pictureSelectionConfig.Y0 = false;
        pictureSelectionConfig.Z0 = true;
        pictureSelectionConfig.a1 = true;
        pictureSelectionConfig.b1 = true;
        // This is the only default that depends on the device. It is true when DeviceUtils reports
        // no support.
        pictureSelectionConfig.c1 = !DeviceUtils.isSupported();
        // The caller's mode replaces the default of 1 written above, so it must come after the
        // reset.
        this.selectionConfig = pictureSelectionConfig;
        this.selectionConfig.a = mode;
    }
}
