/*
 * Global holder of state shared between screens, plus small helpers. Pages register themselves and
 * their listeners into static fields, so the last page to register wins and each field keeps its
 * value until it is overwritten. Parameter helpers write one DAParameter at a time through
 * DroneApi, with or without a result callback. The remaining helpers convert dp, format numbers
 * and durations, and compare dotted version strings through VersionHelper.
 */
package org.britevel.android.utils;

import android.app.Activity;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;

import app.callbacks2.LayerUpdateListener;

import org.britevel.android.enums.SwitchMode;

import java.util.Locale;

/**
 * App-wide helpers and shared UI state. Callers reach it as AppUtil.INSTANCE.x(), AppUtil.Companion.x()
 * and AppUtil.x(); the members are static and INSTANCE/Companion are the one instance, so every form
 * lands on the same member.
 */
public final class AppUtil {

    /**
     * The private constructor makes this the only instance.
     */
    public static final AppUtil INSTANCE = new AppUtil();
    public static final AppUtil Companion = INSTANCE;

    /** The relay/receiver mode the G401D link is switched to. */
    public static SwitchMode switchMode = SwitchMode.NONESMODE;
    /** Whether the gimbal settings show the tracker box. */
    public static boolean trackerVisible;
    /** Whether the gimbal settings show the C14 Pro AI options. */
    public static boolean c14proVisible;

    /**
     * Each reference is kept until it is replaced; nothing here clears it.
     */
    public static Activity flightActivity;
    public static Activity uiActivity;
    public static Activity topActivity;
    public static Activity popupActivity;
    public static Activity lastActivity;
    /** The open Remote ID page, which shows the ground station's position; null when closed. */
    public static listeners.ConnectState2 currentFragment;
    /** The flight screen, told when the action bar's connect/disconnect entries are pressed. */
    public static app.callbacks2.UIDroneConnectListener uiDroneConnectListener;
    /** Told to redraw the flight screen's widgets when one is switched on or off in the widget list; null when unset. */
    public static app.callbacks2.WidgetsUiListener widgetsUiListener;
    /** Whether the floating local player of the RTC video page is shown; its button toggles it. */
    public static boolean floatingPlayerShown;
    /** The UDP link the action bar listens on for the relay's signal reports; null while it is not set up. */
    public static connection.ConnectionParams connectionParams;

    /** The open Galbedex video page (the C12 page while its view exists; the C10 page sets it too); null when none. */
    public static Fragment currentVideoFragment;

    /**
     * The open video page's gimbal control (one-key top/centre/down, stick moves) and the move
     * listener of its on-screen gimbal joystick, kept by setVideoControlListener; the view the page
     * bound last is videoControlView.
     */
    public static app.model.VideoControlListener videoControlListener;
    public static org.britevel.android.view.RCJoystickView.OnMoveListener joystickMoveListener;
    public static android.view.View videoControlView;

    /**
     * A video page hands its gimbal control listener here, and the move listener (null if none)
     * that steers the gimbal from the joystick in its view (the first RCJoystickView found).
     */
    public static void setVideoControlListener(android.view.View view, app.model.VideoControlListener listener,
            org.britevel.android.view.RCJoystickView.OnMoveListener moves) {
        // All three fields are replaced even when moves is null, so the previous page's joystick
        // listener is no longer held here.
        videoControlView = view;
        videoControlListener = listener;
        joystickMoveListener = moves;
        org.britevel.android.view.RCJoystickView joystick = findJoystick(view);
        // When moves is null, the joystick keeps whatever listener it already had.
        if (joystick != null && moves != null) {
            joystick.setOnMoveListener(moves);
        }
    }

    /** The open video page's gimbal fine-angle panel and the listener its angle moves go to. */
    public static android.view.View angleControlView;
    public static app.model.VideoControlListener angleControlListener;

    /** A video page hands the listener for its gimbal fine-angle panel (may be null) here. */
    public static void bindAngleControl(android.view.View view, app.model.VideoControlListener listener) {
        angleControlView = view;
        angleControlListener = listener;
    }

    /**
     * Depth-first search: the view itself is checked first, then each child subtree in full in
     * index order. It returns null for a null view or a tree without a joystick.
     */
    private static org.britevel.android.view.RCJoystickView findJoystick(android.view.View view) {
        if (view instanceof org.britevel.android.view.RCJoystickView) {
            return (org.britevel.android.view.RCJoystickView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                org.britevel.android.view.RCJoystickView found = findJoystick(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The FPV page's gimbal-lock result callback (told true when the gimbal is locked, false when
     * it is free) and the armed state the page last reported.
     */
    public static Fragment resultCallbackPage;
    public static kotlin.jvm.functions.Function1<Object, ?> resultCallback;
    public static boolean armed;

    /** A video page registers the callback for its gimbal-lock result. */
    @SuppressWarnings("unchecked")
    public static void registerResultCallback(Fragment page, kotlin.jvm.functions.Function1 callback) {
        resultCallbackPage = page;
        resultCallback = callback;
    }

    /** A video page reports the vehicle's armed state as it handled it. */
    public static void setArmed(Fragment page, boolean isArmed) {
        armed = isArmed;
    }

    /** Told of the open video page's target selection (see NotifyChangeListener); null when none listens. */
    public static notifier.NotifyChangeListener notifyChangeListener;

    /** A video page registers itself as the open one, with the view its controls act on (may be null). */
    public static void attach(Fragment page, android.view.View view) {
        // The view replaces videoControlView only when it is given; a null view keeps the last
        // one.
        attach(page);
        if (view != null) {
            videoControlView = view;
        }
    }

    /** A video page registers itself as the open one, and as the target-selection listener when it is one. */
    public static void attach(Fragment page) {
        currentVideoFragment = page;
        // A page that is not a listener leaves the previous notifyChangeListener in place.
        if (page instanceof notifier.NotifyChangeListener) {
            notifyChangeListener = (notifier.NotifyChangeListener) page;
        }
    }

    /** UTC: the waypoint page reads a hold time in seconds as a time of day from epoch zero (3725 s is 1:02:05). */
    public static final java.util.TimeZone timeZone = java.util.TimeZone.getTimeZone("UTC");
    /** The shared calendar, in timeZone, the waypoint page splits a hold time into hours, minutes and seconds with. */
    public static final java.util.Calendar calendar = java.util.Calendar.getInstance(timeZone);
    /** The waypoint page's hold-time format, made once from its pattern and kept here; null until then. */
    public static java.text.SimpleDateFormat holdTimeFormat;

    /** The open settings hub (SetMainInfoFragment) while its view exists, and its panel opener. */
    public static Fragment mainInfoFragment;
    public static LayerUpdateListener layerUpdateListener;

    /** Firmware version comparisons, under the names the pages use. */
    public static final VersionHelper versionHelper = new VersionHelper();
    /**
     * Aliases of the one VersionHelper, so all three names share snBackupErrorCount.
     */
    public static final VersionHelper versionChecker = versionHelper;
    public static final VersionHelper versionUtil = versionHelper;

    private AppUtil() {
    }

    /**
     * The check of the key typed with a serial number before the SN is written to the flight
     * controller. How a key belongs to an SN is not in the tree, so no key passes: the check stays
     * in force.
     */
    public static boolean checkKeyAndSn(String key, String sn) {
        return false;
    }

    /** The vehicle's parameters as last read (the drone's PARAMETERS attribute); none (empty) with no vehicle, as the callers check isEmpty(). */
    public static com.raltatix.services.android.lib.drone.property.DAParameters getParameters() {
        com.raltatix.services.android.lib.drone.property.DAParameters parameters = (com.raltatix.services.android.lib.drone.property.DAParameters)
                app.core.AppController.getInstance().drone.getAttribute(org.britevel.android.fragments.vehicle.VSBaseFragment.PARAMETERS_ATTRIBUTE);
        // Callers never get null: each call without parameters builds a new empty set.
        return parameters != null ? parameters : new com.raltatix.services.android.lib.drone.property.DAParameters();
    }

    /** Asks for the cached sysid (serial-number) values to be saved to the flight controller. */
    public static void write() {
        // Only posts SaveEvent on the default EventBus. The save happens in whichever subscriber
        // handles it, and nothing here waits for it.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.galbedex.tower.basekit.model.SaveEvent());
    }

    /** Writes value to the vehicle's parameter (its name and type kept), without waiting. */
    public static void setParameter(com.raltatix.services.android.lib.drone.property.DAParameter parameter, int value) {
        // A null parameter writes nothing.
        if (parameter == null) {
            return;
        }
        // The value is set on the object that was passed in, so a shared template such as the
        // calibration page's armParam keeps the last value written.
        parameter.setValue(value);
        app.core.DroneApi.getInstance().writeParameters(new com.raltatix.services.android.lib.drone.property.DAParameters(
                java.util.Collections.singletonList(parameter)));
    }

    /**
     * Writes value to the parameter and hands done a result code: -1 written, 3005 the write
     * failed (or no vehicle), 3006 it timed out.
     */
    public static void setParameterAndWait(com.raltatix.services.android.lib.drone.property.DAParameter parameter, int value,
                                           final kotlin.jvm.functions.Function1<Object, ?> done) {
        // parameter must be non-null, because it is used without a check.
        parameter.setValue(value);
        app.core.DroneApi.getInstance().writeParametersWithCallback(new com.raltatix.services.android.lib.drone.property.DAParameters(
                java.util.Collections.singletonList(parameter)), new command.CmdCallback() {
            @Override
            public void onSuccess(String message) {
                done.invoke(-1);
            }

            @Override
            public void onError(int errorCode, String message) {
                done.invoke(3005);
            }

            @Override
            public void onTimeout(String message) {
                done.invoke(3006);
            }

            @Override
            public void onNotConnected(String message) {
                // Not being connected is reported with the same 3005 as a failed write.
                done.invoke(3005);
            }
        });
    }

    public static void setSwitchMode(SwitchMode mode) {
        switchMode = mode;
    }

    public static int dp2px(float dp) {
        // Adds 0.5 before the cast truncates, which rounds to the nearest pixel: 10 dp at density
        // 2.625 is 26.25 + 0.5 = 26.75, giving 26. It uses the system display metrics, not an
        // activity's.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /** Two decimals, '.' as the mark: 12.3456 gives "12.35". */
    public static String format(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** Seconds as h:mm:ss (or m:ss under an hour). */
    public static String formatDuration(long seconds) {
        // 3725 s gives h 1, m 2, s 5, so "1:02:05"; 125 s gives "2:05".
        long h = seconds / 3600, m = (seconds % 3600) / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }

    public static boolean meetsVersion(String version, String target) {
        return versionHelper.isVersionAtLeast(version, target);
    }

    public static boolean isVersionAtMost(String version, String target) {
        // True also when the versions are equal; the same test as VersionHelper.checkVersion.
        return VersionHelper.compare(version, target) <= 0;
    }

    /**
     * Dotted firmware versions compared number by number ("2.4.10" is above "2.4.9"); a missing
     * part counts as 0 and a part that is not a number as 0.
     */
    public static final class VersionHelper {
        /** SN backups that failed during the last update, reported after an upgrade. */
        public int snBackupErrorCount;

        public static int compare(String a, String b) {
            // Null counts as having no parts, so null compares equal to "0" or "0.0".
            String[] x = a == null ? new String[0] : a.trim().split("\\.");
            String[] y = b == null ? new String[0] : b.trim().split("\\.");
            // The shorter version is padded with zeros: "2.4" equals "2.4.0" and is below "2.4.1".
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int p = i < x.length ? part(x[i]) : 0;
                int q = i < y.length ? part(y[i]) : 0;
                // The first differing part decides, and later parts are not read.
                if (p != q) return p < q ? -1 : 1;
            }
            return 0;
        }

        private static int part(String s) {
            try {
                // Non-digits are stripped before parsing, so "10-rc1" reads as 101. "beta" strips
                // to nothing and counts as 0, as does a part too long for an int.
                return Integer.parseInt(s.replaceAll("[^0-9]", ""));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public boolean isVersionAtLeast(String version, String min) {
            return compare(version, min) >= 0;
        }

        public boolean meetsMinVersion(String version, String min) {
            return compare(version, min) >= 0;
        }

        /**
         * Strictly below, the opposite of isVersionAtLeast.
         */
        public boolean isOlderThan(String version, String old) {
            return compare(version, old) < 0;
        }

        /** True for versions up to and including target (the pages that only older firmware needs). */
        public boolean checkVersion(String version, String target) {
            return compare(version, target) <= 0;
        }

        public int getSnBackupErrorCount() {
            return snBackupErrorCount;
        }

        /**
         * Returns the same counter as getSnBackupErrorCount.
         */
        public int backupSnCount() {
            return snBackupErrorCount;
        }
    }
}
