/*
 * Handles the popup menu on the UART video screen: it shows or hides the camera control and tripod
 * panels, asks for pan-tilt calibration, flips the video with a serial command and opens a size
 * dialog. The full widget is passed as the listener for both dialogs, so their results go back to
 * it. Every branch returns false.
 */
package app.video.uart;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.galbedex.fly.R;
import com.galbedex.fpvlibrary.usbserial.UsbSerialControl;

import org.britevel.android.dialogs.SpinnerListDialog;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.widget.video.FullWidgetUartLinkVideo;

public final class VideoMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final View cameraControl;
    public final FullWidgetUartLinkVideo fullWidget;
    public final View rootView;

    public VideoMenuClickListener(View cameraControl, FullWidgetUartLinkVideo fullWidget, View rootView) {
        this.cameraControl = cameraControl;
        this.fullWidget = fullWidget;
        this.rootView = rootView;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {

        // Local copies; cameraControl is reassigned in the tripod branch so the shared
        // setVisibility call after the switch acts on whichever panel was chosen.
        View cameraControl = this.cameraControl;
        FullWidgetUartLinkVideo fullWidget = this.fullWidget;
        View rootView = this.rootView;


        // Cases that break reach the final setVisibility(VISIBLE). item_adjust shows the camera
        // control unless it is already VISIBLE, and item_tripod_ctrls shows the tripod panel only
        // when it is GONE. So an INVISIBLE panel is shown by the first and hidden by the second.
        switch (item.getItemId()) {
            case R.id.item_adjust:
                if (cameraControl.getVisibility() == View.VISIBLE) {
                    cameraControl.setVisibility(View.GONE);
                    return false;
                }
                break;
            case R.id.item_calibrate:
                SupportYesNoDialog.showDialog(fullWidget.getActivity(),
                        "item_calibrate_uart_dialog_tag",
                        null,
                        fullWidget.getString(R.string.fpv_pan_tilt_calibration_remind),
                        fullWidget);
                return false;
            case R.id.item_flip:
                String cmd;
                // busy flips on each tap: true sends the -x1 -y1 command and false sends -x0 -y0,
                // so two taps return to the starting state. When serialControl is null the flag
                // still changes but no command is sent.
                fullWidget.busy = !fullWidget.busy;
                if (fullWidget.busy) {
                    cmd = "AT+VIDEO -x1 -y1\r\n";
                } else {
                    cmd = "AT+VIDEO -x0 -y0\r\n";
                }
                UsbSerialControl serialControl = fullWidget.serialControl;
                if (serialControl != null) {
                    // The command string goes out as UTF-8 bytes.
                    byte[] bytes = cmd.getBytes(kotlin.text.Charsets.UTF_8);
                    serialControl.sendVideo(bytes);
                }
                return false;
            case R.id.item_size:
                SpinnerListDialog.showSizeDialog(fullWidget.getActivity(), fullWidget);
                return false;
            case R.id.item_tripod_ctrls:
                // The tripod panel is looked up under rootView on every click instead of using the
                // view held by this listener.
                cameraControl = rootView.findViewById(R.id.tripod_ctrls_fl);
                if (cameraControl.getVisibility() == View.GONE) {
                    break;
                }
                cameraControl.setVisibility(View.GONE);
                return false;
            default:
                return false;
        }
        cameraControl.setVisibility(View.VISIBLE);
        return false;
    }
}
