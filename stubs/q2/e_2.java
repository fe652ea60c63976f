package q2;

/*
 * Stand-in for the User Messaging Platform's FormError: an error code and message.
 */
public final class e_2 {
	//Fields
	private final int code;
	private final String message;

	public e_2(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/*
	 * Returns the error code.
	 */
	public int a() {
		return code;
	}

	/*
	 * Returns the error message.
	 */
	public String b() {
		return message;
	}
}
