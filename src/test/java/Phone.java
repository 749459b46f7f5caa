import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts CMidlet in MicroEmulator's headless host, once per test JVM, waits for the sound prompt
 * and pauses the game loop, so that the tests step the screens with their own update().
 */
public abstract class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static long promptAfterMs;

    @BeforeClass
    public static void startPhone() throws Exception {
        if (GameCanvas.instance == null) {
            long start = System.currentTimeMillis();
            Headless.main(new String[] {"--appclassloader", "system", "CMidlet"});
            while (GameCanvas.promptScreen == null || GameCanvas.currentScreen != GameCanvas.promptScreen) {
                assertTrue("no sound prompt", System.currentTimeMillis() - start < 15000);
                Thread.sleep(20);
            }
            promptAfterMs = System.currentTimeMillis() - start;
        }
        GameCanvas.pauseGame();
        Thread.sleep(100);
    }

    /** A key as the host hands it to the canvas, then one update of the current screen. */
    static void press(int keyCode) {
        GameCanvas.instance.keyPressed(keyCode);
        GameCanvas.instance.keyReleased(keyCode);
        GameCanvas.currentScreen.update();
    }

    static void touch(int x, int y) {
        GameCanvas.instance.pointerPressed(x, y);
        GameCanvas.currentScreen.update();
        GameCanvas.instance.pointerReleased(x, y);
        GameCanvas.currentScreen.update();
    }

    /** The main menu, current and past its egg intro, with the first item chosen. */
    static void openMenu() {
        GameCanvas.menuScreen.setMenu(0, 0);
        GameCanvas.menuScreen.show();
        for (int i = 0; i < 300; i++) {
            frame(GameCanvas.menuScreen);
        }
    }

    static void newGame() {
        openMenu();
        press(FIRE);
    }

    static int[] frame(GameScreen screen) {
        Image image = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        screen.render(image.getGraphics());
        return pixels(image);
    }

    static int[] pixels(Image image) {
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return rgb;
    }

    /** The five scores kept in EggHS. */
    static int[] table() throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Resources.loadRecord("EggHS")));
        int[] scores = new int[5];
        for (int i = 0; i < 5; i++) {
            scores[i] = in.readInt();
        }
        return scores;
    }

    static int loopThreads() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement call : stack) {
                if (call.getClassName().equals("GameCanvas") && call.getMethodName().equals("run")) {
                    count++;
                }
            }
        }
        return count;
    }
}
