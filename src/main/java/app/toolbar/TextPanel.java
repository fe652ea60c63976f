package app.toolbar;

import com.torravia.myroomplannerlibrary.MyDalroLiaActivity;

import java.util.ArrayList;

import app.font.Font;
import app.text.TextNode;
import f6.Color;
import g4.Element;
import i4.LineShape;
import shape.RectShape;
import z4.InputEvent;

/**
 * Framed text box that sits in a HUD. The text is word-wrapped to the box width and scaled down
 * until it fits the box height. Its background is the touch area: while active it is registered on
 * the parent HUD and takes the touches that land on the box, so they do not reach the plan below.
 */
public class TextPanel extends Element {
    private static final float MARGIN = 8f;
    private static final Color borderColor = new Color(1f, 1f, 1f, 0.75f);
    private final MyDalroLiaActivity activity;
    private final Font font;
    private final RectShape background;
    private a4.a_2 parent;
    private TextNode textNode;
    private boolean active = false;

    public TextPanel(float x, float y, float w, float h, String text, MyDalroLiaActivity activity, a4.a_2 parent) {
        super(x, y);
        this.width = w;
        this.height = h;
        this.activity = activity;
        this.parent = parent;
        this.font = activity.yellowText;
        background = new RectShape(0, 0, w, h, activity.s()) {
            @Override
            public boolean onTouch(InputEvent event, float localX, float localY) {
                return true;
            }
        };
        background.setColor(0f, 0f, 0f, 0.75f);
        R0(background);
        R0(new LineShape(0, 0, w, 0, 2f, activity.s()));
        R0(new LineShape(w, 0, w, h, 2f, activity.s()));
        R0(new LineShape(w, h, 0, h, 2f, activity.s()));
        R0(new LineShape(0, h, 0, 0, 2f, activity.s()));
        for (int i = 1; i < getComponentCount(); i++) {
            getComponent(i).setColor(borderColor);
        }
        setText(text);
    }

    /**
     * Replaces the shown text. Lines are broken between words so that each fits the inner width at
     * the chosen scale; the scale starts at 1 and shrinks by a tenth until all lines fit the inner
     * height. Line breaks in the text are kept.
     */
    public void setText(String text) {
        if (textNode != null) {
            textNode.Y0();
        }
        float innerWidth = width - 2f * MARGIN;
        float innerHeight = height - 2f * MARGIN;
        float scale = 1f;
        String wrapped = wrap(text, innerWidth);
        while (scale > 0.05f && wrapped.split("\n", -1).length * font.getLineHeight() * scale > innerHeight) {
            scale *= 0.9f;
            wrapped = wrap(text, innerWidth / scale);
        }
        textNode = new TextNode(MARGIN, MARGIN, font, wrapped, activity.s());
        textNode.u1(0f, 0f);
        textNode.e0(scale);
        R0(textNode);
    }

    public String getText() {
        return textNode.V1().toString();
    }

    private String wrap(String text, float lineWidth) {
        ArrayList<String> lines = new ArrayList<String>();
        for (String paragraph : text.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                if (word.length() == 0) {
                    continue;
                }
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && font.getTextWidth(candidate) > lineWidth) {
                    lines.add(line);
                    line = word;
                }
                else {
                    line = candidate;
                }
            }
            lines.add(line);
        }
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) {
                joined.append('\n');
            }
            joined.append(lines.get(i));
        }
        return joined.toString();
    }

    public Element getTouchArea() {
        return background;
    }

    /**
     * True registers the touch area on the parent HUD, false unregisters it.
     */
    public void setActive(boolean active) {
        if (active == this.active) {
            return;
        }
        this.active = active;
        if (active) {
            parent.N1(background);
        }
        else {
            parent.W1(background);
        }
    }

    /**
     * Called after the panel has been moved into another HUD; the caller has already unregistered
     * the touch area from the old one.
     */
    public void setParentMenu(MenuBase menu) {
        parent = menu;
        if (active) {
            parent.N1(background);
        }
    }
}
