/*
 * Base for each screen: subclasses draw in render, may step in update, and show makes this screen
 * current.
 */
import javax.microedition.lcdui.Graphics;

public abstract class GameScreen {
    static int pointerX;
    static int pointerY;
    static int pointerState;
    public String topLabel;
    public String bottomLabel;

    public void update() {
    }

    public abstract void render(Graphics g);

    public void show() {
        GameCanvas.currentScreen = this;
    }
}
