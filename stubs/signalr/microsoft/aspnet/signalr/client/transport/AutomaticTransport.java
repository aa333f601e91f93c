// Stand-in for the legacy SignalR Java client's microsoft.aspnet.signalr.client.transport.AutomaticTransport (the client is not
// served by any registry). Here it always picks the WebSocket transport (see HubConnection).
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;

public class AutomaticTransport implements ClientTransport {

    private final Logger logger;

    public AutomaticTransport(Logger logger) {
        this.logger = logger;
    }

    @Override
    public String getName() {
        if (logger != null) {
            logger.log("AutomaticTransport: using webSockets", LogLevel.Verbose);
        }
        return "webSockets";
    }
}
