/*
 * Builds a rectangular room from four wall lines drawn from the local origin, plus two filled
 * rectangles inset inside them. setDoorPosition turns a percentage into a distance across the
 * inner width and attaches a HandleDragAction to the narrow left rectangle. That action forwards
 * each value it receives to the rectangle's N1.
 */
package app.toolbar;

import java.util.ArrayList;

public class Room extends g4.Element {
    ArrayList<i4.LineShape> walls;
    shape.RectShape leftHandle;
    shape.RectShape rightHandle;

    /**
     * With the default width of 4, walls are extended by 2 at two of the corners and the inner
     * rectangles are inset by 2.
     */
    float lineWidth=4;
    u5.BaseActivity scene;
    f6.Color leftColor=f6.Color.k;
    f6.Color rightColor=f6.Color.h;

    float roomWidth,roomHeight;
    public  Room(float x,float y,float w,float h,u5.BaseActivity scene)
    {
        super(x,y);
        roomWidth=w;
        roomHeight=h;
        walls=new ArrayList<>();
        this.scene=scene;
        buildWalls();
    }
    private void buildWalls()
    {
        float x=0,y=0;
        i4.LineShape line;
        // The top and right walls are lengthened by half a line width so their ends cover the
        // corners. The left wall runs from half a width below the origin to half a width past the
        // bottom.
        line=new i4.LineShape(x,y,x+roomWidth+lineWidth/2,y,lineWidth,scene.s());
        walls.add(line);
        R0(line);
        line=new i4.LineShape(x+roomWidth,y,x+roomWidth,y+roomHeight+lineWidth/2,lineWidth,scene.s());
        walls.add(line);
        R0(line);
        line=new i4.LineShape(x+roomWidth,y+roomHeight,x,y+roomHeight,lineWidth,scene.s());
        walls.add(line);
        R0(line);
        line=new i4.LineShape(x,y+roomHeight+lineWidth/2,x,y-lineWidth/2,lineWidth,scene.s());
        walls.add(line);
        R0(line);

        // Inset by half a line width on every side. For example, a 100 by 60 room with width 4
        // gives a 96 by 56 rectangle starting at (2, 2).
        rightHandle=new shape.RectShape(x+lineWidth/2,y+lineWidth/2,roomWidth-lineWidth,roomHeight-lineWidth,scene.s());
        rightHandle.a0(rightColor);
        R0(rightHandle);
        // Starts one unit wide at the same inset and spans the same height.
        leftHandle=new shape.RectShape(x+lineWidth/2,y+lineWidth/2,1,roomHeight-lineWidth,scene.s());
        leftHandle.a0(leftColor);
        R0(leftHandle);


    }
    public void setDoorPosition(float perc)
    {
        // For example, a room width of 104, a line width of 4 and perc 50 give 50.
        float x=(roomWidth-lineWidth)*(perc/100);
        // The action is created with 1, the handle's J1() and the computed distance.
        h4.g_2 dragHandle=new HandleDragAction(1,leftHandle.J1(),x);
        leftHandle.c0(dragHandle);
    }

    public class  HandleDragAction extends h4.g_2
    {

        public HandleDragAction(float xStart,float yStart,float value)
        {
            this(xStart,yStart,value,null, k6.a_2.b());
        }
        public HandleDragAction(float xStart, float yStart, float value, h4.d_2.a_2 callback, k6.b_2 interpolator)
        {
            super(xStart,yStart,value,callback,interpolator);

        }
        @Override
        protected void o(app.transform.Transformable target,float y,float value)
        {
            // Targets that are not a shape.RectShape are ignored.
            if(target instanceof shape.RectShape)
            {
                ((shape.RectShape) target).N1(value);
            }

        }

        @Override
        protected void n(app.transform.Transformable target, float value)
        {
            if(target instanceof shape.RectShape)
            {
                ((shape.RectShape) target).N1(value);
            }
        }


    }
}
