package com.galbedex.rcsdk.serial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;

/**
 * A CP210x USB-UART bridge (the T10/T12's 10C4:EA60) driven through its first interface: bulk
 * endpoints for data, vendor requests for the line settings. read and write return or drop on
 * failure rather than throw, so a polling loop keeps going.
 */
public class SerialPort2 {
    /**
     * bmRequestType 0x41: host to device, vendor request, addressed to the interface.
     */
    private static final int REQTYPE_HOST_TO_INTERFACE = 0x41;
    private static final int IFC_ENABLE = 0x00;
    private static final int SET_LINE_CTL = 0x03;
    private static final int SET_BAUDRATE = 0x1E;

    private final UsbManager usbManager;
    private final UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint in;
    private UsbEndpoint out;

    public SerialPort2(UsbManager usbManager, UsbDevice device) {
        this.usbManager = usbManager;
        this.device = device;
    }

    public void open() throws IOException {
        UsbDeviceConnection c = usbManager == null ? null : usbManager.openDevice(device);
        if (c == null) throw new IOException("cannot open " + device.getDeviceName());
        UsbInterface intf = device.getInterface(0);
        // force true detaches any kernel driver bound to the interface.
        if (!c.claimInterface(intf, true)) {
            c.close();
            throw new IOException("cannot claim interface of " + device.getDeviceName());
        }
        for (int e = 0; e < intf.getEndpointCount(); e++) {
            UsbEndpoint ep = intf.getEndpoint(e);
            if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
            // Any bulk endpoint that is not IN is taken as out; with several, the last of each
            // direction wins.
            if (ep.getDirection() == UsbConstants.USB_DIR_IN) in = ep; else out = ep;
        }
        // Set before the check, so close can release the interface when no endpoints are found.
        connection = c;
        usbInterface = intf;
        if (in == null || out == null) {
            close();
            throw new IOException("no bulk endpoints on " + device.getDeviceName());
        }
        // Value 1 enables the UART; line settings follow in setParameters.
        control(IFC_ENABLE, 1, null);
    }

    /** parity: 0 none, 1 odd, 2 even, 3 mark, 4 space; stopBits 1 or 2. */
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        // Baud rate as 4 little-endian bytes: 115200 (0x1C200) gives 00 C2 01 00.
        byte[] baud = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24)};
        control(SET_BAUDRATE, 0, baud);
        // Data bits sit in bits 8..15, parity in 4..7, stop bits in 0..3, where 0 is one stop bit
        // and 2 is two. 8N1 gives 0x0800; 8E1 gives 0x0820. Any stopBits other than 2 is sent as
        // one.
        int lineCtl = (dataBits << 8) | ((parity & 0x0F) << 4) | (stopBits == 2 ? 2 : 0);
        control(SET_LINE_CTL, lineCtl, null);
    }

    private void control(int request, int value, byte[] data) throws IOException {
        UsbDeviceConnection c = connection;
        if (c == null) throw new IOException("port not open");
        int len = data == null ? 0 : data.length;
        // Timeout 1000 ms; wIndex is the claimed interface's number.
        if (c.controlTransfer(REQTYPE_HOST_TO_INTERFACE, request, value, usbInterface.getId(), data, len, 1000) < 0) {
            throw new IOException("control request " + request + " failed");
        }
    }

    /** Returns the bytes read within timeout ms, 0 if none, -1 if the port is closed or failed. */
    public int read(byte[] dest, int timeout) {
        UsbDeviceConnection c = connection;
        if (c == null) return -1;
        // Any negative bulkTransfer result comes back as -1, whatever its cause.
        int n = c.bulkTransfer(in, dest, dest.length, timeout);
        return n < 0 ? -1 : n;
    }

    /** Returns the bytes written, or -1. */
    public int write(byte[] src, int timeout) {
        UsbDeviceConnection c = connection;
        if (c == null) return -1;
        // The raw result is passed on; a short write is not retried.
        return c.bulkTransfer(out, src, src.length, timeout);
    }

    public void close() {
        UsbDeviceConnection c = connection;
        // Cleared first, so a second close does nothing and later reads and writes return -1.
        connection = null;
        if (c != null) {
            if (usbInterface != null) c.releaseInterface(usbInterface);
            c.close();
        }
    }
}
