/*
 * Static holders for the shared D2D controller, its RTK listener and an initialization flag.
 */
package app.rtk;

import android.annotation.SuppressLint;

import app.model.D2dRtkListener;
import com.jalravo.sdk.d2dcontrol.D2dController;

@SuppressLint("StaticFieldLeak")
public final class D2dState {
    public static boolean initialized;
    public static D2dController d2dController;
    public static D2dRtkListener rtkListener;
}
