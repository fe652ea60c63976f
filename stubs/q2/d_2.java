package q2;

/*
 * Stand-in for the User Messaging Platform's ConsentRequestParameters (and its Builder, a_2).
 * Consent is never required here, so the parameters change nothing and are not kept.
 */
public final class d_2 {
	private d_2() {
	}

	/*
	 * Builder of the request parameters.
	 */
	public static final class a_2 {
		/*
		 * Sets whether the user is tagged as under the age of consent.
		 */
		public a_2 b(boolean underAge) {
			return this;
		}

		/*
		 * Builds the parameters.
		 */
		public d_2 a() {
			return new d_2();
		}
	}
}
