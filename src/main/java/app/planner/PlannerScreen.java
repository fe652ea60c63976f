/*
 * Runs an interactive plan editor screen: a PlanContext canvas (dalroLia) with one of three
 * right-hand toolbars beside it, a pop-up menu of five actions, Android dialogs for grid settings,
 * saving and loading, and a scripted tutorial. Toolbar presses arrive in r, menu presses in n0,
 * and canvas events in onShapeSelected, onShapeDeselected and onScrolled. Each handler changes
 * dalroLia or the visible panel, and many of them then report an action code to advanceStage.
 * advanceStage moves the tutorial chosen by screenKind one step on only when stage matches the
 * step that action expects, and showStageMessage then shows that step's text. Dialogs are built
 * inside runOnUiThread and write back into the shared edit, saved and revision fields, and
 * layoutItems needs the panels that initListeners creates.
 */
package app.planner;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torravia.myroomplannerlibrary.MyDalroLiaActivity;
import com.torravia.myroomplannerlibrary.utilities.ColorChooser;

import app.projects.Colors;
import app.projects.Geometry;
import app.projects.ProjectListDialog;
import app.projects.Settings;
import app.projects.TextInputField;

import app.planner2.DalroLiaStrings;
import app.planner2.DalroLiaXmlHandler;

import app.res.LayoutIds;
import app.res.Strings;
import app.res.ViewIds;

import app.toolbar.DefaultEditToolbar;
import app.toolbar.DefaultToolPanel;
import app.toolbar.ExtendedUpRectangleToolbar;
import app.toolbar.LabelShape;
import app.toolbar.MenuBase;
import app.toolbar.PathShape;
import app.toolbar.PlanContext;
import app.toolbar.ScreenStack;
import app.toolbar.TextPanel;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.opengles.GL10;

public class PlannerScreen extends app.toolbar.PlannerScreen
        implements button.Button2.ButtonConfig, m4.a_2.a_3, ColorChooser.OnColorSetListener, ProjectListDialog.SelectListener,
        TextInputField.TextInputListener {

    /**
     * The one text panel on screen, or null before the first message. showTextPanel replaces it,
     * and showPanel moves it into whichever toolbar is shown.
     */
    private TextPanel textPanel;
    /**
     * 1 while nothing is selected and 2 after onShapeSelected. r and onColorSet read it to send
     * width and color either to the plan defaults (1) or to the selected shape (2).
     */
    private int viewMode = 1;
    /**
     * True while itemPanel is the visible toolbar (after layoutItems or button 2) and false after
     * button 3. It picks which panel onShapeDeselected returns to and whether onShapeSelected
     * swaps in colorPanel.
     */
    private boolean viewIsTop = true;
    /**
     * Chooses the tutorial script, 1 to 4, in showStageMessage and advanceStage; with any other
     * value both methods do nothing.
     */
    private int screenKind;
    /**
     * Current tutorial step. showStageMessage writes it and every advanceStage branch compares
     * against it, so a step only advances from the exact stage it expects.
     */
    private int stage;
    /**
     * Description string of the plan last loaded through onItemSelected, handed to savePlan on
     * every save; null for a fresh plan from layoutItems.
     */
    private String loadedFileName;
    /**
     * Each edit field holds what the save dialog or a load last put in, and the matching saved
     * field holds the values of the last completed save or load. Comparing the three pairs decides
     * whether revision grows or restarts at 1.
     */
    private String editName;
    private String savedEditName;
    private String editVariant;
    private String savedVariant;
    private String editCategory;
    private String savedCategory;
    /**
     * Revision of the plan under its current name triple: 0 for a new plan, the document's version
     * after a load, and at least 1 after any save from the dialog.
     */
    private int revision;
    /**
     * Tutorial 1 stage 3 needs both action 2 and action 3. Each sets its own flag, and whichever
     * arrives second moves on to stage 4, so their order does not matter.
     */
    private boolean firstStepDone;
    private boolean secondStepDone;
    /**
     * Shape mode code last reported through actions 7 to 12 (0, 1, 2, 3, 6 and 4 respectively),
     * the same modes r case 4 cycles through. Tutorials 2 and 3 check it so that a step counts
     * only with the right mode.
     */
    private int selectedTool;
    /**
     * Item chosen in tutorial 3 by actions 18, 19 or 20 (0, 1 or 2). The -1 set in the constructor
     * matches none of the stage 11 checks.
     */
    private int selectedItem;
    /**
     * Bits for the four moves at tutorial 3 stage 5: 0x1000 left, 0x0010 right, 0x0001 up, 0x0100
     * down, set by actions 25 to 28.
     */
    private int doneFlagsA;
    /**
     * Bits for tutorial 3 stage 11, set by actions 33 (0x1000), 34 (0x0100) and 35 (0x0010).
     */
    private int doneFlagsB;
    /**
     * Counts width changes at tutorial 3 stage 8; the third one moves on and resets it to 0.
     */
    private int tapCount;
    /**
     * The font and the background batch below are built in initViews and handed to each
     * TextInputField that r case 8 creates.
     */
    private app.font.Font labelFont;
    private i5.a_2 inputBackgroundTexture;
    private sprite.Sprite inputBackgroundSprite;
    private o5.f_2 inputBackgroundBatch;
    /**
     * Latest label input field; r case 8 replaces it on every press.
     */
    private TextInputField textInputDialog;
    /**
     * The plan canvas, created anew by each layoutItems call. Most handlers here go through it, so
     * it must exist before any of them run.
     */
    private PlanContext dalroLia;
    /**
     * Three toolbars sharing one screen rectangle; showPanel puts one at a time on screen.
     * toolPanel shows the current shape mode, stroke width and plan color, and colorPanel shows
     * the selected shape's color, width and label text.
     */
    private DefaultToolPanel toolPanel;
    private ExtendedUpRectangleToolbar itemPanel;
    private DefaultEditToolbar colorPanel;

    /**
     * Sets the starting state, most of which layoutItems resets again. selectedItem starts at -1
     * so no tutorial 3 item is chosen yet, and screenKind picks the tutorial script.
     */
    public PlannerScreen(MyDalroLiaActivity activity, ScreenStack screenStack, int screenKind) {
        super(activity, screenStack);
        stage = 1;
        loadedFileName = null;
        editName = "";
        savedEditName = "";
        editVariant = "";
        savedVariant = "";
        editCategory = "";
        savedCategory = "";
        revision = 0;
        firstStepDone = false;
        secondStepDone = false;
        selectedTool = 0;
        selectedItem = -1;
        doneFlagsA = 0;
        doneFlagsB = 0;
        tapCount = 0;
        this.screenKind = screenKind;
    }

    // Moves the text panel from the HUD into the given menu.
    private void moveTextPanel(MenuBase menu) {
        // Takes the same lock as showTextPanel, so a move and a replacement of the panel cannot
        // interleave. Unlike showTextPanel, c() is not called here, so the same panel, text and
        // all, is attached to menu afterwards.
        ReentrantLock lock = activity.n().i();
        lock.lock();
        activity.n().d().z().W1(textPanel.getTouchArea());
        textPanel.Y0();
        menu.R0(textPanel);
        // The panel's parent is set to match the menu it was just added to.
        textPanel.setParentMenu(menu);
        lock.unlock();
    }

    /**
     * Builds a new five-item menu each time hasOptionsMenu opens it. Items 1 to 5 are grid
     * settings, save, load, add object and screenshot, the same order as cases 1 to 5 in n0, so an
     * id changed here must change there too.
     */
    private m4.a_2 createMenuScene() {
        m4.a_2 menu = new m4.a_2(MyDalroLiaActivity.screenRect);
        // Each item's target height is a sixth of 90% of the height left above the ad; for a
        // design height of 800 and an ad of 50 that is 750 * 0.9 / 6 = 112.5.
        float buttonHeight = (context.getDesignHeight() - activity.getAdHeight()) * 0.9f / 6f;
        p4.b_2 button1 = new p4.b_2(new o4.b_2(1, activity.yellowText, activity.getString(Strings.gridSettings),
                activity.s()), Colors.highlightColor, Colors.defaultColor);
        p4.b_2 button2 = new p4.b_2(new o4.b_2(2, activity.yellowText, activity.getString(Strings.save),
                activity.s()), Colors.highlightColor, Colors.defaultColor);
        p4.b_2 button3 = new p4.b_2(new o4.b_2(3, activity.yellowText, activity.getString(Strings.load),
                activity.s()), Colors.highlightColor, Colors.defaultColor);
        p4.b_2 button4 = new p4.b_2(new o4.b_2(4, activity.yellowText, activity.getString(Strings.addObject),
                activity.s()), Colors.highlightColor, Colors.defaultColor);
        p4.b_2 button5 = new p4.b_2(new o4.b_2(5, activity.yellowText, activity.getString(Strings.screenshot),
                activity.s()), Colors.highlightColor, Colors.defaultColor);
        // Each item gets the standard OpenGL alpha blending pair, source alpha and one minus
        // source alpha.
        button1.v(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        button2.v(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        button3.v(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        button4.v(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        button5.v(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Each item gets the ratio of the target height to its own height; with the 112.5 target,
        // a 45-high item gets 2.5.
        button1.e0(buttonHeight / button1.getHeight());
        button2.e0(buttonHeight / button2.getHeight());
        button3.e0(buttonHeight / button3.getHeight());
        button4.e0(buttonHeight / button4.getHeight());
        button5.e0(buttonHeight / button5.getHeight());
        menu.Y1(button1);
        menu.Y1(button2);
        menu.Y1(button3);
        menu.Y1(button4);
        menu.Y1(button5);
        // The menu gets minus half the ad height, -25 for a 50-high ad.
        menu.z1(-activity.getAdHeight() / 2f);
        menu.Z1();
        menu.P1(false);
        // this is passed as the m4.a_2.a_3; n0 below is the method that takes this menu type and
        // the pressed item.
        menu.c2(this);
        return menu;
    }

    /**
     * Records the new step first, then shows that step's text for the current script. A step with
     * no case still updates stage but shows nothing; tutorial 4 has no step 6, and advanceStage
     * sends it from 5 straight to 7.
     */
    private void showStageMessage(int stage) {
        this.stage = stage;
        switch (screenKind) {
            // In tutorial 4, steps 3, 5, 8 and 10 also open an info dialog with the same text that
            // only its OK button closes.
            case 4:
                switch (stage) {
                    case 1:
                        showMessage(activity.getString(Strings.tutorial4Step1));
                        // Step 1 also draws the starting triangle on dalroLia, which is why
                        // layoutItems shows step 1 only after creating dalroLia.
                        runIntroAnimation();
                        break;
                    case 2:
                        showMessage(activity.getString(Strings.tutorial4Step2));
                        break;
                    case 3:
                        showMessage(activity.getString(Strings.tutorial4Step3));
                        showInfoDialog(activity.getString(Strings.tutorial4Step3));
                        break;
                    case 4:
                        showMessage(activity.getString(Strings.tutorial4Step4));
                        break;
                    case 5:
                        showMessage(activity.getString(Strings.tutorial4Step5));
                        showInfoDialog(activity.getString(Strings.tutorial4Step5));
                        break;
                    case 7:
                        showMessage(activity.getString(Strings.tutorial4Step7));
                        break;
                    case 8:
                        showMessage(activity.getString(Strings.tutorial4Step8));
                        showInfoDialog(activity.getString(Strings.tutorial4Step8));
                        break;
                    case 9:
                        showMessage(activity.getString(Strings.tutorial4Step9));
                        break;
                    case 10:
                        showInfoDialog(activity.getString(Strings.tutorial4Step10));
                        showMessage(activity.getString(Strings.tutorial4Step10));
                        break;
                    case 11:
                        showMessage(activity.getString(Strings.tutorial4Step11));
                        break;
                    case 12:
                        showMessage(activity.getString(Strings.tutorial4Step12));
                        break;
                }
                break;
            // Tutorial 3 has 14 steps covering mode and item choice, rotating, moving, deleting,
            // width, color and label text.
            case 3:
                switch (stage) {
                    case 1:
                        showMessage(activity.getString(Strings.tutorial3Step1));
                        break;
                    case 2:
                        showMessage(activity.getString(Strings.tutorial3Step2));
                        break;
                    case 3:
                        showMessage(activity.getString(Strings.tutorial3Step3));
                        break;
                    case 4:
                        showMessage(activity.getString(Strings.tutorial3Step4));
                        break;
                    case 5:
                        showMessage(activity.getString(Strings.tutorial3Step5));
                        break;
                    case 6:
                        showMessage(activity.getString(Strings.tutorial3Step6));
                        break;
                    case 7:
                        showMessage(activity.getString(Strings.tutorial3Step7));
                        break;
                    case 8:
                        showMessage(activity.getString(Strings.tutorial3Step8));
                        break;
                    case 9:
                        showMessage(activity.getString(Strings.tutorial3Step9));
                        break;
                    case 10:
                        showMessage(activity.getString(Strings.tutorial3Step10));
                        break;
                    case 11:
                        showMessage(activity.getString(Strings.tutorial3Step11));
                        break;
                    case 12:
                        showMessage(activity.getString(Strings.tutorial3Step12));
                        break;
                    case 13:
                        showMessage(activity.getString(Strings.tutorial3Step13));
                        break;
                    case 14:
                        showMessage(activity.getString(Strings.tutorial3Step14));
                        break;
                }
                break;
            // Tutorial 2 has 30 steps, driven by the shape-mode cycle and by actions 14, 15 and 17
            // for each mode.
            case 2:
                switch (stage) {
                    case 1:
                        showMessage(activity.getString(Strings.tutorial2Step1));
                        break;
                    case 2:
                        showMessage(activity.getString(Strings.tutorial2Step2));
                        break;
                    case 3:
                        showMessage(activity.getString(Strings.tutorial2Step3));
                        break;
                    case 4:
                        showMessage(activity.getString(Strings.tutorial2Step4));
                        break;
                    case 5:
                        showMessage(activity.getString(Strings.tutorial2Step5));
                        break;
                    case 6:
                        showMessage(activity.getString(Strings.tutorial2Step6));
                        break;
                    case 7:
                        showMessage(activity.getString(Strings.tutorial2Step7));
                        break;
                    case 8:
                        showMessage(activity.getString(Strings.tutorial2Step8));
                        break;
                    case 9:
                        showMessage(activity.getString(Strings.tutorial2Step9));
                        break;
                    case 10:
                        showMessage(activity.getString(Strings.tutorial2Step10));
                        break;
                    case 11:
                        showMessage(activity.getString(Strings.tutorial2Step11));
                        break;
                    case 12:
                        showMessage(activity.getString(Strings.tutorial2Step12));
                        break;
                    case 13:
                        showMessage(activity.getString(Strings.tutorial2Step13));
                        break;
                    case 14:
                        showMessage(activity.getString(Strings.tutorial2Step14));
                        break;
                    case 15:
                        showMessage(activity.getString(Strings.tutorial2Step15));
                        break;
                    case 16:
                        showMessage(activity.getString(Strings.tutorial2Step16));
                        break;
                    case 17:
                        showMessage(activity.getString(Strings.tutorial2Step17));
                        break;
                    case 18:
                        showMessage(activity.getString(Strings.tutorial2Step18));
                        break;
                    case 19:
                        showMessage(activity.getString(Strings.tutorial2Step19));
                        break;
                    case 20:
                        showMessage(activity.getString(Strings.tutorial2Step20));
                        break;
                    case 21:
                        showMessage(activity.getString(Strings.tutorial2Step21));
                        break;
                    case 22:
                        showMessage(activity.getString(Strings.tutorial2Step22));
                        break;
                    case 23:
                        showMessage(activity.getString(Strings.tutorial2Step23));
                        break;
                    case 24:
                        showMessage(activity.getString(Strings.tutorial2Step24));
                        break;
                    case 25:
                        showMessage(activity.getString(Strings.tutorial2Step25));
                        break;
                    case 26:
                        // Steps 26 to 28 place the panel lower, below dalroLia's header, through
                        // doOffset true; every other step uses showMessage.
                        showTextPanel(activity.getString(Strings.tutorial2Step26), true);
                        break;
                    case 27:
                        showTextPanel(activity.getString(Strings.tutorial2Step27), true);
                        break;
                    case 28:
                        showTextPanel(activity.getString(Strings.tutorial2Step28), true);
                        break;
                    case 29:
                        showMessage(activity.getString(Strings.tutorial2Step29));
                        break;
                    case 30:
                        showMessage(activity.getString(Strings.tutorial2Step30));
                        break;
                }
                break;
            // Tutorial 1 has six steps, driven by actions 0 to 5.
            case 1:
                switch (stage) {
                    case 1:
                        showMessage(activity.getString(Strings.tutorial1Step1));
                        break;
                    case 2:
                        showMessage(activity.getString(Strings.tutorial1Step2));
                        break;
                    case 3:
                        showMessage(activity.getString(Strings.tutorial1Step3));
                        break;
                    case 4:
                        showMessage(activity.getString(Strings.tutorial1Step4));
                        break;
                    case 5:
                        showMessage(activity.getString(Strings.tutorial1Step5));
                        break;
                    case 6:
                        showMessage(activity.getString(Strings.tutorial1Step6));
                        break;
                }
                break;
        }
    }

    /**
     * Moves the text panel into menu before menu is passed to j0, so the panel stays with
     * whichever toolbar is shown. With menu null, as refreshItems passes, the text panel is left
     * where it is.
     */
    private void showPanel(MenuBase menu) {
        if (textPanel != null && menu != null) {
            moveTextPanel(menu);
        }
        MyDalroLiaActivity.screenRect.j0(menu);
    }

    /**
     * Adds three type-0 shapes from (1,0) to (4,3), (4,3) to (7,0) and (7,0) back to (1,0); each
     * starts where the last ended, closing a triangle. The same two arrays are refilled between
     * calls.
     */
    private void runIntroAnimation() {
        float[] start = new float[] { 1.f, 0.f };
        float[] end = new float[] { 4.f, 3.f };
        addShape(0, start, end, null);

        start[0] = 4.f;
        start[1] = 3.f;
        end[0] = 7.f;
        end[1] = 0.f;
        addShape(0, start, end, null);

        start[0] = 7.f;
        start[1] = 0.f;
        end[0] = 1.f;
        end[1] = 0.f;
        addShape(0, start, end, null);
    }

    /**
     * Asks for name, variant and category, works out the revision, and writes the plan under
     * objects/ in the app's files folder, asking first before replacing an existing file. All of
     * it runs in runOnUiThread, and the click handlers write straight into the screen's fields.
     */
    private void showSaveDialog() {
        // Inside the anonymous classes below, this means the Runnable or listener, so the screen
        // is captured here for I1() and F1().
        final PlannerScreen screen = this;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog editDialog = new Dialog(activity);
                editDialog.setCancelable(true);
                // requestWindowFeature must come before setContentView, which is called near the
                // end of this Runnable.
                editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final View editView = activity.getLayoutInflater().inflate(LayoutIds.saveDialog, null);
                final EditText nameEdit = (EditText) editView.findViewById(ViewIds.nameInput);
                // The fields start from the last saved or loaded values, not the last typed ones,
                // so text typed into a cancelled dialog is dropped.
                nameEdit.setText(savedEditName);
                // The authorInput view feeds editVariant; onItemSelected fills the same field from
                // getAuthorName.
                final EditText variantEdit = (EditText) editView.findViewById(ViewIds.authorInput);
                variantEdit.setText(savedVariant);
                final EditText categoryEdit = (EditText) editView.findViewById(ViewIds.tagsInput);
                categoryEdit.setText(savedCategory);
                final Button okButton = (Button) editView.findViewById(ViewIds.okButton);
                final Button cancelButton = (Button) editView.findViewById(ViewIds.cancelButton);
                okButton.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View view) {
                        editName = nameEdit.getText().toString();
                        editVariant = variantEdit.getText().toString();
                        editCategory = categoryEdit.getText().toString();
                        // When I1() is true, H1().E1() and F1() run, the same pair the cancel
                        // button, the settings dialog and hasOptionsMenu use.
                        if (screen.I1()) {
                            H1().E1();
                            screen.F1();
                        }
                        // The same name, variant and category as the last save or load gives the
                        // next revision, and any change starts over at 1. After a load with
                        // version 3, saving unchanged gives 4 and renaming gives 1. After
                        // layoutItems revision is 0, so the first save gives 1 either way.
                        if (((editName.compareTo(savedEditName) == 0) && (editVariant.compareTo(savedVariant) == 0)) && (editCategory.compareTo(savedCategory) == 0)) {
                            revision = revision + 1;
                        }
                        else {
                            revision = 1;
                        }
                        // save the document
                        if (DalroLiaStrings.text == null) {
                            // The base folder is a static field set to the app's files folder only
                            // while it is still null, so a value set elsewhere is kept.
                            DalroLiaStrings.text = activity.getFilesDir().getAbsolutePath();
                        }
                        // mkdirs also creates any missing parent folders of objects.
                        File objectDirectory = new File(DalroLiaStrings.text + "/objects");
                        if (!objectDirectory.exists()) {
                            objectDirectory.mkdirs();
                        }
                        // The file name joins name, category, variant, a fixed 0 and the revision
                        // in that order. Note that savePlan takes variant before category.
                        // Example: "Kitchen", "Home", "A", revision 2 gives
                        // objects/Kitchen_Home_A_0_2.xml.
                        File testFile = new File(DalroLiaStrings.text + "/objects/" + editName +
                                "_" + editCategory + "_" + editVariant + "_" + Integer.toString(0) + "_" + Integer.toString(revision) +
                                ".xml");
                        // An existing file with this exact name and revision brings up a yes/no
                        // prompt; otherwise the plan is saved at once.
                        if (testFile.exists()) {
                            final Dialog overwriteDialog = new Dialog(activity);
                            // Not cancelable, so the prompt closes only through yes or no.
                            overwriteDialog.setCancelable(false);
                            overwriteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            final View overwriteView = activity.getLayoutInflater().inflate(LayoutIds.confirmDialog, null);
                            final Button yesButton = (Button) overwriteView.findViewById(ViewIds.okButton);
                            final Button noButton = (Button) overwriteView.findViewById(ViewIds.cancelButton);
                            TextView messageText = (TextView) overwriteView.findViewById(ViewIds.messageText);
                            messageText.setText(Strings.fileExists);
                            yesButton.setText(Strings.yes);
                            yesButton.setOnClickListener(new Button.OnClickListener() {
                                public void onClick(View view) {
                                    // The existing file is deleted before savePlan writes the
                                    // same revision again.
                                    testFile.delete();
                                    dalroLia.savePlan(0, editName, editVariant,
                                            editCategory, revision, loadedFileName);
                                    // The saved triple changes only after savePlan runs, so the
                                    // next OK compares against what was written.
                                    savedEditName = editName;
                                    savedVariant = editVariant;
                                    savedCategory = editCategory;
                                    overwriteDialog.cancel();
                                }
                            });
                            noButton.setText(Strings.no);
                            noButton.setOnClickListener(new Button.OnClickListener() {
                                public void onClick(View view) {
                                    // No takes back this OK's revision step: 3 goes back to 2,
                                    // while a revision reset to 1 by a changed name stays at 1
                                    // because of the floor.
                                    revision = revision - 1;
                                    if (revision < 1) {
                                        revision = 1;
                                    }
                                    overwriteDialog.cancel();
                                }
                            });
                            overwriteDialog.setContentView(overwriteView);
                            overwriteDialog.show();
                            // The save dialog's window is undimmed here and is cancelled at the
                            // end of this handler, right after the prompt appears, so the prompt
                            // is left on its own.
                            editDialog.getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        }
                        else {
                            dalroLia.savePlan(0, editName, editVariant,
                                    editCategory, revision, loadedFileName);
                            savedEditName = editName;
                            savedVariant = editVariant;
                            savedCategory = editCategory;
                        }
                        // Runs whether the plan was saved, is waiting on the prompt, or will be
                        // refused there; in tutorial 4 action 42 moves stage 5 to 7.
                        advanceStage(42);
                        editDialog.cancel();
                    }
                });
                // Cancel writes no fields, so revision and all name values stay as they were.
                cancelButton.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View view) {
                        if (screen.I1()) {
                            H1().E1();
                            screen.F1();
                        }
                        editDialog.cancel();
                    }
                });
                editDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    public void onShow(DialogInterface dialog) {
                    }
                });
                editDialog.setContentView(editView);
                editDialog.show();
                // After show, the window is left undimmed and placed at the top edge rather than
                // centered.
                Window w = editDialog.getWindow();
                w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                w.setGravity(Gravity.TOP);

            }
        });
    }

    /**
     * Edits the grid unit and spacing. Every handler reads the field, clamps it to 1 up to
     * Geometry.baseSize for unit 0 or Geometry.smallSize for unit 1, and writes it back; only OK
     * stores the spacing in dalroLia and saves it to Settings.
     */
    private void showSettingsDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog settingsDialog = new Dialog(activity);
                settingsDialog.setCancelable(true);
                settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final View settingsView = activity.getLayoutInflater().inflate(LayoutIds.gridDialog, null);
                // The ids are replaced with 0 and 1 so that getCheckedRadioButtonId returns the
                // same codes that setGridType and getGridType use. These ids must stay unique
                // within the inflated layout.
                final RadioButton baseUnitButton = (RadioButton) settingsView.findViewById(ViewIds.firstUnitRadio);
                baseUnitButton.setId(0);
                final RadioButton smallUnitButton = (RadioButton) settingsView.findViewById(ViewIds.secondUnitRadio);
                smallUnitButton.setId(1);
                final RadioGroup unitsRadioGroup = (RadioGroup) settingsView.findViewById(ViewIds.unitRadioGroup);
                // Unit 0 is checked as the default, then replaced by the grid's current unit; a
                // grid type other than 0 or 1 leaves 0 checked.
                unitsRadioGroup.check(0);
                final EditText sizeEditText = (EditText) settingsView.findViewById(ViewIds.gridSizeInput);
                // The spacing is cast to int, so any fraction is dropped: 12.7 shows as 12.
                sizeEditText.setText(Integer.toString((int)Settings.getMinorGridSpacing()));
                final Button okButton = (Button) settingsView.findViewById(ViewIds.okButton);
                final Button cancelButton = (Button) settingsView.findViewById(ViewIds.cancelButton);
                final Button plusButton = (Button) settingsView.findViewById(ViewIds.increaseButton);
                final Button minusButton = (Button) settingsView.findViewById(ViewIds.decreaseButton);
                if (dalroLia.getGridType() == 0) {
                    unitsRadioGroup.check(0);
                }
                else if (dalroLia.getGridType() == 1) {
                    unitsRadioGroup.check(1);
                }
                // Acts only on the keyboard's Done action, and empty text is ignored. Text that
                // Integer.parseInt cannot read, such as a value beyond the int range, throws
                // NumberFormatException.
                sizeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            String num = sizeEditText.getText().toString();
                            if (num.compareTo("") == 0) {
                                return false;
                            }
                            int value = Integer.parseInt(num);
                            int checked = unitsRadioGroup.getCheckedRadioButtonId();
                            if (checked == 0) {
                                // Every handler in this dialog, not only OK, applies the checked
                                // unit to dalroLia at once. Cancel does not undo this.
                                dalroLia.setGridType(0);
                                // Clamping for unit 0: 0 becomes 1, and anything above
                                // Geometry.baseSize becomes Geometry.baseSize. A checked id other
                                // than 0 or 1 leaves the value unclamped.
                                if(value < 1) {
                                    value = 1;
                                }
                                else if(value > Geometry.baseSize) {
                                    value = Geometry.baseSize;
                                }
                            }
                            else if (checked == 1) {
                                dalroLia.setGridType(1);
                                if(value < 1) {
                                    value = 1;
                                }
                                else if(value > Geometry.smallSize) {
                                    value = Geometry.smallSize;
                                }
                            }
                            sizeEditText.setText(Integer.toString(value));
                        }
                        // Returning false leaves the event unconsumed, so the default Done
                        // handling still runs.
                        return false;
                    }
                });
                // A RadioButton is already checked when its click listener runs, so tapping the
                // second unit re-clamps the current value against Geometry.smallSize at once.
                smallUnitButton.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String num = sizeEditText.getText().toString();
                        if (num.compareTo("") == 0) {
                            return;
                        }
                        int value = Integer.parseInt(num);
                        int checked = unitsRadioGroup.getCheckedRadioButtonId();
                        if (checked == 0) {
                            dalroLia.setGridType(0);
                            if(value < 1) {
                                value = 1;
                            }
                            else if(value > Geometry.baseSize) {
                                value = Geometry.baseSize;
                            }
                        }
                        else if (checked == 1) {
                            dalroLia.setGridType(1);
                            if(value < 1) {
                                value = 1;
                            }
                            else if(value > Geometry.smallSize) {
                                value = Geometry.smallSize;
                            }
                        }
                        sizeEditText.setText(Integer.toString(value));
                    }
                });
                // Same steps for the first unit, re-clamping against Geometry.baseSize.
                baseUnitButton.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String num = sizeEditText.getText().toString();
                        if (num.compareTo("") == 0) {
                            return;
                        }
                        int value = Integer.parseInt(num);
                        int checked = unitsRadioGroup.getCheckedRadioButtonId();
                        if (checked == 0) {
                            dalroLia.setGridType(0);
                            if(value < 1) {
                                value = 1;
                            }
                            else if(value > Geometry.baseSize) {
                                value = Geometry.baseSize;
                            }
                        }
                        else if (checked == 1) {
                            dalroLia.setGridType(1);
                            if(value < 1) {
                                value = 1;
                            }
                            else if(value > Geometry.smallSize) {
                                value = Geometry.smallSize;
                            }
                        }
                        sizeEditText.setText(Integer.toString(value));
                    }
                });
                // Adds 1 before clamping, so at the upper bound the step is clamped away and the
                // value stays put.
                plusButton.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String num = sizeEditText.getText().toString();
                        if (num.compareTo("") == 0) {
                            return;
                        }
                        int value = Integer.parseInt(num) + 1;
                        int checked = unitsRadioGroup.getCheckedRadioButtonId();
                        if (checked == 0) {
                            dalroLia.setGridType(0);
                            if(value < 1) {
                                value = 1;
                            }
                            else if(value > Geometry.baseSize) {
                                value = Geometry.baseSize;
                            }
                        }
                        else if (checked == 1) {
                            dalroLia.setGridType(1);
                            if(value < 1) {
                                value = 1;
                            }
                            else if(value > Geometry.smallSize) {
                                value = Geometry.smallSize;
                            }
                        }
                        sizeEditText.setText(Integer.toString(value));
                    }
                });
                // Subtracts 1 before clamping, so 1 stays 1: 1 - 1 = 0 is raised back to 1.
                minusButton.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String num = sizeEditText.getText().toString();
                        if (num.compareTo("") == 0) {
                            return;
                        }
                        int value = Integer.parseInt(num) - 1;
                        int checked = unitsRadioGroup.getCheckedRadioButtonId();
                        if (checked == 0) {
                            dalroLia.setGridType(0);
                            if(value < 1) {
                                value = 1;
                            }
                            else if(value > Geometry.baseSize) {
                                value = Geometry.baseSize;
                            }
                        }
                        else if (checked == 1) {
                            dalroLia.setGridType(1);
                            if(value < 1) {
                                value = 1;
                            }
                            else if(value > Geometry.smallSize) {
                                value = Geometry.smallSize;
                            }
                        }
                        sizeEditText.setText(Integer.toString(value));
                    }
                });
                // OK repeats the clamp, then applies the spacing and stores unit and spacing.
                // Empty text returns early and leaves the dialog open.
                okButton.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String num = sizeEditText.getText().toString();
                        if (num.compareTo("") == 0) {
                            return;
                        }
                        int value = Integer.parseInt(num);
                        int checked = unitsRadioGroup.getCheckedRadioButtonId();
                        if (checked == 0) {
                            dalroLia.setGridType(0);
                            if(value < 1) {
                                value = 1;
                            }
                            else if(value > Geometry.baseSize) {
                                value = Geometry.baseSize;
                            }
                        }
                        else if (checked == 1) {
                            dalroLia.setGridType(1);
                            if(value < 1) {
                                value = 1;
                            }
                            else if(value > Geometry.smallSize) {
                                value = Geometry.smallSize;
                            }
                        }
                        dalroLia.setGridSpacing(value);
                        // The stored values are read back from dalroLia's getters, not taken from
                        // the local value.
                        Settings.setGridUnits(dalroLia.getGridType());
                        Settings.setMinorGridSpacing(dalroLia.getGridSpacing());
                        Settings.save(activity);
                        if (I1()) {
                            H1().E1();
                            F1();
                        }
                        // Action 40 moves tutorial 4 from stage 3 to 4.
                        advanceStage(40);
                        settingsDialog.cancel();
                    }
                });
                // Nothing is written to Settings here, so a unit change made by the other handlers
                // lasts only until the next layoutItems reloads Settings.getGridUnits().
                cancelButton.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (I1()) {
                            H1().E1();
                            F1();
                        }
                        settingsDialog.cancel();
                    }
                });
                // Once shown, focus moves to the size field and the soft keyboard is requested for
                // it.
                settingsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        sizeEditText.requestFocus();
                        InputMethodManager imm = (InputMethodManager)
                                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(sizeEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                settingsDialog.setContentView(settingsView);
                settingsDialog.show();
                settingsDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
    }

    /**
     * Fills colorPanel with the selection's color and line width, shows the text of an ungrouped
     * label (type 6), and sets viewMode to 2 so later width and color changes go to the selection.
     * colorPanel comes on screen only when viewIsTop is false; otherwise itemPanel stays.
     */
    @Override
    public boolean onShapeSelected(PathShape shape) {
        colorPanel.showPressEffect(dalroLia.getSelectedColor());
        colorPanel.showHint(dalroLia.getSelectedLineWidth());
        // The cast to LabelShape relies on type 6 meaning a label, as r case 8 also does.
        if(shape.getType() == 6 && !shape.hasGroup()) {
            colorPanel.showMessage(((LabelShape)shape).getText());
            colorPanel.setMessageVisible(true);
        }
        else
            colorPanel.setMessageVisible(false);
        if(!viewIsTop)
            showPanel(colorPanel);
        viewMode = 2;
        return true;
    }

    /**
     * Returns to itemPanel or toolPanel by viewIsTop and sends width and color changes back to the
     * plan defaults.
     */
    @Override
    public boolean onShapeDeselected(PathShape shape) {
        showPanel(viewIsTop ? itemPanel : toolPanel);
        viewMode = 1;
        return true;
    }

    /**
     * A positive deltaX shows undo on both toolPanel and colorPanel and a positive deltaY shows
     * redo; zero or negative hides them. For (2, 0) undo shows and redo hides. Returns false in
     * every case.
     */
    @Override
    public boolean onScrolled(int deltaX, int deltaY) {
        if (deltaX > 0) {
            toolPanel.showUndoButton();
            colorPanel.showUndoButton();
        } else {
            toolPanel.hideUndoButton();
            colorPanel.hideUndoButton();
        }
        if (deltaY > 0) {
            toolPanel.showRedoButton();
            colorPanel.showRedoButton();
        } else {
            toolPanel.hideRedoButton();
            colorPanel.hideRedoButton();
        }
        return false;
    }

    /**
     * In viewMode 1 the color becomes the plan color shown on toolPanel. In viewMode 2 it goes to
     * the selected shape, and action 31 moves tutorial 3 from stage 9 to 10.
     */
    @Override
    public void onColorSet(f6.Color color) {
        if(viewMode == 1) {
            dalroLia.setPlanColor(color);
            toolPanel.showColor(color);
        }
        else {
            colorPanel.showPressEffect(color);
            dalroLia.setSelectedColor(color);
            advanceStage(31);
        }
    }

    /**
     * Builds the font and the background batch that each label input field in r case 8 uses; both
     * use 256 by 256 textures, and the font is bold at size 32.
     */
    @Override
    protected void initViews() {
        labelFont = app.font.FontFactory.b(activity.o(), activity.r(), 256, 256,
                Typeface.create(Typeface.DEFAULT, Typeface.BOLD),
                32.0f);
        labelFont.k();
        inputBackgroundTexture = new i5.a_2(activity.r(), 256, 256, g5.f_2.g);
        inputBackgroundSprite = texture.SpriteLoader.a(inputBackgroundTexture, activity, "inputBackground.png", 0, 0);
        inputBackgroundBatch = new o5.f_2(inputBackgroundSprite.a(), new sprite.Sprite[] { inputBackgroundSprite } );
        inputBackgroundTexture.j();
    }

    /**
     * Sets the background through O1 and builds the three toolbars; layoutItems depends on them
     * existing.
     */
    @Override
    protected void initListeners() {
        O1(new l4.a_2(0.15686275f, 0.49019608f, 0.84313726f));
        // h0(0, 0) and B0(1.0) are repeated at the start of layoutItems.
        MyDalroLiaActivity.screenRect.h0(0.f, 0.f);
        MyDalroLiaActivity.screenRect.B0(1.0f);
        // The three panels share one rectangle at the right edge: x at 82% of screenRect.F(),
        // width 18%, full height. An F() of 1000 gives x 820 and width 180.
        toolPanel = new DefaultToolPanel(
                MyDalroLiaActivity.screenRect.F() * 0.8200f, 0,
                MyDalroLiaActivity.screenRect.F() * 0.18f,
                MyDalroLiaActivity.screenRect.getHeight(),
                activity, this);
        itemPanel = new ExtendedUpRectangleToolbar(
                MyDalroLiaActivity.screenRect.F() * 0.8200f, 0,
                MyDalroLiaActivity.screenRect.F() * 0.18f,
                MyDalroLiaActivity.screenRect.getHeight(),
                activity, this);
        colorPanel = new DefaultEditToolbar(
                MyDalroLiaActivity.screenRect.F() * 0.8200f, 0,
                MyDalroLiaActivity.screenRect.F() * 0.18f,
                MyDalroLiaActivity.screenRect.getHeight(),
                activity, this);
        S1();
        V1(true);
    }

    /**
     * Starts a new plan: item panel on screen, a new PlanContext over the design area, mode 0,
     * stroke 4, the default color, grid from Settings, cleared names and revision 0. toolPanel
     * must already exist from initListeners.
     */
    @Override
    protected void layoutItems() {
        viewMode = 1;
        viewIsTop = true;
        showPanel(itemPanel);
        MyDalroLiaActivity.screenRect.h0(0.f, 0.f);
        MyDalroLiaActivity.screenRect.B0(1.0f);
        // dalroLia is recreated here, so nothing set on the previous canvas carries over; the
        // calls below configure the new one.
        dalroLia = new PlanContext(0.f, 0.f, context.getDesignWidth(), context.getDesignHeight(), this, activity);
        dalroLia.setListener(this);
        // The offset is minus half the design size; 1280 by 720 gives (-640, -360).
        dalroLia.setOffset(-context.getDesignWidth() / 2, -context.getDesignHeight() / 2);
        N1(dalroLia);
        R0(dalroLia);
        dalroLia.reset();
        // Shape mode, the toolPanel display and selectedTool are all set to 0 together, so r case
        // 4 and the tutorials start from the same mode.
        dalroLia.setShapeMode(0);
        toolPanel.addShapeOfType(0);
        selectedTool = 0;
        // 4.0 is one of the three widths r case 5 cycles through, and that cycle reacts only to
        // exactly 2, 4 or 6.
        dalroLia.setStrokeWidth(4.0f);
        toolPanel.showStrokeWidth(4.0f);
        dalroLia.setPlanColor(Colors.defaultColor);
        toolPanel.showColor(Colors.defaultColor);

        dalroLia.setGridType(Settings.getGridUnits());
        dalroLia.setGridSpacing(Settings.getMinorGridSpacing());
        // Clearing both edit and saved triples with revision 0 makes the first save produce
        // revision 1.
        editName = "";
        savedEditName = "";
        editVariant = "";
        savedVariant = "";
        editCategory = "";
        savedCategory = "";
        revision = 0;
        loadedFileName = null;
        // Step 1 is shown last, after dalroLia exists, since tutorial 4 step 1 draws through it.
        showStageMessage(1);
        stage = 1;
    }

    /**
     * Clears the shown panel, hands dalroLia's Y0 and the W1 call to activity.D as a Runnable, and
     * drops dialog 0 from the activity's managed dialogs.
     */
    @Override
    protected void refreshItems() {
        showPanel(null);
        final PlannerScreen screen = this;
        activity.D(new Runnable() {
            @Override
            public void run() {
                dalroLia.Y0();
                screen.W1(dalroLia);
            }
        });
        activity.removeDialog(0);
    }

    /**
     * Dialog 0 asks whether to start a new plan or load one, and other ids go to the superclass.
     * It is not cancelable, so one of its two buttons must be pressed.
     */
    @Override
    protected Dialog onCreateDialog(int dialogID) {
        switch (dialogID) {
            case 0:
                final Dialog confirmDialog = new Dialog(activity);
                confirmDialog.setCancelable(false);
                confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View confirmView = activity.getLayoutInflater().inflate(LayoutIds.confirmDialog, null);
                final Button yesButton = (Button) confirmView.findViewById(ViewIds.okButton);
                final Button noButton = (Button) confirmView.findViewById(ViewIds.cancelButton);
                TextView messageText = (TextView) confirmView.findViewById(ViewIds.messageText);
                messageText.setText(Strings.startPrompt);
                yesButton.setText(Strings.newPlan);
                yesButton.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View view) {
                        // New plan keeps the current canvas and only resets revision to 0.
                        revision = 0;
                        confirmDialog.cancel();
                    }
                });
                noButton.setText(Strings.load);
                noButton.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View view) {
                        // Click handlers run on the UI thread, where runOnUiThread runs its
                        // Runnable at once, so the list dialog is shown before the prompt is
                        // cancelled.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Width is 90% of the design width and height is 90% of the design
                                // height minus the ad, cut to int: 1280 by 720 with a 50-high ad
                                // gives 1152 by 598.
                                Dialog dialog = new ProjectListDialog(activity,
                                        (int)(context.getDesignWidth() * 0.9f),
                                        (int)(context.getDesignHeight() * 0.9f - activity.getAdHeight()),
                                        activity.getDateFormat(),
                                        PlannerScreen.this,
                                        0,
                                        0);
                                dialog.setCancelable(true);
                                dialog.show();
                                Window w = dialog.getWindow();
                                w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                w.setGravity(Gravity.TOP);

                            }
                        });
                        confirmDialog.cancel();
                    }
                });
                confirmDialog.setContentView(confirmView);
                confirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                return confirmDialog;
            default:
                return super.onCreateDialog(dialogID);
        }
    }

    /**
     * Toggles the menu. When I1() is false, action 38 is reported and a new menu from
     * createMenuScene goes to Q1; otherwise H1().E1() and F1() run. Returns true either way, and r
     * case 20 calls it too.
     */
    @Override
    protected boolean hasOptionsMenu() {
        if (!I1()) {
            advanceStage(38);
            Q1(createMenuScene(), false, false, true);
        } else {
            H1().E1();
            F1();
        }
        return true;
    }

    /**
     * Forwards to dalroLia, so it may only be called after layoutItems.
     */
    public void addShape(int type, float[] p1, float[] p2, float[] p3) {
        dalroLia.addShape(type, p1, p2, p3);
    }

    /**
     * Handles a menu item by its id. Every case calls F1(), and the dialog cases report the
     * tutorial 4 codes 39, 41, 43 and 45, with 46 for the screenshot; the dialogs themselves are
     * built through runOnUiThread.
     */
    @Override
    public boolean n0(m4.a_2 buttonMenu, o4.a_2 menuItem, float x, float y) {
        switch (menuItem.N()) {
            // Id 0 only calls F1().
            case 0:
                F1();
                break;
            case 1:
                showSettingsDialog();
                F1();
                advanceStage(39);
                break;
            case 2:
                showSaveDialog();
                F1();
                advanceStage(41);
                break;
            case 3:
                // Load and add object open the same list dialog and differ only in the final
                // argument, 0 here and 1 in case 4; onItemSelected treats action 0 as loading a
                // plan and action 1 as loading an object.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Dialog dialog = new ProjectListDialog(activity,
                                (int)(context.getDesignWidth() * 0.9f),
                                (int)(context.getDesignHeight() * 0.9f - activity.getAdHeight()),
                                activity.getDateFormat(),
                                PlannerScreen.this,
                                0,
                                0);
                        dialog.setCancelable(true);
                        dialog.show();
                        Window w = dialog.getWindow();
                        w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        w.setGravity(Gravity.TOP);

                    }
                });
                F1();
                advanceStage(43);
                break;
            case 4:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Dialog dialog = new ProjectListDialog(activity,
                                (int)(context.getDesignWidth() * 0.9f),
                                (int)(context.getDesignHeight() * 0.9f - activity.getAdHeight()),
                                activity.getDateFormat(),
                                PlannerScreen.this,
                                0,
                                1);
                        dialog.setCancelable(true);
                        dialog.show();
                        Window w = dialog.getWindow();
                        w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        w.setGravity(Gravity.TOP);

                    }
                });
                F1();
                advanceStage(45);
                break;
            case 5:
                F1();
                // F1() runs before the screenshot is taken.
                activity.saveScreenshot(this);
                advanceStage(46);
                break;
            // Unknown ids call F1() and return false; known ones return true.
            default:
                F1();
                return false;
        }
        return true;
    }

    /**
     * Shows msg at the normal height, without the header offset.
     */
    public void showMessage(String msg) {
        showTextPanel(msg, false);
    }

    /**
     * Moves the tutorial chosen by screenKind forward when action is the event the current stage
     * waits for. Each branch checks stage first, so repeated or out-of-order events are ignored,
     * though some codes also record selectedTool or selectedItem whatever the stage. Codes a
     * script does not list do nothing.
     */
    public void advanceStage(int action) {
        switch (screenKind) {
            // Tutorial 1: actions 0 and 1 advance stages 1 and 2, actions 2 and 3 are both needed
            // at stage 3, then action 4 (button 3) and action 5 (button 2) finish at stage 6.
            case 1:
                switch (action) {
                    case 0:
                        if (stage == 1) {
                            showStageMessage(2);
                        }
                        break;
                    case 1:
                        if (stage == 2) {
                            showStageMessage(3);
                        }
                        break;
                    case 2:
                        if (stage == 3) {
                            secondStepDone = true;
                            if (firstStepDone) {
                                showStageMessage(4);
                            }
                        }
                        break;
                    case 3:
                        if (stage == 3) {
                            firstStepDone = true;
                            if (secondStepDone) {
                                showStageMessage(4);
                            }
                        }
                        break;
                    case 4:
                        if (stage == 4) {
                            showStageMessage(5);
                        }
                        break;
                    case 5:
                        if (stage == 5) {
                            showStageMessage(6);
                        }
                        break;
                }
                break;
            // Tutorial 2 first walks the shape-mode cycle of r case 4: action 4 (button 3) moves 1
            // to 2, then actions 8, 9, 10, 11, 12 and 7 move 2 up to 8 as modes 1, 2, 3, 6, 4 and
            // 0 are picked. After that each mode is used in turn through actions 14, 15 and 17,
            // with the next mode picked in between.
            case 2:
                switch (action) {
                    case 4:
                        if (stage == 1) {
                            showStageMessage(2);
                        }
                        break;
                    case 17:
                        // Action 17 ends the run for each mode: stage 10 with mode 0, 14 with 1,
                        // 18 with 2, 21 with 3 and 24 with 6; at stage 29 any mode counts.
                        if (stage == 10 && selectedTool == 0) {
                            showStageMessage(11);
                        }
                        else if (stage == 14 && selectedTool == 1) {
                            showStageMessage(15);
                        }
                        else if (stage == 18 && selectedTool == 2) {
                            showStageMessage(19);
                        }
                        else if (stage == 21 && selectedTool == 3) {
                            showStageMessage(22);
                        }
                        else if (stage == 24 && selectedTool == 6) {
                            showStageMessage(25);
                        }
                        else if (stage == 29) {
                            showStageMessage(30);
                        }
                        break;
                    case 7:
                        // Actions 7 to 12 record the mode even when the stage does not match, so
                        // later checks see the mode actually chosen.
                        selectedTool = 0;
                        if (stage == 7) {
                            showStageMessage(8);
                        }
                        break;
                    case 8:
                        selectedTool = 1;
                        if (stage == 2) {
                            showStageMessage(3);
                        }
                        else if (stage == 11) {
                            showStageMessage(12);
                        }
                        break;
                    case 9:
                        selectedTool = 2;
                        if (stage == 3) {
                            showStageMessage(4);
                        }
                        else if (stage == 15) {
                            showStageMessage(16);
                        }
                        break;
                    case 10:
                        selectedTool = 3;
                        if (stage == 4) {
                            showStageMessage(5);
                        }
                        // This if is separate from the one above but cannot fire after it, since
                        // that one leaves stage at 5, not 19.
                        if (stage == 19) {
                            showStageMessage(20);
                        }
                        break;
                    case 11:
                        selectedTool = 6;
                        if (stage == 5) {
                            showStageMessage(6);
                        }
                        if (stage == 22) {
                            showStageMessage(23);
                        }
                        break;
                    case 12:
                        selectedTool = 4;
                        if (stage == 6) {
                            showStageMessage(7);
                        }
                        else if (stage == 25) {
                            showStageMessage(26);
                        }
                        break;
                    case 13:
                        if (stage == 28) {
                            showStageMessage(29);
                        }
                        break;
                    case 14:
                        // Action 14 advances seven different stages, each only with its own mode;
                        // with mode 4 it counts twice, 26 to 27 and then 27 to 28.
                        if (stage == 8 && selectedTool == 0) {
                            showStageMessage(9);
                        }
                        else if (stage == 12 && selectedTool == 1) {
                            showStageMessage(13);
                        }
                        else if (stage == 16 && selectedTool == 2) {
                            showStageMessage(17);
                        }
                        else if (stage == 20 && selectedTool == 3) {
                            showStageMessage(21);
                        }
                        else if (stage == 23 && selectedTool == 6) {
                            showStageMessage(24);
                        }
                        else if (stage == 26 && selectedTool == 4) {
                            showStageMessage(27);
                        }
                        else if (stage == 27 && selectedTool == 4) {
                            showStageMessage(28);
                        }
                        break;
                    case 15:
                        // Action 15 is used only for modes 0, 1 and 2; the runs for modes 3, 6 and
                        // 4 go from action 14 straight to 17.
                        if (stage == 9 && selectedTool == 0) {
                            showStageMessage(10);
                        }
                        else if (stage == 13 && selectedTool == 1) {
                            showStageMessage(14);
                        }
                        if (stage == 17 && selectedTool == 2) {
                            showStageMessage(18);
                        }
                        break;
                }
                break;
            // Tutorial 3: actions 7, 8, 9, 11 and 12 only record the mode, and stage moves follow
            // mode and item choice, rotation, moves, delete, width, color and text.
            case 3:
                switch (action) {
                    case 7:
                        selectedTool = 0;
                        break;
                    case 8:
                        selectedTool = 1;
                        break;
                    case 9:
                        selectedTool = 2;
                        break;
                    case 11:
                        selectedTool = 6;
                        break;
                    case 12:
                        selectedTool = 4;
                        break;
                    case 17:
                        // Stage 1 needs action 17 with mode 0 still selected.
                        if (stage == 1 && selectedTool == 0) {
                            showStageMessage(2);
                        }
                        break;
                    case 18:
                        // Actions 18 to 20 pick item 0, 1 or 2, and only 18 also moves stage 2 to
                        // 3.
                        selectedItem = 0;
                        if (stage == 2) {
                            showStageMessage(3);
                        }
                        break;
                    case 19:
                        selectedItem = 1;
                        break;
                    case 20:
                        selectedItem = 2;
                        break;
                    case 22:
                        if (stage == 7) {
                            showStageMessage(8);
                        }
                        break;
                    // Actions 23 and 24 come from the two rotate buttons, r cases 17 and 16, and
                    // move stages 3 to 4 and 4 to 5.
                    case 23:
                        if (stage == 3) {
                            showStageMessage(4);
                        }
                        break;
                    case 24:
                        if (stage == 4) {
                            showStageMessage(5);
                        }
                        break;
                    case 25:
                        if (stage == 5) {
                            // Each of the four moves at stage 5 sets its own bit, and stage 6
                            // comes only once the set equals all four. Left, right, left, up gives
                            // 0x1011; down then makes 0x1111 and the step moves on. Repeats just
                            // set the same bit again.
                            doneFlagsA |= 0x1000;
                            if (doneFlagsA == (0x0001 | 0x0010 | 0x0100 | 0x1000)) {
                                showStageMessage(6);
                            }
                        }
                        break;
                    case 26:
                        if (stage == 5) {
                            doneFlagsA |= 0x0100;
                            if (doneFlagsA == (0x0001 | 0x0010 | 0x0100 | 0x1000)) {
                                showStageMessage(6);
                            }
                        }
                        break;
                    case 27:
                        if (stage == 5) {
                            doneFlagsA |= 0x0010;
                            if (doneFlagsA == (0x0001 | 0x0010 | 0x0100 | 0x1000)) {
                                showStageMessage(6);
                            }
                        }
                        break;
                    case 28:
                        if (stage == 5) {
                            doneFlagsA |= 0x0001;
                            if (doneFlagsA == (0x0001 | 0x0010 | 0x0100 | 0x1000)) {
                                showStageMessage(6);
                            }
                        }
                        break;
                    case 29:
                        // Action 29 (delete, r case 10) moves 6 to 7, and action 22 moves 7 to 8.
                        if (stage == 6) {
                            showStageMessage(7);
                        }
                        break;
                    case 30:
                        // tapCount grows only at stage 8, because && skips the increment for any
                        // other stage. The third width change on a selection (r case 5) moves to
                        // stage 9 and resets the count.
                        if (stage == 8 && ++tapCount == 3) {
                            tapCount = 0;
                            showStageMessage(9);
                        }
                        break;
                    case 31:
                        // Action 31 is a color set on the selection (onColorSet) and action 32 a
                        // label text entered (onTextEntered); they move 9 to 10 and 10 to 11.
                        if (stage == 9) {
                            showStageMessage(10);
                        }
                        break;
                    case 32:
                        if (stage == 10) {
                            showStageMessage(11);
                        }
                        break;
                    case 33:
                        if (stage == 11) {
                            doneFlagsB |= 0x1000;
                            // Stage 11 waits for item-dependent bits: item 0 needs 0x1000 and
                            // 0x0100 (actions 33 and 34), while items 1 and 2 also need 0x0010
                            // (action 35). With item 0, actions 34 then 33 are enough;
                            // selectedItem -1 never passes. The same check is repeated in cases 34
                            // and 35.
                            if ((selectedItem == 2 && (doneFlagsB & (0x1000 | 0x0100 | 0x0010)) == (0x1000 | 0x0100 | 0x0010))
                                    || (selectedItem == 1 && (doneFlagsB & (0x1000 | 0x0100 | 0x0010)) == (0x1000 | 0x0100 | 0x0010))
                                    || (selectedItem == 0 && (doneFlagsB & (0x1000 | 0x0100)) == (0x1000 | 0x0100))) {
                                showStageMessage(12);
                            }
                        }
                        break;
                    case 34:
                        if (stage == 11) {
                            doneFlagsB |= 0x0100;
                            if ((selectedItem == 2 && (doneFlagsB & (0x1000 | 0x0100 | 0x0010)) == (0x1000 | 0x0100 | 0x0010))
                                    || (selectedItem == 1 && (doneFlagsB & (0x1000 | 0x0100 | 0x0010)) == (0x1000 | 0x0100 | 0x0010))
                                    || (selectedItem == 0 && (doneFlagsB & (0x1000 | 0x0100)) == (0x1000 | 0x0100))) {
                                showStageMessage(12);
                            }
                        }
                        break;
                    case 35:
                        if (stage == 11) {
                            doneFlagsB |= 0x0010;
                            if ((selectedItem == 2 && (doneFlagsB & (0x1000 | 0x0100 | 0x0010)) == (0x1000 | 0x0100 | 0x0010))
                                    || (selectedItem == 1 && (doneFlagsB & (0x1000 | 0x0100 | 0x0010)) == (0x1000 | 0x0100 | 0x0010))
                                    || (selectedItem == 0 && (doneFlagsB & (0x1000 | 0x0100)) == (0x1000 | 0x0100))) {
                                showStageMessage(12);
                            }
                        }
                        break;
                    case 36:
                        // Actions 36 and 37 finish the script at stage 14.
                        if (stage == 12) {
                            showStageMessage(13);
                        }
                        break;
                    case 37:
                        if (stage == 13) {
                            showStageMessage(14);
                        }
                        break;
                }
                break;
            // Tutorial 4 follows the menu: 38 opening it moves 1 to 2, 39 settings 2 to 3, 40
            // settings OK 3 to 4, 41 save 4 to 5, 42 save OK 5 to 7, 43 load 7 to 8, 44 a picked
            // document 8 to 9, 45 add object 9 to 10, 44 again 10 to 11, and 46 screenshot 11 to
            // 12.
            case 4:
                switch (action) {
                    case 38:
                        if (stage == 1) {
                            showStageMessage(2);
                        }
                        break;
                    case 39:
                        if (stage == 2) {
                            showStageMessage(3);
                        }
                        break;
                    case 40:
                        if (stage == 3) {
                            showStageMessage(4);
                        }
                        break;
                    case 41:
                        if (stage == 4) {
                            showStageMessage(5);
                        }
                        break;
                    case 42:
                        if (stage == 5) {
                            // Stage 6 is skipped; showStageMessage has no text for it.
                            showStageMessage(7);
                        }
                        break;
                    case 43:
                        if (stage == 7) {
                            showStageMessage(8);
                        }
                        break;
                    case 44:
                        if (stage == 8) {
                            // Action 44 fires for both plan and object picks, and the stage
                            // decides which step it closes.
                            showStageMessage(9);
                        }
                        else if (stage == 10) {
                            showStageMessage(11);
                        }
                        break;
                    case 45:
                        if (stage == 9) {
                            showStageMessage(10);
                        }
                        break;
                    case 46:
                        if (stage == 11) {
                            showStageMessage(12);
                        }
                        break;
                }
                break;
        }

    }

    public void showTextPanel(String text, boolean doOffset) {
        // Replaces any current text panel with a new one under the same lock that moveTextPanel
        // uses. The old panel is unregistered and released before the new one is added.
        ReentrantLock lock = activity.n().i();
        lock.lock();
        if (textPanel != null) {
            activity.n().d().z().W1(textPanel.getTouchArea());
            textPanel.Y0();
            textPanel.c();
            textPanel = null;
        }
        // Without the offset, the panel's top sits at the current menu's button width; with it,
        // dalroLia's header height is added. Width is a third of the design width and the height
        // runs down to the ad. For 1280 by 720, button width 80 and a 50-high ad: top 80, width
        // about 426.7, height 590; a 40-high header moves the top to 120 and the height to 550.
        if (!doOffset) {
            float upperLeftY = ((MenuBase)MyDalroLiaActivity.screenRect.z()).getButtonWidth();
            textPanel = new TextPanel(0,
                    upperLeftY, context.getDesignWidth() / 3.0f, context.getDesignHeight() - upperLeftY - activity.getAdHeight(),
                    text, activity, activity.n().d().z());
        } else {
            // The offset case reads dalroLia's header height, so it needs dalroLia to exist.
            float upperLeftY = dalroLia.getHeaderHeight() + ((MenuBase)MyDalroLiaActivity.screenRect.z()).getButtonWidth();
            textPanel = new TextPanel(0,
                    upperLeftY, context.getDesignWidth() / 3.0f, context.getDesignHeight() - upperLeftY - activity.getAdHeight(),
                    text, activity, activity.n().d().z());
        }
        textPanel.setActive(true);
        // The new panel goes to the HUD even if the old one had been moved into a menu; the next
        // showPanel moves it again.
        activity.n().d().z().R0(textPanel);
        lock.unlock();
    }

    /**
     * Applies a document picked in the list dialog. Action 0 loads it as the current plan and
     * copies its name, author, category and version into both edit and saved triples, so saving it
     * unchanged writes the next version: version 3 saves as 4. Action 1 passes its description to
     * loadObject and leaves names and revision alone. Any action then reports 44.
     */
    @Override
    public void onItemSelected(DalroLiaXmlHandler.PlanDocument document, int action) {
        if (action == 0) {
            editName = document.getDocumentName();
            savedEditName = editName;
            editVariant = document.getAuthorName();
            savedVariant = editVariant;
            editCategory = document.getCategory();
            savedCategory = editCategory;
            revision = document.getDocumentVersion();
            // The description is kept in loadedFileName, passed to loadPlan now and to every later
            // savePlan.
            loadedFileName = document.getDescription();
            dalroLia.loadPlan(loadedFileName);
            dalroLia.refresh();
        }
        else if (action == 1) {
            dalroLia.loadObject(document.getDescription());
        }
        advanceStage(44);
    }

    /**
     * Shows message in a dialog that only its OK button closes, with the window set to 90% of the
     * design width; the view's minimum width uses 90% of the design height instead.
     */
    public void showInfoDialog(String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog infoDialog = new Dialog(activity);
                infoDialog.setCancelable(false);
                infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View infoView = activity.getLayoutInflater().inflate(LayoutIds.infoDialog, null);
                Button dismissButton = (Button) infoView.findViewById(ViewIds.okButton);
                TextView label = (TextView) infoView.findViewById(ViewIds.messageText);
                label.setText(message);
                dismissButton.setText(Strings.ok);
                dismissButton.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View view) {
                        infoDialog.cancel();
                    }
                });
                infoDialog.setContentView(infoView);
                infoDialog.getWindow().setLayout((int) (context.getDesignWidth() * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
                infoView.setMinimumWidth((int) (context.getDesignHeight() * 0.9f));
                infoDialog.show();
                infoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
    }

    /**
     * Dispatches a toolbar button by its g1() code: undo and redo, panel switches, the shape-mode
     * and width cycles, the color and label dialogs, delete, moves, rotations and the menu. Codes
     * not listed, such as 7, 9 or 15, do nothing.
     */
    @Override
    public void r(button.Button2 button, float x, float y) {
        switch (button.g1()) {
            case 0:
                dalroLia.undo();
                break;
            case 1:
                dalroLia.redo();
                break;
            case 2:
                // Button 2 shows itemPanel and reports action 5; button 3 shows toolPanel or
                // colorPanel by viewMode and reports action 4.
                showPanel(itemPanel);
                viewIsTop = true;
                advanceStage(5);
                break;
            case 3:
                showPanel(viewMode == 1 ? toolPanel : colorPanel);
                viewIsTop = false;
                advanceStage(4);
                break;
            case 4:
                // Shape modes cycle 0, 1, 2, 3, 6, 4 and back to 0. Each step reports the action
                // whose advanceStage case records that mode (8, 9, 10, 11, 12, 7) and updates
                // toolPanel; a mode outside the cycle leaves everything unchanged.
                if(dalroLia.getShapeMode() == 0) {
                    dalroLia.setShapeMode(1);
                    advanceStage(8);
                    toolPanel.addShapeOfType(1);
                }
                else if(dalroLia.getShapeMode() == 1) {
                    dalroLia.setShapeMode(2);
                    advanceStage(9);
                    toolPanel.addShapeOfType(2);
                }
                else if(dalroLia.getShapeMode() == 2) {
                    dalroLia.setShapeMode(3);
                    advanceStage(10);
                    toolPanel.addShapeOfType(3);
                }
                else if(dalroLia.getShapeMode() == 3) {
                    dalroLia.setShapeMode(6);
                    advanceStage(11);
                    toolPanel.addShapeOfType(6);
                }
                else if(dalroLia.getShapeMode() == 6) {
                    dalroLia.setShapeMode(4);
                    advanceStage(12);
                    toolPanel.addShapeOfType(4);
                }
                else if(dalroLia.getShapeMode() == 4) {
                    dalroLia.setShapeMode(0);
                    advanceStage(7);
                    toolPanel.addShapeOfType(0);
                }
                break;
            case 5:
                float lineWidth;
                // Line width cycles 2, 4, 6, 2, for the plan stroke in viewMode 1 or for the
                // selected shape in viewMode 2, and only the selection path reports action 30. A
                // width other than exactly 2, 4 or 6, such as 3.0, matches no branch and is left
                // as is.
                if(viewMode == 1) {
                    lineWidth = dalroLia.getStrokeWidth();
                }
                else {
                    lineWidth = dalroLia.getSelectedLineWidth();
                }
                if(lineWidth == 2.0f) {
                    if(viewMode == 1) {
                        dalroLia.setStrokeWidth(4.0f);
                        toolPanel.showStrokeWidth(4.0f);
                    }
                    else {
                        dalroLia.setSelectedLineWidth(4.0f);
                        colorPanel.showHint(4.0f);
                        advanceStage(30);
                    }
                }
                else if(lineWidth == 4.0f) {
                    if(viewMode == 1) {
                        dalroLia.setStrokeWidth(6.0f);
                        toolPanel.showStrokeWidth(6.0f);
                    }
                    else {
                        dalroLia.setSelectedLineWidth(6.0f);
                        colorPanel.showHint(6.0f);
                        advanceStage(30);
                    }
                }
                else if(lineWidth == 6.0f) {
                    if(viewMode == 1) {
                        dalroLia.setStrokeWidth(2.0f);
                        toolPanel.showStrokeWidth(2.0f);
                    }
                    else {
                        dalroLia.setSelectedLineWidth(2.0f);
                        colorPanel.showHint(2.0f);
                        advanceStage(30);
                    }
                }
                break;
            case 6:
                // this is passed as the ColorChooser.OnColorSetListener, and onColorSet handles
                // the picked color.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Dialog dialog = new ColorChooser(activity, PlannerScreen.this);
                        dialog.setCancelable(true);
                        dialog.show();
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    }
                });
                break;
            case 8:
                // A new input field is made on each press at a fixed position, using the font and
                // batch from initViews; this is its TextInputListener, handled in onTextEntered.
                textInputDialog = new TextInputField(45.f, 465.f, activity.getString(Strings.labelTitle), activity.getString(Strings.labelHint), inputBackgroundBatch,
                        labelFont, 17, 19, activity.s(), activity, this);
                // Pre-fills the current label text when the selection is a label (type 6).
                if(dalroLia.getSelectedShape().getType() == 6) {
                    LabelShape label = (LabelShape)dalroLia.getSelectedShape();
                    textInputDialog.setInputText(label.getText());
                }
                textInputDialog.showInputDialog();
                break;
            case 10:
                // Delete reports 29; left, right, up and down report 25, 27, 28 and 26; clockwise
                // and counter-clockwise rotation report 24 and 23. These drive tutorial 3 stages 3
                // to 7.
                dalroLia.deleteSelection();
                advanceStage(29);
                break;
            case 11:
                dalroLia.moveLeft();
                advanceStage(25);
                break;
            case 12:
                dalroLia.moveRight();
                advanceStage(27);
                break;
            case 13:
                dalroLia.moveUp();
                advanceStage(28);
                break;
            case 14:
                dalroLia.moveDown();
                advanceStage(26);
                break;
            case 16:
                dalroLia.rotateClockwise();
                advanceStage(24);
                break;
            case 17:
                dalroLia.rotateCounterClockwise();
                advanceStage(23);
                break;
            case 20:
                // Code 20 opens or closes the same menu as hasOptionsMenu.
                hasOptionsMenu();
                break;
        }
    }

    /**
     * Switches tutorial scripts without touching stage or the progress flags, so the new script
     * continues from the current stage number.
     */
    public void setScreenKind(int screenKind) {
        this.screenKind = screenKind;
    }

    /**
     * Null or empty text changes nothing. Otherwise the selected shape gets the text, and action
     * 32 moves tutorial 3 from stage 10 to 11.
     */
    @Override
    public void onTextEntered(String text) {
        if(text != null && text.length() > 0)  {
            dalroLia.setSelectedText(text);
            advanceStage(32);
        }
    }
}
