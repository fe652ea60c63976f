package b1;

/*
 * Stand-in for the Mobile Ads SDK's OnInitializationCompleteListener.
 */
public interface c_2 {
	void a(b_2 initializationStatus);
}
