// Stand-in for the legacy SignalR Java client's microsoft.aspnet.signalr.client.LogLevel (the client is not
// served by any registry). How important a log message is.
package microsoft.aspnet.signalr.client;

public enum LogLevel {
    Critical,
    Information,
    Verbose
}
