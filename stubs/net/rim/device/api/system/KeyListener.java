// Stand-in for the BlackBerry device's key listener interface (net.rim.device.api.system): of its
// events, those the device stand-in (Application) sends from the emulator's keys: a key goes down,
// repeats while held, comes up. keycode is as Keypad reads it; true: the listener consumed it.
package net.rim.device.api.system;

public interface KeyListener {
    boolean keyDown(int keycode, int time);

    boolean keyRepeat(int keycode, int time);

    boolean keyUp(int keycode, int time);
}
