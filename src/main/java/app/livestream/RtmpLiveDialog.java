/*
 * Shows a dialog that collects a stream path and a checkbox flag, then hands them to a registered
 * listener when the action button is pressed. The constructor inflates the layout, hides the RTSP
 * field, restores the checkbox from the cache and wires the button. updateButton switches the
 * button label between opening and closing a live stream and stores that state in isLive. The
 * listener is read only at click time, so it can be assigned after construction.
 */
package app.livestream;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.ui.dialog.UIDialog;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.DensityUtil;

public final class RtmpLiveDialog extends UIDialog {

    public Button actionButton;
    public EditText rtspPathEdit;
    public EditText rtmpPathEdit;
    public String rtspUrl;
    public String rtmpUrl;
    public CheckBox pathCheckBox;
    public boolean isLive;
    public OnLiveActionListener listener;

    public static final int DEFAULT_MODE = 0;

    @Override
    public int getWindowWidth() {
        // Fixes the dialog width at 400 dp, converted to pixels for the current screen density.
        return DensityUtil.dp2px(context, 400);
    }

    public RtmpLiveDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_rtmp_live);
        setCancelable(true);
        rtspPathEdit = findViewById(R.id.etRtspPath);
        if (rtspPathEdit != null) {
            rtspPathEdit.setVisibility(View.GONE);
        }

        rtmpPathEdit = findViewById(R.id.etRtmpPath);
        actionButton = findViewById(R.id.btnAction);
        pathCheckBox = findViewById(R.id.checkbox_path);
        if (pathCheckBox != null) {
            // The checkbox starts from the cached live-path setting rather than a fixed default.
            pathCheckBox.setChecked(CacheHelper.INSTANCE.getLivePath());
        }

        if (actionButton != null) {
            actionButton.setOnClickListener(v -> {
                // A click does nothing until a listener is set; a missing text field yields an
                // empty string and a missing checkbox counts as checked.
                if (listener != null) {
                    String rtsp = rtspPathEdit != null ? rtspPathEdit.getText().toString().trim() : "";
                    String rtmp = rtmpPathEdit != null ? rtmpPathEdit.getText().toString().trim() : "";
                    boolean isRecording = pathCheckBox != null ? pathCheckBox.isChecked() : true;
                    // The dialog is dismissed before the callback runs, so the listener is free to
                    // open other UI.
                    dismiss();
                    listener.onLiveConfirmed(rtsp, rtmp, isRecording);
                }
            });
        }

        LogUtils.INSTANCE.e("cxc-initData-rtsp= " + rtspUrl + " rtmp= " + rtmpUrl);
        if (rtspPathEdit != null) {
            rtspPathEdit.setText(rtspUrl);
        }
        if (rtmpPathEdit != null) {
            rtmpPathEdit.setText(rtmpUrl);
        }
        // Sets the initial label from whatever isLive holds at this point.
        updateButton(isLive);
    }

    public final void updateButton(boolean isLive) {
        // Keeps isLive in step with the label so later reads match what the button shows.
        this.isLive = isLive;
        if (isLive) {
            if (actionButton != null) {
                actionButton.setText(R.string.live_close);
            }
        } else {
            if (actionButton != null) {
                actionButton.setText(R.string.live_open);
            }
        }
    }

    public interface OnLiveActionListener {
        void onLiveConfirmed(String rtsp, String rtmp, boolean isRecording);

        void close();
    }
}
