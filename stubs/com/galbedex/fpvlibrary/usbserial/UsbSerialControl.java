// Stand-in for the FPV library's camera control over the USB-serial link: the camera settings and
// gimbal moves asked for are kept here (the real library encodes them for the camera); raw video
// commands go out on the connection's data channel, which sends nothing while no device is open.
package com.galbedex.fpvlibrary.usbserial;

import com.galbedex.fpvlibrary.enums.PTZAction;
import com.galbedex.fpvlibrary.enums.Sizes;

public class UsbSerialControl {
    public final UsbSerialConnection connection;

    public int exposureTime;
    public boolean autoExposure;
    public Sizes resolution;
    public int brightness, contrast, hue, saturation;
    public PTZAction lastAction;
    public int tripodCalibrations;
    public boolean ledOn;

    public UsbSerialControl(UsbSerialConnection connection) {
        this.connection = connection;
    }

    public void setExposureTime(int time, boolean auto) {
        exposureTime = time;
        autoExposure = auto;
    }

    public void setResolution(Sizes size) {
        resolution = size;
    }

    /** Switches the camera's light on or off. */
    public void toggleLED() {
        ledOn = !ledOn;
    }

    public void calibrateTripod() {
        tripodCalibrations++;
    }

    public void setCSC(int brightness, int contrast, int hue, int saturation) {
        this.brightness = brightness;
        this.contrast = contrast;
        this.hue = hue;
        this.saturation = saturation;
    }

    public void sendVideo(byte[] command) {
        if (connection != null) connection.sendData(command);
    }

    /** A one-key gimbal position. */
    public void AkeyControl(PTZAction action) {
        lastAction = action;
    }

    public void controlDirection(PTZAction action) {
        lastAction = action;
    }

    /** How many times the device was asked to switch to its other camera. */
    public int cameraSwitches;

    /** Switches to the other camera of the device. */
    public void switchCamera() {
        cameraSwitches++;
    }
}
