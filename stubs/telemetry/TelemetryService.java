// Stand-in for play-services-base's telemetry logging service interface (obfuscated inside the
// library): the service that takes one TelemetryData record.
package telemetry;

import com.google.android.gms.common.internal.TelemetryData;

public interface TelemetryService {
    void log(TelemetryData data);
}
