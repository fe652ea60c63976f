/*
 * Builds a vertical tool panel from four sprite sheets and one label font. Undo and redo split the
 * top row, and the shape, stroke and color boxes stack beneath them. The down button is centered
 * near the bottom edge. The public show methods redraw small previews inside the boxes by handing
 * a Runnable to scene.D. The undo and redo methods toggle those buttons through Z1. Each preview
 * type code in addShapeOfType matches the getType code of the shape it draws where shown, such as
 * 6 for LabelShape.
 */
package app.toolbar;

import u5.BaseActivity;
import app.align.Alignment;
import texture.SpriteLoader;
import texture.TextureAtlas;
import atlas.AtlasBuilder;
import atlas.Textures;
import button.Button2;
import button.Button2.ButtonConfig;
import f6.Color;
import logging.Logger;
import g4.Element;
import app.font.Font;
import app.font.FontFactory;
import i4.LineShape;
import shape.RectShape;
import app.projects.Colors;
import app.projects.FontCache;
import app.projects.Geometry;
import sprite.Sprite;
import app.text.TextAlign;
import app.text.TextNode;

/**
 * Side toolbar with a dimmed background and an edge line. Undo and redo share the top row, with
 * the shape, stroke, color and down buttons below. createButton reads the sprites and font that
 * loadBackground assigns, so loadBackground must run first.
 */
public class ToolPanel extends MenuBase{


    /**
     * The rectangle sprites are shared by the shape, stroke and color boxes.
     */
    private TextureAtlas rectSheet;
    private Sprite rectButtonDepressed;
    private Sprite rectButtonPressed;
    private Sprite rectButtonDisabled;
    private TextureAtlas downRectSheet;
    private Sprite downRectDepressed;
    private Sprite downRectPressed;
    private Sprite downRectDisabled;
    Button2 undoButton;
    Button2 redoButton;
    Button2 shapeBox;
    Button2 strokeBox;
    Button2 colorBox;
    Button2 downBox;
    /**
     * This 32-point font is used only for the "( x, y )" preview in addShapeOfType.
     */
    private Font labelFont;

    public ToolPanel(float posX, float posY, float width, float height, final BaseActivity scene, ButtonConfig buttonStyle){
        super(posX, posY, width, height, scene, buttonStyle);
    }

    private TextureAtlas undoSheet;
    private Sprite undoDepressed;
    private Sprite undoPressed;
    private Sprite undoDisabled;
    private TextureAtlas redoSheet;
    private Sprite redoDepressed;
    private Sprite redoPressed;
    private Sprite redoDisabled;

    @Override
    protected void loadBackground() {
        // The undo and redo sheets are 64 by 192, and the two rectangle sheets are 128 by 192.
        // Each sheet holds the depressed, pressed and disabled sprites.
        undoSheet = new TextureAtlas(
                scene.r(), 64,192);
        undoDepressed = SpriteLoader.c(undoSheet , scene, "DepressedUndoButton_sm.png");
        undoPressed = SpriteLoader.c(undoSheet , scene, "PressedUndoButton_sm.png");
        undoDisabled = SpriteLoader.c(undoSheet , scene, "DisabledUndoButton_sm.png");

        // A TextureException is logged and loading goes on, so the later sheets and the font are
        // still built.
        try {
            undoSheet.q(new AtlasBuilder<>(0, 0, 0));
            undoSheet.j();
        } catch (Textures.TextureException e) {
            Logger.d(e);
        }

        redoSheet = new TextureAtlas(
                scene.r(), 64,192);
        redoDepressed = SpriteLoader.c(redoSheet , scene, "DepressedRedoButton_sm.png");
        redoPressed = SpriteLoader.c(redoSheet , scene, "PressedRedoButton_sm.png");
        redoDisabled = SpriteLoader.c(redoSheet , scene, "DisabledRedoButton_sm.png");

        try {
            redoSheet.q(new AtlasBuilder<>(0, 0, 0));
            redoSheet.j();
        } catch (Textures.TextureException e) {
            Logger.d(e);
        }

        rectSheet = new TextureAtlas(
                scene.r(), 128, 192);
        rectButtonDepressed = SpriteLoader.c(rectSheet , scene, "DepressedRectangleButton_sm.png");
        rectButtonPressed = SpriteLoader.c(rectSheet , scene, "PressedRectangleButton_sm.png");
        rectButtonDisabled = SpriteLoader.c(rectSheet , scene, "DisabledRectangleButton_sm.png");

        try {
            rectSheet.q(new AtlasBuilder<>(0, 0, 0));
            rectSheet.j();
        } catch (Textures.TextureException e) {
            Logger.d(e);
        }

        downRectSheet = new TextureAtlas(
                scene.r(), 128, 192);
        downRectDepressed = SpriteLoader.c(downRectSheet , scene, "DepressedDownRectangleButton_sm.png");
        downRectPressed = SpriteLoader.c(downRectSheet , scene, "PressedDownRectangleButton_sm.png");
        downRectDisabled = SpriteLoader.c(downRectSheet , scene, "DisabledDownRectangleButton_sm.png");

        try {
            downRectSheet.q(new AtlasBuilder<>(0, 0, 0));
            downRectSheet.j();
        } catch (Textures.TextureException e) {
            Logger.d(e);
        }


        labelFont = FontFactory.b(scene.o(), scene.r(), 256, 256,
                FontCache.getTypeface(Geometry.fontName, scene),
                32f);
        labelFont.k();

        // The superclass step runs only after every sprite and the font are assigned.
        super.loadBackground();

    }

    @Override
    protected void createButton() {

        Element line;
        Element rect;

        //Background
        rect =  new RectShape(

                posX, posY, width, height, scene.s());
        // The background rectangle takes dimColor, and the 4-wide line along the left edge takes
        // highlightColor; both are added before the buttons.
        rect.a0(dimColor);

        //Left edge line
        line = new LineShape(
                posX,
                posY,
                posX,
                posY + height,
                4f,
                scene.s());
        line.a0(highlightColor);

        R0(rect);
        R0(line);

        undoButton = new Button2(
                posX,
                posY,
                undoDepressed, undoPressed, undoDisabled,
                scene.s(), buttonStyle);
        undoButton.u1(0f, 0f);
        // Each half-row button gets half the panel width divided by its J1(). For width 200 and
        // J1() 64, e0 receives 1.5625.
        undoButton.e0(width * 0.5f / undoButton.J1());
        // x1 gets a separate code per button: undo 0, redo 1, down 2, shape 4, stroke 5 and color
        // 6.
        undoButton.x1(0);

        redoButton = new Button2(
                posX + width * 0.5f,
                posY,
                redoDepressed, redoPressed, redoDisabled,
                scene.s(), buttonStyle);
        redoButton.u1(0f, 0f);
        redoButton.e0(width * 0.5f / redoButton.J1());
        redoButton.x1(1);

        // Each box starts at the previous one's I0() plus S(), so the boxes stack with no gap
        // under the undo row.
        shapeBox = new Button2(
                posX,
                undoButton.I0() + undoButton.S(),
                rectButtonDepressed,
                rectButtonPressed,
                rectButtonDisabled,
                scene.s(), buttonStyle);
        shapeBox.u1(0f, 0f);
        shapeBox.e0(width / shapeBox.J1());
        shapeBox.x1(4);


        strokeBox = new Button2(
                posX,
                shapeBox.I0() + shapeBox.S(),
                rectButtonDepressed,
                rectButtonPressed,
                rectButtonDisabled, scene.s(), buttonStyle);
        strokeBox.u1(0f, 0f);
        strokeBox.e0(width / strokeBox.J1());
        strokeBox.x1(5);


        colorBox = new Button2(
                posX,
                strokeBox.I0() + strokeBox.S(),
                rectButtonDepressed,
                rectButtonPressed,
                rectButtonDisabled, scene.s(), buttonStyle);
        colorBox.u1(0f, 0f);
        colorBox.e0(width / colorBox.J1());
        colorBox.x1(6);

        downBox = new Button2(
                0, 0,
                downRectDepressed,
                downRectPressed,
                downRectDisabled, scene.s(), buttonStyle);
        downBox.u1(0f, 0f);
        // The down button is scaled to 60% of the panel width, then moved so it is centered
        // horizontally. With width 200 and r0() 120, it sits at posX + 40 and rises 0.9 of its S()
        // above the bottom edge.
        downBox.e0(width * 0.6f / downBox.J1());
        downBox.t(posX + (width - downBox.r0())/2,
                posY + height - downBox.S() * 0.9f);
        downBox.x1(2);

        R0(undoButton);
        R0(redoButton);
        R0(downBox);
        R0(shapeBox);
        R0(strokeBox);
        R0(colorBox);

        N1(undoButton);
        N1(redoButton);
        N1(downBox);
        N1(shapeBox);
        N1(strokeBox);
        N1(colorBox);

        // Both history buttons start with Z1(false) until showUndoButton or showRedoButton is
        // called.
        undoButton.Z1(false);
        redoButton.Z1(false);

        V1(true);
        super.createButton();
        }

    /**
     * The swatch is built inside a Runnable passed to scene.D. highlight extends 2% past fill on
     * each side: at J1() 100 it spans 18 to 82 against 20 to 80. fill is added last, after
     * highlight and shadow.
     */
    public void showColor(final Color color){
        scene.D(new Runnable() {
            @Override
            public void run() {
                colorBox.X0();
                Element fill = new RectShape(
                        colorBox.J1()*0.2f,
                        colorBox.getHeight()*0.2f,
                        colorBox.J1()*0.6f,
                        colorBox.getHeight()*0.6f,
                        scene.s());
                fill.a0(color);

                Element highlight = new RectShape(
                        colorBox.J1()*0.18f,
                        colorBox.getHeight()*0.18f,
                        colorBox.J1()*0.64f,
                        colorBox.getHeight()*0.64f,
                        scene.s());
                highlight.a0(Color.h);

                // The shadow has the same bounds as the fill, and the highlight stays visible only
                // in the 2% band around them.
                Element shadow = new  RectShape(
                        colorBox.J1()*0.2f,
                        colorBox.getHeight()*0.2f,
                        colorBox.J1()*0.6f,
                        colorBox.getHeight()*0.6f,
                        scene.s());
                shadow.a0(Color.g);

                colorBox.R0(highlight);
                colorBox.R0(shadow);
                colorBox.R0(fill);
            }
        });
    }

    /**
     * This pairs with showRedoButton; both pass the flag straight to Z1.
     */
    public void hideRedoButton(){
        redoButton.Z1(false);
    }

    public void hideUndoButton(){
        undoButton.Z1(false);
    }

    public void showRedoButton(){
        redoButton.Z1(true);
    }

    public void showUndoButton(){
        undoButton.Z1(true);
    }

    /**
     * Preview in strokeBox at half height, from 25% to 75% of J1(), drawn with the given stroke
     * width.
     */
    public void showStrokeWidth(final float strokeWidth){
        scene.D(new Runnable() {
            @Override
            public void run() {
                strokeBox.X0();
                // The preview is a Furniture spanning from 25% to 75% of the box width, at half
                // the box height.
                Furniture shape = new Furniture(
                        strokeBox.J1()*0.25f,
                        strokeBox.getHeight()*0.5f,
                        strokeBox.J1()*0.75f,
                        strokeBox.getHeight()*0.5f,
                        strokeWidth,
                        scene);
                shape.setColor(Colors.ICON);
                strokeBox.R0(shape);
            }
        });
    }
    /**
     * Type 0 is a Furniture line, 1 an arc, 2 a Bezier curve, 3 a diagonal line, 4 a coordinate
     * caption and 6 a label. Type 5 falls to the default branch.
     */
    public void addShapeOfType(final int type){
        scene.D(new Runnable() {
            @Override
            public void run() {
                shapeBox.X0();
                PathShape shape;
                // preview icon for the given shape type; unknown types leave the box empty
                switch(type){
                    case 3:
                        shape = new LineElement(
                                shapeBox.J1()*0.25f,
                                shapeBox.getHeight()*0.3f,
                                shapeBox.J1()*0.75f,
                                shapeBox.getHeight()*0.7f,
                                4f,
                                scene);
                       shape.setColor(Colors.ICON);
                        break;
                    case 2:
                        shape = new BezierShape(
                                shapeBox.J1() * 0.20f,
                                shapeBox.getHeight() * (0.75f),
                                shapeBox.J1() * 0.15f,
                                shapeBox.getHeight() * (0.20f),
                                shapeBox.J1() * 0.80f,
                                shapeBox.getHeight() * (0.50f),
                                4f,
                                scene);
                        shape.setColor(Colors.ICON);
                        break;
                    case 1:
                        // The three arc points all lie at 70% height, running from 76% through 50%
                        // to 24% of the box width.
                        shape = new ArcShape(
                                shapeBox.J1() * (1f - 0.24f),
                                shapeBox.getHeight() * (0.7f),
                                shapeBox.J1() * (0.5f),
                                shapeBox.getHeight() * (0.7f),
                                shapeBox.J1() * (0.24f),
                                shapeBox.getHeight() * (0.7f),
                                4f,
                                scene);
                        shape.setColor(Colors.ICON);
                        break;
                    case 0:
                        shape = new Furniture(
                                shapeBox.J1()*(0.25f),
                                shapeBox.getHeight()*0.5f,
                                shapeBox.J1()*(0.75f),
                                shapeBox.getHeight()*0.5f,
                                4f,
                                scene);
                        shape.setColor(Colors.ICON);
                        break;
                    case 4:
                        TextNode text = new TextNode(
                                0, 0,
                                labelFont,
                                "( x, y )",
                                new TextAlign(Alignment.CENTER),
                                scene.s());
                        text.a0(Colors.ICON);
                        // The caption is scaled to half the box width and then centered. With box
                        // J1() 100 and text r0() 50, x is 25.
                        text.e0(shapeBox.J1()*0.5f / text.J1());
                        text.t(
                                (shapeBox.J1() - text.r0())/2f,
                                shapeBox.getHeight()*0.1f);
                        Element pt = new LineShape(
                                shapeBox.J1()*0.25f,
                                shapeBox.getHeight()*0.7f,
                                shapeBox.J1()*0.75f,
                                shapeBox.getHeight()*0.7f,
                                4f,
                                scene.s());
                        // The underline beneath the caption is black at half opacity.
                        pt.a0(new Color(0f,0f,0f,0.5f));
                        shapeBox.R0(text);
                        shapeBox.R0(pt);
                        // This case adds its caption and line itself and returns, because it
                        // builds no single PathShape for the shared add below.
                        return;


                    case 6:
                        // The label is built at scale 12, which gives a 144-point font, then
                        // resized to half the box in each direction.
                        shape = new LabelShape(
                                shapeBox.J1()*0.25f,
                                shapeBox.getHeight()*0.25f,
                                "Label",
                                12f,
                                scene);
                        ((LabelShape) shape).setWidth(shapeBox.J1()*0.5f);
                        ((LabelShape) shape).setHeight(shapeBox.getHeight()*0.5f);
                        shape.setColor(Colors.ICON);
                        break;
                    default:
                        return;
                }

                // Each branch that breaks leaves one shape with Colors.ICON, which is added to
                // shapeBox here.
                shapeBox.R0(shape);
            }
        });
    }

}
