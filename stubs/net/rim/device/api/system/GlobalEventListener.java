// Stand-in for the BlackBerry device's global event listener interface (net.rim.device.api.system).
// This host sends no global events, so the interface declares none of them.
package net.rim.device.api.system;

public interface GlobalEventListener {
}
