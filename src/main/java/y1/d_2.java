/*
 * Client for an API registered as "ClientTelemetry.API", built by c_2 under a new key. b wraps the
 * TelemetryData in a b_2 call, which hands it on and completes the task with null. It sets
 * c(false) and g2.d_2.a on the builder, then submits the call through d.
 */
package y1;

import android.content.Context;

import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.gms.tasks.Task;

import w1.j_2;
import w1.k_2;

public final class d_2 extends u1.e_2<k_2> implements j_2 {
	public static final int n;
	private static final u1.a_2.g_2<e_2> CLIENT_KEY;
	private static final u1.a_2.a_3<e_2, k_2> CLIENT_BUILDER;
	private static final u1.a_2<k_2> API;

	public d_2(Context context, k_2 options) {
		super(context, API, options, u1.e_2.a_2.c);
	}

	@Override
	public final Task<Void> b(TelemetryData data) {
		com.google.android.gms.common.api.internal.c_2.a_2 taskBuilder = com.google.android.gms.common.api.internal.c_2.a();
		
		taskBuilder.d(g2.d_2.a);
		taskBuilder.c(false);
		taskBuilder.b(new b_2(data));
		
		return this.d(taskBuilder.a());
	}
	
	static {
		CLIENT_KEY = new u1.a_2.g_2<>();
		CLIENT_BUILDER = new c_2();
		API = new u1.a_2<>("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);
		n = 0;
	}
}
