package v1;

/*
 * Stand-in for Play services' RemoteCall: the work a call does with the API client and the task
 * source it must complete.
 */
public interface i_2<A, B> {
	void accept(A client, B taskSource);
}
