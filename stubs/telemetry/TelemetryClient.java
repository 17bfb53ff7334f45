// Stand-in for play-services-base's telemetry logging client (obfuscated inside the library): a
// client whose connected service is a TelemetryService.
package telemetry;

import client.BaseClient;

public class TelemetryClient extends BaseClient {
    public TelemetryClient(TelemetryService service) {
        super(service);
    }
}
