/*
 * Builds a button scaled to a given width with a text node laid over it, the text scaled to fit
 * inside the button and centred. fitOverlay rescales this text to match the text height of another
 * such view, still bounded by this button's width and the 1.5 cap.
 */
package app.projects;

import app.render.Brush;
import sprite.Sprite;
import button.Button2;
import g4.Element;
import app.text.TextNode;

public class ScaledPairView extends Element {
    private Button2 base;
    private TextNode overlay;

    public ScaledPairView(float x, float y, float width, TextNode text, Sprite mainImage, Sprite pressedImage, Sprite disabledImage, Brush brush, Button2.ButtonConfig config) {
        super(x, y);
        if (disabledImage == null) {
            this.base = new Button2(0.0f, 0.0f, mainImage, pressedImage, brush, config);
        } else {
            this.base = new Button2(0.0f, 0.0f, mainImage, pressedImage, disabledImage, brush, config);
        }
        this.base.setScaleCenter(0.0f, 0.0f);
        // Scaling about the origin keeps the top-left corner fixed; a width of 200 on an unscaled
        // width of 100 gives scale 2.
        this.base.setScale(width / this.base.getUnscaledWidth());
        this.base.setPosition(0.0f, 0.0f);
        float factor = 1.5f;
        this.overlay = text;
        this.overlay.setScaleCenter(0.0f, 0.0f);
        // Fit the text to 80% of the base's height, at most 1.5x
        float factorheight = (this.base.getScaledHeight() * 0.8f) / this.overlay.getHeight();
        if (factorheight <= 1.5f) {
            factor = factorheight;
        }
        this.overlay.setScale(factor);
        // A second limit caps the text width at 80% of the button: a 200x50 base with 300x20 text
        // gives a height factor of 2, capped to 1.5, then a width of 450 exceeds 160, so the
        // factor becomes 160/300, about 0.53.
        if (this.overlay.getScaledWidth() > this.base.getScaledWidth() * 0.8f) {
            factor = (this.base.getScaledWidth() * 0.8f) / this.overlay.getUnscaledWidth();
        }
        float scale = factor;
        if (factor > 1.5f) {
            scale = 1.5f;
        }
        this.overlay.setScale(scale);
        // Centres the text within the button's scaled box.
        this.overlay.setPosition((this.base.getScaledWidth() - this.overlay.getScaledWidth()) / 2.0f, (this.base.getScaledHeight() - this.overlay.getScaledHeight()) / 2.0f);
        attachChild(this.base);
        attachChild(this.overlay);
    }

    public Button2 getBaseView() {
        return this.base;
    }

    public float getOverlayHeight() {
        return this.overlay.getScaledHeight();
    }

    public void fitOverlay(ScaledPairView target) {
        // Matching another view's text height keeps labels the same size across views, unless the
        // width limit or the 1.5 cap forces them smaller.
        float factorheight = target.getOverlayHeight() / this.overlay.getHeight();
        if (this.overlay.getUnscaledWidth() * factorheight > this.base.getScaledWidth() * 0.8f) {
            factorheight = (this.base.getScaledWidth() * 0.8f) / this.overlay.getUnscaledWidth();
        }
        float factor = factorheight;
        if (factorheight > 1.5f) {
            factor = 1.5f;
        }
        this.overlay.setScale(factor);
        this.overlay.setPosition((this.base.getScaledWidth() - this.overlay.getScaledWidth()) / 2.0f, (this.base.getScaledHeight() - this.overlay.getScaledHeight()) / 2.0f);
    }

    public float getBaseWidth() {
        return this.base.getScaledWidth();
    }

    @Override
    public void release() {
        this.base.detach();
        this.overlay.detach();
    }

    @Override
    public void setBaseAlpha(int alpha) {
        this.base.setBaseAlpha(alpha);
    }
}
