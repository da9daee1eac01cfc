package app.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * RTMP live: the address typed in the dialog is handed on trimmed, with the save-path choice, and
 * the dialog closes first.
 */
@RunWith(RobolectricTestRunner.class)
public class RtmpLiveDialogTest {

    @Test
    public void confirmHandsOnTheTrimmedAddress() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The AppCompat theme must be set before setup for the dialog's views to inflate.
        host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        RtmpLiveDialog dialog = new RtmpLiveDialog(host.setup().get());
        final String[] confirmed = new String[1];
        dialog.listener = new RtmpLiveDialog.OnLiveActionListener() {
            public void onLiveConfirmed(String rtsp, String rtmp, boolean isRecording) {
                // Records only the RTMP address and the save-path choice.
                confirmed[0] = rtmp + " " + isRecording;
            }

            public void close() {
            }
        };
        dialog.show();
        // Leading spaces and a trailing newline check that the address is trimmed.
        dialog.rtmpPathEdit.setText("  rtmp://live.example/app/key \n");
        dialog.pathCheckBox.setChecked(true);
        // The listener is called during the click, so the asserts need no looper idling.
        dialog.actionButton.performClick();
        assertEquals("rtmp://live.example/app/key true", confirmed[0]);
        // Confirming must also close the dialog.
        assertFalse(dialog.isShowing());
    }
}
