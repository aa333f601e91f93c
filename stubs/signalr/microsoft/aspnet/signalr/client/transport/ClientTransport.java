// Stand-in for the legacy SignalR Java client's microsoft.aspnet.signalr.client.transport.ClientTransport (the client is not
// served by any registry). How a connection reaches the server; its name goes into the connect URL.
package microsoft.aspnet.signalr.client.transport;

public interface ClientTransport {
    String getName();
}
