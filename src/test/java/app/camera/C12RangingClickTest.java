package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;
import com.galbedex.fpvlibrary.socket.SocketConnection;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.enums.SelectCameraEnum;
import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import adapter.DeviceController;
import adapter.MotorButtonTouchListener;

/** The C12 page's ranging button, through the listener the page hands it: a click starts ranging, the next stops it. */
@RunWith(RobolectricTestRunner.class)
public class C12RangingClickTest {

    @Test
    public void rangingButtonTogglesRanging() {
        org.britevel.android.AppRun.addressesOnThisMachine();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GalbedexC12VideoFragment page = GalbedexC12VideoFragment.Companion.newInstance(SelectCameraEnum.GALBEDEX_C12VL.getType());
        page.withArguments(SelectCameraEnum.GALBEDEX_C12VL, true, "", 0, false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View ranging = page.requireView().findViewById(R.id.floating_action_ranging);

        ranging.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(CacheHelper.INSTANCE.getMIsGetRang());

        ranging.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(CacheHelper.INSTANCE.getMIsGetRang());
    }

    /** The page's hook button: a touch the system cancels stops the motor, as a release does. */
    @Test
    public void cancelledHookTouchStopsTheMotor() throws Exception {
        try (DatagramSocket payload = new DatagramSocket(0)) {
            payload.setSoTimeout(5000);
            int appPort;
            try (DatagramSocket probe = new DatagramSocket(0)) {
                appPort = probe.getLocalPort();
            }
            org.britevel.android.AppRun.addressesOnThisMachine();
            SocketConnection link = new SocketConnection(appPort, InetAddress.getLoopbackAddress(), payload.getLocalPort());
            link.openConnection();
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            GalbedexC12VideoFragment page = GalbedexC12VideoFragment.Companion.newInstance(SelectCameraEnum.GALBEDEX_C12VL.getType());
            page.withArguments(SelectCameraEnum.GALBEDEX_C12VL, true, "", 0, false);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            page.deviceController = new DeviceController(link, SelectDeviceEnum.H16);
            ImageButton hook = new ImageButton(activity);
            hook.setOnTouchListener(new MotorButtonTouchListener(page, hook));

            long t = SystemClock.uptimeMillis();
            hook.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            hook.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_CANCEL, 1, 1, 0));

            assertEquals("AT+MOTOR -e1\r\n", receive(payload));
            assertEquals("AT+MOTOR -e0\r\n", receive(payload));
            link.closeConnection();
        }
    }

    private static String receive(DatagramSocket socket) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[512], 512);
        socket.receive(packet);
        return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
    }
}
