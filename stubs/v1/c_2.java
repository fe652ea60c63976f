package v1;

/*
 * Stand-in for Play services' ConnectionCallbacks (a client's connection events); nothing here calls it.
 */
public interface c_2 {
}
