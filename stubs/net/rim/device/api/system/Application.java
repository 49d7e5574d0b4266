// Stand-in for the BlackBerry device's net.rim.device.api.system.Application (the RIM API is not on
// this host). It keeps the listeners that a canvas registers and says whether the application is in
// the foreground; requestBackground and requestForeground switch that state.
package net.rim.device.api.system;

import java.util.Vector;

public class Application {
    private static final Application application = new Application();

    private final Vector listeners = new Vector();
    private boolean foreground = true;

    public static Application getApplication() {
        return application;
    }

    public void addKeyListener(KeyListener listener) {
        listeners.addElement(listener);
    }

    public void addTrackwheelListener(TrackwheelListener listener) {
        listeners.addElement(listener);
    }

    public void addSystemListener(SystemListener2 listener) {
        listeners.addElement(listener);
    }

    public void addGlobalEventListener(GlobalEventListener listener) {
        listeners.addElement(listener);
    }

    public boolean isForeground() {
        return foreground;
    }

    public void requestBackground() {
        foreground = false;
    }

    public void requestForeground() {
        foreground = true;
    }
}
