/*
 * Builds a modal menu panel in the central area of the design space: four mode buttons (save,
 * load, delete, export) stacked in the left half, a message panel in the right half and an
 * index-100 button below it. Pressing a mode button stores its index as the current mode, shows
 * that mode's message and highlights it. Pressing the index-100 button maps modes 0 to 3 onto
 * screen kinds 1 to 4 and pushes the single PlannerScreen onto the ScreenStack. reset puts the
 * menu back into mode 0.
 */
package app.planner;

import com.torravia.myroomplannerlibrary.MyDalroLiaActivity;

import java.util.ArrayList;

import a4.a_2;
import app.toolbar.ScreenStack;
import app.toolbar.TextPanel;
import f6.Color;
import g4.Element;
import i4.LineShape;
import shape.RectShape;
import app.res.Strings;

public class PlannerMenu extends a_2 implements MenuButton.ButtonListener {
    /**
     * Created once with kind 1 and reused; its kind is set again before every push.
     */
    private PlannerScreen planController;
    private ScreenStack plan;
    private MyDalroLiaActivity activity;
    /**
     * Holds only the four mode buttons, in index order, so list positions equal their indices and
     * selectButton(mode) highlights the right one; the index-100 button is not in it and is never
     * highlighted.
     */
    private ArrayList<MenuButton> buttons;
    private TextPanel messageBox;
    private float left,right,top,bottom,innerWidth,innerHeight;
    /**
     * Values 0 to 3 select a mode; 4 clears the message; anything else makes updateMessage do
     * nothing.
     */
    private int mode=0;
    private static final Color shadeColor = new Color(1,1,1,0.75f);
    public PlannerMenu(MyDalroLiaActivity activity, ScreenStack plan){
        this.activity = activity;
        this.plan = plan;
        planController = new PlannerScreen(activity,plan, 1);
        initLayout();
    }
    private void selectButton(int index) {
        // Out-of-range indices are ignored, leaving every highlight as it was.
        if(index<0||index>=buttons.size()) return;
        for(int i=0;i<buttons.size();i++) {
            MenuButton button = buttons.get(i);
            if(i==index) button.setSelected(true);
            else button.setSelected(false);
        }
    }
    @Override
    public void onButtonPressed(MenuButton button, float localX, float localY) {
        // Index 100 marks the button that opens the screen for the selected mode
        if(button.getIndex()==100){
            // Mode 0 gives kind 1, 1 gives 2, 2 gives 3, 3 gives 4; any other mode returns without
            // pushing.
            switch(mode){
                case 0:
                    planController.setScreenKind(1);
                    break;
                case 1:
                    planController.setScreenKind(2);
                    break;
                case 2:
                    planController.setScreenKind(3);
                    break;
                case 3:
                    planController.setScreenKind(4);
                    break;
                default:
                    return;
            }
            plan.push(planController);
        }
        else{
            // Only the four mode buttons reach here, so mode becomes 0 to 3.
            mode = button.getIndex();
            updateMessage();
        }
    }
    public void updateMessage() {
        // Each mode case sets both the text and the highlight; case 4 clears the text but keeps
        // the previous highlight.
        switch(mode){
            case 0:
                messageBox.setText(activity.getString(Strings.saveMessage));
                selectButton(0);
                break;
            case 1:
                messageBox.setText(activity.getString(Strings.loadMessage));
                selectButton(1);
                break;
            case 2:
                messageBox.setText(activity.getString(Strings.deleteMessage));
                selectButton(2);
                break;
            case 3:
                messageBox.setText(activity.getString(Strings.exportMessage));
                selectButton(3);
                break;
            case 4:
                messageBox.setText("");
                break;
            default:
                return;
        }
    }
    protected void initLayout(){
        setInteractive(false);
        // With an 800 by 480 design area and a 50-unit ad: left 80, right 720, top 48, bottom 382,
        // innerWidth 640, innerHeight 334, so bottom minus top equals innerHeight.
        left  = plan.getDesignWidth()*0.1f;
        right = plan.getDesignWidth()-plan.getDesignWidth()*0.1f;
        top   = plan.getDesignHeight()*0.1f;
        bottom= plan.getDesignHeight()-plan.getDesignHeight()*0.1f-activity.getAdHeight();
        innerWidth = plan.getDesignWidth()*0.8f;
        innerHeight = plan.getDesignHeight()*0.8f-activity.getAdHeight();
        float borderWidth = 4;
        Element menuBox = new RectShape(left,top,innerWidth,innerHeight,activity.getVertexManager());
        menuBox.setColor(0,0,0,0.75f);
        Element l1 = new LineShape(left,top,right,top,borderWidth,activity.getVertexManager());
        l1.setColor(shadeColor);
        Element l2 = new LineShape(right,top,right,bottom,borderWidth,activity.getVertexManager());
        l2.setColor(shadeColor);
        Element l3 = new LineShape(right,bottom,left,bottom,borderWidth,activity.getVertexManager());
        l3.setColor(shadeColor);
        Element l4 = new LineShape(left,bottom,left,top,borderWidth,activity.getVertexManager());
        l4.setColor(shadeColor);
        buttons = new ArrayList<MenuButton>();
        float margin = 4;
        float y = top+margin;
        // Each mode button is 22.5% of innerHeight minus the margin; for 334 that is about 71.2.
        float bHeight = innerHeight*0.225f-margin;
        MenuButton save = new MenuButton(0,0,innerWidth/3,bHeight,activity.getString(Strings.saveLabel),activity,this);
        save.setIndex(0);
        // Centers the button on left + margin + innerWidth/4 and starts the stack 5% of
        // innerHeight below the top margin; each next button sits one margin below the previous
        // one.
        save.setPosition(left+margin+innerWidth/4-save.getWidth()/2,y+innerHeight*0.05f);
        MenuButton load = new MenuButton(0,0,innerWidth/3,bHeight,activity.getString(Strings.loadLabel),activity,this);
        load.setIndex(1);
        load.setPosition(left + margin + innerWidth / 4 - load.getWidth() / 2, save.getY() + save.getHeight() + margin);
        MenuButton del = new MenuButton(0,0,innerWidth/3,bHeight,activity.getString(Strings.deleteLabel),activity,this);
        del.setIndex(2);
        del.setPosition(left + margin + innerWidth / 4 - del.getWidth() / 2, load.getY() + load.getHeight() + margin);
        MenuButton exp = new MenuButton(0,0,innerWidth/3, bHeight,activity.getString(Strings.exportLabel),activity,this);
        exp.setIndex(3);
        exp.setPosition(left + margin + innerWidth / 4 - exp.getWidth() / 2, del.getY() + del.getHeight() + margin);

        // Fills the right half from the middle, narrowed by the border width and 75% of
        // innerHeight tall minus the margin.
        messageBox = new TextPanel(left + innerWidth/2, top+margin,innerWidth/2-borderWidth, innerHeight*0.75f-margin,"",activity,this);
        messageBox.setVisible(true);
        MenuButton close = new MenuButton(0,0,innerWidth/3,innerHeight/6,activity.getString(Strings.closeLabel),activity,this);
        close.setIndex(100);
        // Centers the button horizontally at three quarters of innerWidth and vertically in the
        // bottom quarter; for innerHeight 334 its height is about 55.7 and its top about 312.4.
        close.setPosition(left+innerWidth*0.75f - close.getWidth()/2, top+innerHeight*0.75f+(innerHeight*0.25f-close.getHeight())/2 );
        buttons.add(save);
        buttons.add(load);
        buttons.add(del);
        buttons.add(exp);
        addChild(menuBox);
        addChild(l1);
        addChild(l2);
        addChild(l3);
        addChild(l4);
        addChild(save);
        addChild(load);
        addChild(del);
        addChild(exp);
        addChild(messageBox);
        addChild(close);
        // Only the five buttons are registered for touch; the box, lines and message panel are
        // not.
        addTouchable(save);
        addTouchable(load);
        addTouchable(del);
        addTouchable(exp);
        addTouchable(close);
        setClipped(true);
        selectButton(0);
        updateMessage();
    }
    public void reset()
    {
        // Restores the initial state that initLayout sets up: mode 0, first button highlighted and
        // the save message shown.
        mode=0;
        selectButton(0);
        updateMessage();
    }
}
