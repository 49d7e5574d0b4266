// Stand-in for the BlackBerry device's net.rim.device.api.ui.Touchscreen: whether the device has a
// touch screen. The device of DeviceInfo has one when the system property "device.touch" is true;
// the default device (9000) has none, whatever pointer the host offers.
package net.rim.device.api.ui;

public final class Touchscreen {
    public static boolean isSupported() {
        return Boolean.getBoolean("device.touch");
    }
}
