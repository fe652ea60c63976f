/*
 * Deprecated final RelativeLayout that adds nothing beyond a single Context-only constructor.
 */
package app.ads;

import android.content.Context;
import android.widget.RelativeLayout;

@Deprecated
public final class AdRelativeLayout extends RelativeLayout {
    public AdRelativeLayout(Context context) {
        super(context);
    }
}
