// Stand-in for the BlackBerry device's net.rim.device.api.system.ApplicationDescriptor: the running
// application's version, taken from the system property "app.version" (default "1.0.0").
package net.rim.device.api.system;

public class ApplicationDescriptor {
    private final String version;

    private ApplicationDescriptor(String version) {
        this.version = version;
    }

    public static ApplicationDescriptor currentApplicationDescriptor() {
        return new ApplicationDescriptor(System.getProperty("app.version", "1.0.0"));
    }

    public String getVersion() {
        return version;
    }
}
