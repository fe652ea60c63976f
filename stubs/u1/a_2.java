package u1;

import android.content.Context;
import android.os.Looper;

/*
 * Stand-in for Play services' Api: an API's descriptor, holding the builder of its client.
 * Nested: a_3 (AbstractClientBuilder), f_2 (Client), g_2 (ClientKey).
 */
public final class a_2<O> {
	//Fields
	private final a_3<?, O> builder;

	/*
	 * The name and key identify the API; the stand-in builds a new client per call and needs neither.
	 */
	public <C extends f_2> a_2(String name, a_3<C, O> builder, g_2<C> key) {
		this.builder = builder;
	}

	/*
	 * Returns the builder of the API's client.
	 */
	final a_3<?, O> a() {
		return builder;
	}

	/*
	 * Builds the API's client.
	 */
	public abstract static class a_3<T extends f_2, O> {
		public abstract T b(Context context, Looper looper, w1.b_2 settings, O options, v1.c_2 callbacks, v1.h_2 failedListener);
	}

	/*
	 * An API's client.
	 */
	public interface f_2 {
	}

	/*
	 * Key of an API's client.
	 */
	public static final class g_2<C extends f_2> {
	}
}
