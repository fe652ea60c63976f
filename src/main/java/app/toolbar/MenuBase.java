/*
 * Sets up a menu that loads one texture atlas and shows a single button whose three images are all
 * the Menu.png sprite. The constructor loads the background before creating the button because the
 * button is built from menuBackground.
 */
package app.toolbar;

public abstract class MenuBase extends a4.a_2 {
    protected static final f6.Color highlightColor = new f6.Color(1.0f, 1.0f, 1.0f, 0.7f);
    protected static final f6.Color dimColor = new f6.Color(1.0f, 1.0f, 1.0f, 0.4f);
    protected u5.BaseActivity scene;
    protected float posX;
    protected float posY;
    protected float width;
    protected button.Button2.ButtonConfig buttonStyle;
    protected float height;
    private sprite.Sprite menuBackground;
    private texture.TextureAtlas menuImage;
    button.Button2 menuButton;
    public MenuBase(float x, float y, float w, float h, u5.BaseActivity baseActivity, button.Button2.ButtonConfig buttonConfig) {
        this.posX = x;
        this.posY = y;
        this.width = w;
        this.height = h;
        this.scene = baseActivity;
        this.buttonStyle = buttonConfig;
        loadBackground();
        createButton();
    }

    protected void loadBackground()
    {

        // The atlas is 128 by 192.
        this.menuImage = new texture.TextureAtlas(scene.r(), 128, 192);
        this.menuBackground = texture.SpriteLoader.c(this.menuImage, this.scene, "Menu.png");
        // A TextureException is only logged, and construction continues.
        try {
            this.menuImage.q(new atlas.AtlasBuilder<>(0, 0, 0));
            this.menuImage.j();
        } catch (atlas.Textures.TextureException e) {
            logging.Logger.d(e);
        }
    }
    public float getButtonWidth()
    {
        // Scales the button's S() by 1.5. For example, 40 gives 60.
        return  menuButton.S()*1.5f;
    }
    protected void createButton() {
        // The same sprite is passed for all three button images.
        menuButton = new button.Button2( 15, 20, this.menuBackground, this.menuBackground, this.menuBackground, this.scene.s(), buttonStyle);
        menuButton.u1(0,0);
        menuButton.e0(1.25f);
        menuButton.x1(20);
        R0(menuButton);
        N1(menuButton);
        V1(true);
    }
}
