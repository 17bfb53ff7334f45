// Stand-in for play-services-base's BaseGmsClient (the client side of a connection to a Google Play
// services API, obfuscated inside the library): it hands out the connected service interface.
package client;

public class BaseClient {
    private final Object service;

    public BaseClient(Object service) {
        this.service = service;
    }

    /** The connected service; throws when the client has no connection. */
    public Object getService() {
        if (service == null) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        return service;
    }
}
