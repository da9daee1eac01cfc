/*
 * Hosts the QR scan screen and returns the first decoded text to its caller. onCreate takes the
 * settings from the "model" extra or falls back to defaults, and uses a bare FrameLayout as the
 * content. Camera setup is posted to run after layout, and decoded codes arrive through
 * onScanResult, which finishes the activity with RESULT_OK.
 */
package com.renvivik;

import android.content.Intent;
import android.os.Bundle;
import android.util.Size;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.dispatch.DispatchRunnable;

import com.google.zxing.Result;

/**
 * The QR-code scanner screen: a camera preview in pvCamera, sized once the view is laid out
 * (DispatchRunnable kind 10, which binds the camera through CameraProviderListener); each frame goes
 * to ScanCodeAnalyzer, and the first code read goes back to the caller as SCAN_RESULT.
 */
public class ScanCodeActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();
    /** The result extra holding the text read. */
    public static final String SCAN_RESULT = "scan_result";

    public FrameLayout pvCamera;
    public Size previewSize;
    public ScanCodeModel model;
    private boolean done;

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = getIntent().getParcelableExtra("model");
        if (model == null) {
            // When the caller passed no model, the defaults are requestCode 0 and every flag
            // false.
            model = new ScanCodeModel(this);
        }
        pvCamera = new FrameLayout(this);
        setContentView(pvCamera);
        // A posted runnable runs after the view is attached and measured, so the preview's size is
        // known when camera setup reads it.
        pvCamera.post(new DispatchRunnable(this, 10));
    }

    /** A code was read (on the analyzer's thread): the first one ends the screen with it. */
    public void onScanResult(Result result) {
        // Hops to the UI thread, where setResult and finish belong. done is only read and written
        // there, so two results cannot both pass the check.
        runOnUiThread(() -> {
            // Frames can still decode after the first result and before finish takes effect. Those
            // later results return here without changing the result already set.
            if (done) {
                return;
            }
            done = true;
            Intent data = new Intent();
            data.putExtra(SCAN_RESULT, result.getText());
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
