package u1;

import android.content.Context;

import com.google.android.gms.common.api.internal.c_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/*
 * Stand-in for Play services' GoogleApi: the base of an API's entry point. d() builds the
 * API's client through the API's builder and runs a call against it.
 */
public abstract class e_2<O> {
	//Fields
	private final Context context;
	private final u1.a_2<O> api;
	private final O options;

	protected e_2(Context context, u1.a_2<O> api, O options, a_2 settings) {
		this.context = context;
		this.api = api;
		this.options = options;
	}

	/*
	 * Builds a client, runs the call's remote call against it and returns the call's task.
	 */
	protected final <R> Task<R> d(c_2<R> call) {
		// The stand-in connects on first use of the service, so there are no connection events to report.
		u1.a_2.f_2 client = api.a().b(context, context.getMainLooper(), new w1.b_2(), options, null, null);
		TaskCompletionSource<R> source = new TaskCompletionSource<>();
		call.b(client, source);
		return source.getTask();
	}

	/*
	 * Settings of a GoogleApi.
	 */
	public static final class a_2 {
		// Default settings
		public static final a_2 c = new a_2();

		private a_2() {
		}
	}
}
