// Stand-in for the legacy SignalR Java client's microsoft.aspnet.signalr.client.Logger (the client is not
// served by any registry). Receives the connection's log messages.
package microsoft.aspnet.signalr.client;

public interface Logger {
    void log(String message, LogLevel level);
}
