// Stand-in for the game engine's HUD (obfuscated a4.a_2; alias scene.Container): a scene fixed to
// the camera, in camera coordinates, whose touch areas come before the scene's.
package a4;

public class a_2 extends k4.e_2 {
    public a_2() {
    }

    public void setInteractive(boolean backgroundEnabled) {
        P1(backgroundEnabled);
    }

    public void setClipped(boolean bind) {
        V1(bind);
    }
}
