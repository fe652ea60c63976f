package y1;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

import v1.i_2;

/*
 * Remote call that hands the telemetry data to the client's service.
 */
public final class b_2 implements i_2 {
	public final TelemetryData data;

	/*
	 * Keeps the telemetry data for the call.
	 */
	public b_2(TelemetryData data) {
		this.data = data;
	}

	/*
	 * Sends the data through the client's service, then completes the task with null.
	 */
	@Override
	public final void accept(Object gmsClient, Object taskSource) {
		((e_2) gmsClient).D().t2(data);
		// Reached only if t2 returns; an exception from t2 leaves the task uncompleted here.
		((TaskCompletionSource) taskSource).setResult(null);
	}
}
