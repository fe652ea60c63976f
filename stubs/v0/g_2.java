package v0;

import android.content.Context;

/*
 * Stand-in for the Mobile Ads SDK's AdSize: a banner size in density-independent pixels.
 */
public final class g_2 {
	// Standard banner
	public static final g_2 i = new g_2(320, 50);
	// Large banner
	public static final g_2 l = new g_2(320, 100);

	//Fields
	private final int width;
	private final int height;

	private g_2(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/*
	 * Returns the width in pixels on the context's screen.
	 */
	public int d(Context context) {
		return toPixels(context, width);
	}

	/*
	 * Returns the height in pixels on the context's screen.
	 */
	public int b(Context context) {
		return toPixels(context, height);
	}

	private static int toPixels(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
