/*
 * Sets dark status-bar mode through LightStatusBarUtils on API 23 and above, and below that by
 * toggling one system-UI visibility bit on the decor view.
 */
package app.statusbar2;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import androidx.annotation.NonNull;

import color.LightStatusBarUtils;

/**
 * 标准
 */
public class SystemUiLightStatusBarSetter implements LightStatusBarSetter {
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
        } else {
            //6.0以下不兼容状态栏白色
            int flag = window.getDecorView().getSystemUiVisibility();
            int det = 0x10;
            if (dark) {
                // Only bit 0x10 changes and every other visibility flag is kept: 0x500 becomes
                // 0x510 when dark, and 0x510 becomes 0x500 when not.
                flag |= det;
            } else {
                flag &= ~det;
            }
            window.getDecorView().setSystemUiVisibility(flag);//设置状态栏
        }
    }
}
