package q2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/*
 * Stand-in for the User Messaging Platform's UserMessagingPlatform: hands out the app's consent
 * information and shows the consent form when one is required. No form is ever required here.
 */
public final class f_2 {
	//Fields
	private static c_2 consentInformation;

	private f_2() {
	}

	/*
	 * Returns the app's consent information.
	 */
	public static synchronized c_2 a(Context context) {
		if (consentInformation == null) {
			consentInformation = new c_2();
		}
		return consentInformation;
	}

	/*
	 * Shows the consent form if one is required, then calls the listener on the main thread with
	 * the form's error; no form is required, so the error is null.
	 */
	public static void b(Activity activity, final a_2 listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(null);
			}
		});
	}

	/*
	 * Stand-in for ConsentForm.OnConsentFormDismissedListener.
	 */
	public interface a_2 {
		void a(e_2 formError);
	}
}
