// Stand-in for the legacy SignalR Java client's microsoft.aspnet.signalr.client.http.Request (the client is not
// served by any registry). A connection request: its URL and the headers Credentials may add.
package microsoft.aspnet.signalr.client.http;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }
}
