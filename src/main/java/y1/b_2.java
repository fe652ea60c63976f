package y1;

import com.google.android.gms.common.internal.TelemetryData;

import v1.i_2;

/*
 * Remote call that hands the telemetry data to the client's service.
 */
public final class b_2 implements i_2 {
	//Fields
	public final TelemetryData a;

	/*
	 * Keeps the telemetry data for the call.
	 */
	public b_2(TelemetryData data) {
		this.a = data;
	}

	/*
	 * Sends the data through the client's service, then completes the task with null.
	 */
	@Override
	public final void accept(Object gmsClient, Object taskSource) {
		TelemetryData data = this.a;
		// The client arrives as Object and must be an e_2, or this cast throws ClassCastException.
		com.google.android.gms.common.internal.b_2 client = (e_2) gmsClient;
		p2.i_2 completer = (p2.i_2) taskSource;
		// Reading the field runs d_2's static setup.
		int ignored = d_2.n;
		((a_2) client.D()).t2(data);
		// Reached only if t2 returns; an exception from t2 leaves the task uncompleted here.
		completer.c(null);
	}
}
