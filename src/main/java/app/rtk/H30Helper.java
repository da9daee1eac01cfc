/*
 * Polls a device on serial port /dev/ttyMSM2 at 115200 baud with two AT queries. start resets the
 * counter and both flags, then posts queryTask on the shared LibKit handler. queryTask then
 * reposts itself every second.
 */
package app.rtk;

import android.os.Handler;

import com.galbedex.fpvlibrary.serial.SerialPortConnection;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.nio.charset.StandardCharsets;

public final class H30Helper {
    public static final H30Helper instance = null;
    public static SerialPortConnection serial = SerialPortConnection.newBuilder("/dev/ttyMSM2", 115200).build();

    public static int retryCount;
    public static boolean hasCardInfo;
    public static boolean hasLinkFlag;

    // Repeats the AT queries every second until both flags are set or the retries run out
    public static final Runnable queryTask = new Runnable() {
        @Override
        public void run() {
            if (!hasCardInfo || !hasLinkFlag) {
                H30Helper helper = H30Helper.instance;
                // Compares before incrementing, so rounds run while the count was 0 through 10,
                // eleven in all, and the twelfth run stops without reposting.
                if (retryCount++ > 10) return;

                // Each query is sent only while its flag is still false; once both flags are true
                // the task ends at the outer check.
                if (!hasCardInfo) sendCommand("AT^DAOCNDI?\r\n");
                if (!hasLinkFlag) sendCommand("AT^DLF?\r\n");

                Handler handler = LibKit.INSTANCE.getHandler();
                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    public static final void start() {
        retryCount = 0;
        hasCardInfo = false;
        hasLinkFlag = false;
        Handler handler = LibKit.INSTANCE.getHandler();
        if (handler != null) {
            handler.post(queryTask);
        }
    }
    public static final void sendCommand(String command) {
        LogUtils.INSTANCE.test("H30Helper send:" + (retryCount) + ",," + command);
        if (serial != null) {
            byte[] bytes = command.getBytes(StandardCharsets.UTF_8);
            serial.sendData(bytes);
        }
    }
}
