/*
 * Declares the contract that drawable shapes such as LabelShape implement: moving, rotating,
 * scaling, coloring, selection and a type code. It also declares nested callbacks for selection,
 * visitors and touch events.
 */
package app.toolbar;

import f6.Color;
import z4.InputEvent;
import app.transform.Transformable;

public interface SceneNode extends  Transformable {
    void accept(SceneNode.ShapeVisitor handler);
    interface SelectionFilter{
        /**
         * LabelShape calls onShapeSelected from select and onShapeDeselected from endEditing on
         * its manager.
         */
        boolean onShapeDeselected(PathShape caller);
        boolean onShapeSelected(PathShape caller);
        boolean onScrolled(int undoCount, int redoCount);
    }
    /**
     * The one visitor: accept removes the shape through it, acceptVisitor adds it.
     */
    interface ShapeVisitor {
        void addShape(PathShape shape);
        void removeShape(PathShape shape);
    }
    public interface CollisionHandler{
        /**
         * LabelShape.onTouch ignores the boolean returned here.
         */
        boolean onEvent(PathShape caller, InputEvent event);
    }

    /**
     * LabelShape reads type 1 as a move to move[0], move[1] and type 2 as a resize toward that
     * point.
     */
    public void transform(int type, final float[] move);

    void setScale(float scale);

    void endEditing();

    void setRotation(float rotation);

    float[] getOffset();

    void setColor(Color color);


    void translate(float dx, float dy);

    public Color getColor();

    int getType();

    public void select();

    void acceptVisitor(SceneNode.ShapeVisitor visitor);

    float[] getPosition();

    boolean isSelected();


    void rotate(float degrees);

    void rotateAround(float rotation, final float x, final float y);

    float getScale();

    void scale(float value);

    float[] getCorner();
}
