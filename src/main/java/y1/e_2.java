package y1;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import v1.h_2;

import w1.k_2;

/*
 * Client of the client-telemetry service; its service is an a_2.
 */
public final class e_2 extends com.google.android.gms.common.internal.b_2<a_2> implements u1.a_2.f_2 {
	// The base connects on first use and needs none of the connection arguments.
	public e_2(Context context, Looper looper, w1.b_2 settings, k_2 options, v1.c_2 callbacks, h_2 failedListener) {
	}

	@Override
	protected final a_2 createServiceInterface(IBinder binder) {
		return new a_2(binder);
	}

	@Override
	protected final String getStartServiceAction() {
		return "com.google.android.gms.common.telemetry.service.START";
	}
}
