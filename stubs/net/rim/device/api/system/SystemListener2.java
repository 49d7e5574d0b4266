// Stand-in for the BlackBerry device's system listener interface (net.rim.device.api.system):
// battery, power, backlight, cradle and USB events.
package net.rim.device.api.system;

public interface SystemListener2 {
    void batteryGood();

    void batteryLow();

    void batteryStatusChange(int status);

    void powerOff();

    void powerUp();

    void cradleMismatch(boolean mismatch);

    void fastReset();

    void backlightStateChange(boolean on);

    void powerOffRequested(int reason);

    void usbConnectionStateChange(int state);
}
