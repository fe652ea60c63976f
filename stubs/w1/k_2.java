package w1;

/*
 * Stand-in for Play services' TelemetryLoggingOptions (options of the telemetry client).
 */
public final class k_2 {
}
