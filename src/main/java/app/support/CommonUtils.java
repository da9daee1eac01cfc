package app.support;

import androidx.fragment.app.Fragment;

import com.raltatix.services.android.lib.drone.property.DAVehicleMode;

import extensions.FragmentExtensionsKt;

/**
 * Helpers the telemetry screens share: the name a flight mode is shown and spoken with, whether a
 * fragment may still touch its views, and the kind of a GNSS frame read from an RTK receiver.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** The flight mode's name as shown in the action bar and spoken on change; "" for none. */
    public static String getVehicleModeLabel(DAVehicleMode mode) {
        // A null mode gives "", never null.
        return mode == null ? "" : mode.getLabel();
    }

    /** True when the fragment can no longer touch its views: not added, detached, or its activity finishing or gone. */
    /** The signal bar's icon for a link quality: no signal at 0 or below, else the wireless link. */
    public static int getSignalIcon(int quality) {
        // Zero and negative quality both show the grey no-signal icon.
        return quality <= 0 ? com.galbedex.fly.R.mipmap.ic_signal_cellular_null_grey_700_18dp : com.galbedex.fly.R.drawable.icon_wireless_mode;
    }

    public static boolean isFragmentUnavailable(Fragment fragment) {
        return FragmentExtensionsKt.isFragmentUnavailable(fragment);
    }

    /**
     * The kind of a frame from the receiver: "Rtcm" and its message number for an RTCM 3 frame
     * (0xD3, the number in the 12 bits after the 3-byte header, e.g. "Rtcm1077"), "Ubx" and its
     * class and id in hex for a u-blox frame (0xB5 0x62, e.g. "Ubx0107"), else "Unknown".
     */
    public static String detectProtocol(byte[] data) {
        if (data != null && data.length >= 5 && (data[0] & 0xFF) == 0xD3) {
            // 12-bit message number across bytes 3 and 4: e.g. 0x43 0x50 gives (0x43 << 4) | 0x5 =
            // 0x435 = 1077. Only the first byte is checked; length and CRC are not.
            int number = ((data[3] & 0xFF) << 4) | ((data[4] & 0xFF) >> 4);
            return "Rtcm" + number;
        }
        // Class and id are bytes 2 and 3: e.g. 0x01 0x07 gives "Ubx0107".
        if (data != null && data.length >= 4 && (data[0] & 0xFF) == 0xB5 && (data[1] & 0xFF) == 0x62) {
            return String.format("Ubx%02X%02X", data[2] & 0xFF, data[3] & 0xFF);
        }
        return "Unknown";
    }
}
