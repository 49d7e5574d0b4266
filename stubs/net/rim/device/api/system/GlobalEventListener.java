// Stand-in for the BlackBerry device's global event listener interface (net.rim.device.api.system):
// the event the device stand-in (Application) sends when the application goes to the background or
// comes to the foreground.
package net.rim.device.api.system;

public interface GlobalEventListener {
    void eventOccurred(long guid, int data0, int data1, Object object0, Object object1);
}
