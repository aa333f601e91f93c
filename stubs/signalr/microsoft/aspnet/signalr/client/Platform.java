// Stand-in for the legacy SignalR Java client's microsoft.aspnet.signalr.client.Platform (the client is not
// served by any registry). Holds the loaded platform component.
package microsoft.aspnet.signalr.client;

public class Platform {

    private static volatile PlatformComponent platformComponent;

    public static void loadPlatformComponent(PlatformComponent component) {
        platformComponent = component;
    }

    /** The User-Agent sent with connection requests. */
    public static String getUserAgent() {
        PlatformComponent component = platformComponent;
        return "SignalR (lang=Java; os=" + (component != null ? component.getOSName() : "java") + ")";
    }
}
