import javax.microedition.lcdui.Display;

/**
 * Made in every startApp. On a resume the game canvas comes back on the display; on the first
 * start StartScreen stays, since it starts the canvas when shown.
 */
public final class LoadingScreen {

    public LoadingScreen(CMidlet midlet) {
        if (GameCanvas.instance != null) {
            Display.getDisplay(midlet).setCurrent(GameCanvas.instance);
        }
    }
}
