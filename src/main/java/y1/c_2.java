package y1;

import android.content.Context;
import android.os.Looper;

import v1.h_2;

import w1.k_2;

/**
 * Builder for the e_2 client; the options must be a k_2 or the cast in b throws.
 */
final class c_2 extends u1.a_2.a_3 {
	/*
	 * Creates a new e_2 client from the given arguments.
	 */
	@Override
	public final u1.a_2.f_2 b(Context context, Looper looper, w1.b_2 settings, Object options, v1.c_2 callbacks, h_2 failedListener) {
		return new e_2(context, looper, settings, (k_2) options, callbacks, failedListener);
	}
}
