// Stand-in for the BlackBerry device's trackwheel listener interface (net.rim.device.api.system):
// the roll, the click and its release, the trackwheel events the device stand-in (Application) sends.
package net.rim.device.api.system;

public interface TrackwheelListener {
    boolean trackwheelRoll(int amount, int status, int time);

    boolean trackwheelClick(int status, int time);

    boolean trackwheelUnclick(int status, int time);
}
