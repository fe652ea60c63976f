/*
 * Checks ProjectListDialog, which reads the saved documents in the folder for its list type under
 * DalroLiaStrings.text: type 0 reads objects and type 1 reads plans. Each row shows the name with
 * its version, the category, author and date. The dialog sorts by four keys, deletes only after a
 * confirmation, and passes a tapped document to its listener. write() lays files out as the app's
 * writer does, setUp points the storage root at the activity's files folder, and show() runs the
 * main looper so the list is filled before any assertion.
 */
package app.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.planner2.DalroLiaStrings;
import app.planner2.DalroLiaXmlHandler.PlanDocument;
import app.res.Strings;
import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ProjectListDialogTest {
    // the activity's date format, which the app's writer also uses
    private final SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd kk:mm:ss zzz yyyy", Locale.US);
    private Activity activity;
    private File store;
    private PlanDocument picked;
    /**
     * -1 means the listener has not run; the row-tap test expects 7, the code passed in show().
     */
    private int pickedCode = -1;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        store = activity.getFilesDir();
        // The storage root is shared static state that both write() and the dialog use, so each
        // test resets it to its own files folder.
        DalroLiaStrings.text = store.getAbsolutePath();
    }

    // A saved document as PlanFileWriter writes it.
    private File write(String folder, String file, int type, String name, int version, String author,
            String category, Date date) throws Exception {
        File dir = new File(store, folder);
        dir.mkdirs();
        File f = new File(dir, file);
        // The date is written with the dialog's own format, so the dialog can parse it back when
        // it lists the file.
        Files.writeString(f.toPath(), "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>\n"
                + "<MyDalroLiaDocument XMLVersion=\"1\">\n"
                + "  <DocumentType>" + type + "</DocumentType>\n"
                + "  <DocumentName>" + name + "</DocumentName>\n"
                + "  <DocumentVersion>" + version + "</DocumentVersion>\n"
                + "  <AuthorName>" + author + "</AuthorName>\n"
                + "  <Category>" + category + "</Category>\n"
                + "  <DateModified>" + format.format(date) + "</DateModified>\n"
                + "  <Layer>\n"
                + "    <Element ElementTypeID=\"0\" X1=\"0.0\" Y1=\"0.0\" X2=\"10.0\" Y2=\"0.0\" ColourRed=\"0.0\""
                + " ColourGreen=\"0.0\" ColourBlue=\"0.0\" ColourAlpha=\"1.0\" Thickness=\"4.0\" RotationAngle=\"0.0\" />\n"
                + "  </Layer>\n"
                + "</MyDalroLiaDocument>\n");
        return f;
    }

    private static Date day(int year) {
        // Month 0 is January in GregorianCalendar, so each date is 10:00 on the first day of the
        // year given.
        return new GregorianCalendar(year, 0, 1, 10, 0).getTime();
    }

    private ProjectListDialog show(int listType) {
        // The lambda records the chosen document and code. listType picks the folder, and 7 is the
        // result code handed back on a tap.
        ProjectListDialog dialog = new ProjectListDialog(activity, 800, 480, format,
                (pd, code) -> { picked = pd; pickedCode = code; }, listType, 7);
        dialog.show();
        // Running the main looper lets the dialog finish its posted work before the test reads the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static ListView list(Dialog dialog) {
        return (ListView) dialog.findViewById(ViewIds.fileList);
    }

    private static List<String> names(Dialog dialog) {
        ListAdapter adapter = list(dialog).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((PlanDocument) adapter.getItem(i)).getDocumentName());
        }
        return names;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheDocumentsOfItsListTypeFolder() throws Exception {
        write("objects", "Sofa_Living_Ann_0_2.xml", 0, "Sofa", 2, "Ann", "Living", day(2020));
        write("plans", "Flat_Home_Ben_1_1.xml", 1, "Flat", 1, "Ben", "Home", day(2021));

        ProjectListDialog objects = show(0);
        assertEquals(Arrays.asList("Sofa"), names(objects));
        View row = list(objects).getAdapter().getView(0, null, list(objects));
        // The name row carries the version in parentheses, so a document at version 2 shows as
        // "Sofa (2)".
        assertEquals("Sofa (2)", text(row, ViewIds.documentName));
        assertEquals("Living", text(row, ViewIds.category));
        assertEquals("Ann", text(row, ViewIds.author));
        // The date is shown in the default date-time format, not in the format it was saved in, so
        // the dialog parses the text and formats it again.
        assertEquals(DateFormat.getDateTimeInstance().format(day(2020)), text(row, ViewIds.dateModified));
        objects.dismiss();

        // List type 1 reads only the plans folder, so the object written above is left out.
        assertEquals(Arrays.asList("Flat"), names(show(1)));
    }

    @Test
    public void skipsFilesThatAreNotSavedDocuments() throws Exception {
        write("plans", "Flat_Home_Ben_1_1.xml", 1, "Flat", 1, "Ben", "Home", day(2021));
        // another file type, and a document cut off part way as a failed save leaves it
        write("plans", "notes.txt", 1, "Notes", 1, "Ben", "Home", day(2021));
        // Cutting the text before <Layer> leaves the root element unclosed, so parsing fails. The
        // dialog must drop the file instead of failing, leaving only the complete plan.
        File cut = write("plans", "Hall_Home_Ben_1_1.xml", 1, "Hall", 1, "Ben", "Home", day(2021));
        String whole = Files.readString(cut.toPath());
        Files.writeString(cut.toPath(), whole.substring(0, whole.indexOf("<Layer>")));

        assertEquals(Arrays.asList("Flat"), names(show(1)));
    }

    @Test
    public void eachSortButtonSortsByItsKeyAndTogglesDirection() throws Exception {
        write("objects", "a.xml", 0, "Attic", 1, "Cid", "Office", day(2002));
        write("objects", "b.xml", 0, "Bath", 1, "Ben", "Hall", day(2001));
        write("objects", "c.xml", 0, "Cellar", 1, "Dee", "Yard", day(2004));
        write("objects", "d.xml", 0, "Den", 1, "Ann", "Kitchen", day(2003));
        ProjectListDialog dialog = show(0);
        // The opening order matches both the document names and the file names a to d.
        assertEquals(Arrays.asList("Attic", "Bath", "Cellar", "Den"), names(dialog));

        // Each row is a button id followed by the order expected after clicking it. A second click
        // on the same key reverses the order. The first click on category or author sorts
        // ascending, while the first click on name or date gives descending order (for dates,
        // newest first).
        Object[][] clicks = {
            {ViewIds.sortNameButton, "Den", "Cellar", "Bath", "Attic"},
            {ViewIds.sortNameButton, "Attic", "Bath", "Cellar", "Den"},
            {ViewIds.sortCategoryButton, "Bath", "Den", "Attic", "Cellar"},
            {ViewIds.sortCategoryButton, "Cellar", "Attic", "Den", "Bath"},
            {ViewIds.sortAuthorButton, "Den", "Bath", "Attic", "Cellar"},
            {ViewIds.sortAuthorButton, "Cellar", "Attic", "Bath", "Den"},
            {ViewIds.sortDateButton, "Cellar", "Den", "Attic", "Bath"},
            {ViewIds.sortDateButton, "Bath", "Attic", "Den", "Cellar"},
        };
        for (Object[] click : clicks) {
            ((Button) dialog.findViewById((Integer) click[0])).performClick();
            // subList(1, 5) drops the button id, leaving the four expected names.
            assertEquals(Arrays.asList(click).subList(1, 5), names(dialog));
        }
    }

    @Test
    public void deleteRemovesTheEntryAndItsFileOnlyAfterYes() throws Exception {
        File attic = write("objects", "a.xml", 0, "Attic", 1, "Cid", "Office", day(2002));
        write("objects", "b.xml", 0, "Bath", 1, "Ben", "Hall", day(2001));
        ProjectListDialog dialog = show(0);
        // The first row's view is kept and its delete button is clicked twice: once answered No,
        // once Yes.
        View row = list(dialog).getAdapter().getView(0, null, list(dialog));

        row.findViewById(ViewIds.deleteButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(Strings.deleteConfirmMessage), ((TextView) confirm.findViewById(ViewIds.messageText)).getText().toString());
        Button no = (Button) confirm.findViewById(ViewIds.cancelButton);
        assertEquals(activity.getString(Strings.no), no.getText().toString());
        // No must close the confirmation and leave both the list entry and the file.
        no.performClick();
        assertFalse(confirm.isShowing());
        assertEquals(Arrays.asList("Attic", "Bath"), names(dialog));
        assertTrue(attic.exists());

        row.findViewById(ViewIds.deleteButton).performClick();
        confirm = ShadowDialog.getLatestDialog();
        Button yes = (Button) confirm.findViewById(ViewIds.okButton);
        assertEquals(activity.getString(Strings.yes), yes.getText().toString());
        // Yes removes the entry from the list and deletes its file in the same step.
        yes.performClick();
        assertFalse(confirm.isShowing());
        assertEquals(Arrays.asList("Bath"), names(dialog));
        assertFalse(attic.exists());
    }

    @Test
    public void tappingARowHandsTheDocumentAndResultCodeToTheListenerAndCloses() throws Exception {
        write("plans", "a.xml", 1, "Attic", 1, "Cid", "Office", day(2002));
        write("plans", "b.xml", 1, "Bath", 3, "Ben", "Hall", day(2001));
        ProjectListDialog dialog = show(1);
        ListView list = list(dialog);

        // Position 1 is the second row; the adapter lists the two documents in name order.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        // The listener gets the same PlanDocument the adapter holds, with its parsed version, and
        // the dialog then closes.
        assertSame(list.getAdapter().getItem(1), picked);
        assertEquals("Bath", picked.getDocumentName());
        assertEquals(3, picked.getDocumentVersion());
        assertEquals(7, pickedCode);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aMissingFolderClosesTheDialog() {
        // Nothing has been written, so the plans folder does not exist and the dialog closes
        // itself during show.
        ProjectListDialog dialog = show(1);

        assertFalse(dialog.isShowing());
    }
}
