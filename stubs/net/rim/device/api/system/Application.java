// Stand-in for the BlackBerry device's net.rim.device.api.system.Application (the RIM API is not on
// this host). It keeps the listeners that a canvas registers, says whether the application is in
// the foreground; requestBackground sends it to the background (the emulator's window is minimized).
//
// The device's side: it sends the listeners the events of what the emulator's user does, seen in
// the host's event queue before MicroEmulator handles them (the first listener puts the queue in):
// - a key (not with Ctrl, Alt or Meta, the host's menu keys) that is a device key: keyDown, keyRepeat
//   while held, keyUp, with the keycode Keypad reads (the key in the high 16 bits). The device key is
//   the key's character; F1 is the menu key (4098), F2 escape (27), Home send (17), End end (18),
//   Page Up and Page Down the volume keys (4096, 4097). The arrows and Enter are no device key: they
//   are the trackwheel's moves and click as the device's MIDP gives them to the canvas. As on the
//   device, a key that no listener consumed goes on to the MIDP canvas (MicroEmulator's own key);
//   one whose keyDown was consumed does not, neither its repeats nor its release;
// - the mouse wheel in the emulator's window rolls the trackwheel (by its notches, < 0 up), the
//   wheel's button (the middle one) clicks it; as on the device, a roll or click that no listener
//   consumed goes on to the MIDP canvas: MicroEmulator gives the canvas the up or down key, select;
// - the window minimized: the keys held are let go, the backlight goes off and the application
//   goes to the background;
//   restored: it comes to the foreground and the backlight goes on.
package net.rim.device.api.system;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class Application {
    private static final Application application = new Application();

    /** The guid of the device's foreground and background events (data0 1 background, 2 foreground). */
    private static final long STATE_CHANGE = 0L;

    private final Vector keyListeners = new Vector();
    private final Vector trackwheelListeners = new Vector();
    private final Vector systemListeners = new Vector();
    private final Vector globalEventListeners = new Vector();
    private boolean foreground = true;
    private boolean listening;
    /** The device keys held down, by the host's key code: {device key, whether keyDown was consumed}. */
    private final Hashtable held = new Hashtable();

    public static Application getApplication() {
        return application;
    }

    public void addKeyListener(KeyListener listener) {
        keyListeners.addElement(listener);
        listen();
    }

    public void addTrackwheelListener(TrackwheelListener listener) {
        trackwheelListeners.addElement(listener);
        listen();
    }

    public void addSystemListener(SystemListener2 listener) {
        systemListeners.addElement(listener);
        listen();
    }

    public void addGlobalEventListener(GlobalEventListener listener) {
        globalEventListeners.addElement(listener);
        listen();
    }

    public boolean isForeground() {
        return foreground;
    }

    /** The application goes to the background: the emulator's window is minimized. */
    public void requestBackground() {
        foreground = false;
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].isShowing()) {
                frames[i].setExtendedState(Frame.ICONIFIED);
            }
        }
    }

    // ---- the device's events ----

    /** The trackwheel rolls by amount (< 0 up); true when a listener consumed it. */
    private boolean trackwheelRoll(int amount) {
        boolean used = false;
        for (int i = 0; i < trackwheelListeners.size(); i++) {
            used |= ((TrackwheelListener) trackwheelListeners.elementAt(i)).trackwheelRoll(amount, 0, time());
        }
        return used;
    }

    /** The trackwheel is pressed (down) or let go; true when a listener consumed it. */
    private boolean trackwheelClick(boolean down) {
        boolean used = false;
        for (int i = 0; i < trackwheelListeners.size(); i++) {
            TrackwheelListener listener = (TrackwheelListener) trackwheelListeners.elementAt(i);
            used |= down ? listener.trackwheelClick(0, time()) : listener.trackwheelUnclick(0, time());
        }
        return used;
    }

    /** The backlight goes off or on. */
    public void backlight(boolean on) {
        for (int i = 0; i < systemListeners.size(); i++) {
            ((SystemListener2) systemListeners.elementAt(i)).backlightStateChange(on);
        }
    }

    /** The application goes to the background (false) or comes to the foreground. */
    private void changeState(boolean toForeground) {
        for (int i = 0; i < globalEventListeners.size(); i++) {
            ((GlobalEventListener) globalEventListeners.elementAt(i))
                .eventOccurred(STATE_CHANGE, toForeground ? 2 : 1, 0, null, null);
        }
    }

    /**
     * A host key pressed or released: a device key goes to the key listeners (a press of a key held
     * is a repeat); true when it is theirs (consumed), so the host does not hand it on.
     */
    private boolean key(KeyEvent event) {
        Integer hostKey = Integer.valueOf(event.getKeyCode());
        int[] down = (int[]) held.get(hostKey);
        boolean pressed = event.getID() == KeyEvent.KEY_PRESSED;
        if (down == null) {
            if (!pressed || deviceKey(event) < 0) {
                return false;
            }
            down = new int[] {deviceKey(event), 0};
            held.put(hostKey, down);
            for (int i = 0; i < keyListeners.size(); i++) {
                down[1] |= ((KeyListener) keyListeners.elementAt(i)).keyDown(down[0] << 16, time()) ? 1 : 0;
            }
            return down[1] == 1;
        }
        if (!pressed && event.getID() != KeyEvent.KEY_RELEASED) {
            return false;
        }
        boolean used = down[1] == 1;
        for (int i = 0; i < keyListeners.size(); i++) {
            KeyListener listener = (KeyListener) keyListeners.elementAt(i);
            used |= pressed ? listener.keyRepeat(down[0] << 16, time()) : listener.keyUp(down[0] << 16, time());
        }
        if (!pressed) {
            held.remove(hostKey);
        }
        return used;
    }

    /** The device key of a host key (Keypad.key of its keycode), -1 for none (the file's top). */
    private static int deviceKey(KeyEvent event) {
        if (event.isControlDown() || event.isAltDown() || event.isMetaDown()) {
            return -1;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.VK_F1: return 4098;
            case KeyEvent.VK_F2: return 27;
            case KeyEvent.VK_HOME: return 17;
            case KeyEvent.VK_END: return 18;
            case KeyEvent.VK_PAGE_UP: return 4096;
            case KeyEvent.VK_PAGE_DOWN: return 4097;
            case KeyEvent.VK_ENTER: return -1;
            default: return event.getKeyChar() == KeyEvent.CHAR_UNDEFINED ? -1 : event.getKeyChar();
        }
    }

    /** A mouse event in the emulator's window: the wheel and its button are the trackwheel's. */
    private boolean mouse(MouseEvent event) {
        if (event instanceof MouseWheelEvent) {
            return trackwheelRoll(((MouseWheelEvent) event).getWheelRotation());
        }
        boolean pressed = event.getID() == MouseEvent.MOUSE_PRESSED;
        if (!SwingUtilities.isMiddleMouseButton(event) || !pressed && event.getID() != MouseEvent.MOUSE_RELEASED) {
            return false;
        }
        return trackwheelClick(pressed);
    }

    /**
     * The emulator's window is minimized (false) or restored. Minimized, it gets no more keys: the
     * keys held then are let go (keyUp), as the host's release of them no longer comes.
     */
    private void window(boolean shown) {
        if (shown) {
            foreground = true;
            changeState(true);
            backlight(true);
        } else {
            for (Enumeration e = held.elements(); e.hasMoreElements(); ) {
                int[] down = (int[]) e.nextElement();
                for (int i = 0; i < keyListeners.size(); i++) {
                    ((KeyListener) keyListeners.elementAt(i)).keyUp(down[0] << 16, time());
                }
            }
            held.clear();
            backlight(false);
            changeState(false);
            foreground = false;
        }
    }

    /** Once: the host's events pass through the device (UserEvents) before MicroEmulator's handlers. */
    private void listen() {
        if (!listening) {
            listening = true;
            Toolkit.getDefaultToolkit().getSystemEventQueue().push(new UserEvents());
        }
    }

    /** The host's event queue, with the device's events taken out of it first. */
    private static final class UserEvents extends EventQueue {
        protected void dispatchEvent(AWTEvent event) {
            Object source = event.getSource();
            boolean device = false;
            // the emulator's dialogs keep their events
            if (source instanceof Component && !(source instanceof Dialog)
                    && SwingUtilities.getAncestorOfClass(Dialog.class, (Component) source) == null) {
                if (event instanceof KeyEvent) {
                    device = application.key((KeyEvent) event);
                } else if (event instanceof MouseEvent) {
                    device = application.mouse((MouseEvent) event);
                } else if (event.getID() == WindowEvent.WINDOW_ICONIFIED || event.getID() == WindowEvent.WINDOW_DEICONIFIED) {
                    application.window(event.getID() == WindowEvent.WINDOW_DEICONIFIED);
                }
            }
            if (!device) {
                super.dispatchEvent(event);
            }
        }
    }

    private static int time() {
        return (int) System.currentTimeMillis();
    }
}
