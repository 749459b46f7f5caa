/*
 * Shows help as heading and body pairs over a tiled background. Slot 12 pages forward and slot 13
 * returns to the menu.
 */
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends GameScreen {
    private int pageIndex;
    /**
     * Left and top edges of a centred 120 px text box. Minus binds tighter than shift, so a width
     * of 240 gives 60. Both are fixed when the screen is built.
     */
    private final int textX = GameCanvas.screenWidth - 120 >> 1;
    private final int textY = GameCanvas.screenHeight - 120 >> 1;

    public HelpScreen() {
        this.topLabel = StringsHolder.nextLabel;
        this.bottomLabel = StringsHolder.backLabel;
    }

    public final void render(Graphics g) {
    	int i, j;
    	g.setColor(0x000D7CA2);
        g.fillRect(0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);
        // Tiles step 124 px across and 33 px down. Because 33 is odd, the even-j test draws every
        // other row; a height of 320 gives rows at y 264, 198, 132, 66 and 0.
        for (i = GameCanvas.canvasWidth % 124; i < GameCanvas.canvasWidth + 124; i += 124) {
            for (j = GameCanvas.canvasHeight % 33; j < GameCanvas.canvasHeight + 33; j += 33) {
                if (j % 2 == 0) {
                    g.drawImage(Resources.backgroundTile, GameCanvas.canvasWidth - i, GameCanvas.canvasHeight - j, Graphics.LEFT | Graphics.TOP);
                }
            }
        }
        g.drawImage(Resources.footerImage, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
        g.setColor(Resources.textColor);


        // helpPages holds pairs: the even index is the heading and the next index is the body.
        Resources.wideFont.drawText(StringsHolder.helpPages[this.pageIndex],
        						GameCanvas.screenWidth >> 1, this.textY,
        						2, javax.microedition.lcdui.Font.STYLE_BOLD, g);

        Resources.smallFont.drawText(StringsHolder.helpPages[this.pageIndex + 1],
        							this.textX,this.textY + 20,0, g);

    }

    public final void show() {
        super.show();
        this.pageIndex = 0;
    }

    public final void update() {
        if (GameCanvas.keyPressedState[12]) {
            // Advances two entries and wraps to 0; with six entries the order is 0, 2, 4, 0.
            if (this.pageIndex < StringsHolder.helpPages.length - 2) {
                this.pageIndex += 2;
            } else {
                this.pageIndex = 0;
            }
            GameCanvas.keyPressedState[12] = false;
        }

        if (GameCanvas.keyPressedState[13]) {
            GameCanvas.menuScreen.show();
            GameCanvas.keyPressedState[13] = false;
        }

        // Drops all other input every frame, so keys not handled here do nothing.
        GameCanvas.clearHeldKeys();
        GameCanvas.clearPressedKeys();
    }
}
