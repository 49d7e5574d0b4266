// Stand-in for the BlackBerry device's key listener interface (net.rim.device.api.system). This
// host sends no device key events (MicroEmulator's keys reach the canvas through MIDP), so the
// interface declares none of them.
package net.rim.device.api.system;

public interface KeyListener {
}
