package w1;

import com.google.android.gms.common.internal.TelemetryData;

/*
 * Stand-in for Play services' TelemetryLoggingClient.
 */
public interface j_2 {
	/*
	 * Sends the data to the telemetry service.
	 */
	com.google.android.gms.tasks.Task<Void> b(TelemetryData data);
}
