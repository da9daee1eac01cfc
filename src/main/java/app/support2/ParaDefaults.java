/*
 * Gathers shared constant tables and unrelated static helpers, and also acts as a singleton
 * Component that hands out one shared unit, value and speed formatter. Each of
 * intersectDegenerate, checkEdgeAtX and checkEdgeAtY tests one special layout of two segments,
 * computes a candidate point and passes it to checkPointOnSegment, which keeps it only if it lies
 * within both segments. The lenient converters and resource lookups return 0, an empty string or a
 * fixed color instead of throwing. isRomType detects the device ROM once through getSystemProperty
 * and caches the answer in romName. resultFailure builds the wrapper that throwOnFailure later
 * recognises and throws.
 */
package app.support2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import kotlin.collections.ArraysKt;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.file.DirectoryPath;

import component.Component;
import component.ComponentContext;

import distanceformat.DefaultSpeedFormatter;
import distanceformat.SpeedFormatter;

import kotlin.ExceptionsKt;

import executor.UncaughtCoroutineHandler;

import formatprovider.FormatterProvider;

import geo.RangeUtils;

import geometry.IntersectionPoint;

import hex.HexChars;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Result;
import kotlin.collections.EmptyList;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.britevel.android.newuipopupwindow.PopupWindowloggedInUI;

import kotlin.reflect.KClass;

import app.unitsystem.UnitSystem;

import unitformat.DefaultUnitFormatter;
import unitformat.UnitFormatter;

import valueformat.DefaultValueFormatter;
import valueformat.ValueFormatter;

public class ParaDefaults implements Component, FormatterProvider, UnitSystem {
    public static ParaDefaults instance;
    public static final String[] SPEED_PARAM_NAMES = {"LOIT_SPEED", "PILOT_SPEED_DN", "PILOT_SPEED_UP"};
    public static final int[] SPEED_PARAM_COUNTS = {9, 4, 4};
    public static final int[][] SPEED_PARAM_LIMITS = {new int[]{200, 50, 100}, new int[]{1200, 200, 400}, new int[]{1700, 500, 500}};
    public static final String[] SENSOR_PARAM_PREFIXES = {"FS", "RNGFND", "RC", "RC1", "SERVO", "SERVO1", "SID", "WP"};
    /**
     * Pairs each channel name from RC1 to RC9 and SERVO1 to SERVO9 with its zero-padded two-digit
     * spelling, unpadded form first and padded form second.
     */
    public static final String[][] CHANNEL_ALIAS_PAIRS = {new String[]{"RC1", "RC01"}, new String[]{"RC2", "RC02"}, new String[]{"RC3", "RC03"}, new String[]{"RC4", "RC04"}, new String[]{"RC5", "RC05"}, new String[]{"RC6", "RC06"}, new String[]{"RC7", "RC07"}, new String[]{"RC8", "RC08"}, new String[]{"RC9", "RC09"}, new String[]{"SERVO1", "SERVO01"}, new String[]{"SERVO2", "SERVO02"}, new String[]{"SERVO3", "SERVO03"}, new String[]{"SERVO4", "SERVO04"}, new String[]{"SERVO5", "SERVO05"}, new String[]{"SERVO6", "SERVO06"}, new String[]{"SERVO7", "SERVO07"}, new String[]{"SERVO8", "SERVO08"}, new String[]{"SERVO9", "SERVO09"}};
    public static PopupWindowloggedInUI popupWindow = null;
    /**
     * TOOLBAR_ICON_RES and TOOLBAR_TITLE_RES hold four entries each, and the icon and title at
     * each position carry matching names, so the two arrays must be changed together.
     */
    public static final int[] TOOLBAR_ICON_RES = {R.drawable.floating_action_button_fly_track_navigate, R.drawable.floating_action_button_take_measure_distance, R.drawable.floating_action_button_switch_map_white, R.drawable.floating_action_button_fetch_virtual_button};
    public static final int[] TOOLBAR_TITLE_RES = {R.string.fly_track, R.string.measure_distance, R.string.switch_map, R.string.virtual_button};
    public static final String[] PID_PARAM_NAMES = {"ANGLE_MAX", "PILOT_ACCEL_Z", "LOIT_ACC_MAX", "ATC_INPUT_TC", "ATC_RATE_P_MAX", "ATC_RATE_R_MAX", "ATC_RATE_Y_MAX", "ATC_ACCEL_P_MAX", "ATC_ACCEL_R_MAX", "ATC_ACCEL_Y_MAX", "INS_ACCEL_FILTER", "INS_GYRO_FILTER"};
    /**
     * Five rows of twelve values each, as many as PID_PARAM_NAMES has names. Every column falls
     * from the first row to the last except the fourth (ATC_INPUT_TC position), which rises from
     * 0.1 to 0.3.
     */
    public static final double[][] PID_DEFAULTS = {new double[]{4500.0d, 500.0d, 600.0d, 0.1d, 120.0d, 120.0d, 120.0d, 80000.0d, 80000.0d, 27000.0d, 100.0d, 100.0d}, new double[]{3000.0d, 250.0d, 500.0d, 0.15d, 90.0d, 90.0d, 90.0d, 60000.0d, 60000.0d, 22000.0d, 40.0d, 40.0d}, new double[]{2500.0d, 200.0d, 400.0d, 0.2d, 60.0d, 60.0d, 60.0d, 45000.0d, 45000.0d, 17000.0d, 20.0d, 20.0d}, new double[]{2200.0d, 150.0d, 350.0d, 0.25d, 45.0d, 45.0d, 45.0d, 30000.0d, 30000.0d, 15000.0d, 15.0d, 15.0d}, new double[]{2000.0d, 100.0d, 300.0d, 0.3d, 40.0d, 40.0d, 40.0d, 15000.0d, 15000.0d, 10000.0d, 10.0d, 10.0d}};
    /**
     * The gear presets (speed levels 0..2) written by NewuiVSExtParaItemFragment. The tree holds
     * no values for them, so the tables are empty and a gear change writes nothing.
     */
    public static final String[] gearParamNames = {};
    public static final double[][] gearParamValues = {};
    public static final int[] gearParamTypes = {};
    /**
     * Cache filled by the first isRomType call; while it is non-null, isRomType only compares
     * against it and runs no property lookups.
     */
    public static String romName = null;
    public static final int[] CUSTOM_ATTRS = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
    public static List pendingList;
    /**
     * getFormatter and getUnitFormatter both return this one instance, and since all three
     * formatters are static every ParaDefaults object shares them.
     */
    public static final UnitFormatter UNIT_FORMATTER = new DefaultUnitFormatter();
    public static final ValueFormatter VALUE_FORMATTER = new DefaultValueFormatter();
    public static final SpeedFormatter SPEED_FORMATTER = new DefaultSpeedFormatter();

    public ParaDefaults() {
    }

    public ParaDefaults(ComponentContext context) {
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public SpeedFormatter getSpeedFormatter() {
        return SPEED_FORMATTER;
    }

    /** The metric unit system's length formatter. */
    @Override
    public UnitFormatter getFormatter() {
        return UNIT_FORMATTER;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        return VALUE_FORMATTER;
    }

    @Override
    public UnitFormatter getUnitFormatter() {
        return UNIT_FORMATTER;
    }

    @Override
    public Object createMap() {
        // Each call returns a new empty TreeMap, so keys come back in natural sort order and must
        // be mutually comparable.
        return new TreeMap();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance. The public constructors still allow other instances, which share the
     * same static formatters.
     */
    public static ParaDefaults getInstance() {
        if (instance == null) {
            synchronized (ParaDefaults.class) {
                if (instance == null) {
                    instance = new ParaDefaults();
                }
            }
        }
        return instance;
    }

    // Maps primitive classes to their boxed counterparts
    public static final Class getJavaClass(KClass kotlinClass) {
        Intrinsics.checkNotNullParameter(kotlinClass, "<this>");
        // The cast requires a KClass implementation that exposes its Java class this way; any
        // other KClass fails with ClassCastException.
        Class javaClass = ((ClassBasedDeclarationContainer) kotlinClass).getJClass();
        if (!javaClass.isPrimitive()) {
            return javaClass;
        }
        // A primitive Class reports its keyword as its name, so the switch can map, for example,
        // int.class to Integer.class; non-primitive classes have already returned above.
        String name = javaClass.getName();
        switch (name) {
            case "boolean":
                return Boolean.class;
            case "byte":
                return Byte.class;
            case "char":
                return Character.class;
            case "double":
                return Double.class;
            case "float":
                return Float.class;
            case "int":
                return Integer.class;
            case "long":
                return Long.class;
            case "short":
                return Short.class;
            case "void":
                return Void.class;
            default:
                return javaClass;
        }
    }

    /**
     * Success values pass through untouched; a Result.Failure, such as one built by resultFailure,
     * has its stored exception thrown unchanged and unwrapped, checked or not.
     */
    public static final void throwOnFailure(Object obj) {
        if (obj instanceof Result.Failure) {
            throw sneakyThrow(((Result.Failure) obj).exception);
        }
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale, and hyphens between the time
     * fields leave no colons, so the text can sit in a file name as paramFileName and
     * createCrashLogStream use it.
     */
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.US).format(new Date());
    }

    /**
     * Gives mode, a hyphen, the timestamp and the .param extension; two calls within the same
     * second produce the same name.
     */
    public static String paramFileName(String mode) {
        return mode + "-" + currentTimestamp() + ".param";
    }

    /**
     * High nibble first, then low; the mask after the shift drops the sign bits, so for b = -1
     * both indexes are 15 rather than negative.
     */
    public static final String byteToHex(byte b) {
        return new String(new char[]{HexChars.DIGITS[(b >> 4) & 15], HexChars.DIGITS[b & 15]});
    }

    // Accepts the point if it lies within the bounds of both segments and stores it, rounded, in result
    public static boolean checkPointOnSegment(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, IntersectionPoint result, double px, double py) {
        // Only bounding boxes are compared, which is enough because the three helpers below have
        // already computed px and py on both lines.
        if (px < Math.min(x1, x2) || px > Math.max(x1, x2) || px < Math.min(x3, x4) || px > Math.max(x3, x4) || py < Math.min(y1, y2) || py > Math.max(y1, y2) || py < Math.min(y3, y4) || py > Math.max(y3, y4)) {
            return false;
        }
        // result may be null when only the yes or no answer is wanted; Math.round rounds halves
        // upward, so 2.5 becomes 3 and -2.5 becomes -2.
        if (result != null) {
            result.x = Math.round(px);
            result.y = Math.round(py);
        }
        return true;
    }

    // Both segments vertical on the same line: use the middle of their overlap
    public static boolean intersectDegenerate(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, IntersectionPoint result) {
        // With all four x values equal, the y picked by median lies on both segments only if their
        // y ranges overlap; otherwise checkPointOnSegment rejects it.
        if (x1 != x2 || x3 != x4 || x1 != x3) {
            return false;
        }
        return checkPointOnSegment(x1, y1, x2, y2, x3, y3, x4, y4, result, x1, median(y1, y2, y3, y4));
    }

    // First segment vertical: evaluate the second segment at its x
    public static boolean checkEdgeAtX(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, IntersectionPoint result) {
        // x3 == x4 is rejected because the second segment would also be vertical and the division
        // by x4 - x3 below would be by zero; that layout belongs to intersectDegenerate.
        if (x1 != x2 || x3 == x4) {
            return false;
        }
        // Linear interpolation along the second segment: for x1 = 2 and a second segment from (0,
        // 0) to (4, 8), y = 8 * (2 / 4) + 0 = 4.
        return checkPointOnSegment(x1, y1, x2, y2, x3, y3, x4, y4, result, x1, ((y4 - y3) * ((x1 - x3) / (x4 - x3))) + y3);
    }

    // First segment horizontal: evaluate the second segment at its y
    public static boolean checkEdgeAtY(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, IntersectionPoint result) {
        // Mirror of checkEdgeAtX with x and y swapped; y3 == y4 is rejected to avoid dividing by
        // zero. For y1 = 3 and a second segment from (0, 0) to (6, 6), x = 6 * (3 / 6) + 0 = 3.
        if (y1 != y2 || y3 == y4) {
            return false;
        }
        return checkPointOnSegment(x1, y1, x2, y2, x3, y3, x4, y4, result, ((x4 - x3) * ((y1 - y3) / (y4 - y3))) + x3, y1);
    }

    /**
     * Midpoint of the overlap of the ranges a1..a2 and b1..b2, in either endpoint order: 0..10 and
     * 4..20 give (4 + 10) / 2 = 7. Without overlap the result falls outside one range, e.g. 0..2
     * and 5..8 give (5 + 2) / 2 = 3.5.
     */
    public static double median(double a1, double a2, double b1, double b2) {
        return (Math.max(Math.min(a1, a2), Math.min(b1, b2)) + Math.min(Math.max(a1, a2), Math.max(b1, b2))) / 2.0d;
    }

    /**
     * Any other throwable returns normally, so a caller can put this first in a catch-all block
     * and then handle only the rest.
     */
    public static void rethrowFatal(Throwable error) {
        if (error instanceof VirtualMachineError) {
            throw ((VirtualMachineError) error);
        }
        if (error instanceof ThreadDeath) {
            throw ((ThreadDeath) error);
        }
        if (error instanceof LinkageError) {
            throw ((LinkageError) error);
        }
    }

    /**
     * Drops everything from the last dot before parsing, which truncates toward zero: "12.7" gives
     * 12 and "-3.9" gives -3. Null, "1.2.3" (left as "1.2") and any other unparsable text give 0,
     * so a 0 result cannot tell failure from a real zero.
     */
    public static int toIntSafe(Object obj) {
        int value = 0;
        if (obj != null) {
            try {
                String text = obj.toString().trim();
                if (text.contains(".")) {
                    text = text.substring(0, text.lastIndexOf("."));
                }
                value = Integer.valueOf(text);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    /**
     * Same rules as toIntSafe but parses a long, so values beyond the int range survive; text
     * beyond the long range still yields 0.
     */
    public static long toLongSafe(Object obj) {
        long value = 0;
        if (obj != null) {
            try {
                String text = obj.toString().trim();
                if (text.contains(".")) {
                    text = text.substring(0, text.lastIndexOf("."));
                }
                value = Long.valueOf(text);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    /**
     * Probes run in this fixed order and the first non-empty value wins; a null from a failed
     * getprop counts as empty and moves on. The first call can start up to five getprop processes,
     * later calls none. With no match the uppercased manufacturer becomes the name, so romType
     * must be given in uppercase to match.
     */
    public static boolean isRomType(String romType) {
        String str = romName;
        if (str != null) {
            return str.equals(romType);
        }
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else if (!TextUtils.isEmpty(getSystemProperty("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else if (Build.DISPLAY.toUpperCase().contains("FLYME")) {
            romName = "FLYME";
        } else {
            romName = Build.MANUFACTURER.toUpperCase();
        }
        return romName.equals(romType);
    }

    // Reads a system property through the getprop tool; null when it cannot be read
    public static String getSystemProperty(String key) {
        BufferedReader bufferedReader = null;
        String line;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + key);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only the first output line is read; when getprop prints nothing, readLine gives null
            // and so does the method.
            line = bufferedReader.readLine();
            bufferedReader.close();
        } catch (IOException e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            throw th;
        }
        try {
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return line;
    }

    /**
     * The file is named after the current second, so an existing log from the same second is
     * deleted and only the later one is kept. Opening failures surface as FileNotFoundException,
     * and the caller owns the returned stream and must close it.
     */
    public static FileOutputStream createCrashLogStream(Context context) throws FileNotFoundException {
        File dir = new File(DirectoryPath.getCrashLogPath(context));
        dir.mkdirs();
        File logFile = new File(dir, currentTimestamp() + ".txt");
        if (logFile.exists()) {
            logFile.delete();
        }
        return new FileOutputStream(logFile);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) ((dp * context.getApplicationContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Unlike dpToPx this uses the system resources rather than an app context, and the cast
     * truncates without rounding.
     */
    public static final int dpToPxSystem(int dp) {
        Resources system = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(system, "Resources.getSystem()");
        return (int) TypedValue.applyDimension(1, dp, system.getDisplayMetrics());
    }

    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // Or-ing offset and byteCount sets the sign bit if either is negative, one test for both.
        // Testing size - offset < byteCount avoids the overflow offset + byteCount could cause:
        // size 10, offset 4, byteCount 7 fails since 6 < 7.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    public static final List singletonListOf(Object obj) {
        List list = Collections.singletonList(obj);
        Intrinsics.checkNotNullExpressionValue(list, "singletonList(element)");
        return list;
    }

    /**
     * A null obj raises a NullPointerException that is caught here, so null and a throwing
     * toString both give an empty string.
     */
    public static String toStringSafe(Object obj) {
        String string;
        try {
            string = obj.toString();
        } catch (Exception ignored) {
            string = "";
        }
        return string;
    }

    /**
     * Starting at negative infinity lets the first real distance win; later points replace it only
     * when strictly farther, so ties keep the earliest. An empty list, or one whose distances are
     * all NaN, returns null.
     */
    public static LatLong findFarthestPoint(ArrayList points, LatLong centerPoint) {
        LatLong farthest = null;
        double maxDistance = Double.NEGATIVE_INFINITY;
        Iterator it = points.iterator();
        while (it.hasNext()) {
            LatLong point = (LatLong) it.next();
            double distance = RangeUtils.getDistance(point, centerPoint);
            if (distance > maxDistance) {
                farthest = point;
                maxDistance = distance;
            }
        }
        return farthest;
    }

    /**
     * Zero counts as invalid; the message names the argument, e.g. "count > 0 required but it was
     * 0".
     */
    public static int requirePositive(int value, String name) {
        if (value > 0) {
            return value;
        }
        throw new IllegalArgumentException(name + " > 0 required but it was " + value);
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * A handler found in the context takes the exception and ends the call. If that handler throws
     * something other than the original, the failure is wrapped in a RuntimeException with the
     * original added as suppressed. The result then goes to UncaughtCoroutineHandler, as does any
     * exception when the context has no handler.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        try {
            CoroutineExceptionHandler coroutineExceptionHandler = context.get(CoroutineExceptionHandler.Key);
            if (coroutineExceptionHandler != null) {
                coroutineExceptionHandler.handleException(context, exception);
                return;
            }
        } catch (Throwable handlerError) {
            if (exception != handlerError) {
                RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                ExceptionsKt.addSuppressed(runtimeException, exception);
                exception = runtimeException;
            }
        }
        UncaughtCoroutineHandler.handle(context, exception);
    }

    /**
     * Empty input gives the shared EmptyList instance rather than a new list, unlike
     * mutableListOfVarargs, which always returns a fresh ArrayList.
     */
    public static final List listOfVarargs(Object... elements) {
        return elements.length > 0 ? ArraysKt.asList(elements) : EmptyList.INSTANCE;
    }

    public static final List mutableListOfVarargs(Object... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // Copies the elements into a new ArrayList, so later changes to the list do not touch the
        // array.
        return elements.length == 0 ? new ArrayList() : new ArrayList(Arrays.asList(elements));
    }

    public static final List normalizeList(List list) {
        int size = list.size();
        // Size 0 maps to EmptyList, size 1 to a new singleton list of its only element, and larger
        // lists come back as the same object.
        return size != 0 ? size != 1 ? list : singletonListOf(list.get(0)) : EmptyList.INSTANCE;
    }

    public static final Object resultFailure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    public static final int lastIndex(List list) {
        // An empty list gives -1, so a loop up to and including this index runs zero times.
        return list.size() - 1;
    }

    public static final ArrayList newArrayListOf(Object... elements) {
        if (elements.length == 0) {
            return new ArrayList();
        }
        return new ArrayList(Arrays.asList(elements));
    }

    /**
     * byteCount 0 returns true; a range running past either array's end throws
     * ArrayIndexOutOfBoundsException, since no bounds are checked first.
     */
    public static final boolean regionMatches(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        Intrinsics.checkNotNullParameter(a, "a");
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotEmptyMap(Map map) {
        return (map == null || map.isEmpty()) ? false : true;
    }

    /**
     * Behaves exactly like requirePositive.
     */
    public static int requirePositiveCount(int value, String name) {
        if (value > 0) {
            return value;
        }
        throw new IllegalArgumentException(name + " > 0 required but it was " + value);
    }

    /**
     * Id 0 skips the lookup; it and any failed lookup return the same fixed fallback color.
     */
    public static int getColorSafe(int resId) {
        if (resId == 0) {
            return -16777216;
        }
        int color = -16777216;
        try {
            return ContextCompat.getColor(LibKit.INSTANCE.getContext(), resId);
        } catch (Exception e) {
            e.printStackTrace();
            return color;
        }
    }

    /**
     * Id 0, a failed lookup and a null result all end as an empty string, never null.
     */
    public static String getStringSafe(int resId) {
        String string = null;
        if (resId == 0) {
            return "";
        }
        try {
            string = LibKit.INSTANCE.getContext().getResources().getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string != null ? string : "";
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...), as
        // throwOnFailure does.
        throw (T) thrown;
    }
}
