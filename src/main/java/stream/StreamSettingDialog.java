package stream;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.ui.dialog.UIDialog;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

/**
 * The live-stream settings of the video page: the RTMP push address and the RTSP address, whether
 * to keep them, and one button that starts the push (Callback.onStart) or, while it runs, stops it
 * (Callback.close). The video page fills the addresses in before showing it.
 */
public class StreamSettingDialog extends UIDialog {

    public interface Callback {
        void onStart(String rtmpPath, String rtspPath, boolean flag);

        void close();
    }

    public Callback callback;
    public String rtmpPath;
    public String rtspPath;
    public EditText rtmpInput;
    public EditText rtspInput;
    public CheckBox saveCheckBox;
    public Button startButton;
    private boolean streaming;

    public StreamSettingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.live_stream_title);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        rtmpInput = new EditText(getContext());
        rtmpInput.setHint(R.string.live_stream_rtmp_hint);
        rtmpInput.setText(rtmpPath);
        rtspInput = new EditText(getContext());
        rtspInput.setHint(R.string.live_stream_rtsp_hint);
        rtspInput.setText(rtspPath);
        saveCheckBox = new CheckBox(getContext());
        saveCheckBox.setText(R.string.live_stream_save_path);
        saveCheckBox.setChecked(CacheHelper.INSTANCE.getLivePath());
        startButton = new Button(getContext());
        startButton.setOnClickListener(v -> {
            if (streaming) {
                if (callback != null) {
                    callback.close();
                }
                setStreamEnabled(false);
            } else {
                rtmpPath = rtmpInput.getText().toString().trim();
                rtspPath = rtspInput.getText().toString().trim();
                setStreamEnabled(true);
                if (callback != null) {
                    callback.onStart(rtmpPath, rtspPath, true);
                }
            }
            dismiss();
        });
        content.addView(rtmpInput);
        content.addView(rtspInput);
        content.addView(saveCheckBox);
        content.addView(startButton);
        setContentView(content);
        setStreamEnabled(streaming);
    }

    /** Whether a push is running: the button then stops it. */
    public void setStreamEnabled(boolean enabled) {
        streaming = enabled;
        if (startButton != null) {
            startButton.setText(enabled ? R.string.live_stream_stop : R.string.live_stream_start);
        }
    }
}
