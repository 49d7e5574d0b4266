// Stand-in for the BlackBerry device's system listener interface (net.rim.device.api.system): of
// its events, the backlight's, the one the device stand-in (Application) sends.
package net.rim.device.api.system;

public interface SystemListener2 {
    void backlightStateChange(boolean on);
}
