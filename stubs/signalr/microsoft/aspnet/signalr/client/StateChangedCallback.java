// Stand-in for the legacy SignalR Java client's microsoft.aspnet.signalr.client.StateChangedCallback (the client is not
// served by any registry). Told of every change of a connection's state.
package microsoft.aspnet.signalr.client;

public interface StateChangedCallback {
    void stateChanged(ConnectionState oldState, ConnectionState newState);
}
