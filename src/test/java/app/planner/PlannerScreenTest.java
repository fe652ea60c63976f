/*
 * Robolectric tests that run the real app through AppDriver and walk the editor's tutorial
 * scripts, checking the text of the first TextPanel in the HUD after each touch, button, key or
 * dialog. setUp opens the editor with Create and confirms the dialog that follows, so every test
 * starts in the editor. Chooser button n starts the script whose strings are tutorial n+1:
 * startTutorial(0) leads to tutorial1 and startTutorial(3) to tutorial4.
 */
package app.planner;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.torravia.myroomplannerlibrary.MyDalroLiaActivity;

import app.res.Strings;
import app.planner2.DalroLiaXmlHandler.PlanDocument;
import app.res.ViewIds;
import app.toolbar.TextPanel;
import g4.Element;

@RunWith(RobolectricTestRunner.class)
public class PlannerScreenTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.openEditor(true);
        app.click(app.dialog(), ViewIds.okButton);
    }

    /**
     * Depth-first search of the tree; returns the first TextPanel met, or null when there is none.
     */
    private static TextPanel panel(Element root) {
        for (int i = 0; i < root.getComponentCount(); i++) {
            Element e = root.getComponent(i);
            TextPanel p = e instanceof TextPanel ? (TextPanel) e : panel(e);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /**
     * The panel's wrap puts line breaks where spaces stood, so turning them back into spaces lets
     * the text be compared to the string resource.
     */
    private String shown() {
        return panel(app.hud()).getText().replace('\n', ' ');
    }

    @Test
    public void chooserShowsEachModeAndStartsItsScript() {
        app.menu(6);
        int[] messages = {Strings.saveMessage, Strings.loadMessage, Strings.deleteMessage, Strings.exportMessage};
        // Each chooser button shows its mode's message; going from 3 down to 0 proves the message
        // changes on every tap.
        for (int mode = 3; mode >= 0; mode--) {
            app.tapMenuButton(mode);
            assertEquals(app.activity.getString(messages[mode]), shown());
        }
        // Mode 1 and then the close button 100 start the drawing script.
        app.tapMenuButton(1);
        app.tapMenuButton(100);
        assertEquals(app.activity.getString(Strings.tutorial2Step1), shown());
    }

    @Test
    public void movingAroundScriptFollowsThePlanAndThePanelButtons() {
        app.startTutorial(0);
        float w = MyDalroLiaActivity.screenRect.F();
        float h = MyDalroLiaActivity.screenRect.getHeight();
        app.tap(0.5f * w, 0.5f * h);
        assertEquals(app.activity.getString(Strings.tutorial1Step2), shown());
        app.drag(0.5f * w, 0.5f * h, 0.6f * w, 0.6f * h);
        assertEquals(app.activity.getString(Strings.tutorial1Step3), shown());
        // The second finger goes from 0.6w to 0.75w, spreading the fingers, and the step stays at
        // 3; the next pinch brings it from 0.75w back to 0.6w, which advances to step 4.
        app.pinch(0.5f * w, 0.6f * w, 0.75f * w, 0.5f * h);
        assertEquals(app.activity.getString(Strings.tutorial1Step3), shown());
        app.pinch(0.5f * w, 0.75f * w, 0.6f * w, 0.5f * h);
        assertEquals(app.activity.getString(Strings.tutorial1Step4), shown());
        app.tapButton(3);
        assertEquals(app.activity.getString(Strings.tutorial1Step5), shown());
        app.tapButton(2);
        assertEquals(app.activity.getString(Strings.tutorial1Step6), shown());
    }

    @Test
    public void drawingScriptFollowsThePanelAndToolButtons() {
        app.startTutorial(1);
        app.tapButton(3);
        assertEquals(app.activity.getString(Strings.tutorial2Step2), shown());
        int[] steps = {Strings.tutorial2Step3, Strings.tutorial2Step4, Strings.tutorial2Step5, Strings.tutorial2Step6,
            Strings.tutorial2Step7, Strings.tutorial2Step8};
        for (int step : steps) {
            app.tapButton(4);
            assertEquals(app.activity.getString(step), shown());
        }
        // then each tool once on the plan: press, drag, release
        float w = MyDalroLiaActivity.screenRect.F();
        float h = MyDalroLiaActivity.screenRect.getHeight();
        int[] after = {Strings.tutorial2Step11, Strings.tutorial2Step12, Strings.tutorial2Step15, Strings.tutorial2Step16,
            Strings.tutorial2Step19, Strings.tutorial2Step20, Strings.tutorial2Step22, Strings.tutorial2Step23,
            Strings.tutorial2Step25, Strings.tutorial2Step26, Strings.tutorial2Step27, Strings.tutorial2Step30};
        // Trace: i = 1, 3, 5, 7, 9 tap button 4 for the next tool; i = 8 and 10 tap the plan; i =
        // 0, 2, 4, 6 and 11 drag, each on its own row at (0.3 + 0.05i)h, from 0.30h to 0.85h.
        // Those five drags are the five shapes counted below.
        for (int i = 0; i < after.length; i++) {
            if (i % 2 == 1 && i < 10) {
                app.tapButton(4);
            } else if (i == 8 || i == 10) {
                app.tap(0.5f * w, 0.2f * h);
            } else {
                app.drag(0.4f * w, (0.3f + 0.05f * i) * h, 0.7f * w, (0.3f + 0.05f * i) * h);
            }
            assertEquals(app.activity.getString(after[i]), shown());
        }
        assertEquals(5, app.plan().getShapes().size());   // the point tool draws nothing
    }

    @Test
    public void aSecondScriptStartsOnTheLineToolAgain() {
        app.startTutorial(1);
        app.tapButton(3);
        app.tapButton(4);   // the drawing script's next tool
        // Back puts the chooser's buttons on the HUD again, where tapMenuButton looks for them;
        // mode 2 then starts the editing script.
        app.key(android.view.KeyEvent.KEYCODE_BACK);
        app.tapMenuButton(2);
        app.tapMenuButton(100);
        float w = MyDalroLiaActivity.screenRect.F();
        float h = MyDalroLiaActivity.screenRect.getHeight();
        // Even though the first script had moved to another tool, button 3 and a drag reach the
        // editing script's second step, as in the editing test.
        app.tapButton(3);
        app.drag(0.4f * w, 0.5f * h, 0.7f * w, 0.5f * h);
        assertEquals(app.activity.getString(Strings.tutorial3Step2), shown());
    }

    @Test
    public void menuScriptAdvancesThroughTheMenuAndItsDialogs() {
        app.startTutorial(3);
        assertEquals(app.activity.getString(Strings.tutorial4Step1), shown());
        app.tapButton(20);
        assertEquals(app.activity.getString(Strings.tutorial4Step2), shown());
        app.menuItem(1);
        Dialog info = app.dialog();
        // Step 3 appears in the info dialog's message, not in the panel; confirming it opens a
        // second dialog that must be confirmed too before step 4 shows.
        assertEquals(app.activity.getString(Strings.tutorial4Step3), AppDriver.text(info, ViewIds.messageText));
        app.click(info, ViewIds.okButton);
        Dialog grid = app.dialog();
        app.click(grid, ViewIds.okButton);
        assertEquals(app.activity.getString(Strings.tutorial4Step4), shown());
        app.menu(2);
        app.click(app.dialog(), ViewIds.okButton);   // the info dialog of step 5
        Dialog save = app.dialog();
        // The plan saved as Desk is what both file lists below expect in their first row.
        AppDriver.type(save, ViewIds.nameInput, "Desk");
        app.click(save, ViewIds.okButton);
        assertEquals(app.activity.getString(Strings.tutorial4Step7), shown());
        app.menu(3);
        app.click(app.dialog(), ViewIds.okButton);   // the info dialog of step 8
        pick(app.dialog(), "Desk");
        assertEquals(app.activity.getString(Strings.tutorial4Step9), shown());
        app.key(android.view.KeyEvent.KEYCODE_MENU);   // the Menu key opens the same menu
        app.menuItem(4);
        app.click(app.dialog(), ViewIds.okButton);   // the info dialog of step 10
        pick(app.dialog(), "Desk");
        assertEquals(app.activity.getString(Strings.tutorial4Step11), shown());
        app.menu(5);
        assertEquals(app.activity.getString(Strings.tutorial4Step12), shown());
        assertEquals(app.activity.getString(Strings.screenshotSaved),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks that the list's first row is the plan of that name, picks it, then runs the looper so
     * the script can react.
     */
    private void pick(Dialog list, String name) {
        ListView rows = (ListView) list.findViewById(ViewIds.fileList);
        assertEquals(name, ((PlanDocument) rows.getAdapter().getItem(0)).getDocumentName());
        rows.performItemClick(null, 0, 0);
        app.idle();
    }

    @Test
    public void editingScriptFollowsTheEditPanel() {
        app.startTutorial(2);
        float w = MyDalroLiaActivity.screenRect.F();
        float h = MyDalroLiaActivity.screenRect.getHeight();
        // Button 3 and a drag draw a line from 0.4w to 0.7w at 0.5h; the tap at 0.55w lands on it
        // and selects it.
        app.tapButton(3);
        app.drag(0.4f * w, 0.5f * h, 0.7f * w, 0.5f * h);
        assertEquals(app.activity.getString(Strings.tutorial3Step2), shown());
        app.tap(0.55f * w, 0.5f * h);
        assertEquals(app.activity.getString(Strings.tutorial3Step3), shown());
        // Paired by index with steps: buttons 11, 12 and 13 leave the script at step 5, and 14
        // moves it on to step 6.
        int[] buttons = {17, 16, 11, 12, 13, 14, 10, 0};
        int[] steps = {Strings.tutorial3Step4, Strings.tutorial3Step5, Strings.tutorial3Step5, Strings.tutorial3Step5,
            Strings.tutorial3Step5, Strings.tutorial3Step6, Strings.tutorial3Step7, Strings.tutorial3Step8};
        for (int i = 0; i < buttons.length; i++) {
            app.tapButton(buttons[i]);
            assertEquals(app.activity.getString(steps[i]), shown());
        }
        app.tap(0.55f * w, 0.5f * h);   // select the line again
        // Button 5 takes three presses: after two the step is still 8.
        app.tapButton(5);
        app.tapButton(5);
        assertEquals(app.activity.getString(Strings.tutorial3Step8), shown());
        app.tapButton(5);
        assertEquals(app.activity.getString(Strings.tutorial3Step9), shown());
        app.tapButton(6);
        // Swatches carry their colour as #RRGGBB content descriptions. Hue 120 is column 4 (4 ×
        // 30) of the full-shade row, and HSV (120, 1, 1) is 0x00FF00, so this finds that swatch;
        // clicking it reports the colour and closes the dialog.
        ArrayList<View> swatch = new java.util.ArrayList<>();
        app.dialog().getWindow().getDecorView().findViewsWithText(swatch, "#00FF00",
            View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatch.get(0).performClick();
        app.idle();
        assertEquals(app.activity.getString(Strings.tutorial3Step10), shown());
        // only a label carries text: place one, select it and give it a text
        app.tap(0.55f * w, 0.8f * h);
        for (int i = 0; i < 4; i++) {
            app.tapButton(4);
        }
        app.tap(0.5f * w, 0.3f * h);
        app.tapButton(4);
        app.tapButton(4);
        // Five pixels right of and below the point tapped at (0.5w, 0.3h), so the tap falls on
        // what was placed there; button 8 then asks for its text.
        app.tap(0.5f * w + 5, 0.3f * h + 5);
        app.tapButton(8);
        Dialog input = app.dialog();
        AppDriver.type(input, ViewIds.inputText, "Hi");
        app.click(input, ViewIds.okButton);
        assertEquals(app.activity.getString(Strings.tutorial3Step11), shown());
        app.tap(0.55f * w, 0.5f * h);   // the line again: its two ends are the handles
        // Moving only the left end to 0.6h keeps step 11; moving the right end too gives step 12.
        app.drag(0.4f * w, 0.5f * h, 0.4f * w, 0.6f * h);
        assertEquals(app.activity.getString(Strings.tutorial3Step11), shown());
        app.drag(0.7f * w, 0.5f * h, 0.7f * w, 0.6f * h);
        assertEquals(app.activity.getString(Strings.tutorial3Step12), shown());
        // Both ends are now at 0.6h, so the line's middle is at (0.55w, 0.6h); dragging it to 0.7h
        // gives step 13.
        app.drag(0.55f * w, 0.6f * h, 0.55f * w, 0.7f * h);
        assertEquals(app.activity.getString(Strings.tutorial3Step13), shown());
        // A tap well below the line, which now lies at 0.7h.
        app.tap(0.6f * w, 0.9f * h);
        assertEquals(app.activity.getString(Strings.tutorial3Step14), shown());
    }
}
