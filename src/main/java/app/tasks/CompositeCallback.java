/*
 * One class serves three callback interfaces, and each method reads the single target field as a
 * different object. The map camera listener expects the map-download activity, and the write
 * interceptor expects the cellular payload. The future resolver chooses by type between an
 * AtomicReference and a DeferrableSurface. Each method casts target without checking, so the
 * object passed in must match the interface the instance is registered for.
 */
package app.tasks;

import android.view.View;

import androidx.camera.core.VideoCapture;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.gms.maps.model.CameraPosition;
import com.galbedex.rcsdk.common.payload.PayloadInterceptor;
import com.galbedex.tower.basekit.utils.LogUtils;

import app.video.controls.Cellular4GPayload;

import kotlin.text.Charsets;

import app.maps.Listeners;
import app.callback.LibrarySteps;

import java.util.concurrent.atomic.AtomicReference;

import evnorix.NetworkMonitor;

import org.britevel.android.maps.providers.google_map.DownloadMapboxMapActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CompositeCallback implements CallbackToFutureAdapter.Resolver, PayloadInterceptor, Listeners.CameraChangeListener {
    public final int type;
    public final Object target;

    public CompositeCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        DownloadMapboxMapActivity b1 = (DownloadMapboxMapActivity) target;
        DownloadMapboxMapActivity.Companion companion = DownloadMapboxMapActivity.Companion;
        Intrinsics.checkNotNullParameter(b1, "this$0");
        Intrinsics.checkNotNullExpressionValue(cameraPosition, "it");
        // Below zoom 14 the zoom tip is shown and the download view is hidden. For example, zoom
        // 13.5 shows the tip, while exactly 14.0 takes the else branch and shows the download
        // view. downloadView may be null, so it is checked in both branches.
        if (cameraPosition.zoom < 14.0f) {
            ((View) b1.zoomTipView.getValue()).setVisibility(View.VISIBLE);
            View c = b1.downloadView;
            if (c != null) {
                c.setVisibility(View.GONE);
            }
        } else {
            ((View) b1.zoomTipView.getValue()).setVisibility(View.GONE);
            View c = b1.downloadView;
            if (c != null) {
                c.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 4G 拦截处理
     */
    @Override
    public boolean interceptWriteData(byte[] writeData) {
        Cellular4GPayload b1 = (Cellular4GPayload) target;
        Intrinsics.checkNotNullParameter(b1, "this$0");
        // The MQTT state read here is also the return value. It is true after the frame has been
        // handed to sendFrame, and false when the data is only logged.
        boolean d = NetworkMonitor.getInstance().isMqttActive();
        if (d) {
            // The bytes are decoded as UTF-8 only for the log line. sendFrame gets the raw array.
            LogUtils.INSTANCE.test("4G:" + new String(writeData, Charsets.UTF_8));
            b1.sendFrame(writeData);
        } else {
            LogUtils.INSTANCE.test("2.4G:" + new String(writeData, Charsets.UTF_8));
        }
        return d;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (type) {
            case 0:
                return VideoCapture.f((AtomicReference) target, completer);
            default:
                // camerax's own step: keep the surface's termination completer.
                return LibrarySteps.call((DeferrableSurface) target, "lambda$new$0", completer);
        }
    }
}
