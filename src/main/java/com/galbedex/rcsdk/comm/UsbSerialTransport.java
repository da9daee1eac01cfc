package com.galbedex.rcsdk.comm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.galbedex.rcsdk.comm.usbserial.driver.UsbSerialDriver;
import com.galbedex.rcsdk.comm.usbserial.driver.UsbSerialPort;
import com.galbedex.rcsdk.comm.usbserial.driver.UsbSerialProber;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.NoPermissionException;
import com.galbedex.rcsdk.common.error.NotFoundException;
import com.galbedex.rcsdk.common.error.SDKNotInitException;
import com.galbedex.rcsdk.serial.SerialIo;
import com.galbedex.rcsdk.util.Logger2;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * USB串口通信通道类，继承自 {@link CommChannel}。
 * 该类用于管理与 USB 设备的串口通信。通过该类，可以打开串口连接、配置串口参数并进行数据的发送与接收。
 * 它依赖于 Android 系统的 `UsbManager` API 和串口驱动。
 *
 * 同时，连接到此端口只需打开串口并配置通信参数即可，无需指定端口号。
 */
public class UsbSerialTransport extends CommChannel {

	/**
	 * USB 权限请求动作字符串。
	 * 用于请求访问 USB 设备时的权限确认。
	 */
	public static final String ACTION_USB_PERMISSION = "com.galbedex.rcsdk.USB_PERMISSION";

	/**
	 * 存储未处理的 USB 权限请求。
	 * 防止重复请求同一个设备的权限，避免重复操作。
	 */
	public static final Set<String> pendingPermissions =
			Collections.synchronizedSet(new HashSet<>());

	/**
	 * 错误计数器，在处理串口通信时统计错误次数。
	 * 用于统计串口操作中的错误次数，以便进行错误处理和调试。
	 */
	public int errorCount = 0;

	/**
	 * 最大错误数量，超过此数量时会断开连接。
	 * 在发生一定次数的错误后，程序将主动断开 USB 设备的连接。
	 */
	public static final int MAX_ERRORS = 5;

	/**
	 * serialIo负责管理读取和写入数据流的对象。
	 * 该对象用于与 USB 串口设备进行实际的通信操作，如读取数据流和向设备发送数据。
	 * 它封装了与 USB 设备之间的数据读写细节。
	 */
	public SerialIo serialIo;

	/**
	 * 表示串口名称的字符串。
	 * 一般为USB串口的名称或标识符。
	 */
	public String portName;

	/**
	 * 串口波特率，表示每秒传输的位数。
	 * 波特率决定了串口数据传输的速度，常见的波特率包括 9600, 115200 等。
	 */
	public int baudRate;

	/**
	 * 串口的校验类型，表示如何进行数据校验。
	 * 校验方式可以是无校验、奇校验、偶校验等，用于确保数据传输的正确性。
	 */
	public int parity;

	/**
	 * 串口数据位，表示每个字符的数据位数。
	 * 数据位数可以是 5, 6, 7, 8 等，通常情况下使用 8 位数据位。
	 */
	public int dataBits;

	/**
	 * 串口的停止位数量，表示传输数据的结束标志。
	 * 停止位可以是 1、1.5 或 2，用于标识数据传输的结束。
	 */
	public int stopBits;

	/**
	 * 串口连接状态标志。
	 * 当串口已成功连接时，该标志为 true；否则为 false。
	 */
	public boolean connected = false;

	/**
	 * 当前使用的 USB 串口驱动。
	 */
	public UsbSerialDriver driver;

	/**
	 * USB 串口设备 Hardware port
	 */
	public UsbSerialPort port;

	/**
	 * 上下文对象，用于访问 USB 服务和设备。
	 * 该对象提供了与 Android 系统交互的能力，用于访问设备和系统服务。
	 */
	public Context context;

	// Broadcast receiver to handle permission requests
	public final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
		// Only actions that begin with ACTION_USB_PERMISSION are handled, but the receiver
		// unregisters itself on any delivered broadcast.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null && action.startsWith(ACTION_USB_PERMISSION)) {
				// Clearing the entry lets a later connect request permission again for this
				// device.
				pendingPermissions.remove(action); // Remove from pending once handled

				synchronized (this) {
					UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						if (device != null) {
							Logger2.getInstance().logDebug(device.getDeviceName() + "已获取USB权限");
						}
					} else {
						if (device != null) {
							Logger2.getInstance().logError("USB权限已被拒绝，" + "Permission denied for device" + device.getDeviceName());
						}
					}
				}
			}
			// Unregister receiver after usage
			if (context != null) {
				context.unregisterReceiver(this);
			}
		}
	};

	/**
	 * 构造函数，初始化 USB 串口通信通道。
	 *
	 * @param context 上下文对象，用于与系统服务和设备进行交互。
	 *                该参数是必需的，用于获取设备并进行串口连接操作。
	 */
	public UsbSerialTransport(Context context) {
		// Application context is kept so the channel does not hold an Activity alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * 连接到 USB 串口。
	 *
	 * @param params 连接参数，包括串口名称和波特率。
	 *               params[0]: 串口名称 (String)
	 *               params[1]: 波特率 (int)
	 *               params[2]: 数据位 (int)
	 *               params[3]: 停止位 (int)
	 *               params[4]: 校验 (int)
	 */
	@Override
	public synchronized void connect(String[] params) {

		// 串口参数
		portName = params[0];
		// Only the baud rate is required; a missing or non-numeric data bits, stop bits or parity
		// falls back to 8, 1 and 0.
		baudRate = Integer.parseInt(params[1]);
		try {
			dataBits = Integer.parseInt(params[2]);
		} catch (Exception e) {
			dataBits = 8;
		}
		try {
			stopBits = Integer.parseInt(params[3]);
		} catch (Exception e) {
			stopBits = 1;
		}
		try {
			parity = Integer.parseInt(params[4]);
		} catch (Exception e) {
			parity = 0;
		}

		if (context == null) {
			callOnConnectFail(new SDKNotInitException());
			return;
		}
		UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

		// log the attached USB devices
		if (usbManager != null) {
			HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
			if (deviceList != null) {
				int j = 0;
				for (String key : deviceList.keySet()) {
					UsbDevice device = deviceList.get(key);
					if (device != null) {
						Logger2.getInstance().logDebug("USB设备(" + j + "):" + device.getDeviceName() + ",VendorId:" + device.getVendorId() + ",ProductId:" + device.getProductId());
						j++;
					}
				}
			}
		}

		// Only the first detected driver, and later only its first port, is used; portName is not
		// consulted when choosing the device.
		final List<UsbSerialDriver> drivers =
				UsbSerialProber.getDefaultProber().findAllDrivers(usbManager);

		if (drivers.isEmpty()) {
			callOnConnectFail(new NotFoundException());
			return;
		}

		driver = drivers.get(0);

		// Check permission and request if needed
		if (!usbManager.hasPermission(driver.getDevice())) {
			// The action carries the device id so each device has its own pending entry and its
			// own receiver filter.
			String permissionIntentAction = ACTION_USB_PERMISSION + "." + driver.getDevice().getDeviceId();

			// Prevent duplicate requests
			if (pendingPermissions.contains(permissionIntentAction)) {
				// A request is already outstanding for this device, so connect fails without
				// asking again until the broadcast or disconnect clears it.
				callOnConnectFail(new NoPermissionException());
				return;
			}

			IntentFilter filter = new IntentFilter(permissionIntentAction);
			// Register receiver for permission
			Intent permissionIntent = new Intent(permissionIntentAction);
			PendingIntent pendingIntent;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// FLAG_IMMUTABLE is only available from API 23, so older versions pass no flags.
				pendingIntent = PendingIntent.getBroadcast(context, 0, permissionIntent, PendingIntent.FLAG_IMMUTABLE);
			} else {
				pendingIntent = PendingIntent.getBroadcast(context, 0, permissionIntent, 0);
			}
			context.registerReceiver(permissionReceiver, filter);
			usbManager.requestPermission(driver.getDevice(), pendingIntent);
			// Connect still reports failure; the caller must connect again after the user grants
			// permission, since the receiver only logs the result.
			pendingPermissions.add(permissionIntentAction);

			callOnConnectFail(new NoPermissionException());
			return;
		}

		// Connect to the device if permission granted
		UsbDeviceConnection connection = usbManager.openDevice(driver.getDevice());
		// openDevice returns null when access is refused even though hasPermission was true, so
		// this is reported as missing permission.
		if (connection == null) {
			callOnConnectFail(new NoPermissionException());
			return;
		}

		UsbSerialPort openedPort = null;
		try {
			UsbSerialPort serialPort = driver.getPorts().get(0); // use the first port
			serialPort.open(connection);
			openedPort = serialPort;

			Logger2.getInstance().logDebug("USB串口波特率:" + baudRate + ",数据位:" + dataBits + ",停止位:" + stopBits + ",校验:" + parity);

			serialPort.setParameters(baudRate, dataBits, stopBits, parity);
			port = serialPort;

			serialIo = new SerialIo(serialPort, new SerialIo.Callback() {
				@Override
				public void onReady() {
					// Any successful read or ready signal resets the count, so disconnect needs
					// MAX_ERRORS errors in a row.
					errorCount = 0;
				}

				@Override
				public void onError(Exception e) {
					errorCount++;
					if (errorCount >= MAX_ERRORS) {
						disconnect();
					}
				}

				@Override
				public void onData(byte[] data) {
					errorCount = 0;
					callOnReadData(null, data);
				}
			});
			// Timeouts are in milliseconds, keeping each read and write call short.
			serialIo.setReadTimeout(10);
			serialIo.setWriteTimeout(10);
			serialIo.start();
			// Set only after SerialIo starts; a failure before this leaves connected false and the
			// port and connection are closed below.
			connected = true;
			errorCount = 0;
			callOnConnectSuccess();
		} catch (Exception e) {
			if (openedPort != null) {
				try {
					openedPort.close();
				} catch (IOException ignored) {
				}
				if (port == openedPort) {
					port = null;
				}
			} else {
				connection.close();
			}
			callOnConnectFail(new ErrorException(e));
		}

	}

	/**
	 * 断开与 USB 串口的连接，清理资源并重置连接状态。
	 */
	@Override
	public synchronized void disconnect() {
		if (serialIo != null) {
			serialIo.stop();
		}
		serialIo = null;
		int deviceId = -1;
		if (driver != null) {
			UsbDevice device = driver.getDevice();
			if (device != null) {
				deviceId = device.getDeviceId();
			}
		}
		if (port != null) {
			try {
				port.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		port = null;
		connected = false;
		driver = null;
		// Uses -1 when no device was known, which matches no real entry, so nothing is removed.
		pendingPermissions.remove(ACTION_USB_PERMISSION + "." + deviceId);
		callOnDisconnect();
	}

	/**
	 * 获取通信通道名称。
	 *
	 * @return USB串口名称
	 */
	@Override
	public String getName() {
		return "USBSerialPort";
	}

	/**
	 * 检查串口是否已连接。
	 *
	 * @return true 如果设备已连接，否则返回 false。
	 */
	@Override
	public boolean isConnect() {
		return connected;
	}

	/**
	 * 发送数据到 USB 串口设备。如果设备未连接，则不发送数据。
	 *
	 * @param addrs USB地址数组 (此处 USB 通信不涉及地址，可以忽略)。
	 * @param data  待发送的二进制数据。
	 */
	@Override
	public void sendData(String[] addrs, byte[] data) {
		// Data written while disconnected is dropped, not queued.
		if (connected) {
			if (serialIo != null) {
				serialIo.write(data);
			}
		} else {
			Logger2.getInstance().logDebug("disconnect");
		}
	}

}
