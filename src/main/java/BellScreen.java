/*
 * Shows a yes/no prompt over the tiled background. For the sound prompt it animates a bell in the
 * centre, and for any other text it draws that text as glyphs. setText stores the text, converts
 * it to glyphs and shows the screen. Each update then advances the bell animation and passes the
 * left or right soft key to choose, which tells the prompts apart by comparing the text's
 * reference with the StringsHolder constants. Pressed keys are cleared at the end of every update,
 * so one press is handled once.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BellScreen extends GameScreen {

    /**
     * Frame sequence read by update. Frames 0 and 1 are the two bell images, and frame 2 is the
     * second image mirrored, so the bell rocks to each side and back.
     */
    private int[] frames;
    private final int textY;
    private final int lineHeight;
    private final int textX;
    private String text;
    private byte[] glyphs;
    private final Font font;
    /**
     * Shared by all instances and loaded in the static block from /bell0.png and /bell1.png. If
     * loading throws, any entry not yet loaded stays null.
     */
    private static Image[] bellImages;
    static {
        try {
            if (bellImages == null) {
                bellImages = new Image[2];
                for (int i = 0; i < bellImages.length; i++) {
                    bellImages[i] = Image.createImage("/bell" + i + ".png");
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("loi neee chaaaa");
        }
    }
    private int frame;
    private int frameIndex;
    private int tick;

    public BellScreen() {
        frames = new int[]{0, 1, 0, 2};
        font = GameCanvas.screenWidth >= 240 ? Resources.largeFont : Resources.font;
        lineHeight = font.getHeight();
        // Centres a block four lines tall: with a screen height of 320 and a lineHeight of 16,
        // textY = (320 - 64) >> 1 = 128.
        textY = (GameCanvas.screenHeight - 4 * lineHeight) >> 1;
        textX = GameCanvas.screenWidth >> 1;
        topLabel = StringsHolder.yesLabel;
        bottomLabel = StringsHolder.noLabel;
    }

    public final void render(Graphics g) {
        g.setColor(0x0d7ca2);
        g.fillRect(0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);
        int i, j;
        int w = 124, h = 33;
        // Tiles are placed inward from the right and bottom edges. With a canvasWidth of 240, the
        // first i is 240 % 124 = 116, so columns land at x = 124 and x = 0. Rows step by 33, an
        // odd number, so the parity of j alternates and only every other row is drawn.
        for (i = GameCanvas.canvasWidth % w; i < GameCanvas.canvasWidth + w; i += w) {
            for (j = GameCanvas.canvasHeight % h; j < GameCanvas.canvasHeight + h; j += h) {
                if (j % 2 == 0) {
                    g.drawImage(Resources.backgroundTile, GameCanvas.canvasWidth - i,
                            GameCanvas.canvasHeight - j, Graphics.LEFT | Graphics.TOP);
                }
            }
        }
        g.drawImage(Resources.footerImage, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight,
                Graphics.HCENTER | Graphics.BOTTOM);
        g.setColor(0xc08100);

        // This is a reference comparison: only the very String object from StringsHolder selects
        // the bell, so setText must be passed that constant.
        if (text == StringsHolder.soundPrompt) {
            switch (frame) {
                case 0:
                    g.drawImage(bellImages[0], GameCanvas.canvasWidth / 2, GameCanvas.canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 1:
                    g.drawImage(bellImages[1], GameCanvas.canvasWidth / 2, GameCanvas.canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 2:
                    // Frame 2 mirrors the top-left 26 by 26 region of the second bell image.
                    g.drawRegion(bellImages[1], 0, 0, 26, 26, Sprite.TRANS_MIRROR, GameCanvas.canvasWidth / 2, GameCanvas.canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
            }
        } else
            font.drawText(glyphs, textX, textY, 2, g);
    }

    public final void update() {
        tick++;
        // 100 is a multiple of 4, so wrapping tick keeps the four-update step even. Each frame
        // therefore lasts four updates, and the full sequence lasts 16.
        tick %= 100;
        if (tick % 4 == 0) {
            frameIndex++;
            if (frameIndex > frames.length - 1) {
                frameIndex = 0;
            }
        }
        frame = frames[frameIndex];

        // 12: left soft key, 13: right soft key
        if (GameCanvas.keyPressedState[12]) {
            choose(true);
        }
        if (GameCanvas.keyPressedState[13]) {
            choose(false);
        }

        GameCanvas.clearPressedKeys();
    }

    /**
     * For the sound prompt, yes clears musicOff and no sets it, so the resumeMusic that follows
     * stays silent when sound is off. For the exit prompt, no returns to the menu. Any other text
     * does nothing.
     */
    private void choose(boolean yes) {
        if (text == StringsHolder.soundPrompt) {
            if (yes) {
                CMidlet.musicOff = false;
            } else {
                CMidlet.musicOff = true;
            }
            GameCanvas.menuScreen.show();
            CMidlet.resumeMusic();
            return;
        }
        if (text == StringsHolder.exitPrompt) {
            if (yes) {
                CMidlet.quit();
                return;
            }
            GameCanvas.menuScreen.show();
        }
    }

    /**
     * Must run before the first render, because render reads text and glyphs, and both start null.
     */
    public final void setText(String text) {
        this.text = text;
        glyphs = Resources.font.toGlyphs(text);
        show();
    }
}
