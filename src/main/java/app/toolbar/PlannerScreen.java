/*
 * An abstract base for planner screens, holding the activity and screen stack it was built with.
 * The constructor calls initViews and then initListeners, so subclass overrides run before the
 * subclass's own field initialisers. Hooks for activity results, the back key, dialogs and menus
 * default to doing nothing. Five parallel lists keep elements with their saved positions and
 * scales, which applyPendingChanges writes back before showing all components.
 */
package app.toolbar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.torravia.myroomplannerlibrary.MyDalroLiaActivity;

import g4.Element;
import k4.e_2;

import java.util.ArrayList;

public abstract class PlannerScreen extends e_2 implements SceneNode.SelectionFilter {

    protected MyDalroLiaActivity activity;
    protected ScreenStack context;
    /**
     * Index j in items matches index j in xs, ys, scaleXs and scaleYs, so all five must stay the
     * same length.
     */
    private ArrayList<Element> items;
    private ArrayList<Float> xs;
    private ArrayList<Float> ys;
    private ArrayList<Float> scaleXs;
    private ArrayList<Float> scaleYs;

    private Boolean initialFlag = Boolean.FALSE;
    /**
     * Each flag starts as a copy of the one before, so all five begin as FALSE.
     */
    private Boolean secondFlag = initialFlag;
    private Boolean thirdFlag = secondFlag;
    private Boolean fourthFlag = thirdFlag;
    private Boolean fifthFlag = fourthFlag;

    protected abstract void initViews();
    protected abstract void initListeners();

    public PlannerScreen(MyDalroLiaActivity activity, ScreenStack context) {

        this.activity = activity;
        this.context = context;

        items = new ArrayList<>();
        xs = new ArrayList<>();
        ys = new ArrayList<>();
        scaleXs = new ArrayList<>();
        scaleYs = new ArrayList<>();

        initViews();
        initListeners();

    }

    protected abstract void layoutItems();

    protected abstract void refreshItems();

    protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    protected Boolean getDefaultFlag() {
        return Boolean.TRUE;
    }

    protected boolean onBackPressed() {
        return false;
    }

    protected Dialog onCreateDialog(int item) {
        return null;
    }

    protected boolean hasOptionsMenu() {
        return false;
    }

    protected boolean onPrepareDialog(int id, Dialog dialog, Bundle args) {
        return false;
    }

    public Boolean getThirdFlag() {
        return thirdFlag;
    }

    public Boolean getInitialFlag() {
        return initialFlag;
    }

    public Boolean getFourthFlag() {
        return fourthFlag;
    }

    public void setFifthFlag(Boolean f) {
        fifthFlag = f;
    }

    // Restores the saved positions and scales, then shows every component again.
    protected void applyPendingChanges() {

        // Each element is reset before its saved position and scale are applied, so the reset
        // cannot overwrite them.
        for(int j = 0; j < items.size(); j++) {
            items.get(j).reset();
            items.get(j).setPosition(xs.get(j), ys.get(j));
            items.get(j).setScale(scaleXs.get(j), scaleYs.get(j));
        }
        // Clearing all lists together keeps them aligned and stops the same changes from being
        // applied again.
        items.clear();
        xs.clear();
        ys.clear();
        scaleXs.clear();
        scaleYs.clear();
        for(int i = 0; i < getComponentCount(); i++) {
            getComponent(i).setVisible(true);
        }
    }
}
