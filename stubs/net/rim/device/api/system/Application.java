// Stand-in for the BlackBerry device's net.rim.device.api.system.Application (the RIM API is not on
// this host). It keeps the listeners that a canvas registers and says whether the application is in
// the foreground; requestBackground sends it to the background.
//
// The device's side: the methods below the listeners' are the events the device sends them (the
// trackwheel, the backlight). As the device's MIDP runtime does, a trackwheel roll that no listener
// consumes goes on to the MIDP canvas shown as presses of the up or down key (amount < 0 up).
package net.rim.device.api.system;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class Application {
    private static final Application application = new Application();

    private final Vector trackwheelListeners = new Vector();
    private final Vector systemListeners = new Vector();
    private boolean foreground = true;

    public static Application getApplication() {
        return application;
    }

    /** The device's key events do not come on this host (its keys reach the canvas through MIDP). */
    public void addKeyListener(KeyListener listener) {
    }

    public void addTrackwheelListener(TrackwheelListener listener) {
        trackwheelListeners.addElement(listener);
    }

    public void addSystemListener(SystemListener2 listener) {
        systemListeners.addElement(listener);
    }

    /** No global events come on this host. */
    public void addGlobalEventListener(GlobalEventListener listener) {
    }

    public boolean isForeground() {
        return foreground;
    }

    public void requestBackground() {
        foreground = false;
    }

    // ---- the device's events ----

    /** The trackwheel rolls by amount; unconsumed, the canvas gets the up (amount < 0) or down key. */
    public void trackwheelRoll(int amount) {
        boolean used = false;
        for (int i = 0; i < trackwheelListeners.size(); i++) {
            used |= ((TrackwheelListener) trackwheelListeners.elementAt(i)).trackwheelRoll(amount, 0, time());
        }
        for (int n = 0; !used && n < Math.abs(amount); n++) {
            press(amount < 0 ? Canvas.UP : Canvas.DOWN, true);
            press(amount < 0 ? Canvas.UP : Canvas.DOWN, false);
        }
    }

    /** The backlight goes off or on. */
    public void backlight(boolean on) {
        for (int i = 0; i < systemListeners.size(); i++) {
            ((SystemListener2) systemListeners.elementAt(i)).backlightStateChange(on);
        }
    }

    private static int time() {
        return (int) System.currentTimeMillis();
    }

    /** The MIDP canvas shown gets the key of gameAction, pressed (down) or released. */
    private static void press(int gameAction, boolean down) {
        MIDletAccess midlet = MIDletBridge.getMIDletAccess();
        DisplayAccess display = midlet == null ? null : midlet.getDisplayAccess();
        Displayable shown = display == null ? null : display.getCurrent();
        if (shown instanceof Canvas) {
            int code = ((Canvas) shown).getKeyCode(gameAction);
            if (down) {
                display.keyPressed(code);
            } else {
                display.keyReleased(code);
            }
        }
    }
}
