/*
 * Each field forwards one generated R.layout id under a plain name; ViewIds groups the view ids
 * that are looked up inside these same layouts.
 */
package app.res;

import com.torravia.myroomplannerfree.R;

/**
 * Layout ids the screens and dialogs inflate.
 */
public final class LayoutIds {
    /**
     * The five dialogs from here to gridDialog share the okButton, cancelButton and messageText
     * ids in ViewIds.
     */
    public static final int confirmDialog = R.layout.confirm_dialog;
    public static final int infoDialog = R.layout.info_dialog;
    public static final int textInputDialog = R.layout.text_input_dialog;
    public static final int saveDialog = R.layout.save_dialog;
    public static final int gridDialog = R.layout.grid_dialog;
    public static final int fileListDialog = R.layout.file_list_dialog;
    public static final int fileListItem = R.layout.file_list_item;
    public static final int screenshotGallery = R.layout.screenshot_gallery;
    public static final int galleryItem = R.layout.gallery_item;
}
