package v0;

/*
 * Stand-in for the Mobile Ads SDK's AdRequest (and its Builder, a_2); a plain request with no targeting.
 */
public final class f_2 {
	private f_2() {
	}

	/*
	 * Builder of an ad request.
	 */
	public static final class a_2 {
		/*
		 * Builds the request.
		 */
		public f_2 c() {
			return new f_2();
		}
	}
}
