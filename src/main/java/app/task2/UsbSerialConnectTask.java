/*
 * Opens a USB serial link for the RTK driver on a worker thread, or for task type 0 forwards three
 * byte buffers to a static YuvConverter call. The connect path opens the device through
 * UsbManager, configures the port, replaces the driver's static SerialInputOutputManager with a
 * new one submitted to the driver's executor, and reports success through notifyConnect. It then
 * queues a short sequence of text commands and, when the cached auto-config setting is on,
 * configures the receiver. Once success is reported, each exit calls
 * ProgressHelper.dismissOnMainThread, while the two earlier failure exits report through
 * notifyConnect and do not dismiss it.
 */
package app.task2;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.util.SerialInputOutputManager;
import com.netease.lava.webrtc.YuvConverter;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import app.ui.dialog.ProgressHelper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.britevel.android.utils.rtk.CuavRTKDriver;

public final class UsbSerialConnectTask implements Runnable {
    public final int taskType;

    /**
     * Holds a UsbManager for the connect branch but a ByteBuffer for type 0, which is why all
     * three operands are typed Object.
     */
    public final Object usbManager;

    public final Object serialPort;

    public final Object driver;

    public UsbSerialConnectTask(Object usbManager, Object serialPort, Object driver, int taskType) {
        this.taskType = taskType;
        this.usbManager = usbManager;
        this.serialPort = serialPort;
        this.driver = driver;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (taskType) {
            case 0:
                YuvConverter.a((ByteBuffer) usbManager, (ByteBuffer) serialPort, (ByteBuffer) driver);
                return;
            default:
                UsbManager usbManager = (UsbManager) this.usbManager;
                UsbSerialPort usbSerialPort = (UsbSerialPort) this.serialPort;
                CuavRTKDriver driver = (CuavRTKDriver) this.driver;
                CuavRTKDriver cuavRTKDriver = CuavRTKDriver.instance;
                Intrinsics.checkNotNullParameter(usbManager, "$usbManager");
                Intrinsics.checkNotNullParameter(usbSerialPort, "$this_apply");
                Intrinsics.checkNotNullParameter(driver, "this$0");
                UsbDeviceConnection usbConnection = usbManager.openDevice(usbSerialPort.getDevice());
                // With no connection the task reports failure code 704 and stops before touching
                // the port.
                if (usbConnection == null) {
                    CuavRTKDriver.instance.notifyConnect(false, 704, "Open usb device error", true);
                    return;
                }
                try {
                    usbSerialPort.open(usbConnection);
                    // In the usb-serial library's setParameters(baudRate, dataBits, stopBits,
                    // parity), this sets 460800 baud, 8 data bits, 1 stop bit and parity 0.
                    usbSerialPort.setParameters(460800, 8, 1, 0);
                } catch (IOException e) {
                    // If opening or configuring fails, the message carries code 705 with the
                    // exception text, the port is closed with any close error ignored, and the
                    // driver's static usbSerialPort is set to null.
                    CuavRTKDriver.instance.notifyConnect(false, 705, "Open Connection Error: " + e.getMessage(), true);
                    try {
                        usbSerialPort.close();
                    } catch (IOException e2) {
                    }
                    CuavRTKDriver.usbSerialPort = null;
                    return;
                }
                // An io manager left from an earlier connection is stopped and cleared before the
                // new one is created with driver as its listener and submitted to the executor.
                SerialInputOutputManager serialInputOutputManager = CuavRTKDriver.ioManager;
                if (serialInputOutputManager != null) {
                    serialInputOutputManager.stop();
                }
                CuavRTKDriver.ioManager = null;
                Log.i("Cuav_RTK_Driver >>", "Starting io manager ..");
                CuavRTKDriver.ioManager = new SerialInputOutputManager(CuavRTKDriver.usbSerialPort, driver);
                CuavRTKDriver.executor.submit(CuavRTKDriver.ioManager);
                CuavRTKDriver cuavRTKDriver2 = CuavRTKDriver.instance;
                StringBuilder sb = new StringBuilder().append("Connect usb device ok :");
                Objects.requireNonNull(cuavRTKDriver2);
                // The success message appends product name and vendor id, e.g. a product "Dev"
                // with vendor id 100 gives "Connect usb device ok :Dev(100)"; a null name or id
                // prints as null, and with no static port the text is "No Device".
                String deviceName;
                if (CuavRTKDriver.usbSerialPort != null) {
                    UsbSerialPort port = CuavRTKDriver.usbSerialPort;
                    UsbDevice device = port != null ? port.getDevice() : null;
                    String productName = device != null ? device.getProductName() : null;
                    UsbSerialPort port2 = CuavRTKDriver.usbSerialPort;
                    UsbDevice device2 = port2 != null ? port2.getDevice() : null;
                    Integer vendorId = device2 != null ? Integer.valueOf(device2.getVendorId()) : null;
                    deviceName = productName + "(" + vendorId + ")";
                } else {
                    deviceName = "No Device";
                }
                cuavRTKDriver2.notifyConnect(true, 0, sb.append(deviceName).toString(), false);
                SerialInputOutputManager serialInputOutputManager2 = CuavRTKDriver.ioManager;
                if (serialInputOutputManager2 != null) {
                    try {
                        try {
                            // Three text commands are queued in order with writeAsync, with a 50
                            // ms sleep after each of the first two; an InterruptedException from a
                            // sleep lands in the catch below as code 706.
                            byte[] bytes = "\r\r\r".getBytes(Charsets.UTF_8);
                            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                            serialInputOutputManager2.writeAsync(bytes);
                            Thread.sleep(50L);
                            byte[] bytes2 = "S8\r".getBytes(Charsets.UTF_8);
                            Intrinsics.checkNotNullExpressionValue(bytes2, "this as java.lang.String).getBytes(charset)");
                            serialInputOutputManager2.writeAsync(bytes2);
                            Thread.sleep(50L);
                            byte[] bytes3 = "O\r".getBytes(Charsets.UTF_8);
                            Intrinsics.checkNotNullExpressionValue(bytes3, "this as java.lang.String).getBytes(charset)");
                            serialInputOutputManager2.writeAsync(bytes3);
                            // Receiver setup runs only when auto-config is cached as on, and the
                            // two configureRtk calls, true then false, run only when the stored
                            // survey position is not zero.
                            if (CacheHelper.INSTANCE.getUbx_auto_config()) {
                                CuavRTKDriver.ubxParser.configureReceiver(CuavRTKDriver.ioManager);
                                cuavRTKDriver2.notifyStatus(2, "Init u-blox", false);
                                if (!CuavRTKDriver.surveyDataStore.savedPosition.isZero()) {
                                    cuavRTKDriver2.notifyStatus(2, "Set Base Pos", false);
                                    CuavRTKDriver.ubxParser.configureRtk(CuavRTKDriver.ioManager, true);
                                    CuavRTKDriver.ubxParser.configureRtk(CuavRTKDriver.ioManager, false);
                                }
                            }
                            ProgressHelper.dismissOnMainThread();
                            return;
                        } catch (Exception e3) {
                            // Any Exception while sending commands or configuring is logged,
                            // reported through notifyStatus with code 706, and the progress dialog
                            // is still dismissed.
                            timber.log.Timber.Forest.e(e3, e3.getMessage(), new Object[0]);
                            e3.printStackTrace();
                            CuavRTKDriver.instance.notifyStatus(706, "Init RTK Error: " + e3.getMessage(), false);
                            ProgressHelper.dismissOnMainThread();
                            return;
                        }
                    } catch (Throwable th) {
                        // This outer catch sees only Throwables that are not Exceptions, such as
                        // Errors, and dismisses the dialog before rethrowing them.
                        ProgressHelper.dismissOnMainThread();
                        throw th;
                    }
                }
                // Reached when the driver's io manager is null at this point; the dialog is still
                // dismissed.
                ProgressHelper.dismissOnMainThread();
                return;
        }
    }
}
