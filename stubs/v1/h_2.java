package v1;

/*
 * Stand-in for Play services' OnConnectionFailedListener; nothing here calls it.
 */
public interface h_2 {
}
