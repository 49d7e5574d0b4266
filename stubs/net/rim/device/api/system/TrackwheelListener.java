// Stand-in for the BlackBerry device's trackwheel listener interface (net.rim.device.api.system):
// the roll, the one trackwheel event the device stand-in (Application) sends.
package net.rim.device.api.system;

public interface TrackwheelListener {
    boolean trackwheelRoll(int amount, int status, int time);
}
