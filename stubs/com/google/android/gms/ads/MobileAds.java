package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/*
 * Stand-in for the Mobile Ads SDK's MobileAds: initialisation, which here has nothing to set up
 * and reports completion on the main thread, as the SDK does, without touching the network.
 */
public final class MobileAds {
	private MobileAds() {
	}

	/*
	 * Initialises the SDK, then calls the listener back on the main thread.
	 */
	public static void b(Context context, final b1.c_2 listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(new b1.b_2());
			}
		});
	}
}
