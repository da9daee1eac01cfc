package dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.ui.dialog.UIDialog;

/**
 * The picture adjustment of an FPV camera: exposure (with automatic exposure) and the colour
 * (luminance, contrast, hue, saturation). Each change goes to the callback at once.
 */
public class AdjustDialog extends UIDialog {

    public interface Callback {
        void onValueChanged(int value);

        /** exposure is the manual exposure time; auto true asks for automatic exposure. */
        void onExposureChanged(int exposure, boolean auto);

        void onColorChanged(int luminance, int contrast, int hue, int saturation);
    }

    public Callback callback;
    private SeekBar exposureBar;
    private CheckBox autoExposure;
    private final SeekBar[] colorBars = new SeekBar[4];

    public AdjustDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.fpv_adjust_title);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        autoExposure = new CheckBox(getContext());
        autoExposure.setText(R.string.fpv_adjust_auto_exposure);
        // Automatic exposure starts on. It is checked before the listener is set, so creating the
        // dialog sends nothing.
        autoExposure.setChecked(true);
        // Toggling sends the exposure bar's current value together with the new flag.
        autoExposure.setOnCheckedChangeListener((b, checked) -> sendExposure());
        content.addView(autoExposure);
        // Exposure ranges 0 to 1000 and starts at 500. Colour bars range 0 to 100 and start at 50.
        exposureBar = addBar(content, R.string.fpv_adjust_exposure, 1000, 500);
        // This order must match the colorBars indices that onColorChanged reads: luminance,
        // contrast, hue, saturation.
        int[] names = {R.string.fpv_adjust_luminance, R.string.fpv_adjust_contrast, R.string.fpv_adjust_hue, R.string.fpv_adjust_saturation};
        for (int i = 0; i < colorBars.length; i++) {
            colorBars[i] = addBar(content, names[i], 100, 50);
        }
        setContentView(content);
    }

    private SeekBar addBar(LinearLayout content, int label, int max, int value) {
        TextView title = new TextView(getContext());
        title.setText(label);
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(max);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Nothing is sent while dragging. Each drag reports once, when the finger lifts.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A colour bar sends all four colour values, not only the one that moved. Without
                // a callback the change is dropped.
                if (seekBar == exposureBar) {
                    sendExposure();
                } else if (callback != null) {
                    callback.onColorChanged(colorBars[0].getProgress(), colorBars[1].getProgress(), colorBars[2].getProgress(), colorBars[3].getProgress());
                }
            }
        });
        content.addView(title);
        content.addView(bar);
        return bar;
    }

    private void sendExposure() {
        // Guards calls made before onCreate has created the bar.
        if (callback != null && exposureBar != null) {
            callback.onExposureChanged(exposureBar.getProgress(), autoExposure.isChecked());
        }
    }
}
