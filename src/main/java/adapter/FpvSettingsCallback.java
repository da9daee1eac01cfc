package adapter;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;

import org.britevel.android.fragments.video.BaseVideoFragment;

import app.ui.dialog.CameraControlDialog;

import dialog.AdjustDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * Receives AdjustDialog and CameraControlDialog changes for a video page and turns them into AT
 * command text sent to the page's deviceController; nothing is sent when that is null.
 */
public final class FpvSettingsCallback implements AdjustDialog.Callback, CameraControlDialog.CameraControlListener {

    public final BaseVideoFragment fragment;

    public FpvSettingsCallback(BaseVideoFragment fpvFragment) {
        this.fragment = fpvFragment;
    }

    @Override
    public final void onValueChanged(int value) {
    }

    @Override
    public final void onExposureChanged(int exposure, boolean autoExposure) {
        DeviceController deviceController = this.fragment.deviceController;
        if (deviceController != null) {
            // The flag is inverted: autoExposure true sends 0, false sends 1, and the same value
            // fills both -o and -a.
            int mode = autoExposure ? 0 : 1;
            Locale locale = Locale.US;
            // Locale.US keeps the numbers in ASCII digits whatever the device locale. With
            // exposure 500 and autoExposure false this yields "-o1" and "-a1 ... -e500".
            String format = String.format(locale, "AT+AE -o%d -i1 -h1 -r0\r\nAT+AEM -a%d -b0 -c0 -d0 -e%d -f1024 -g1024 -h1024\r\n", Arrays.copyOf(new Object[]{Integer.valueOf(mode), Integer.valueOf(mode), Integer.valueOf(exposure)}, 3));
            Intrinsics.checkNotNullExpressionValue(format, "format(locale, format, *args)");
            Charset charset = Charsets.UTF_8;
            byte[] bytes = format.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            deviceController.sendBytes(bytes);
            // Remember the values last sent to the device.
            deviceController.setExposure(exposure);
            deviceController.setExposureMode(mode);
        }
    }

    @Override
    public final void onColorChanged(int luminance, int contrast, int hue, int saturation) {
        DeviceController deviceController = this.fragment.deviceController;
        if (deviceController != null) {
            // The four arguments fill -l, -c, -h and -s in order; each command ends in CRLF.
            String format = String.format(Locale.US, "AT+CSC -l%d -c%d -h%d -s%d\r\n", Arrays.copyOf(new Object[]{Integer.valueOf(luminance), Integer.valueOf(contrast), Integer.valueOf(hue), Integer.valueOf(saturation)}, 4));
            Intrinsics.checkNotNullExpressionValue(format, "format(locale, format, *args)");
            Charset charset = Charsets.UTF_8;
            byte[] bytes = format.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            deviceController.sendBytes(bytes);
        }
    }

    @Override
    public final void onImageChanged(int brightness, int contrast, int hue, int saturation) {
        onColorChanged(brightness, contrast, hue, saturation);
    }

    @Override
    public final void onFpsChanged(int fps) {
        DeviceController deviceController = this.fragment.deviceController;
        if (deviceController != null) {
            deviceController.sendBytes(String.format(Locale.US, "AT+VIDEO -f%d\r\n", fps).getBytes(Charsets.UTF_8));
        }
    }
}
