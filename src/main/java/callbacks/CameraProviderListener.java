package callbacks;

import android.view.ViewGroup;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import app.scan.ScanResultListener;

import com.google.common.util.concurrent.ListenableFuture;
import com.renvivik.ScanCodeActivity;
import com.renvivik.ScanCodeAnalyzer;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

/**
 * Runs once the camera provider is ready: shows the back camera's preview in the scanner's pvCamera
 * at its preview size and rotation, and hands each frame to ScanCodeAnalyzer.
 */
public final class CameraProviderListener implements Runnable {
    public final ListenableFuture<ProcessCameraProvider> future;
    public final ScanCodeActivity activity;
    public final int rotation;

    public CameraProviderListener(ListenableFuture<ProcessCameraProvider> future, ScanCodeActivity activity, int rotation) {
        this.future = future;
        this.activity = activity;
        this.rotation = rotation;
    }

    @Override
    public void run() {
        ProcessCameraProvider provider;
        try {
            // This runs once the future is done, so get returns without waiting.
            provider = future.get();
        } catch (ExecutionException | InterruptedException e) {
            // If the provider failed, the run ends unchecked and nothing is bound.
            throw new IllegalStateException("camera provider unavailable", e);
        }
        PreviewView previewView = new PreviewView(activity);
        // Each run adds another PreviewView to pvCamera.
        activity.pvCamera.addView(previewView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Preview and analysis share one size and rotation, so positions in the frames match the
        // preview.
        Preview preview = new Preview.Builder()
                .setTargetResolution(activity.previewSize)
                .setTargetRotation(rotation)
                .build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        ImageAnalysis analysis = new ImageAnalysis.Builder()
                .setTargetResolution(activity.previewSize)
                .setTargetRotation(rotation)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();
        // Decoding runs on its own single thread, away from the main thread.
        analysis.setAnalyzer(Executors.newSingleThreadExecutor(),
                new ScanCodeAnalyzer(activity, activity.model, null, new ScanResultListener(activity)));
        // Clearing earlier bindings first lets this call rebind without the old use cases in the
        // way.
        provider.unbindAll();
        // Bound to the activity's lifecycle, so the camera stops and starts with the activity.
        provider.bindToLifecycle(activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
    }
}
