/*
 * Sets the status bar's dark mode on MIUI builds. From API 23 it uses LightStatusBarUtils like the
 * other setters; below that it reads a vendor flag by reflection and passes it to the window's
 * setExtraFlags. Any reflection failure, such as the vendor class being absent, is printed and
 * otherwise ignored, so the status bar stays as it was.
 */
package app.statusbar2;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import color.LightStatusBarUtils;

/**
 * 小米
 */
public class MiuiLightStatusBarSetter implements LightStatusBarSetter {
    @Override
    public void setLightStatusBar(@NonNull Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        setLightStatusBar(window, dark);
    }

    @Override
    public void setLightStatusBar(@NonNull Window window, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LightStatusBarUtils.setLightStatusBar(window, dark);
            return;
        }
        try {
            Class clazz = window.getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // Read as a static constant: Field.getInt ignores its argument when the field is
            // static.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The flag is the second argument in both cases; the first is the flag when dark and 0
            // otherwise.
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
