package com.google.android.gms.common.api.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

import v1.i_2;

/*
 * Stand-in for Play services' TaskApiCall (and its Builder, a_2): one call to an API client,
 * whose remote call completes the task source it is given.
 */
public final class c_2<R> {
	//Fields
	private final i_2<Object, TaskCompletionSource<R>> call;

	private c_2(i_2<Object, TaskCompletionSource<R>> call) {
		this.call = call;
	}

	/*
	 * Returns a new builder.
	 */
	public static <R> a_2<R> a() {
		return new a_2<>();
	}

	/*
	 * Runs the remote call against the client; the call completes the source.
	 */
	public void b(Object client, TaskCompletionSource<R> source) {
		call.accept(client, source);
	}

	/*
	 * Builder of a c_2.
	 */
	public static final class a_2<R> {
		//Fields
		private i_2<Object, TaskCompletionSource<R>> call;

		/*
		 * Sets the features the call needs. The stand-in service has them all, so they are not kept.
		 */
		public a_2<R> d(String... features) {
			return this;
		}

		/*
		 * Sets whether missing features are resolved; there are none to resolve here.
		 */
		public a_2<R> c(boolean autoResolve) {
			return this;
		}

		/*
		 * Sets the remote call to run.
		 */
		public a_2<R> b(i_2<Object, TaskCompletionSource<R>> call) {
			this.call = call;
			return this;
		}

		/*
		 * Builds the call; the remote call must have been set.
		 */
		public c_2<R> a() {
			if (call == null) {
				throw new IllegalArgumentException("The remote call must be set");
			}
			return new c_2<>(call);
		}
	}
}
