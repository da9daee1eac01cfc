/*
 * Dialog of seek bars and an auto-exposure checkbox for tuning a camera image. The constructor
 * registers this object as listener on every control, sets each bar's range and restores saved
 * positions from the default SharedPreferences. Bar moves are forwarded to the optional
 * CameraControlListener as they happen, while positions are saved when a drag ends or the checkbox
 * is clicked. The manual exposure bar is enabled only while auto exposure is off.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.ui.dialog.UIDialog;

public class CameraControlDialog extends UIDialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Receives live camera adjustments; each call passes raw seek bar positions.
     */
    public static interface CameraControlListener {
       void onExposureChanged(int exposure, boolean autoExposure);

       void onImageChanged(int brightness, int contrast, int hue, int saturation);

       void onFpsChanged(int fps);
    }
    
    /**
     * Keys are read once in the constructor and again on every save, so changing one after
     * construction affects only later saves.
     */
    public String brightnessKey = "_key_brightness";
    public String contrastKey = "_key_contrast";
    public String hueKey = "_key_hue";
    public String saturationKey = "_key_saturation";
    public String exposureKey = "_key_exposure";
    public String autoExposureKey = "_key_auto_exposure";
    public CheckBox autoExposureCheckBox;
    public SeekBar exposureSeekBar;
    public SeekBar brightnessSeekBar;
    public SeekBar contrastSeekBar;
    public SeekBar hueSeekBar;
    public SeekBar saturationSeekBar;
    public SeekBar fpsSeekBar;
    /**
     * Null after construction; each callback is skipped while it is unset.
     */
    public CameraControlListener listener;

    public CameraControlDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_camear_control);
        setCancelable(true);
        this.autoExposureCheckBox = (CheckBox) findViewById(R.id.checkBoxExposureTime);
        this.autoExposureCheckBox.setOnClickListener(this);
        ((Button) findViewById(R.id.buttonClose)).setOnClickListener(new DismissClickListener(this));
        this.exposureSeekBar = (SeekBar) findViewById(R.id.seekBarExposureTime);
        this.exposureSeekBar.setOnSeekBarChangeListener(this);
        // Disabled up front; enablement is recalculated below once the auto-exposure state is
        // restored.
        this.exposureSeekBar.setEnabled(false);
        // Exposure ranges 0 to 140, so its default of 70 restores to the midpoint; the image bars
        // range 0 to 100 with default 50.
        this.exposureSeekBar.setMax(140);
        this.brightnessSeekBar = (SeekBar) findViewById(R.id.seekBarBrightness);
        this.brightnessSeekBar.setOnSeekBarChangeListener(this);
        this.brightnessSeekBar.setMax(100);
        this.contrastSeekBar = (SeekBar) findViewById(R.id.seekBarContrast);
        this.contrastSeekBar.setOnSeekBarChangeListener(this);
        this.contrastSeekBar.setMax(100);
        this.hueSeekBar = (SeekBar) findViewById(R.id.seekBarHue);
        this.hueSeekBar.setOnSeekBarChangeListener(this);
        this.hueSeekBar.setMax(100);
        this.saturationSeekBar = (SeekBar) findViewById(R.id.seekBarSaturation);
        this.saturationSeekBar.setOnSeekBarChangeListener(this);
        this.saturationSeekBar.setMax(100);
        this.fpsSeekBar = (SeekBar) findViewById(R.id.seekBarFps);
        this.fpsSeekBar.setOnSeekBarChangeListener(this);
        // The fps bar ranges 0 to 30 and has no preference key, so it is neither restored nor
        // saved.
        this.fpsSeekBar.setMax(30);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // setProgress here fires onProgressChanged, but listener is still null, so restoring sends
        // no callbacks.
        this.exposureSeekBar.setProgress(settings.getInt(this.exposureKey, 70));
        this.brightnessSeekBar.setProgress(settings.getInt(this.brightnessKey, 50));
        this.contrastSeekBar.setProgress(settings.getInt(this.contrastKey, 50));
        this.hueSeekBar.setProgress(settings.getInt(this.hueKey, 50));
        this.saturationSeekBar.setProgress(settings.getInt(this.saturationKey, 50));
        // Auto exposure defaults to on when nothing is stored, which leaves the manual bar
        // disabled.
        this.autoExposureCheckBox.setChecked(settings.getBoolean(this.autoExposureKey, true));
        this.exposureSeekBar.setEnabled(!this.autoExposureCheckBox.isChecked());
    }

    /**
     * Writes five bar positions plus the auto flag; commit writes synchronously before returning.
     */
    public final void saveSettings() {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putInt(this.brightnessKey, this.brightnessSeekBar.getProgress());
        prefs.putInt(this.contrastKey, this.contrastSeekBar.getProgress());
        prefs.putInt(this.hueKey, this.hueSeekBar.getProgress());
        prefs.putInt(this.saturationKey, this.saturationSeekBar.getProgress());
        prefs.putInt(this.exposureKey, this.exposureSeekBar.getProgress());
        prefs.putBoolean(this.autoExposureKey, this.autoExposureCheckBox.isChecked());
        prefs.commit();
    }

    @Override
    public void onClick(View v) {
        // Only the checkbox reaches here, since the close button has its own listener.
        if (v.getId() == R.id.checkBoxExposureTime) {
            this.exposureSeekBar.setEnabled(!this.autoExposureCheckBox.isChecked());
            if (null != this.listener) {
                // Sends the current manual position with the new auto flag, so the receiver can
                // switch modes without waiting for a bar move.
                this.listener.onExposureChanged(this.exposureSeekBar.getProgress(), this.autoExposureCheckBox.isChecked());
            }
            saveSettings();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekBarBrightness:
            case R.id.seekBarContrast:
            case R.id.seekBarHue:
            case R.id.seekBarSaturation:
                if (null != this.listener) {
                    // Any of the four image bars sends all four values; for example dragging hue
                    // to 80 with the others at 50 sends 50, 50, 80, 50.
                    this.listener.onImageChanged(this.brightnessSeekBar.getProgress(), this.contrastSeekBar.getProgress(), this.hueSeekBar.getProgress(), this.saturationSeekBar.getProgress());
                    return;
                }
                return;
            case R.id.seekBarExposureTime:
                if (null != this.listener) {
                    this.listener.onExposureChanged(progress, this.autoExposureCheckBox.isChecked());
                    return;
                }
                return;
            case R.id.seekBarFps:
                if (null != this.listener) {
                    this.listener.onFpsChanged(progress);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        saveSettings();
    }
}
