// Stand-in for usb-serial-for-android (not on Maven Central): a CDC-ACM device with one port, data
// moved by bulk transfers on its data interface.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class CdcAcmSerialDriver implements UsbSerialDriver {
    private final UsbDevice device;
    private final UsbSerialPort port;

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
        this.port = new Port();
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    private final class Port implements UsbSerialPort {
        private UsbDeviceConnection connection;
        private UsbInterface dataInterface;
        private UsbEndpoint in;
        private UsbEndpoint out;

        @Override
        public UsbDevice getDevice() {
            return device;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface intf = device.getInterface(i);
                if (intf.getInterfaceClass() != UsbConstants.USB_CLASS_CDC_DATA) continue;
                for (int e = 0; e < intf.getEndpointCount(); e++) {
                    UsbEndpoint ep = intf.getEndpoint(e);
                    if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                    if (ep.getDirection() == UsbConstants.USB_DIR_IN) in = ep; else out = ep;
                }
                dataInterface = intf;
            }
            if (dataInterface == null || in == null || out == null || !connection.claimInterface(dataInterface, true)) {
                throw new IOException("no CDC data interface");
            }
            this.connection = connection;
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            if (connection == null) throw new IOException("port not open");
            byte stop = (byte) (stopBits == 1 ? 0 : stopBits == 3 ? 1 : 2);
            byte[] coding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24), stop, (byte) parity, (byte) dataBits};
            // SET_LINE_CODING, class request to the interface
            connection.controlTransfer(0x21, 0x20, 0, 0, coding, coding.length, 5000);
        }

        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            if (connection == null) throw new IOException("port not open");
            int n = connection.bulkTransfer(in, dest, dest.length, timeout);
            return Math.max(n, 0);
        }

        @Override
        public void write(byte[] src, int timeout) throws IOException {
            if (connection == null) throw new IOException("port not open");
            // This stub makes a single transfer and accepts a short write. The library loops and
            // throws when the timeout ends before all bytes are sent.
            if (connection.bulkTransfer(out, src, src.length, timeout) < 0) throw new IOException("write failed");
        }

        @Override
        public void close() throws IOException {
            if (connection == null) throw new IOException("port not open");
            connection.releaseInterface(dataInterface);
            connection.close();
            connection = null;
        }
    }
}
