// Stand-in for the legacy SignalR Java client's microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1 (the client is not
// served by any registry). Handles a hub method call with one argument.
package microsoft.aspnet.signalr.client.hubs;

public interface SubscriptionHandler1<E1> {
    void run(E1 p1);
}
