// Stand-in for the legacy SignalR Java client's microsoft.aspnet.signalr.client.ConnectionState (the client is not
// served by any registry). The states a HubConnection goes through.
package microsoft.aspnet.signalr.client;

public enum ConnectionState {
    Connecting,
    Connected,
    Reconnecting,
    Disconnected
}
