package q2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/*
 * Stand-in for the User Messaging Platform's ConsentInformation. Ads may be requested once an
 * update has found that consent is not required; every update does, without touching the network.
 */
public final class c_2 {
	//Fields
	private boolean consentKnown;

	c_2() {
	}

	/*
	 * Forgets the consent state, as on a first launch.
	 */
	public synchronized void reset() {
		consentKnown = false;
	}

	/*
	 * Updates the consent state, then calls the success listener on the main thread.
	 */
	public void a(Activity activity, d_2 params, final b_2 onSuccess, a_2 onFailure) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				synchronized (c_2.this) {
					consentKnown = true;
				}
				onSuccess.a();
			}
		});
	}

	/*
	 * True when ads may be requested: after an update has completed.
	 */
	public synchronized boolean b() {
		return consentKnown;
	}

	/*
	 * Stand-in for ConsentInformation.OnConsentInfoUpdateFailureListener.
	 */
	public interface a_2 {
		void a(e_2 formError);
	}

	/*
	 * Stand-in for ConsentInformation.OnConsentInfoUpdateSuccessListener.
	 */
	public interface b_2 {
		void a();
	}
}
