/*
 * Runs the audio record dialog inside a Robolectric activity. One test connects AudioSender to a
 * loopback UDP link. It fakes a finished recording by writing a file and posting its path on the
 * EventBus, then reads the datagrams the payload end receives. The other test recreates the host
 * activity and finds the quality list again by its fragment tag.
 */
package org.britevel.android.dialogs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.galbedex.fpvlibrary.socket.SocketConnection;

import org.britevel.android.enums.SelectDeviceEnum;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import adapter.DeviceController;
import app.model.CachedPath;
import app.rtk.AudioSender;

/**
 * Audio broadcast: a clip recorded with the dialog's "record once" button goes to the loudspeaker
 * payload frame by frame, each stored frame's audio (its 4-byte frame header dropped) closed by CR LF.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordSettingDialogTest {

    @Test
    public void recordedClipIsSentToThePayloadFrameByFrame() throws Exception {
        // Port 0 takes any free port; the 5 s timeout makes a missing frame fail the test instead
        // of blocking it forever.
        try (DatagramSocket payload = new DatagramSocket(0)) {
            payload.setSoTimeout(5000);
            int appPort;
            // A throwaway socket finds a free port for the app side of the link and is closed at
            // once, so SocketConnection can bind that port itself.
            try (DatagramSocket probe = new DatagramSocket(0)) {
                appPort = probe.getLocalPort();
            }
            // the H16 video link's data connection, as the video page hands it to the sender
            SocketConnection link = new SocketConnection(appPort, InetAddress.getLoopbackAddress(), payload.getLocalPort());
            link.openConnection();
            // dataSink is static and lives across tests, so it is set back to null once the frames
            // are checked.
            AudioSender.dataSink = new DeviceController(link, SelectDeviceEnum.H16);
            ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
            // AppCompat views need an AppCompat theme, and it must be set before setup inflates
            // anything.
            host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            AppCompatActivity activity = host.setup().get();
            AudioRecordSettingDialog dialog = new AudioRecordSettingDialog(activity);
            dialog.open(activity, AudioSender.INSTANCE);

            // press and release "record once"; the recorder hands over its clip: two 72-byte frames
            long t = SystemClock.uptimeMillis();
            // A down event and then an up event 500 ms later make one press and release of the
            // button.
            dialog.singleButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            dialog.singleButton.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 1, 1, 0));
            // Byte i holds the value i, so each expected frame is simply a slice of the clip at a
            // known offset.
            byte[] clip = new byte[144];
            for (int i = 0; i < clip.length; i++) {
                clip[i] = (byte) i;
            }
            File file = File.createTempFile("voice", ".mp3");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(clip);
            }
            // The event carrying the file's path hands the clip to the sender, as a finished
            // recording would.
            EventBus.getDefault().post(new CachedPath(10009, file.getAbsolutePath()));

            // The first 72-byte frame covers clip[0..71]; its header clip[0..3] is dropped and
            // audio clip[4..71] is sent. The second frame starts at 72, so its audio starts at 76.
            assertArrayEquals(frame(clip, 4), receive(payload));
            assertArrayEquals(frame(clip, 76), receive(payload));
            AudioSender.INSTANCE.stopSending();
            AudioSender.dataSink = null;
            link.closeConnection();
        }
    }

    /** The quality list, open when the screen is made again (a theme change), comes back with it. */
    @Test
    public void qualityListComesBackWhenTheScreenIsMadeAgain() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        AppCompatActivity activity = host.setup().get();
        AudioRecordSettingDialog dialog = new AudioRecordSettingDialog(activity);
        dialog.open(activity, AudioSender.INSTANCE);
        dialog.qualityButton.performClick();
        ShadowLooper.idleMainLooper();

        // Recreating the activity stands for a theme change; the fragment manager must restore the
        // open quality dialog under its tag.
        host.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(((DialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("record_config_dialog_tag")).getDialog().isShowing());
        dialog.dismiss();
    }

    /**
     * copyOf pads the 68 audio bytes to 70, and the two extra slots become CR LF. For from = 4
     * this gives clip[4..71], 13, 10.
     */
    private static byte[] frame(byte[] clip, int from) {
        byte[] frame = Arrays.copyOf(Arrays.copyOfRange(clip, from, from + 68), 70);
        frame[68] = '\r';
        frame[69] = '\n';
        return frame;
    }

    private static byte[] receive(DatagramSocket socket) throws Exception {
        // The 512-byte buffer exceeds a 70-byte frame; trimming to getLength compares only the
        // bytes actually received.
        DatagramPacket packet = new DatagramPacket(new byte[512], 512);
        socket.receive(packet);
        return Arrays.copyOf(packet.getData(), packet.getLength());
    }
}
