/*
 * Deprecated FrameLayout that only stores a TextBubble as media content and an ImageView scale
 * type through setters; nothing in this class reads either value back.
 */
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import media.TextBubble;

@Deprecated
public class MediaView extends FrameLayout {
  public MediaView(Context context) {
    super(context);
  }

  public void setMediaContent(TextBubble mediaContent) {
    this.mediaContent = mediaContent;
  }

  public void setImageScaleType(ImageView.ScaleType scaleType) {
    this.imageScaleType = scaleType;
  }
  
  private ImageView.ScaleType imageScaleType;

  private TextBubble mediaContent;
}
