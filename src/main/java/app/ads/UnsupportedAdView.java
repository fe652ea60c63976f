package app.ads;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Deprecated final FrameLayout built with a null Context, in which every overridden method,
 * covering adding, removing and reordering children, touch dispatch and visibility callbacks, runs
 * throw null, so calling any of them raises a NullPointerException.
 */
@Deprecated
public final class UnsupportedAdView extends FrameLayout {

  protected UnsupportedAdView() {
    super(null);
  }

  @Override
  public final void addView(View child, int index, ViewGroup.LayoutParams params) {
    throw null;
  }

  @Override
  public final void bringChildToFront(View child) {
    throw null;
  }

  @Override
  public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
    throw null;
  }

  @Override
  public final void onVisibilityChanged(View changedView, int visibility) {
    throw null;
  }

  @Override
  public final void removeAllViews() {
    throw null;
  }

  @Override
  public final void removeView(View child) {
    throw null;
  }
}
