// Stand-in for the legacy SignalR Java client's microsoft.aspnet.signalr.client.PlatformComponent (the client is not
// served by any registry). What the running platform contributes; here, its name for the User-Agent.
package microsoft.aspnet.signalr.client;

public interface PlatformComponent {
    String getOSName();
}
