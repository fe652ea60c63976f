/*
 * Builds one tappable menu button out of a 2-unit-inset gray rectangle, a centered text label and
 * four 2-unit border lines, all added as children of this element. Touch events drive a small
 * state machine: a down event marks it PRESSED and tints it yellow, and a later up event returns
 * it to NORMAL gray and calls the listener. Hit testing uses the inset rectangle. setSelected
 * recolors the rectangle directly without touching the state, so a caller's highlight can be
 * overwritten by the next state change.
 */
package app.planner;

import android.graphics.Typeface;

import app.projects.Geometry;

import app.font.Font;

import collision.HitTest;

import f6.Color;

import g4.Element;

import g5.f_2;

import i4.LineShape;

import shape.RectShape;

import i5.a_2;

import touch.Group;

import button.Button2;

import app.text.TextAlign;

import app.text.TextNode;

import u5.BaseActivity;

import app.align.Alignment;

import z4.InputEvent;

public class MenuButton extends Element implements Group {
    public interface ButtonListener {
        public void onButtonPressed(MenuButton button, float localX, float localY);
    }
    /**
     * Starts as null, so the first applyState call with any real state always passes the equality
     * check and applies it.
     */
    private Button2.ButtonState state;
    private RectShape background;
    private Color borderColor;
    private Font font;
    private TextNode label;
    /**
     * onTouch checks this first; while false, every event maps to DISABLED, so the button never
     * presses or calls the listener.
     */
    private boolean enabled = true;
    private BaseActivity activity;
    private String text;
    private float width;
    private float height;
    private ButtonListener listener;
    private void initDefaults() {
        borderColor = new Color(1f, 1f, 1f, 1f);
    }
    public MenuButton(float x,float y,float width, float height, String text,BaseActivity activity, ButtonListener listener) {
        super(x,y);
        this.width = width;
        this.height = height;
        this.text = text;
        this.activity=activity;
        this.listener = listener;
        // Must run before buildView, because the border lines built there read borderColor.
        initDefaults();
        buildView();
    }
    private void buildView() {
        a_2 target = new a_2(activity.getTextureManager(),512,512,f_2.DEFAULT);
        // Font size is 24 scaled by screen density plus 0.5; for density 2 that gives 48.5.
        font = new Font(activity.getFontManager(),
                target,
                Typeface.create(Typeface.SERIF, Typeface.NORMAL),
                24 * Geometry.getDensity() + 0.5f,
                true,
                Color.TEXT);
        font.load();
        label = new TextNode(2f,2f,font, text, new TextAlign(Alignment.CENTER),activity.getVertexManager());
        label.setOrigin(0f,0f);

        background = new RectShape(2f,2f,width-2f,height-2f,activity.getVertexManager());
        background.setColor(0.5f,0.5f,0.5f,1f);
        // Shrink the label so it fits inside the button
        if(label.getTextHeight()!=height){
            // Scales so the label height becomes height minus 8; for a 60-unit button and a
            // 30-unit label the scale is 52/30.
            label.setScale((height-8f)/label.getHeight());
        }
        if(label.getTextWidth()>width){
            // When the label is still too wide, this width-based scale replaces the height-based
            // one; for width 100 it is 92 divided by the raw text width.
            label.setScale((width-8f)/label.getRawWidth());
        }
        // Centers the label inside the full button using its text dimensions after any scaling.
        label.setPosition((width-label.getTextWidth())/2,(height-label.getTextHeight())/2);
        // The four lines trace the outline clockwise from the origin: top, right, bottom, left.
        Element l1 = new LineShape(0,0,width,0,2f,activity.getVertexManager());
        l1.setColor(borderColor);
        Element l2 = new LineShape(width,0,width,height,2f,activity.getVertexManager());
        l2.setColor(borderColor);
        Element l3 = new LineShape(width,height,0,height,2f,activity.getVertexManager());
        l3.setColor(borderColor);
        Element l4 = new LineShape(0,height,0,0,2f,activity.getVertexManager());
        l4.setColor(borderColor);
        addChild(l1);
        addChild(l2);
        addChild(l3);
        addChild(l4);
        // Added after the border lines, with the label last, so the label is the final child
        // added.
        addChild(background);
        addChild(label);
    }
    private void applyState(Button2.ButtonState newState) {
        // Skips the recolor when the state is unchanged; DISABLED matches neither branch below, so
        // it keeps the current color.
        if (newState == state)
            return;
        state = newState;
        if (state == Button2.ButtonState.PRESSED) {
            background.setColor(1f, 1f, 60f / 255f, 1f);
        } else if (state == Button2.ButtonState.NORMAL) {
            background.setColor(0.5f,0.5f,0.5f,1f);
        }
    }
    public float getWidth() {
        return width;
    }
    public float getHeight() {
        return height;
    }
    @Override
    public boolean containsPoint(float x, float y) {
        // Tests against the inset background, not the full width and height.
        return HitTest.contains(background,x,y);
    }
    @Override
    public boolean onTouch(InputEvent event, float localX, float localY) {
        Button2.ButtonState newState;

        if (!isEnabled()) {
            newState = Button2.ButtonState.DISABLED;
        } else if (event.isDown()) {
            newState = Button2.ButtonState.PRESSED;
        } else if (event.isUp()) {
            // The listener fires only for a release that follows a down on this button; a stray
            // release keeps the current state. Every path returns true.
            if (state == Button2.ButtonState.PRESSED) {
                // Reset to NORMAL before notifying, so a listener that calls setSelected, as
                // PlannerMenu does through updateMessage, recolors after this gray and its
                // highlight stays.
                applyState(Button2.ButtonState.NORMAL);

                if (listener != null) {
                    listener.onButtonPressed(this, localX, localY);
                }
                return true;
            }
            newState = state;
        } else {
            newState = state;
        }

        applyState(newState);

        return true;
    }
    public boolean isEnabled(){
        return enabled;
    }
    /**
     * Uses the same yellow as PRESSED but leaves state alone, so a later applyState transition can
     * override the highlight.
     */
    public void setSelected(boolean selected){
        if(selected) background.setColor(1f, 1f, 60f / 255f, 1f);
        else background.setColor(0.5f,0.5f,0.5f,1f);
    }
}
