import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The first displayable. When the host shows it, it starts the game canvas (splash and loop) and
 * hands the display to it, once.
 */
public final class StartScreen extends Canvas {
    private final GameCanvas canvas;
    private final CMidlet midlet;
    private boolean started;

    public StartScreen(GameCanvas canvas, CMidlet midlet) {
        this.canvas = canvas;
        this.midlet = midlet;
    }

    protected final void showNotify() {
        if (!started) {
            started = true;
            canvas.startLoop();
            Display.getDisplay(midlet).setCurrent(canvas);
        }
    }

    protected final void paint(Graphics g) {
    }
}
