package com.torravia.myroomplannerlibrary.utilities;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Palette dialog. Each row holds twelve swatches: the first row is a grey ramp from white to black,
 * the others run through the hues (0, 30, ... 330 degrees) at full, then half, then light shades.
 * Tapping a swatch reports its colour to the listener and closes the dialog; cancelling reports
 * nothing.
 */
public class ColorChooser extends Dialog {

    public interface OnColorSetListener {
        void onColorSet(f6.Color color);
    }

    private static final int COLUMNS = 12;

    private final OnColorSetListener listener;

    public ColorChooser(Context context, OnColorSetListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (32 * density + 0.5f);
        LinearLayout palette = new LinearLayout(context);
        palette.setOrientation(LinearLayout.VERTICAL);
        float[][] shades = new float[][] { { 1f, 1f }, { 1f, 0.5f }, { 0.4f, 1f } };
        for (int row = 0; row < shades.length + 1; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < COLUMNS; col++) {
                int rgb;
                if (row == 0) {
                    int v = Math.round(255f * (COLUMNS - 1 - col) / (COLUMNS - 1));
                    rgb = android.graphics.Color.rgb(v, v, v);
                }
                else {
                    rgb = android.graphics.Color.HSVToColor(
                            new float[] { col * 360f / COLUMNS, shades[row - 1][0], shades[row - 1][1] });
                }
                line.addView(swatch(context, rgb), new LinearLayout.LayoutParams(size, size));
            }
            palette.addView(line);
        }
        setContentView(palette);
    }

    private View swatch(Context context, final int rgb) {
        View v = new View(context);
        v.setBackgroundColor(rgb);
        v.setContentDescription(String.format("#%06X", rgb & 0xFFFFFF));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onColorSet(new f6.Color(android.graphics.Color.red(rgb) / 255f,
                        android.graphics.Color.green(rgb) / 255f, android.graphics.Color.blue(rgb) / 255f, 1f));
                dismiss();
            }
        });
        return v;
    }
}
