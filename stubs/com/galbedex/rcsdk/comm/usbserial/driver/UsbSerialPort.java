// Stand-in for the vendored usb-serial driver's port (usb-serial-for-android's UsbSerialPort): a USB device's first bulk IN/OUT endpoint pair, line coding as CDC-ACM SET_LINE_CODING.
package com.galbedex.rcsdk.comm.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

public class UsbSerialPort {
    private final UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint in;
    private UsbEndpoint out;

    public UsbSerialPort(UsbDevice device) {
        this.device = device;
    }

    public UsbDevice getDevice() {
        return device;
    }

    public void open(UsbDeviceConnection connection) throws IOException {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            UsbEndpoint bulkIn = null, bulkOut = null;
            for (int e = 0; e < intf.getEndpointCount(); e++) {
                UsbEndpoint ep = intf.getEndpoint(e);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) bulkIn = ep; else bulkOut = ep;
            }
            if (bulkIn != null && bulkOut != null) {
                if (!connection.claimInterface(intf, true)) throw new IOException("could not claim interface " + i);
                this.connection = connection;
                this.usbInterface = intf;
                this.in = bulkIn;
                this.out = bulkOut;
                return;
            }
        }
        throw new IOException("no bulk endpoints on " + device.getDeviceName());
    }

    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        // Stop bits other than 2 send 0 (one bit); the library's CDC driver sends 1 for 1.5.
        byte stop = (byte) (stopBits == 2 ? 2 : 0);
        byte[] coding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                stop, (byte) parity, (byte) dataBits};
        if (connection == null) throw new IOException("port not open");
        connection.controlTransfer(0x21, 0x20, 0, usbInterface.getId(), coding, coding.length, 1000);
    }

    public int read(byte[] dest, int timeout) throws IOException {
        if (connection == null) throw new IOException("port not open");
        int n = connection.bulkTransfer(in, dest, dest.length, timeout);
        return Math.max(n, 0);
    }

    public void write(byte[] src, int timeout) throws IOException {
        if (connection == null) throw new IOException("port not open");
        if (connection.bulkTransfer(out, src, src.length, timeout) < 0) throw new IOException("write failed");
    }

    public void close() throws IOException {
        // A second close does nothing here; the library throws IOException instead.
        UsbDeviceConnection c = connection;
        connection = null;
        if (c != null) {
            if (usbInterface != null) c.releaseInterface(usbInterface);
            c.close();
        }
    }
}
