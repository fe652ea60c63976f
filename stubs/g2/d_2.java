package g2;

/*
 * Stand-in for Play services' feature constants of the client-telemetry service.
 */
public final class d_2 {
	// Features of a telemetry call
	public static final String[] a = { "CLIENT_TELEMETRY" };

	private d_2() {
	}
}
