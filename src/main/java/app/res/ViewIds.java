/*
 * Each field forwards one generated R.id value under a plain name, grouped under a comment naming
 * the layouts whose views it finds. An id listed once, such as okButton or deleteButton, serves
 * every layout named above it, so a change to one of these ids reaches all of those layouts.
 */
package app.res;

import com.torravia.myroomplannerfree.R;

/**
 * View ids looked up in the layouts of LayoutIds.
 */
public final class ViewIds {
    // confirmDialog, infoDialog, textInputDialog, saveDialog and gridDialog
    public static final int okButton = R.id.okButton;
    /**
     * Shared by the same five dialog layouts as okButton.
     */
    public static final int cancelButton = R.id.cancelButton;
    public static final int messageText = R.id.messageText;
    // textInputDialog
    public static final int inputText = R.id.inputText;
    // saveDialog
    public static final int nameInput = R.id.nameInput;
    public static final int authorInput = R.id.authorInput;
    public static final int tagsInput = R.id.tagsInput;
    // gridDialog
    public static final int firstUnitRadio = R.id.firstUnitRadio;
    public static final int secondUnitRadio = R.id.secondUnitRadio;
    /**
     * The group that holds firstUnitRadio and secondUnitRadio as its two choices.
     */
    public static final int unitRadioGroup = R.id.unitRadioGroup;
    public static final int gridSizeInput = R.id.gridSizeInput;
    public static final int increaseButton = R.id.increaseButton;
    public static final int decreaseButton = R.id.decreaseButton;
    // fileListDialog
    public static final int fileList = R.id.fileList;
    /**
     * The four sort buttons match the four fields each fileListItem shows: name, category, author
     * and date modified.
     */
    public static final int sortNameButton = R.id.sortNameButton;
    public static final int sortCategoryButton = R.id.sortCategoryButton;
    public static final int sortAuthorButton = R.id.sortAuthorButton;
    public static final int sortDateButton = R.id.sortDateButton;
    // fileListItem
    public static final int documentName = R.id.documentName;
    public static final int category = R.id.category;
    public static final int author = R.id.author;
    public static final int dateModified = R.id.dateModified;
    // fileListItem and screenshotGallery
    public static final int deleteButton = R.id.deleteButton;
    // screenshotGallery
    public static final int rootLayout = R.id.rootLayout;
    public static final int gallery = R.id.gallery;
    /**
     * Shown in the gallery layout next to its deleteButton, which is declared once above.
     */
    public static final int shareButton = R.id.shareButton;
    // galleryItem
    public static final int thumbnail = R.id.thumbnail;
    public static final int checkbox = R.id.checkbox;
}
