// Stand-in for the BlackBerry device's net.rim.device.api.system.DeviceInfo: the device name comes
// from the system property "device.name"; by default "9000", a 480x320 model that BaseCanvas knows.
package net.rim.device.api.system;

public class DeviceInfo {
    public static String getDeviceName() {
        String name = System.getProperty("device.name");
        return name != null ? name : "9000";
    }
}
