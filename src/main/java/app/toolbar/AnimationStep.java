/*
 * Records one reversible edit to a PathShape so it can be replayed forward with applyStart and
 * undone with applyEnd. Each step first applies its child steps, then acts on its own target
 * according to its type code. applyEnd swaps codes 0 and 1, negates translate and rotate amounts,
 * and reads the opposite value list for colour, scale, text and point moves. Distances are
 * rescaled through getScaleFactor, which compares the unit recorded with the step against the
 * scene's current grid.
 */
package app.toolbar;

import java.util.ArrayList;

public class AnimationStep
{
    /**
     * Created on the first addChild call, so a step with no children keeps null here.
     */
    private ArrayList<AnimationStep> children;
    private ArrayList<Float> endFloats;
    /**
     * Visitor given to the target for types 0 and 1, which add or remove the shape.
     */
    private SceneNode.ShapeVisitor handler;
    private PathShape target;
    private int type;
    private ArrayList<String> endStrings;
    private PlanContext scene;
    private ArrayList<Float> startFloats;
    private ArrayList<String> startStrings;
    /**
     * Recorded unit and amount used by getScaleFactor. They must be set before any type that
     * scales distances (0, 2, 7, 8, 9) is applied.
     */
    private Integer unitType;
    private Float unitValue;

    public AnimationStep(int type, PathShape target, PlanContext scene, SceneNode.ShapeVisitor handler, ArrayList firstList, ArrayList secondList, Integer unitType, Float unitValue)
    {
        this.type = type;
        this.target = target;
        this.scene = scene;
        this.handler = handler;
        this.unitType = unitType;
        this.unitValue = unitValue;
        // Only a type 6 step on a target that also reports type 6 stores string lists. Every other
        // step stores float lists, and the first list becomes the end values.
        if (type == 6 && target.getType() == 6) {
            this.startStrings = firstList;
            this.endStrings = secondList;
            return;
        }
        this.endFloats = firstList;
        this.startFloats = secondList;
    }

    public void addChild(AnimationStep animationStep)
    {
        if (this.children == null) {
            this.children = new ArrayList();
        }
        this.children.add(animationStep);
    }

    public int getType()
    {
        return this.type;
    }

    public SceneNode.ShapeVisitor getHandler()
    {
        return this.handler;
    }

    public PathShape getTarget()
    {
        return this.target;
    }

    public PlanContext getScene()
    {
        return this.scene;
    }

    public ArrayList<Float> getStartFloats()
    {
        return this.startFloats;
    }

    public ArrayList<Float> getEndFloats()
    {
        return this.endFloats;
    }

    // Swaps types 0 and 1; the other known types map to themselves.
    public int getMappedType()
    {
        int i = this.type;
        // Any type outside 0 to 9 yields -1, which matches no case in applyEnd, so only the
        // children are undone.
        return i == 0 ? 1 : (i == 1) ? 0 : (i == 2) ? 2 : (i == 3) ? 3 : (i == 4) ? 4 : (i == 5) ? 5 : (i == 6) ? 6 : (i == 7) ? 7 : (i == 8) ? 8 : (i == 9) ? 9 : -1;
    }

    float getScaleFactor()
    {
        float f = 1.0f;

        // With the same unit as the grid, the factor is a plain ratio. For example, unitValue 10
        // on a grid spacing of 20 gives 0.5.
        if (this.unitType.intValue() == this.scene.getGridType())
        {
            return this.unitValue.floatValue() / this.scene.getGridSpacing();
        }
        // With a different unit, the ratio is multiplied by a fixed factor chosen by unitType 0 or
        // 1. For example, unitType 0, unitValue 10 and spacing 5 give 10 / 5 * 0.39370078, about
        // 0.787. Any other unitType leaves the multiplier at 1.
        if (this.unitType.intValue() == 0)
        {
            f = 0.39370078f;
        }
        else if (this.unitType.intValue() == 1)
        {
            f = 2.54f;
        }
        return this.unitValue.floatValue() / this.scene.getGridSpacing() * f;
    }

    public void applyStart()
    {
        // Children run before this step's own change, in both applyStart and applyEnd.
        ArrayList<AnimationStep> arrayList = this.children;
        if (arrayList != null) {
            for (AnimationStep animationStep : arrayList) {
                animationStep.applyStart();
            }
        }

        float[] fArr = {0.0f, 0.0f};

        switch (this.type) {
            case 0:
                // Rescales the target by the current unit ratio and then passes it to the
                // handler's acceptVisitor. Type 1 undoes through this branch.
                this.target.scale(getScaleFactor());
                this.target.acceptVisitor(this.handler);
                break;
            case 1:
                // Captures the current grid type and spacing before removal, so that re-adding
                // later rescales the shape if the grid has changed by then.
                this.unitType = Integer.valueOf(this.scene.getGridType());
                this.unitValue = Float.valueOf(this.scene.getGridSpacing());
                this.target.accept(this.handler);
                break;
            case 2:
                // Both offsets come from endFloats. applyEnd moves by the same amounts negated, so
                // start followed by end returns the shape to where it was.
                this.target.translate(this.endFloats.get(0) * getScaleFactor(), this.endFloats.get(1) * getScaleFactor());
                break;
            case 3:
                this.target.rotate(this.endFloats.get(0));
                break;
            case 4:
                // The colour is built from four floats.
                this.target.setColor(new f6.Color(this.startFloats.get(0), this.startFloats.get(1), this.startFloats.get(2), this.startFloats.get(3)));
                break;
            case 5:
                this.target.setScale(this.startFloats.get(0));
                break;
            case 6:
                ((LabelShape) this.target).setText(this.endStrings.get(0));
                break;
            case 7:
                // The two scaled values go in a shared two-element buffer. The code passed to
                // transform (1, 2 or 3) selects what the target does with them.
                fArr[0] = this.startFloats.get(0) * getScaleFactor();
                fArr[1] = this.startFloats.get(1) * getScaleFactor();
                this.target.transform(1, fArr);
                break;
            case 8:
                fArr[0] = this.startFloats.get(0) * getScaleFactor();
                fArr[1] = this.startFloats.get(1) * getScaleFactor();
                this.target.transform(2, fArr);
                break;
            case 9:
                fArr[0] = this.startFloats.get(0) * getScaleFactor();
                fArr[1] = this.startFloats.get(1) * getScaleFactor();
                this.target.transform(3, fArr);
                break;
        }

    }

    public void applyEnd()
    {
        ArrayList<AnimationStep> arrayList = this.children;
        if (arrayList != null) {
            for (AnimationStep animationStep : arrayList) {
                animationStep.applyEnd();
            }
        }

        float[] fArr = {0.0f, 0.0f};

        switch (getMappedType()) {
            case 0:
                this.target.scale(getScaleFactor());
                this.target.acceptVisitor(this.handler);
                break;
            case 1:
                this.unitType = Integer.valueOf(this.scene.getGridType());
                this.unitValue = Float.valueOf(this.scene.getGridSpacing());
                this.target.accept(this.handler);
                break;
            case 2:
                // Undoes case 2 of applyStart by moving by the same endFloats negated.
                this.target.translate(-this.endFloats.get(0) * getScaleFactor(), -this.endFloats.get(1) * getScaleFactor());
                break;
            case 3:
                this.target.rotate(-this.endFloats.get(0));
                break;
            case 4:
                // Reverses applyStart case 4 by reading the other list.
                this.target.setColor(new f6.Color(this.endFloats.get(0), this.endFloats.get(1), this.endFloats.get(2), this.endFloats.get(3)));
                break;
            case 5:
                this.target.setScale(this.endFloats.get(0));
                break;
            case 6:
                ((LabelShape) this.target).setText(this.startStrings.get(0));
                break;
            case 7:
                fArr[0] = this.endFloats.get(0) * getScaleFactor();
                fArr[1] = this.endFloats.get(1) * getScaleFactor();
                this.target.transform(1, fArr);
                break;
            case 8:
                fArr[0] = this.endFloats.get(0) * getScaleFactor();
                fArr[1] = this.endFloats.get(1) * getScaleFactor();
                this.target.transform(2, fArr);
                break;
            case 9:
                fArr[0] = this.endFloats.get(0) * getScaleFactor();
                fArr[1] = this.endFloats.get(1) * getScaleFactor();
                this.target.transform(3, fArr);
                break;
        }

    }

    public void setStartFloats(ArrayList<Float> arrayList)
    {
        this.startFloats = arrayList;
    }

    public void setEndFloats(ArrayList<Float> arrayList)
    {
        this.endFloats = arrayList;
    }
}
