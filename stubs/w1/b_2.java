package w1;

/*
 * Stand-in for Play services' ClientSettings (account and scopes of a client); the telemetry client needs none.
 */
public final class b_2 {
}
