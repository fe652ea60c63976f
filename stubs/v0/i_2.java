package v0;

import android.content.Context;
import android.view.View;

/*
 * Stand-in for the Mobile Ads SDK's AdView (banner): a plain view measured to its ad size in
 * pixels. Loading an ad only checks that it is set up; nothing is fetched or drawn.
 */
public final class i_2 extends View {
	//Fields
	private g_2 adSize;
	private String adUnitId;

	public i_2(Context context) {
		super(context);
	}

	/*
	 * Sets the banner size; it can be set once.
	 */
	public void setAdSize(g_2 size) {
		if (adSize != null) {
			throw new IllegalStateException("The ad size can only be set once");
		}
		adSize = size;
		requestLayout();
	}

	/*
	 * Sets the ad unit; it can be set once.
	 */
	public void setAdUnitId(String id) {
		if (adUnitId != null) {
			throw new IllegalStateException("The ad unit ID can only be set once");
		}
		adUnitId = id;
	}

	/*
	 * Loads an ad for the request; the size and ad unit must be set first.
	 */
	public void b(f_2 adRequest) {
		if (adSize == null || adUnitId == null) {
			throw new IllegalStateException("The ad size and ad unit ID must be set before loading an ad");
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adSize == null) {
			setMeasuredDimension(0, 0);
		} else {
			setMeasuredDimension(adSize.d(getContext()), adSize.b(getContext()));
		}
	}
}
