/*
 * Drives a plan-editing screen. It owns a PlanContext scene, three side toolbars and a button
 * menu, and it routes toolbar button ids (r) and menu item ids (n0) to plan edits, dialogs and
 * scene rebuilds. layoutItems builds the plan once while initialized is false, and refreshItems
 * tears it down again unless a PlannerMenu preview is current; startNewPlan repeats the same build
 * on a running screen. The grid, save, load and confirm dialogs are built on the UI thread through
 * runOnUiThread, and their callbacks write back into the shared plan fields. Name, author and tag
 * are kept twice, as working and last-saved copies, and saving compares the two to choose the file
 * version, while hasUnsavedChanges guards a new plan and leaving the screen.
 */
package dalrolia.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

import app.planner.PlannerMenu;
import app.res.LayoutIds;
import app.res.Strings;
import app.res.ViewIds;
import app.planner2.DalroLiaXmlHandler;
import app.planner2.DalroLiaStrings;
import app.toolbar.EditToolbar;
import app.toolbar.LabelShape;
import app.toolbar.PathShape;
import app.toolbar.PlanContext;
import app.toolbar.ScreenStack;
import app.toolbar.ToolPanel;
import app.toolbar.UpRectangleToolbar;
import app.projects.Colors;
import app.projects.Geometry;
import app.projects.ProjectListDialog;
import app.projects.Settings;
import app.projects.TextInputField;

/**
 * Acts as toolbar button config (r), menu listener (n0), color chooser listener, project list
 * listener and text input listener. These callbacks act on roomPlan, which is null from the
 * refreshItems teardown until the next layoutItems.
 */
public class PlannerScreen extends app.toolbar.PlannerScreen implements button.Button2.ButtonConfig, m4.a_2.a_3, ColorChooser.OnColorSetListener,
  ProjectListDialog.SelectListener, TextInputField.TextInputListener {

  /**
   * Plan scene being edited. layoutItems builds it while initialized is false, startNewPlan
   * replaces it, and the refreshItems teardown sets it to null.
   */
  private PlanContext roomPlan;

  /**
   * Toolbar for editMode 1 when usePlanView is false; it receives undo/redo visibility, stroke
   * width, color and shape mode from this screen.
   */
  private ToolPanel roomView;

  /**
   * Toolbar used whenever usePlanView is true, whatever editMode holds.
   */
  private UpRectangleToolbar planView;

  /**
   * Toolbar for editMode 2 when usePlanView is false; it receives the selection's color, line
   * width and label text.
   */
  private EditToolbar objectView;

  /**
   * Created anew for each press of button 8; the entered text comes back through onTextEntered.
   */
  private TextInputField labelInput;

  // 1 while editing the plan, 2 while an object is selected
  private int editMode = 1;

  /**
   * true selects planView. Buttons 2 and 3 set it, and each plan rebuild sets it back to true;
   * applyActiveView and the selection callbacks read it.
   */
  private boolean usePlanView = true;

  /**
   * Set by every onScrolled call and cleared by a completed save or a rebuild; a new plan and the
   * back button check it first.
   */
  private boolean hasUnsavedChanges = false;

  /**
   * Description of the last loaded document, passed to savePlan; null for a fresh plan.
   */
  private String selectedFileName = null;

  /**
   * Working name from the save dialog. Each saved twin holds the value last saved or loaded, and a
   * save whose three working values equal their twins bumps version instead of restarting at 1.
   */
  private String planName = "";

  private String savedPlanName = "";

  private String planAuthor = "";

  private String savedPlanAuthor = "";

  private String planTag = "";

  private String savedPlanTag = "";

  /**
   * 0 for a fresh plan, so its first save writes version 1.
   */
  private int version = 0;

  /**
   * With 1, saves go under plans; any other value sends them under objects. It is also handed to
   * the load dialog.
   */
  private int planType = 0;

  /**
   * true while a preview has stored the view. layoutItems then passes savedScrollX, savedScrollY
   * and savedZoom back through screenRect.h0 and B0 instead of showing the start prompt.
   */
  private boolean hasSavedView = false;

  private float savedScrollX = 0.0f;

  private float savedScrollY = 0.0f;

  private float savedZoom;

  /**
   * false makes the next layoutItems build a fresh plan; the refreshItems teardown sets it back to
   * false.
   */
  private boolean initialized = false;

  private sprite.Sprite backgroundSprite;

  private i5.a_2 backgroundTarget;

  /**
   * Built in initViews together with the sprite and target above, and passed with labelFont to
   * each TextInputField.
   */
  private o5.f_2 backgroundGroup;

  private app.font.Font labelFont;

  /**
   * planType is fixed for the screen's life; it picks the save folder and is passed to the load
   * dialog.
   */
  public PlannerScreen(MyDalroLiaActivity activity, ScreenStack context, int planType) {
    super(activity, context);
    this.planType = planType;
  }


  /**
   * Builds the seven-item menu. The first argument of each o4.b_2 is the item id handled in n0: 0
   * new plan, 1 grid settings, 2 save, 3 load, 4 add object, 5 screenshot, 6 preview.
   */
  private m4.a_2 createToolbarMenu() {
    m4.a_2 buttonMenu = new m4.a_2(MyDalroLiaActivity.screenRect);
    // Seven buttons share 90% of the design height that is left after the ad; for example, height
    // 800 with ad 100 gives 700 × 0.9 / 7 = 90.
    float buttonSize = (context.getDesignHeight() - activity.getAdHeight()) * 0.9f / 7.0f;
    p4.b_2 newPlanButton = new p4.b_2(new o4.b_2(0, activity.yellowText,
      activity.getString(Strings.newPlan),
      activity.s()), Colors.highlightColor, Colors.defaultColor);
    // The GL constants passed to v are the standard source-alpha / one-minus-source-alpha blend
    // pair; every button here gets the same pair.
    newPlanButton.v(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    // The target size divided by the button's own height goes to e0, so a 45-high button gets 90 /
    // 45 = 2. Each button repeats this with its own height.
    newPlanButton.e0(buttonSize / newPlanButton.getHeight());
    buttonMenu.Y1(newPlanButton);
    p4.b_2 optionsButton = new p4.b_2(new o4.b_2(1, activity.yellowText,
      activity.getString(Strings.gridSettings),
      activity.s()), Colors.highlightColor, Colors.defaultColor);
    optionsButton.v(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    optionsButton.e0(buttonSize / optionsButton.getHeight());
    buttonMenu.Y1(optionsButton);
    p4.b_2 saveButton = new p4.b_2(new o4.b_2(2, activity.yellowText,
      activity.getString(Strings.save),
      activity.s()), Colors.highlightColor, Colors.defaultColor);
    saveButton.v(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    saveButton.e0(buttonSize / saveButton.getHeight());
    buttonMenu.Y1(saveButton);
    p4.b_2 loadButton = new p4.b_2(new o4.b_2(3, activity.yellowText,
      activity.getString(Strings.load),
      activity.s()), Colors.highlightColor, Colors.defaultColor);
    loadButton.v(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    loadButton.e0(buttonSize / loadButton.getHeight());
    buttonMenu.Y1(loadButton);
    p4.b_2 catalogButton = new p4.b_2(new o4.b_2(4, activity.yellowText,
      activity.getString(Strings.addObject),
      activity.s()), Colors.highlightColor, Colors.defaultColor);
    catalogButton.v(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    catalogButton.e0(buttonSize / catalogButton.getHeight());
    buttonMenu.Y1(catalogButton);
    p4.b_2 snapshotButton = new p4.b_2(new o4.b_2(5, activity.yellowText,
      activity.getString(Strings.screenshot),
      activity.s()), Colors.highlightColor, Colors.defaultColor);
    snapshotButton.v(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    snapshotButton.e0(buttonSize / snapshotButton.getHeight());
    buttonMenu.Y1(snapshotButton);
    p4.b_2 previewButton = new p4.b_2(new o4.b_2(6, activity.yellowText,
      activity.getString(Strings.preview),
      activity.s()), Colors.highlightColor, Colors.defaultColor);
    previewButton.v(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    previewButton.e0(buttonSize / previewButton.getHeight());
    buttonMenu.Y1(previewButton);
    buttonMenu.z1(-activity.getAdHeight() / 2.0f);
    buttonMenu.Z1();
    buttonMenu.P1(false);
    // The menu receives this screen, which implements n0 and switches on the ids given to each
    // o4.b_2 above.
    buttonMenu.c2(this);
    return buttonMenu;

  }


  /**
   * Chooses by usePlanView first and then by editMode, and passes the chosen toolbar to
   * activity.n().d().j0. An editMode other than 1 or 2 with usePlanView false makes no call.
   */
  private void applyActiveView() {
    if (usePlanView) {
      activity.n().d().j0(planView);
    }
    else {
      switch (editMode) {
        case 1: {
          activity.n().d().j0(roomView);
          break;
        }
        case 2: {
          activity.n().d().j0(objectView);
          break;
        }
      }
    }
  }

  /**
   * Passes screenRect.j0 null, then hands the teardown and rebuild to activity.D as one Runnable.
   * The rebuild repeats the first-time branch of layoutItems, so a change to the defaults belongs
   * in both places.
   */
  private void startNewPlan() {
    MyDalroLiaActivity.screenRect.j0(null);
    activity.D(new Runnable() {

      @Override
      public void run() {
        // clear and release run before detachScene, and the field is nulled before the new
        // PlanContext is assigned.
        roomPlan.clear();
        roomPlan.release();
        detachScene(roomPlan);
        roomPlan = null;
        editMode = 1;
        usePlanView = true;
        MyDalroLiaActivity.screenRect.j0(planView);
        MyDalroLiaActivity.screenRect.h0(0.0f, 0.0f);
        MyDalroLiaActivity.screenRect.B0(1.0f);
        roomPlan =
          new PlanContext(0.0f, 0.0f, context.getDesignWidth(),
            context.getDesignHeight(), PlannerScreen.this, activity);
        // Offsets the plan by minus half the design size on each axis; a 1280 × 720 design gives
        // -640, -360.
        roomPlan.setOffset(-context.getDesignWidth() / 2, -context.getDesignHeight() / 2);
        attachScene(roomPlan);
        setScene(roomPlan);
        roomPlan.reset();
        // Shape mode 0 and stroke 4 are the starting points of the cycles for buttons 4 and 5 in
        // r. The toolbar is told the same values so it matches the plan.
        roomPlan.setShapeMode(0);
        roomView.addShapeOfType(0);
        roomPlan.setStrokeWidth(4.0f);
        roomView.showStrokeWidth(4.0f);
        roomPlan.setPlanColor(Colors.defaultColor);
        roomView.showColor(Colors.defaultColor);
        // Grid units and spacing come from Settings, which the OK button of the grid dialog
        // writes.
        roomPlan.setGridType(Settings.getGridUnits());
        roomPlan.setGridSpacing(Settings.getMinorGridSpacing());
        // Clearing both the working and the saved metadata, together with version 0, makes the
        // next save write version 1.
        planName = "";
        savedPlanName = "";
        planAuthor = "";
        savedPlanAuthor = "";
        planTag = "";
        savedPlanTag = "";
        version = 0;
        selectedFileName = null;
        hasUnsavedChanges = false;
        // Unlike the first-time path in layoutItems, no start prompt is shown here.
        initialized = true;
      }
    });
    requestRedraw();
  }

  /**
   * Builds the grid dialog on the UI thread. The unit radios, the Done key and the +/- buttons
   * clamp the typed spacing, write it back to the field and set the plan's grid type at once; only
   * OK applies the spacing and stores it in Settings.
   */
  private void showSizeDialog() {
    activity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = activity.getLayoutInflater().inflate(LayoutIds.gridDialog, null);
        final RadioButton firstUnitRadio = v.findViewById(ViewIds.firstUnitRadio);
        // Ids 0 and 1 replace the layout ids, so getCheckedRadioButtonId returns the grid type
        // directly.
        firstUnitRadio.setId(0);
        final RadioButton secondUnitRadio = v.findViewById(ViewIds.secondUnitRadio);
        secondUnitRadio.setId(1);
        final RadioGroup group = v.findViewById(ViewIds.unitRadioGroup);
        group.check(0);
        final EditText gridSize = v.findViewById(ViewIds.gridSizeInput);
        // The field starts with the stored spacing cast to int, so 12.7 shows as 12.
        gridSize.setText(Integer.toString((int) Settings.getMinorGridSpacing()));
        Button okButton = v.findViewById(ViewIds.okButton);
        Button cancelButton = v.findViewById(ViewIds.cancelButton);
        Button inc = v.findViewById(ViewIds.increaseButton);
        Button dec = v.findViewById(ViewIds.decreaseButton);
        // Overrides the earlier check(0) with the plan's current type; a type other than 0 or 1
        // keeps unit 0 checked.
        if (roomPlan.getGridType() == 0) {
          group.check(0);
        }
        else if (roomPlan.getGridType() == 1) {
          group.check(1);
        }
        gridSize.setOnEditorActionListener(new TextView.OnEditorActionListener() {

          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action clamps. An empty field is left as is, and returning false
            // leaves the event to the default editor handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
              String sz = gridSize.getText().toString();
              if (sz.compareTo("") == 0) {
                return false;
              }
              // The parsed int is held as a float, and every branch casts it back, so the field
              // always shows a whole number.
              float n = Integer.parseInt(sz);
              int checked = group.getCheckedRadioButtonId();
              if (checked == 0) {
                roomPlan.setGridType(0);
                // Unit 0 range is 1 to Geometry.baseSize: values below 1 become 1, values above
                // the cap become the cap, and values in between are kept; for example, 0 shows as
                // 1.
                if (n >= 1) {
                  if (n <= Geometry.baseSize) {
                    sz = Integer.toString((int) n);
                  }
                  else {
                    sz = Integer.toString(Geometry.baseSize);
                  }
                }
                else {
                  sz = "1";
                }
                gridSize.setText(sz);
              }
              else if (checked == 1) {
                roomPlan.setGridType(1);
                // Unit 1 keeps the same floor of 1 but caps at Geometry.smallSize.
                if (n < 1) {
                  sz = "1";
                }
                else {
                  if (n <= Geometry.smallSize) {
                    sz = Integer.toString((int) n);
                  }
                  else {
                    sz = Integer.toString(Geometry.smallSize);
                  }
                }
                gridSize.setText(sz);
              }
              else {
                // With neither unit id checked, the number is written back without clamping.
                gridSize.setText(Integer.toString((int) n));
              }
            }
            return false;
          }
        });
        // Clicking a radio re-clamps the current text against the newly checked unit, so switching
        // to unit 1 cuts a value above smallSize down to smallSize.
        secondUnitRadio.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            String sz = gridSize.getText().toString();
            if (sz.compareTo("") == 0) {
              return;
            }
            float n = Integer.parseInt(sz);
            int checked = group.getCheckedRadioButtonId();
            if (checked == 0) {
              roomPlan.setGridType(0);
              if (n >= 1) {
                if (n <= Geometry.baseSize) {
                  sz = Integer.toString((int) n);
                }
                else {
                  sz = Integer.toString(Geometry.baseSize);
                }
              }
              else {
                sz = "1";
              }
              gridSize.setText(sz);
            }
            else if (checked == 1) {
              roomPlan.setGridType(1);
              if (n < 1) {
                sz = "1";
              }
              else {
                if (n <= Geometry.smallSize) {
                  sz = Integer.toString((int) n);
                }
                else {
                  sz = Integer.toString(Geometry.smallSize);
                }
              }
              gridSize.setText(sz);
            }
            else {
              gridSize.setText(Integer.toString((int) n));
            }
          }
        });
        // Same clamp as the other radio's handler, run when unit 0 is clicked.
        firstUnitRadio.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            String sz = gridSize.getText().toString();
            if (sz.compareTo("") == 0) {
              return;
            }
            float n = Integer.parseInt(sz);
            int checked = group.getCheckedRadioButtonId();
            if (checked == 0) {
              roomPlan.setGridType(0);
              if (n >= 1) {
                if (n <= Geometry.baseSize) {
                  sz = Integer.toString((int) n);
                }
                else {
                  sz = Integer.toString(Geometry.baseSize);
                }
              }
              else {
                sz = "1";
              }
              gridSize.setText(sz);
            }
            else if (checked == 1) {
              roomPlan.setGridType(1);
              if (n < 1) {
                sz = "1";
              }
              else {
                if (n <= Geometry.smallSize) {
                  sz = Integer.toString((int) n);
                }
                else {
                  sz = Integer.toString(Geometry.smallSize);
                }
              }
              gridSize.setText(sz);
            }
            else {
              gridSize.setText(Integer.toString((int) n));
            }
          }
        });
        inc.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View arg0) {
            String sz = gridSize.getText().toString();
            if (sz.compareTo("") == 0) {
              return;
            }
            float n = Integer.parseInt(sz);
            // The step comes before the clamp, so + at the cap stays at the cap; for example,
            // baseSize + 1 with unit 0 shows baseSize.
            n += 1;
            int checked = group.getCheckedRadioButtonId();
            if (checked == 0) {
              roomPlan.setGridType(0);
              if (n >= 1) {
                if (n <= Geometry.baseSize) {
                  sz = Integer.toString((int) n);
                }
                else {
                  sz = Integer.toString(Geometry.baseSize);
                }
              }
              else {
                sz = "1";
              }
              gridSize.setText(sz);
            }
            else if (checked == 1) {
              roomPlan.setGridType(1);
              if (n < 1) {
                sz = "1";
              }
              else {
                if (n <= Geometry.smallSize) {
                  sz = Integer.toString((int) n);
                }
                else {
                  sz = Integer.toString(Geometry.smallSize);
                }
              }
              gridSize.setText(sz);
            }
            else {
              gridSize.setText(Integer.toString((int) n));
            }
          }
        });
        dec.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View arg0) {
            String sz = gridSize.getText().toString();
            if (sz.compareTo("") == 0) {
              return;
            }
            float n = Integer.parseInt(sz);
            // With a unit checked, 1 minus one gives 0, which the clamp turns back into 1.
            n -= 1;
            int checked = group.getCheckedRadioButtonId();
            if (checked == 0) {
              roomPlan.setGridType(0);
              if (n >= 1) {
                if (n <= Geometry.baseSize) {
                  sz = Integer.toString((int) n);
                }
                else {
                  sz = Integer.toString(Geometry.baseSize);
                }
              }
              else {
                sz = "1";
              }
              gridSize.setText(sz);
            }
            else if (checked == 1) {
              roomPlan.setGridType(1);
              if (n < 1) {
                sz = "1";
              }
              else {
                if (n <= Geometry.smallSize) {
                  sz = Integer.toString((int) n);
                }
                else {
                  sz = Integer.toString(Geometry.smallSize);
                }
              }
              gridSize.setText(sz);
            }
            else {
              gridSize.setText(Integer.toString((int) n));
            }
          }
        });
        // Cancel leaves the spacing unapplied, but a grid type already set by the handlers above
        // stays on the plan. An active selection is cleared before the dialog closes.
        cancelButton.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View arg0) {
            if (hasSelection()) {
              getSelection().clearSelection();
              PlannerScreen.this.requestRedraw();
            }
            dialog.cancel();
          }
        });
        okButton.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View arg0) {
            String sz = gridSize.getText().toString();
            if (sz.compareTo("") == 0) {
              return;
            }
            // OK clamps the same way, but as an int and without rewriting the field; for example,
            // 0 with unit 1 applies spacing 1.
            int n = Integer.parseInt(sz);
            int checked = group.getCheckedRadioButtonId();
            if (checked == 0) {
              roomPlan.setGridType(0);
              if (n >= 1) {
                if (n > Geometry.baseSize) {
                  n = Geometry.baseSize;
                }
              }
              else {
                n = 1;
              }
            }
            else if (checked == 1) {
              roomPlan.setGridType(1);
              if (n < 1) {
                n = 1;
              }
              else {
                if (n > Geometry.smallSize) {
                  n = Geometry.smallSize;
                }
              }
            }
            // The clamped spacing is applied first. Units and spacing are then read back from the
            // plan and stored, and Settings.save writes them for later rebuilds.
            roomPlan.setGridSpacing(n);
            Settings.setGridUnits(roomPlan.getGridType());
            Settings.setMinorGridSpacing(roomPlan.getGridSpacing());
            Settings.save(activity);
            if (hasSelection()) {
              getSelection().clearSelection();
              PlannerScreen.this.requestRedraw();
            }
            dialog.cancel();
          }
        });
        // Once the window is shown, focuses the spacing field and asks for the soft keyboard.
        dialog.setOnShowListener(new OnShowListener() {

          @Override
          public void onShow(DialogInterface arg0) {
            gridSize.requestFocus();
            InputMethodManager imm =
              (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(gridSize, InputMethodManager.SHOW_IMPLICIT);
          }
        });
        dialog.setContentView(v);
        dialog.show();
        Window window = dialog.getWindow();
        // Clearing FLAG_DIM_BEHIND leaves the view behind the dialog undimmed; the other dialogs
        // here do the same.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      }
    });
  }

  /**
   * Builds the save dialog on the UI thread, prefilled with the last saved or loaded name, author
   * and tag. Save picks the version, builds the file path and, when that file already exists, asks
   * before replacing it.
   */
  private void showSaveDialog() {
    activity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = activity.getLayoutInflater().inflate(LayoutIds.saveDialog, null);
        final EditText nameText = v.findViewById(ViewIds.nameInput);
        nameText.setText(savedPlanName);
        final EditText authorText = v.findViewById(ViewIds.authorInput);
        authorText.setText(savedPlanAuthor);
        final EditText tagsText = v.findViewById(ViewIds.tagsInput);
        tagsText.setText(savedPlanTag);
        Button saveButton = v.findViewById(ViewIds.okButton);
        Button cancelButton = v.findViewById(ViewIds.cancelButton);
        saveButton.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View arg0) {
            planName = nameText.getText().toString();
            planAuthor = authorText.getText().toString();
            planTag = tagsText.getText().toString();
            if (hasSelection()) {
              getSelection().clearSelection();
              requestRedraw();
            }
            // If all three values match those last saved or loaded, the version goes up, so a
            // loaded version 3 saves as 4. Any change restarts the version at 1.
            if (planName.compareTo(savedPlanName) == 0 && planAuthor.compareTo(savedPlanAuthor) == 0
              && planTag.compareTo(savedPlanTag) == 0) {
              version++;
            }
            else {
              version = 1;
            }
            File saveFile;
            // The base folder is filled from the app's files directory the first time it is needed
            // and reused after that.
            if (DalroLiaStrings.text == null) {
              DalroLiaStrings.text = activity.getFilesDir().getAbsolutePath();
            }
            // Files are named name_tag_author_type_version.xml
            if (planType == 1) {
              // With name Room, tag t, author a, type 1 and version 2, the path ends in
              // plans/Room_t_a_1_2.xml.
              File plansFile = new File(DalroLiaStrings.text + "/plans");
              if (!plansFile.exists()) {
                plansFile.mkdirs();
              }
              saveFile =
                new File(DalroLiaStrings.text + "/plans/" + planName + "_" + planTag + "_"
                  + planAuthor + "_" + String.valueOf(planType) + "_" + String.valueOf(version) + ".xml");
            }
            else {
              File objectsFile = new File(DalroLiaStrings.text + "/objects");
              if (!objectsFile.exists()) {
                objectsFile.mkdirs();
              }
              saveFile =
                new File(DalroLiaStrings.text + "/objects/" + planName + "_" + planTag + "_"
                  + planAuthor + "_" + String.valueOf(planType) + "_" + String.valueOf(version) + ".xml");
            }
            // An existing file with the same name and version brings up a confirm dialog; the save
            // dialog itself closes right after, whichever branch runs.
            if (saveFile.exists()) {
              final Dialog confirm = new Dialog(activity);
              confirm.setCancelable(false);
              confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
              View warning = activity.getLayoutInflater().inflate(LayoutIds.confirmDialog, null);
              Button yes = warning.findViewById(ViewIds.okButton);
              Button no = warning.findViewById(ViewIds.cancelButton);
              TextView prompt = warning.findViewById(ViewIds.messageText);
              prompt.setText(Strings.fileExists);
              yes.setText(Strings.yes);
              final File fileToReplace = saveFile;
              yes.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                  // Yes deletes the old file before savePlan writes with the same fields, then
                  // records the saved metadata and clean state.
                  fileToReplace.delete();
                  roomPlan.savePlan(planType, planName, planAuthor, planTag, version,
                    selectedFileName);
                  savedPlanName = planName;
                  savedPlanAuthor = planAuthor;
                  savedPlanTag = planTag;
                  hasUnsavedChanges = false;
                  confirm.cancel();
                }
              });
              no.setText(Strings.no);
              no.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                  // No undoes the version step chosen above, never going below 1, so 4 goes back
                  // to 3; nothing is written.
                  version--;
                  if (version < 1) {
                    version = 1;
                  }
                  confirm.cancel();
                }
              });
              confirm.setContentView(warning);
              confirm.show();
              Window window = confirm.getWindow();
              window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            else {
              // No clash, so the plan is written at once and the saved metadata and clean state
              // are recorded.
              roomPlan.savePlan(planType, planName, planAuthor, planTag, version, selectedFileName);
              savedPlanName = planName;
              savedPlanAuthor = planAuthor;
              savedPlanTag = planTag;
              hasUnsavedChanges = false;
            }
            dialog.cancel();
          }
        });
        // Cancel writes nothing and leaves the working metadata and version unchanged; it only
        // clears an active selection.
        cancelButton.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View arg0) {
            if (hasSelection()) {
              getSelection().clearSelection();
              PlannerScreen.this.requestRedraw();
            }
            dialog.cancel();
          }
        });
        dialog.setOnShowListener(new OnShowListener() {

          @Override
          public void onShow(DialogInterface arg0) {
          }
        });
        dialog.setContentView(v);
        dialog.show();
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Gravity.TOP places the save dialog at the top of the window.
        window.setGravity(Gravity.TOP);
      }
    });
  }

  /**
   * Ends a preview. It resumes the plan and drops the stored view so layoutItems stops restoring
   * it, then reapplies the toolbar chosen by usePlanView and editMode.
   */
  private void stopEditing() {
    roomPlan.resume();
    hasSavedView = false;
    applyActiveView();
  }

  /**
   * Stores screenRect.x(), y() and A0() and sets hasSavedView before suspending the plan, so
   * layoutItems can pass them back through h0 and B0. It then resets activity.toolbar and passes
   * it to activity.n().d().j0.
   */
  private void beginPreview() {
    hasSavedView = true;
    savedScrollX = MyDalroLiaActivity.screenRect.x();
    savedScrollY = MyDalroLiaActivity.screenRect.y();
    savedZoom = MyDalroLiaActivity.screenRect.A0();
    PlannerScreen.this.requestRedraw();
    roomPlan.suspend();
    activity.toolbar.reset();
    activity.n().d().j0(activity.toolbar);
  }

  /**
   * A positive undoCount shows the undo buttons and a positive redoCount shows the redo buttons, on
   * both edit toolbars. Every call marks the plan as modified, even when both values are 0.
   */
  @Override
  public boolean onScrolled(int undoCount, int redoCount) {
    if (undoCount > 0) {
      roomView.showUndoButton();
      // Both edit toolbars are updated together, so switching between them shows the same undo and
      // redo state.
      objectView.showUndoButton();
    }
    else {
      roomView.hideUndoButton();
      objectView.hideUndoButton();
    }
    if (redoCount > 0) {
      roomView.showRedoButton();
      objectView.showRedoButton();
    }
    else {
      roomView.hideRedoButton();
      objectView.hideRedoButton();
    }
    hasUnsavedChanges = true;
    return false;
  }

  @Override
  public boolean onShapeDeselected(PathShape shape) {
    // While another screen is on top of the stack, the event is accepted but neither the toolbar
    // nor the mode changes.
    if (context.peek() != this) {
      return true;
    }
    // Unlike onShapeSelected, this passes planView to screenRect.j0 in plan-view mode as well.
    if (usePlanView) {
      MyDalroLiaActivity.screenRect.j0(planView);
    }
    else {
      MyDalroLiaActivity.screenRect.j0(roomView);
    }
    editMode = 1;
    return true;
  }

  @Override
  public boolean onShapeSelected(PathShape shape) {
    // The edit toolbar gets the selection's color and line width whichever toolbar is showing.
    objectView.showPressEffect(roomPlan.getSelectedColor());
    objectView.showHint(roomPlan.getSelectedLineWidth());
    // Type 6 shapes are cast to LabelShape. Their text is shown only when the shape has no group;
    // otherwise the message area is hidden.
    if (shape.getType() == 6 && !shape.hasGroup()) {
      objectView.showMessage(((LabelShape) shape).getText());
      objectView.setMessageVisible(true);
    }
    else {
      objectView.setMessageVisible(false);
    }
    // In plan-view mode the toolbar stays, but editMode still becomes 2, so a later press of
    // button 3 opens objectView.
    if (!usePlanView) {
      MyDalroLiaActivity.screenRect.j0(objectView);
    }
    editMode = 2;
    return true;
  }

  /**
   * Dispatches on button.g1(): 0/1 undo and redo, 2/3 plan or edit toolbar, 4 shape mode, 5 line
   * width, 6 color, 8 label text, 10 delete, 11–14 moves, 16/17 rotations and 20 the options
   * toggle. Other ids do nothing.
   */
  @Override
  public void r(final button.Button2 button, float localX, float localY) {
    switch (button.g1()) {
      case 2: {
        MyDalroLiaActivity.screenRect.j0(planView);
        usePlanView = true;
        break;
      }
      case 3: {
        // Button 3 opens the edit toolbar that matches editMode.
        if (editMode == 1) {
          MyDalroLiaActivity.screenRect.j0(roomView);
        }
        else {
          MyDalroLiaActivity.screenRect.j0(objectView);
        }
        usePlanView = false;
        break;
      }
      case 4: {
        // Shape modes cycle 0 -> 1 -> 2 -> 3 -> 6 -> 4 -> 0
        if (roomPlan.getShapeMode() == 0) {
          roomPlan.setShapeMode(1);
          roomView.addShapeOfType(1);
        }
        else if (roomPlan.getShapeMode() == 1) {
          roomPlan.setShapeMode(2);
          roomView.addShapeOfType(2);
        }
        else if (roomPlan.getShapeMode() == 2) {
          roomPlan.setShapeMode(3);
          roomView.addShapeOfType(3);
        }
        else if (roomPlan.getShapeMode() == 3) {
          roomPlan.setShapeMode(6);
          roomView.addShapeOfType(6);
        }
        else if (roomPlan.getShapeMode() == 6) {
          roomPlan.setShapeMode(4);
          roomView.addShapeOfType(4);
        }
        else if (roomPlan.getShapeMode() == 4) {
          roomPlan.setShapeMode(0);
          roomView.addShapeOfType(0);
        }
        // A shape mode outside the cycle matches no branch and stays as it is.
        break;
      }
      case 8: {
        // A new field is built on each press from the font and background group made in initViews.
        // For a type 6 selection it is prefilled with the label's text, and the result returns
        // through onTextEntered.
        labelInput =
          new TextInputField(45.0f, 465.0f, activity.getString(Strings.labelTitle), activity.getString(Strings.labelHint),
            backgroundGroup, labelFont, 17, 19, activity.s(), activity, this);
        if (roomPlan.getSelectedShape().getType() == 6) {
          LabelShape shape = (LabelShape) (roomPlan.getSelectedShape());
          labelInput.setInputText(shape.getText());
        }
        labelInput.showInputDialog();
        break;
      }
      case 6: {
        // ColorChooser is an Android dialog, so it is created on the UI thread; the chosen color
        // returns through onColorSet.
        activity.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            ColorChooser chooser = new ColorChooser(activity, PlannerScreen.this);
            chooser.setCancelable(true);
            chooser.show();
          }
        });
        break;
      }
      case 5: {
        // Width cycles 2 → 4 → 6 → 2, on the stroke for new shapes in editMode 1 or on the
        // selection otherwise; for example, a selection at 4 becomes 6. A width outside these
        // three values is left unchanged.
        float size;
        if (editMode == 1) {
          size = roomPlan.getStrokeWidth();
        }
        else {
          size = roomPlan.getSelectedLineWidth();
        }
        if (size == 2.0f) {
          if (editMode == 1) {
            roomPlan.setStrokeWidth(4.0f);
            roomView.showStrokeWidth(4.0f);
          }
          else {
            roomPlan.setSelectedLineWidth(4.0f);
            objectView.showHint(4.0f);
          }
        }
        else if (size == 4.0f) {
          if (editMode == 1) {
            roomPlan.setStrokeWidth(6.0f);
            roomView.showStrokeWidth(6.0f);
          }
          else {
            roomPlan.setSelectedLineWidth(6.0f);
            objectView.showHint(6.0f);
          }
        }
        else if (size == 6.0f) {
          if (editMode == 1) {
            roomPlan.setStrokeWidth(2.0f);
            roomView.showStrokeWidth(2.0f);
          }
          else {
            roomPlan.setSelectedLineWidth(2.0f);
            objectView.showHint(2.0f);
          }
        }
        break;
      }
      case 10: {
        roomPlan.deleteSelection();
        break;
      }
      case 11: {
        roomPlan.moveLeft();
        break;
      }
      case 12: {
        roomPlan.moveRight();
        break;
      }
      case 13: {
        roomPlan.moveUp();
        break;
      }
      case 14: {
        roomPlan.moveDown();
        break;
      }
      case 16: {
        roomPlan.rotateClockwise();
        break;
      }
      case 17: {
        roomPlan.rotateCounterClockwise();
        break;
      }
      case 0: {
        roomPlan.undo();
        break;
      }
      case 1: {
        roomPlan.redo();
        break;
      }
      case 20: {
        // Button 20 reuses the options-menu toggle, and its return value is ignored.
        hasOptionsMenu();
        break;
      }
    }
  }

  /**
   * In editMode 1 the color becomes the plan color shown on roomView; in any other mode it goes to
   * the selected shape and to objectView.
   */
  @Override
  public void onColorSet(f6.Color color) {
    if (editMode == 1) {
      roomPlan.setPlanColor(color);
      roomView.showColor(color);
    }
    else {
      objectView.showPressEffect(color);
      roomPlan.setSelectedColor(color);
    }
  }

  /**
   * The back button always consumes the event. With a PlannerMenu showing, it ends the preview.
   * With the options menu open (hasSelection), requestRedraw clears that child scene, which closes
   * the menu, and the screen stays. With unsaved changes, leaving the screen needs confirmation.
   */
  @Override
  public boolean onBackPressed() {

    // A PlannerMenu as the current child of activity.n().d() means a preview is running, so back
    // ends it and the screen stays.
    if (activity.n().d().z() instanceof PlannerMenu) {
      stopEditing();
    }
    else {
      if (hasSelection()) {
        requestRedraw();
        return true;
      }
      // With unsaved work, a non-cancellable prompt decides: Yes pops the screen, and No only
      // closes the prompt.
      if (hasUnsavedChanges) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = activity.getLayoutInflater().inflate(LayoutIds.confirmDialog, null);
        Button yes = v.findViewById(ViewIds.okButton);
        Button no = v.findViewById(ViewIds.cancelButton);
        TextView prompt = v.findViewById(ViewIds.messageText);
        prompt.setText(Strings.confirmExit);
        yes.setText(Strings.yes);
        yes.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            context.pop();
            dialog.cancel();
          }
        });
        no.setText(Strings.no);
        no.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            dialog.cancel();
          }
        });
        dialog.setContentView(v);
        dialog.show();
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      }
      else {
        // Nothing unsaved, so the screen is popped at once.
        context.pop();
      }
    }
    return true;
  }

  @Override
  public boolean n0(m4.a_2 menu, o4.a_2 item, float tx, float ty) {
    // Every handled id returns true; ids outside 0–6 fall through to requestRedraw and return
    // false.
    switch (item.N()) {
      case 0: {
        // With unsaved changes, a confirm prompt stands between the menu and startNewPlan, and Yes
        // closes the prompt before rebuilding.
        if (hasUnsavedChanges) {
          activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
              final Dialog dialog = new Dialog(activity);
              dialog.setCancelable(false);
              dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
              View v = activity.getLayoutInflater().inflate(LayoutIds.confirmDialog, null);
              Button yes = v.findViewById(ViewIds.okButton);
              Button no = v.findViewById(ViewIds.cancelButton);
              TextView prompt = v.findViewById(ViewIds.messageText);
              prompt.setText(Strings.confirmNewPlan);
              yes.setText(Strings.yes);
              yes.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                  dialog.cancel();
                  startNewPlan();
                }
              });
              no.setText(Strings.no);
              no.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                  dialog.cancel();
                }
              });
              dialog.setContentView(v);
              dialog.show();
              Window window = dialog.getWindow();
              window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
          });
        }
        else {
          startNewPlan();
        }
        return true;
      }
      case 1: {
        showSizeDialog();
        requestRedraw();
        return true;
      }
      case 2: {
        showSaveDialog();
        requestRedraw();
        return true;
      }
      case 3: {
        activity.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            // Load and add-object open the same list dialog. Load passes planType and 0, while
            // add-object passes 0 and 1. Its size is 90% of the design width by 90% of the design
            // height less the ad height.
            Dialog dialog =
              new ProjectListDialog(activity, (int) (context.getDesignWidth() * 0.9f),
                (int) (context.getDesignHeight() * 0.9f - activity.getAdHeight()), activity
                  .getDateFormat(), PlannerScreen.this, planType, 0);
            dialog.setCancelable(true);
            dialog.show();
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.TOP);
          }
        });
        requestRedraw();
        return true;
      }
      case 4: {
        activity.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            Dialog dialog =
              new ProjectListDialog(activity, (int) (context.getDesignWidth() * 0.9f),
                (int) (context.getDesignHeight() * 0.9f - activity.getAdHeight()),
                activity.getDateFormat(), PlannerScreen.this, 0,
                1);
            dialog.setCancelable(true);
            dialog.show();
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.TOP);
          }
        });
        requestRedraw();
        return true;
      }
      case 5: {
        requestRedraw();
        activity.saveScreenshot(PlannerScreen.this);
        return true;
      }
      case 6: {
        // beginPreview requests its own redraw, so none follows here.
        beginPreview();
        return true;
      }
    }
    requestRedraw();
    return false;
  }

  @Override
  protected void layoutItems() {
    // First layout after construction or after refreshItems. It builds the plan with the same
    // defaults as startNewPlan, but directly rather than through activity.D.
    if (!initialized) {
      editMode = 1;
      usePlanView = true;
      MyDalroLiaActivity.screenRect.j0(planView);
      MyDalroLiaActivity.screenRect.h0(0.0f, 0.0f);
      MyDalroLiaActivity.screenRect.B0(1.0f);
      roomPlan =
        new PlanContext(0.0f, 0.0f, context.getDesignWidth(), context.getDesignHeight(),
          PlannerScreen.this, activity);
      roomPlan.setOffset(-context.getDesignWidth() / 2, -context.getDesignHeight() / 2);
      attachScene(roomPlan);
      setScene(roomPlan);
      roomPlan.reset();
      roomPlan.setShapeMode(0);
      roomView.addShapeOfType(0);
      roomPlan.setStrokeWidth(4.0f);
      roomView.showStrokeWidth(4.0f);
      roomPlan.setPlanColor(Colors.defaultColor);
      roomView.showColor(Colors.defaultColor);
      roomPlan.setGridType(Settings.getGridUnits());
      roomPlan.setGridSpacing(Settings.getMinorGridSpacing());
      planName = "";
      savedPlanName = "";
      planAuthor = "";
      savedPlanAuthor = "";
      planTag = "";
      savedPlanTag = "";
      version = 0;
      selectedFileName = null;
      // When returning with a stored view, that view is restored; otherwise dialog 0, the start
      // prompt from onCreateDialog, is shown on the UI thread.
      if (hasSavedView) {
        MyDalroLiaActivity.screenRect.h0(savedScrollX, savedScrollY);
        MyDalroLiaActivity.screenRect.B0(savedZoom);
      }
      else {
        activity.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            activity.showDialog(0);
          }
        });
      }
      hasUnsavedChanges = false;
      initialized = true;
    }
    else {
      // When the plan is already built, only a stored view is restored, and activity.toolbar is
      // passed back to activity.n().d().j0 so the preview keeps its toolbar.
      if (hasSavedView) {
        MyDalroLiaActivity.screenRect.h0(savedScrollX, savedScrollY);
        MyDalroLiaActivity.screenRect.B0(savedZoom);
        activity.n().d().j0(activity.toolbar);
      }
    }
  }

  @Override
  protected void refreshItems() {
    // While a PlannerMenu is current, the plan is kept so the preview can return to it. Otherwise
    // the toolbar is cleared, the plan is torn down through activity.D with initialized reset, and
    // dialog 0 is removed from the activity.
    if (MyDalroLiaActivity.screenRect.z() instanceof PlannerMenu) {
      return;
    }
    MyDalroLiaActivity.screenRect.j0(null);
    activity.D(new Runnable() {

      @Override
      public void run() {
        roomPlan.clear();
        roomPlan.release();
        detachScene(roomPlan);
        roomPlan = null;
        initialized = false;
      }
    });
    activity.removeDialog(0);
  }

  @Override
  public void onItemSelected(DalroLiaXmlHandler.PlanDocument selection, int index) {
    // Index 0 replaces the plan with the chosen document and adopts its name, author, category and
    // version as both working and saved values, so saving it unchanged writes the next version.
    // Index 1 passes the description to loadObject and leaves the metadata untouched.
    if (index == 0) {
      planName = selection.getDocumentName();
      savedPlanName = planName;
      planAuthor = selection.getAuthorName();
      savedPlanAuthor = planAuthor;
      planTag = selection.getCategory();
      savedPlanTag = planTag;
      version = selection.getDocumentVersion();
      // The description serves as the file reference both for loadPlan and for the next savePlan.
      selectedFileName = selection.getDescription();
      roomPlan.loadPlan(selectedFileName);
      roomPlan.refresh();
    }
    else if (index == 1) {
      roomPlan.loadObject(selection.getDescription());
    }
  }

  /**
   * Null or empty text leaves the selected label's text unchanged.
   */
  @Override
  public void onTextEntered(String text) {
    if (text != null && text.length() > 0) {
      roomPlan.setSelectedText(text);
    }
  }

  @Override
  protected void initViews() {
    // Builds a 256 × 256 bold font with size value 32 and a 256 × 256 target holding the
    // inputBackground.png sprite; labelFont and backgroundGroup feed the TextInputField for button
    // 8.
    labelFont = app.font.FontFactory.b(activity.o(), activity.r(), 256, 256, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32.0f);
    labelFont.k();
    backgroundTarget = new i5.a_2(activity.r(), 256, 256, g5.f_2.g);
    backgroundSprite = texture.SpriteLoader.a(backgroundTarget, activity, "inputBackground.png", 0, 0);
    backgroundGroup = new o5.f_2(backgroundSprite.a(), new sprite.Sprite[] {backgroundSprite});
    backgroundTarget.j();
  }

  @Override
  protected void initListeners() {
    // Color components are given as 0–255 values divided by 255, so 40 gives about 0.157.
    setBackgroundColor(new l4.a_2(40.0f / 255.0f, 125.0f / 255.0f, 215.0f / 255.0f));
    // All three toolbars share one slot: x at 0.82 and width 0.18 of screenRect.F(), with full
    // screenRect height. An F() of 1000 gives x 820 and width 180.
    roomView =
      new ToolPanel(MyDalroLiaActivity.screenRect.F() * 0.82f, 0.0f,
        MyDalroLiaActivity.screenRect.F() * 0.18f,
        MyDalroLiaActivity.screenRect.getHeight(), activity, this);
    planView =
      new UpRectangleToolbar(MyDalroLiaActivity.screenRect.F() * 0.82f, 0.0f,
        MyDalroLiaActivity.screenRect.F() * 0.18f,
        MyDalroLiaActivity.screenRect.getHeight(), activity, this);
    objectView =
      new EditToolbar(MyDalroLiaActivity.screenRect.F() * 0.82f, 0.0f,
        MyDalroLiaActivity.screenRect.F() * 0.18f,
        MyDalroLiaActivity.screenRect.getHeight(), activity, this);
    // initScenes and setReady come after the three toolbar fields are set, which layoutItems and
    // applyActiveView read.
    initScenes();
    setReady(true);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    // Only id 0, the start prompt, is built here; other ids go to the superclass.
    // setCancelable(false) means one of its two buttons must close it.
    if (id != 0) {
      return super.onCreateDialog(id);
    }
    final Dialog dialog = new Dialog(activity);
    dialog.setCancelable(false);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    View v = activity.getLayoutInflater().inflate(LayoutIds.confirmDialog, null);
    Button newPlanButton = v.findViewById(ViewIds.okButton);
    Button loadButton = v.findViewById(ViewIds.cancelButton);
    TextView prompt = v.findViewById(ViewIds.messageText);
    prompt.setText(Strings.startPrompt);
    newPlanButton.setText(Strings.newPlan);
    // New plan keeps the plan that layoutItems already built and only resets version to 0.
    newPlanButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        version = 0;
        dialog.cancel();
      }
    });
    loadButton.setText(Strings.load);
    // Load opens the same list dialog as menu item 3, with this screen's planType, and closes the
    // prompt.
    loadButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        activity.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            Dialog load =
              new ProjectListDialog(activity, (int) (context.getDesignWidth() * 0.9f),
                (int) (context.getDesignHeight() * 0.9f - activity.getAdHeight()),
                activity.getDateFormat(), PlannerScreen.this, planType, 0);
            load.setCancelable(true);
            load.show();
            Window window = load.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.TOP);
          }
        });
        dialog.cancel();
      }
    });
    dialog.setContentView(v);
    Window window = dialog.getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    return dialog;
  }

  @Override
  protected boolean hasOptionsMenu() {
    // Does nothing during a preview. Otherwise it toggles: with nothing selected it builds a fresh
    // menu and shows it, and with a selection it clears it and redraws. Every path returns true.
    if (activity.n().d().z() instanceof PlannerMenu) {
      return true;
    }
    if (!hasSelection()) {
      m4.a_2 buttonMenu = createToolbarMenu();
      showMenu(buttonMenu, false, false, true);
    }
    else {
      getSelection().clearSelection();
      PlannerScreen.this.requestRedraw();
    }
    return true;
  }

}
