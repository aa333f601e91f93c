// Stand-in for the legacy SignalR Java client's microsoft.aspnet.signalr.client.Credentials (the client is not
// served by any registry). Called with each connection request before it is sent, e.g. to add headers.
package microsoft.aspnet.signalr.client;

import microsoft.aspnet.signalr.client.http.Request;

public interface Credentials {
    void prepareRequest(Request request);
}
