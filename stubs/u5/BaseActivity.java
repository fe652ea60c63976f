// Stand-in for the game engine's game activity (obfuscated u5.b_2 and its subclass u5.c_2;
// aliases u5.BaseActivity, app.activity.BaseActivity, activity.BaseActivity, app.ui.BaseActivity,
// base.BaseActivity). On create it builds the engine from c() (options, camera), lets B() set
// the content view, then runs E() (resources) and F() (first scene) and shows that scene; the
// update loop runs while the activity is resumed.
package u5;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import app.audio.VolumeListener;
import app.font.FontManager;
import app.render.Brush;
import texture.TextureManager;

public abstract class BaseActivity extends Activity {
    /** The render surface. */
    protected s5.d_2 g;
    /** The engine. */
    protected Engine e_4;
    private final Brush vertexManager = new Brush();
    private final TextureManager textureManager = new TextureManager();
    private final FontManager fontManager = new FontManager();

    /** Engine options; called once in onCreate. */
    public abstract e4.b_2 c();

    /** Loads the resources; called after B(). */
    protected abstract void E();

    /** Makes the first scene; called after E(). */
    protected abstract k4.e_2 F();

    /** Sets the content view: by default the render surface filling the window. */
    protected void B() {
        g = new s5.d_2(this);
        g.b(e_4, this);
        setContentView(g, m());
    }

    /** Layout parameters for the render surface: fill the parent, centred. */
    public static FrameLayout.LayoutParams m() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        e4.b_2 options = c();
        if (options.isFullscreen()) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(options.getOrientation().requested);
        e_4 = new Engine(options);
        B();
        E();
        e_4.O(F());
    }

    @Override
    protected void onResume() {
        super.onResume();
        e_4.start();
    }

    @Override
    protected void onDestroy() {
        e_4.c(this);
        super.onDestroy();
    }

    public Engine n() {
        return e_4;
    }

    public Brush s() {
        return vertexManager;
    }

    public Brush getBrush() {
        return s();
    }

    public Brush getVertexManager() {
        return s();
    }

    public TextureManager r() {
        return textureManager;
    }

    public TextureManager getTextureSource() {
        return r();
    }

    public TextureManager getTextureManager() {
        return r();
    }

    public FontManager o() {
        return fontManager;
    }

    public FontManager getFontSource() {
        return o();
    }

    public FontManager getFontManager() {
        return o();
    }

    /** The music manager, when the options asked for music. */
    public VolumeListener q() {
        return e_4.getMusicManager();
    }

    /** Runs the runnable on the engine's update loop. */
    public void D(Runnable runnable) {
        e_4.runOnUpdateThread(runnable);
    }

    public void post(Runnable runnable) {
        D(runnable);
    }

    public void runOnUpdateThread(Runnable runnable) {
        D(runnable);
    }
}
