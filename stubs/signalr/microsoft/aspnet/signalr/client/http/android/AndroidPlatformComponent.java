// Stand-in for the legacy SignalR Java client's microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent (the client is not
// served by any registry). The Android platform component.
package microsoft.aspnet.signalr.client.http.android;

import microsoft.aspnet.signalr.client.PlatformComponent;

public class AndroidPlatformComponent implements PlatformComponent {

    @Override
    public String getOSName() {
        return "android";
    }
}
