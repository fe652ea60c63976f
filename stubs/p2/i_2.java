package p2;

/*
 * Stand-in for Play services' TaskCompletionSource: makes a task and completes it.
 */
public final class i_2<T> {
	//Fields
	private final h_2<T> task = new h_2<>();

	/*
	 * Returns the task.
	 */
	public h_2<T> a() {
		return task;
	}

	/*
	 * Completes the task with the result.
	 */
	public void c(T result) {
		task.c();
	}
}
