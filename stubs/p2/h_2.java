package p2;

/*
 * Stand-in for Play services' Task: the outcome of an asynchronous call, completed through i_2.
 * The result itself is not kept: no caller reads it (the telemetry call completes with null).
 */
public final class h_2<T> {
	//Fields
	private boolean complete;

	h_2() {
	}

	/*
	 * True once the task is complete; the stand-in has no failure path, so a completed task has succeeded.
	 */
	public synchronized boolean isSuccessful() {
		return complete;
	}

	synchronized void c() {
		if (complete) {
			throw new IllegalStateException("Task is already complete");
		}
		complete = true;
	}
}
