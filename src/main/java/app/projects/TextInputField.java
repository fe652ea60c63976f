/*
 * A button that opens a text-entry dialog when tapped and shows the entered text on itself. It
 * acts as its own ButtonConfig, so a tap reaches onTap and then showInputDialog, which builds the
 * dialog on the activity's UI thread with the current text filled in. OK stores the text, updates
 * the displayed TextNode and passes the text to the listener; Cancel passes null and leaves the
 * stored text unchanged.
 */
package app.projects;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.render.Brush;
import app.font.Font;
import o5.f_2;
import button.Button2;
import app.text.TextNode;
import u5.BaseActivity;
import app.res.LayoutIds;
import app.res.Strings;
import app.res.ViewIds;

public class TextInputField extends Button2 implements Button2.ButtonConfig {
    private BaseActivity activity;
    private final String caption;
    private TextInputListener listener;
    private final TextNode textNode;
    private String newtext = "";
    private boolean numericmode = false;
    private final String prompt;

    public interface TextInputListener {
        void onTextEntered(String str);
    }

    public TextInputField(float x, float y, String caption, String prompt, f_2 spriteBatch, Font font, int screenWidth, int screenHeight, Brush brush, BaseActivity ctx, TextInputListener l) {
        // No config is passed up; setButtonConfig(this) below registers this object once its
        // fields are set.
        super(x, y, spriteBatch, brush, null);
        this.prompt = prompt;
        this.caption = caption;
        this.activity = ctx;
        this.textNode = new TextNode(screenWidth, screenHeight, font, "", 256, brush);
        // The text node is a child, so it moves and draws with the button.
        attachChild(this.textNode);
        this.listener = l;
        setButtonConfig(this);
    }

    public String getInputText() {
        return this.newtext;
    }

    public boolean isNumericMode() {
        return this.numericmode;
    }

    public void setInputText(String text) {
        this.newtext = text;
        String display = text;
        // Only the display is masked; newtext keeps the real text. "abc" builds the format "%03d",
        // which gives "000" and then "***"; empty text skips masking.
        if (isNumericMode() && text.length() > 0) {
            // Mask the text with one '*' per character
            display = String.format("%0" + text.length() + "d", 0).replace("0", "*");
        }
        this.textNode.setText(display);
    }

    public void showInputDialog() {
        final BaseActivity baseActivity = this.activity;
        // Posted to the UI thread because Android views must be created there, which lets callers
        // on other threads use this method.
        baseActivity.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(baseActivity);
                // Not cancelable, so only OK or Cancel can close it, and the listener gets exactly
                // one call per dialog.
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View layout = baseActivity.getLayoutInflater().inflate(LayoutIds.textInputDialog, null);
                final Button ok = (Button) layout.findViewById(ViewIds.okButton);
                final Button cancel = (Button) layout.findViewById(ViewIds.cancelButton);
                TextView messageView = (TextView) layout.findViewById(ViewIds.messageText);
                final EditText ed = (EditText) layout.findViewById(ViewIds.inputText);
                ed.setTextSize(20.0f);
                ed.setText(TextInputField.this.newtext);
                ed.setGravity(Gravity.CENTER_HORIZONTAL);
                if (TextInputField.this.isNumericMode()) {
                    ed.setInputType(129);
                }
                messageView.setText(TextInputField.this.prompt);
                ok.setText(Strings.ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // The text is stored and displayed before the listener runs, so
                        // getInputText already returns it there.
                        TextInputField.this.setInputText(ed.getText().toString());
                        TextInputField.this.listener.onTextEntered(TextInputField.this.newtext);
                        dialog.cancel();
                    }
                });
                cancel.setText(Strings.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // null tells the listener the input was cancelled.
                        TextInputField.this.listener.onTextEntered(null);
                        dialog.cancel();
                    }
                });
                dialog.setContentView(layout);
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    public void onShow(DialogInterface arg0) {
                        // Focus and the keyboard are requested once the dialog is shown, when the
                        // field can take them.
                        ed.requestFocus();
                        ((InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(ed, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                dialog.show();
                // Clearing the dim flag after show leaves the content behind the dialog undimmed.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
    }

    @Override
    public void onTap(Button2 b, float x, float y) {
        // Any tap opens the dialog; the tap position is ignored.
        showInputDialog();
    }
}
