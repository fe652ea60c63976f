package app.toolbar;

/**
 * Menu whose button uses the loaded Menu.png for all three of its images.
 */
public abstract class MenuBase extends a4.a_2 {
    protected static final f6.a_2 highlightColor = new f6.a_2(1.0f, 1.0f, 1.0f, 0.7f);
    protected static final f6.a_2 dimColor = new f6.a_2(1.0f, 1.0f, 1.0f, 0.4f);
    protected u5.b_2 scene;
    protected float posX;
    protected float posY;
    protected float width;
    protected r4.a_2.a_3 buttonStyle;
    protected float height;
    private o5.b_2 menuBackground;
    private i5.c_2 menuImage;
    r4.a_2 menuButton;
    public MenuBase(float x, float y, float w, float h, u5.b_2 baseActivity, r4.a_2.a_3 buttonConfig) {
        this.posX = x;
        this.posY = y;
        this.width = w;
        this.height = h;
        this.scene = baseActivity;
        this.buttonStyle = buttonConfig;
        // Order matters: createButton reads menuBackground, which loadBackground sets. Both are
        // overridable and run before any subclass fields are initialised.
        loadBackground();
        createButton();
    }

    protected void loadBackground()
    {

        this.menuImage = new i5.c_2(scene.r(), 128, 192);
        this.menuBackground = i5.b_2.c(this.menuImage, this.scene, "Menu.png");
        // Failures of type l5.b_2.a_2 are passed to g6.a_2.d, and construction continues.
        try {
            this.menuImage.q(new l5.a_2<>(0, 0, 0));
            this.menuImage.j();
        } catch (l5.b_2.a_2 e) {
            g6.a_2.d(e);
        }
    }
    public float getButtonWidth()
    {
        // For example, S() = 40 gives 60.
        return  menuButton.S()*1.5f;
    }
    protected void createButton() {
        menuButton = new r4.a_2( 15, 20, this.menuBackground, this.menuBackground, this.menuBackground, this.scene.s(), buttonStyle);
        menuButton.u1(0,0);
        menuButton.e0(1.25f);
        menuButton.x1(20);
        R0(menuButton);
        N1(menuButton);
        V1(true);
    }
}
