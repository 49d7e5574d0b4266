// Stand-in for the BlackBerry device's net.rim.device.api.ui.Keypad. A keycode holds the key in its
// high 16 bits and the modifier status in its low 16 bits; map gives the key's character.
package net.rim.device.api.ui;

public final class Keypad {
    public static int key(int keycode) {
        return keycode >>> 16;
    }

    public static char map(int keycode) {
        return map(key(keycode), keycode & 0xffff);
    }

    public static char map(int key, int status) {
        return (char) key;
    }
}
