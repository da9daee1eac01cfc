/*
 * Holds separate helpers: packing a map tile's zoom, x and y into one long and back, building
 * Mapbox tile and marker image URLs, truncating doubles to six decimals, resuming a coroutine
 * continuation either through its dispatcher or inline, and binary searching an okio segmented
 * byte string's directory. Packing and unpacking share one layout: zoom from bit 58 up, x in bits
 * 29 to 57, y in the low 29 bits. The instance also acts as a recorder state listener, whose error
 * callback dismisses the progress dialog and shows the message.
 */
package app.rtk;

import android.text.TextUtils;

import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletionStateKt;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.EventLoop;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.ThreadLocalEventLoop;
import kotlinx.coroutines.UndispatchedCoroutine;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.Symbol;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.internal.ThreadContextKt;

import okio.SegmentedByteString;

import app.callbacks2.PeerTxChanListener;
import app.ui.dialog.ProgressHelper;

public class TileUtils implements RecordStateListener, ig.b_2, s4.i {
    public static final Symbol NULL_TOKEN = new Symbol("NULL");
    public static final Symbol UNDEFINED_TOKEN = new Symbol("UNDEFINED");
    public static final Symbol REUSABLE_CLAIMED_TOKEN = new Symbol("REUSABLE_CLAIMED");
    public static final TileUtils INSTANCE = new TileUtils();
    public static PeerTxChanListener handler;
    /**
     * 2^29, the width of the x and y fields; unpacking masks with it, so changing it breaks
     * reading keys made by packTileIndex.
     */
    public static int wrapSize = 1 << 29;

    /**
     * Packs the fields without overlap, since x and y are below 2^29. Example: zoom 3, x 5, y 2
     * gives (3 << 58) + (5 << 29) + 2, which getZoom, getTileX and getTileY read back as 3, 5 and
     * 2.
     */
    public static long packTileIndex(int zoom, int tileX, int tileY) {
        if (zoom < 0 || zoom > 29) checkTileRange(zoom, zoom, "Zoom");
        long maxTileAtZoom = 1 << zoom;
        if (tileX < 0 || tileX >= maxTileAtZoom) checkTileRange(zoom, tileX, "X");
        if (tileY < 0 || tileY >= maxTileAtZoom) checkTileRange(zoom, tileY, "Y");
        return ((long) zoom << 58) + ((long) tileX << 29) + tileY;
    }

    /**
     * Shifting out the y field leaves zoom and x; the modulo drops the zoom bits: ((3 << 29) + 5)
     * % 2^29 = 5.
     */
    public static int getTileX(long tileIndex) {
        return (int) ((tileIndex >> 29) % wrapSize);
    }

    /**
     * Builds a zoom/x/y path such as "/3/5/2" from a packed key.
     */
    public static String tileKeyToPath(long tileKey) {
        int zoom = getZoom(tileKey);
        int x = getTileX(tileKey);
        int y = getTileY(tileKey);
        return "/" + zoom + "/" + x + "/" + y;
    }

    /**
     * Supplies a new insertion-ordered map on each call.
     */
    @Override
    public Object d() {
        return new LinkedHashMap<>();
    }

    /**
     * Always throws; callers reach it only when a value is out of range, and the message says "too
     * big" even for a negative value.
     */
    public static void checkTileRange(final int zoom, final int value, final String name) {
        throw new IllegalArgumentException("MapTileIndex: " + name + " (" + value + ") is too big (zoom=" + zoom + ")");
    }

    public static int getTileY(long tileIndex) {
        return (int) (tileIndex % wrapSize);
    }

    public static int getZoom(long tileIndex) {
        return (int) (tileIndex >> 58);
    }

    /**
     * The BigDecimal holds the double's exact binary value, and ROUND_DOWN truncates toward zero:
     * -1.2345679 becomes -1.234567, and a value stored slightly below 1.0000005 truncates to
     * 1.000000.
     */
    public static double roundSixDecimals(double value) {
        BigDecimal bd = new BigDecimal(value);
        BigDecimal rounded = bd.setScale(6, BigDecimal.ROUND_DOWN);
        return rounded.doubleValue();
    }

    public static String tileUrl(String serverId, String mapboxToken, int zoom, int x, int y) {
        // Asks for the @2x PNG tile of the given map id at zoom, x and y, with the token as a
        // query parameter.
        return String.format(Locale.US, "https://a.tiles.mapbox.com/v4/%s/%d/%d/%d%s.%s?access_token=%s", serverId, zoom, x, y, "@2x", "png", mapboxToken);
    }

    public static String markerUrl(String mapboxToken, String markerSize, String markerLabel, String markerColor) {
        // The size must be non-empty; its first letter, case ignored, picks "l" or "s", and
        // anything else becomes "m".
        markerSize = markerSize.toLowerCase(Locale.US);
        char s = markerSize.charAt(0);
        markerSize = s == 'l' ? "l" : s == 's' ? "s" : "m";
        // An empty label gives "+", and label "a" gives "-a+"; with size "L" and color "#ff0000",
        // the path becomes "pin-l-a+ff0000.png" plus the token query.
        markerLabel = (TextUtils.isEmpty(markerLabel) ? "+" : String.format("-%s+", markerLabel));
        markerColor = markerColor.replaceAll("#", "");
        return String.format(Locale.US, "https://a.tiles.mapbox.com/v4/marker/%s",
                new StringBuffer("pin-").append(markerSize).append(markerLabel).append(markerColor).append(".png").append("?access_token=").append(mapboxToken));
    }

    /**
     * 恢复指定协程的continuation，需要调度时交给调度器执行
     */
    public static final void dispatchResume(Continuation continuation, Object result, Function1 onCancellation) {
        // Any continuation that is not a DispatchedContinuation is simply resumed on the calling
        // thread.
        if (continuation instanceof DispatchedContinuation) {
            DispatchedContinuation dispatched = (DispatchedContinuation) continuation;
            // kotlinx 1.9 keeps the cancellation handler out of the state; it is called below.
            Object state = CompletionStateKt.toState(result);
            // When the dispatcher must switch threads, the result is stored as state and the
            // continuation is queued; it resumes later, not inside this call.
            if (dispatched.dispatcher.isDispatchNeeded(dispatched.getContext())) {
                dispatched._state = state;
                dispatched.resumeMode = 1;
                dispatched.dispatcher.dispatch(dispatched.getContext(), dispatched);
            } else {
                EventLoop eventLoop = ThreadLocalEventLoop.INSTANCE.getEventLoop$kotlinx_coroutines_core();
                // If an unconfined event loop is already running on this thread, the resume is
                // queued there instead of nesting another inline run.
                if (eventLoop.isUnconfinedLoopActive()) {
                    dispatched._state = state;
                    dispatched.resumeMode = 1;
                    eventLoop.dispatchUnconfined(dispatched);
                } else {
                    // The use count keeps this thread's event loop marked busy while the
                    // continuation runs inline; the matching decrement runs on both the normal
                    // path and the rethrow path.
                    eventLoop.incrementUseCount(true);
                    try {
                        Job job = dispatched.getContext().get(Job.Key);
                        int cancelled;
                        // If the coroutine's Job is no longer active, the cancellation handler
                        // gets the cause and the continuation is resumed with that failure instead
                        // of the result.
                        if (job != null && !job.isActive()) {
                            CancellationException cause = job.getCancellationException();
                            if (onCancellation != null) {
                                onCancellation.invoke(cause);
                            }
                            // Result 是内联类，失败值直接传入
                            dispatched.resumeWith(ResultKt.createFailure(cause));
                            cancelled = 1;
                        } else {
                            cancelled = 0;
                        }
                        if (cancelled == 0) {
                            Continuation delegate = dispatched.continuation;
                            Object contextElement = dispatched.countOrElement;
                            CoroutineContext context = delegate.getContext();
                            // The coroutine's thread context elements are installed around the
                            // resume and restored afterwards, unless an undispatched coroutine
                            // reports that the context must stay.
                            Object previous = ThreadContextKt.updateThreadContext(context, contextElement);
                            UndispatchedCoroutine coroutine;
                            if (previous != ThreadContextKt.NO_THREAD_ELEMENTS) {
                                coroutine = CoroutineContextKt.updateUndispatchedCompletion(delegate, context, previous);
                            } else {
                                coroutine = null;
                            }
                            try {
                                dispatched.continuation.resumeWith(result);
                            } finally {
                                if (coroutine == null || coroutine.clearThreadContext()) {
                                    ThreadContextKt.restoreThreadContext(context, previous);
                                }
                            }
                        }
                        // Drains unconfined work queued during the resume, so it runs before this
                        // call returns.
                        while (eventLoop.processUnconfinedEvent()) {}
                    } catch (Throwable error) {
                        // Errors from the inline run go to the continuation's fatal handler; if
                        // that handler throws too, the use count is released before the error
                        // propagates.
                        try {
                            dispatched.handleFatalException$kotlinx_coroutines_core(error);
                        } catch (Throwable fatal) {
                            eventLoop.decrementUseCount(true);
                            throw fatal;
                        }
                    }
                    eventLoop.decrementUseCount(true);
                }
            }
        } else {
            continuation.resumeWith(result);
        }
    }

    /**
     * Finds the segment that holds byte pos, using the directory's cumulative end offsets. With
     * ends 3, 7, 10 and pos 4, the target 5 is not found, the search ends with low 1, and ~(-1 -
     * 1) returns 1, the segment covering bytes 3 to 6.
     */
    public static final int findSegmentIndex(SegmentedByteString segmented, int pos) {
        int[] directory = segmented.getDirectory$okio();
        // Searching for pos + 1 makes a byte at a segment's last position match that segment's end
        // offset exactly: pos 6 finds 7 at index 1.
        int target = pos + 1;
        int size = segmented.getSegments$okio().length;
        int high = size - 1;
        int low = 0;
        int index;
        while (true) {
            if (low <= high) {
                index = (low + high) >>> 1;
                int value = directory[index];
                if (value < target) {
                    low = index + 1;
                    continue;
                }
                if (value > target) {
                    high = index - 1;
                    continue;
                }
            } else {
                index = -low - 1;
            }
            // A miss is encoded as -low - 1 and decoded back to low, the first entry greater than
            // the target; a hit is returned as is.
            return index < 0 ? ~index : index;
        }
    }

    public static void dispatchResumeDefault(Continuation continuation, Object result, Function1 onCancellation, int mask) {
        dispatchResume(continuation, result, null);
    }

    public TileUtils() {
    }

    public TileUtils(Object arg) {
    }

    @Override
    public void onError(String message) {
        // Dismisses the progress dialog before showing the message, so the toast is not left
        // behind a spinner.
        ProgressHelper.dismissProgress();
        ToastShow.INSTANCE.showMsg(message);
    }

    @Override
    public void onStateChange(RecordHelper.RecordState state) {
    }
}
