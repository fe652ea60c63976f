/*
 * Shows the PNG images in a screenshots folder as a gallery with a checkbox per image, and lets
 * the user delete or share the checked ones. Three lists, bitmaps, checked and paths, hold one
 * entry per image at the same index; removeAt drops all three together to keep them aligned.
 * Delete asks for confirmation first, then removes the files and their entries. Share sends the
 * checked files through FileProvider URIs in a chooser.
 */
package app.projects;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.planner2.DalroLiaStrings;
import app.res.LayoutIds;
import app.res.Strings;
import app.res.StyleableIds;
import app.res.ViewIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class ScreenshotGalleryDialog extends Dialog {
    private GalleryAdapter adapter;
    private ArrayList<Bitmap> bitmaps;
    private ArrayList<Boolean> checked;
    private final View.OnClickListener deleteListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The confirmation is a separate non-cancelable dialog, so only its two buttons can
            // close it.
            final Dialog dialog = new Dialog(ScreenshotGalleryDialog.this.getContext());
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = dialog.getLayoutInflater().inflate(LayoutIds.confirmDialog, null);
            final Button ok = (Button) layout.findViewById(ViewIds.okButton);
            Button cancel = (Button) layout.findViewById(ViewIds.cancelButton);
            ((TextView) layout.findViewById(ViewIds.messageText)).setText(Strings.deleteConfirmation);
            ok.setText(Strings.delete);
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int i = 0;
                    while (i < ScreenshotGalleryDialog.this.checked.size()) {
                        if (ScreenshotGalleryDialog.this.checked.get(i)) {
                            new File(ScreenshotGalleryDialog.this.paths.get(i)).delete();
                            ScreenshotGalleryDialog.this.adapter.removeAt(i);
                            // Stepping back re-checks index i, which now holds the next entry;
                            // with checked [true, true, false], both leading entries are removed
                            // and only the third stays.
                            i--;
                        }
                        i++;
                    }
                    // The gallery is told to refresh once, after every removal is done.
                    ScreenshotGalleryDialog.this.adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
            cancel.setText(Strings.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.setContentView(layout);
            dialog.show();
        }
    };
    private int height;
    private final View.OnClickListener shareListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_TEXT, ScreenshotGalleryDialog.this.getContext().getString(Strings.shareText));
            ArrayList<Uri> imageUris = new ArrayList<>();
            int x = 0;
            // x counts positions in checked, so the matching path is found for each checked entry.
            Iterator<Boolean> it = ScreenshotGalleryDialog.this.checked.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (it.next()) {
                        // The authority is the package name plus ".provider", which must match a
                        // FileProvider declared for the app.
                        imageUris.add(FileProvider.getUriForFile(ScreenshotGalleryDialog.this.getContext(), ScreenshotGalleryDialog.this.getContext().getPackageName() + ".provider", new File(ScreenshotGalleryDialog.this.paths.get(x))));
                    }
                    x++;
                } else {
                    // If nothing is checked, the chooser still opens, with an empty stream list.
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    shareIntent.setType("image/*");
                    ScreenshotGalleryDialog.this.getContext().startActivity(Intent.createChooser(shareIntent, ScreenshotGalleryDialog.this.getContext().getString(Strings.shareTitle)));
                    return;
                }
            }
        }
    };
    private ArrayList<String> paths;
    private int width;

    class ViewHolder {
        CheckBox checkbox;
        ImageView image;
        int pos;
    }

    public ScreenshotGalleryDialog(Context context, float width, float height) {
        super(context);
        this.width = (int) width;
        this.height = (int) height;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.screenshotGallery);
        // The root layout is set again as content, with the width and height given to the
        // constructor.
        setContentView((RelativeLayout) findViewById(ViewIds.rootLayout), new RelativeLayout.LayoutParams(this.width, this.height));
        File[] arrFiles = new File[0];
        // DalroLiaStrings.text is shared static state; when it is unset, it falls back to the
        // app's internal files directory, and later calls reuse that value.
        if (DalroLiaStrings.text == null) {
            DalroLiaStrings.text = getContext().getFilesDir().getAbsolutePath();
        }
        File folder = new File(DalroLiaStrings.text + "/screenshots");
        // A missing folder leaves an empty file array and an empty gallery; an existing folder
        // that is empty or cannot be listed returns early, so the lists, the adapter and the
        // button listeners are never set.
        if (folder.exists()) {
            arrFiles = folder.listFiles();
            if (arrFiles == null || arrFiles.length == 0) {
                return;
            }
        }
        this.bitmaps = new ArrayList<>();
        this.checked = new ArrayList<>();
        this.paths = new ArrayList<>();
        // Lowercasing uses this fixed locale rather than the device default.
        Locale locale = new Locale("en_US");
        for (File file : arrFiles) {
            // Only files whose extension is ".png", in any letter case, are listed;
            // names without a dot are skipped.
            if (file.getAbsolutePath().lastIndexOf('.') >= 0 && file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf('.')).toLowerCase(locale).compareTo(".png") == 0) {
                this.checked.add(Boolean.valueOf(false));
                this.paths.add(file.getAbsolutePath());
                // Every matching image is decoded in full up front, and this bitmap list is what
                // the adapter shows.
                this.bitmaps.add(BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
        }
        this.adapter = new GalleryAdapter(getContext());
        ((Gallery) findViewById(ViewIds.gallery)).setAdapter(this.adapter);
        ((Button) findViewById(ViewIds.deleteButton)).setOnClickListener(this.deleteListener);
        ((Button) findViewById(ViewIds.shareButton)).setOnClickListener(this.shareListener);
    }

    public class GalleryAdapter extends BaseAdapter {
        private int backgroundid;
        private LayoutInflater mInflater = ScreenshotGalleryDialog.this.getLayoutInflater();

        public void removeAt(int pos) {
            ScreenshotGalleryDialog.this.bitmaps.remove(pos);
            ScreenshotGalleryDialog.this.checked.remove(pos);
            ScreenshotGalleryDialog.this.paths.remove(pos);
        }

        public GalleryAdapter(Context c) {
            // The item background comes from styled attributes and is 0 when the attribute is
            // absent; the array is recycled right after.
            TypedArray a = c.obtainStyledAttributes(StyleableIds.galleryAttrs);
            this.backgroundid = a.getResourceId(StyleableIds.galleryAttrsItemBackground, 0);
            a.recycle();
        }

        public int getCount() {
            return ScreenshotGalleryDialog.this.bitmaps.size();
        }

        public Object getItem(int index) {
            // getItem returns the position itself, not the bitmap.
            return Integer.valueOf(index);
        }

        public long getItemId(int index) {
            return index;
        }

        public View getView(final int index, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new view is inflated only when no recycled one is offered; the holder saved in its
            // tag avoids repeated view lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.mInflater.inflate(LayoutIds.galleryItem, null);
                holder.image = (ImageView) convertView.findViewById(ViewIds.thumbnail);
                holder.checkbox = (CheckBox) convertView.findViewById(ViewIds.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each view's id is set to its position, so the click listener below can recover which
            // entry was toggled through getId.
            holder.checkbox.setId(index);
            holder.image.setId(index);
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    int id = cb.getId();
                    // The click toggles both the box and the stored flag, which is what delete and
                    // share read.
                    if (ScreenshotGalleryDialog.this.checked.get(id)) {
                        cb.setChecked(false);
                        ScreenshotGalleryDialog.this.checked.set(id, Boolean.valueOf(false));
                        return;
                    }
                    cb.setChecked(true);
                    ScreenshotGalleryDialog.this.checked.set(id, Boolean.valueOf(true));
                }
            });
            holder.image.setImageBitmap(ScreenshotGalleryDialog.this.bitmaps.get(index));
            convertView.setBackgroundResource(this.backgroundid);
            // The box is reset from the stored flag, since a recycled view still shows the state
            // of the entry it last held.
            holder.checkbox.setChecked(ScreenshotGalleryDialog.this.checked.get(index));
            holder.pos = index;
            return convertView;
        }
    }
}
