/*
 * Draws and drives the game's three menus: main, settings and resume, picked by menuIndex as
 * StringsHolder numbers them. Each frame update reads keys or the pointer into itemIndex and calls
 * activateItem, and render draws the background, then either the falling-egg intro or the menu
 * rows. setMenu must run before the first render, since render and update index itemY and
 * StringsHolder.menuItems with menuIndex. Settings are read from and written to the five-byte
 * "EggCfg" record, whose byte 1 holds vibration and byte 3 the language.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MenuScreen extends GameScreen {
    /**
     * StringsHolder.menuItems row on show; -1 only briefly while Save & back restores the previous
     * menu.
     */
    private int menuIndex;
    private Font font = Resources.menuFont;
    /**
     * Chosen row, or -1 when a touch lands on no row, which hides the marker and blocks
     * activation.
     */
    private int itemIndex;
    /**
     * False until a non-settings menu has been drawn; while false, update throws away every key.
     */
    private boolean introDone;
    private int menuX;
    private int menuStartY;
    private int animFrame;
    private int frameCounter;
    /**
     * Pixels between row targets, used both for the slide targets and for mapping a touch to a
     * row.
     */
    private final int rowHeight = 24;
    /**
     * Menu and row active before the last setMenu call, restored by the settings menu's Save &
     * back.
     */
    private int prevMenuIndex;
    private int[] itemY;						//xac dinh ve tri y cua tung muc trong 1 menu
    private int prevItemIndex;
    private final Image eggImage;
    private int eggY;
    private int eggX;
    private int eggVelocity;
    private boolean eggFalling = true;
    /**
     * Frames left in the flying image's exit; 0 until the egg first settles.
     */
    private int eggCountdown;
    /**
     * Marker sheet of eight frames stacked vertically; spriteWidth and spriteHeight are one frame.
     */
    private static Image sprites;
    private static Image trImage;
    private static int spriteWidth;
    private static int spriteHeight;
    private final int[] waveOffsets;
    private final int[] waveAmplitudes;
    private final int[] waveSpeeds;

    public MenuScreen() {
        // One slot per 4000 screen pixels, at most nine: 128x160 gives 5, 240x320 gives 9.
        this.waveOffsets = new int[Math.min(GameCanvas.screenWidth * GameCanvas.screenHeight / 4000, 9)];
        this.waveAmplitudes = new int[this.waveOffsets.length];
        this.waveSpeeds = new int[this.waveOffsets.length];
        byte[] bs = Resources.loadRecord("EggCfg");
        // Only a record of exactly five bytes is trusted; anything else falls back to vibration on
        // and language 1.
        if (bs != null && bs.length == 5) {
            CMidlet.vibrationEnabled = bs[1] != 0;
            StringsHolder.language = bs[3];
        } else {
            CMidlet.vibrationEnabled = true;
            StringsHolder.language = 1;
        }
        // Must precede setMenu, which sizes itemY from menuItems.
        StringsHolder.loadStrings();
        this.setMenu(0, 0);
        this.eggImage = Resources.loadImage("crazy");
        Resources.loadImage("select");
        trImage.getWidth();
        // Shift binds looser than minus, so this is (height - trImage height) / 2 - 150, which
        // starts the egg above the screen.
        this.eggY = (GameCanvas.screenHeight - trImage.getHeight() >> 1) - 150;
        this.eggX = GameCanvas.screenWidth;
    }


    public final void setMenu(int menu, int item) {
        this.prevMenuIndex = this.menuIndex;
        this.prevItemIndex = this.itemIndex;
        this.menuIndex = menu;
        this.itemIndex = item;
        this.menuX = GameCanvas.screenWidth >> 1;
        // Centres the row block: with height 320 and six rows, (320 - 144) >> 1 gives 88.
        this.menuStartY = GameCanvas.screenHeight - this.rowHeight * StringsHolder.menuItems[this.menuIndex].length >> 1;
        this.itemY = new int[StringsHolder.menuItems[this.menuIndex].length];
        for (int i = 0; i < StringsHolder.menuItems[this.menuIndex].length; ++i) {
            // Every row starts at the top row, so render's slide spreads them apart.
            this.itemY[i] = this.menuStartY;
        }
    }

    public final void render(Graphics g) {
    	g.setColor(0x00AB57DF);
        for (int i = 0; i < this.waveOffsets.length; ++i) {
            // Each amplitude drops by an eighth of its speed and wraps to the bottom after passing
            // -speed.
            this.waveAmplitudes[i] -= this.waveSpeeds[i] >> 3;
            if (this.waveAmplitudes[i] + this.waveSpeeds[i] < 0) {
                this.waveAmplitudes[i] += GameCanvas.screenHeight + this.waveSpeeds[i];
            }

        }

    	g.setColor(0x000D7CA2);
        g.fillRect(0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);
        // Right- and bottom-anchored tiling: width 240 gives i = 116 and 240, so tiles sit at x
        // 124 and 0.
        for (int i = GameCanvas.canvasWidth % 124; i < GameCanvas.canvasWidth + 124; i += 124) {
            for (int j = GameCanvas.canvasHeight % 33; j < GameCanvas.canvasHeight + 33; j += 33) {
                // The 33 px step is odd, so j alternates parity and only every other tile row is
                // drawn.
                if (j % 2 == 0) {
                    g.drawImage(Resources.backgroundTile, GameCanvas.canvasWidth - i, GameCanvas.canvasHeight - j, Graphics.LEFT | Graphics.TOP);
                }
            }
        }
        // The ground sits centred on the bottom edge.
        g.drawImage(Resources.footerImage, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
        if (this.eggFalling) {
            g.drawImage(this.eggImage, GameCanvas.canvasWidth / 2, this.eggY + 10, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(Resources.flyingImage, this.eggX,GameCanvas.screenHeight /2, 0);
            // Gravity of 3 per frame; on the floor the velocity turns into -(4v)/5, e.g. 15
            // becomes -12.
            this.eggVelocity += 3;
            this.eggY += this.eggVelocity;
            if (this.eggY >= GameCanvas.screenHeight - 30 >> 1) {
                this.eggY = GameCanvas.screenHeight - 30 >> 1;
                this.eggVelocity = -this.eggVelocity << 2;
                this.eggVelocity /= 5;
                // The countdown starts only once, the first time a bounce rounds to 0, so it
                // counts each frame from then on.
                if (this.eggVelocity == 0 && this.eggCountdown == 0) this.eggCountdown = 100;
                if (this.eggCountdown > 0) {
                    --this.eggCountdown;
                    this.eggX -= 5;
                }

                // Reached after 90 counted frames, by which time the flying image has moved 450 px
                // left.
                if (this.eggCountdown == 10) {

                    this.eggFalling = false;
                }
            }
            System.out.println(this.eggCountdown);
            return;
        }
        g.setColor(Resources.highlightColor);
        // The marker animates through sprites' eight frames and is placed 50 px left of centre, 20
        // px above the chosen row.
        if (this.itemIndex > -1) {
            for (int i = 0; i < StringsHolder.menuItems[this.menuIndex].length; ++i) {
                g.drawRegion(sprites, 0, this.animFrame * spriteHeight, spriteWidth, spriteHeight, Sprite.TRANS_NONE, GameCanvas.screenWidth / 2-50, this.itemY[this.itemIndex]-20, Graphics.TOP | Graphics.RIGHT);
            }
        }
        // The settings menu needs at least four rows: music, vibration, language and back. The
        // music row shows off while musicOff is true.
        if (this.menuIndex != StringsHolder.settingsMenuIndex) {
            for (int i = 0; i < StringsHolder.menuItems[this.menuIndex].length; ++i) {
               font.drawText(StringsHolder.menuItems[this.menuIndex][i], this.menuX, this.itemY[i]-10, 2, g);
            }
            // Once the rows have been drawn, update stops discarding keys.
            if (!this.introDone) this.introDone = true;
        } else {
            font.drawText(StringsHolder.menuItems[this.menuIndex][0] + (CMidlet.musicOff ? StringsHolder.offLabel : StringsHolder.onLabel), this.menuX, this.itemY[0]-10, 2, g);
            font.drawText(StringsHolder.menuItems[this.menuIndex][1] + (CMidlet.vibrationEnabled ? StringsHolder.onLabel : StringsHolder.offLabel), this.menuX, this.itemY[1]-10, 2, g);
            font.drawText(StringsHolder.menuItems[this.menuIndex][2] + StringsHolder.languageNames[StringsHolder.language], this.menuX, this.itemY[2]-10, 2, g);
            font.drawText(StringsHolder.menuItems[this.menuIndex][3], this.menuX, this.itemY[3]-10 , 2, g);
        }
        // slide each item towards its target row
        int targetY = this.menuStartY;
        // Row k targets menuStartY + k * 24; a row above its target closes a quarter of the gap
        // per frame, one pixel once the gap is under 4 (48 goes 12, 9, 6, 5, 4, ...), and a row
        // below its target snaps onto it.
        for (int k = 0; k < StringsHolder.menuItems[this.menuIndex].length; ++k) {
            int delta = targetY - this.itemY[k];
            int step;
            if (delta >= 4) {
                step = delta >> 2;
            } else if (delta > 0) {
                step = 1;
            } else {
                step = delta;
            }
            this.itemY[k] += step;
            targetY += this.rowHeight;
        }
    }


    public final void update() {
        // The counter wraps at 100, a multiple of 4, so animFrame steps every fourth frame through
        // the 0..7 sheet rows.
        this.frameCounter = (this.frameCounter + 1) % 100;
        if (this.frameCounter % 4 == 0) {
            ++this.animFrame;
            if (this.animFrame > 7) {
                this.animFrame = 0;
            }
        }
        if (!this.introDone) {
            GameCanvas.clearHeldKeys();
            GameCanvas.clearPressedKeys();
        }
        // No input is read while the egg intro runs.
        if (this.eggFalling) return;
        // Index 2 moves up and 8 down, staying inside the menu; an entry equal to the "" literal
        // is stepped over once.
        if (GameCanvas.keyPressedState[2] && this.itemIndex > 0) {
            --this.itemIndex;
            if (StringsHolder.menuItems[this.menuIndex][this.itemIndex] == "") {
                --this.itemIndex;
            }
        }
        if (GameCanvas.keyPressedState[8] && this.itemIndex < StringsHolder.menuItems[this.menuIndex].length - 1) {
            ++this.itemIndex;
            if (StringsHolder.menuItems[this.menuIndex][this.itemIndex] == "") {
                ++this.itemIndex;
            }
        }
        if (GameCanvas.keyPressedState[5]) {
            this.activateItem();
        }
        // Cleared after handling so one press acts only once.
        GameCanvas.clearPressedKeys();
        // Pointer states run 1 pressed, 2 held, 3 released, 0 idle; the row comes from menuStartY,
        // not the sliding itemY: with start 88 a tap at y 130 gives (130 - 88) / 24 = 1.
        if (GameScreen.pointerState == 1) {
            this.itemIndex = -1;
            if (GameScreen.pointerY > this.menuStartY) {
                this.itemIndex = (GameScreen.pointerY - this.menuStartY) / this.rowHeight;
                if (this.itemIndex >= StringsHolder.menuItems[this.menuIndex].length) {
                    this.itemIndex = -1;
                } else if (StringsHolder.menuItems[this.menuIndex][this.itemIndex] == "") {
                    this.itemIndex = -1;
                }
            }
            GameScreen.pointerState = 2;
        } if (GameScreen.pointerState == 3) {
            // Only a release after a press on a real row activates it.
            if (this.itemIndex != -1) {
                this.activateItem();
            }
            GameScreen.pointerState = 0;
        }
    }

    /**
     * Cases follow the menus' row order in StringsHolder; a row number with no case does nothing.
     */
    private void activateItem() {
        if (this.menuIndex == 0) {
            switch (this.itemIndex) {
                case 0:
                    // The puzzle is shown first, then reset to score 0 and level 0 and started
                    // before the game song plays.
                    GameCanvas.puzzleScreen.show();
                    PuzzleScreen puzzle = GameCanvas.puzzleScreen;
                    puzzle.score = 0;
                    puzzle.level = 0;
                    puzzle.startLevel(puzzle.level);

                    CMidlet.playSong(1);
                    CMidlet.resumeMusic();

                    return;
                case 1:
                    // Keys are cleared so the press that chose this row is not handed on.
                    GameCanvas.clearHeldKeys();
                    GameCanvas.clearPressedKeys();
                    GameCanvas.pointsScreen.show();
                    return;
                case 2:
                    System.out.println(".....................");
                    // setMenu records the main menu as previous, which Save & back returns to.
                    this.setMenu(StringsHolder.settingsMenuIndex, 0);

                    return;
                case 3:
                    GameCanvas.helpScreen.show();
                    return;


                case 4:{
                	try {

                		// The app closes whether the request succeeds or throws.
                		CMidlet.midlet.platformRequest("http://games.example");
                		CMidlet.midlet.notifyDestroyed();

                		}

                		catch (Exception e) {
                				CMidlet.midlet.notifyDestroyed();
                				}
                		return;
                }

                case 5:
                    // Cleared so that keys are ignored again until the menu is redrawn after the
                    // prompt.
                    this.introDone = false;
                    GameCanvas.promptScreen.setText(StringsHolder.exitPrompt);
                    return;
            }
            return;
        }
        if (this.menuIndex == StringsHolder.settingsMenuIndex) {
            switch (this.itemIndex) {
                case 0:
                    System.out.println("am luonggggggggggggggg");
                	CMidlet.pauseMusic();
                    // Music is paused before musicOff flips and resumed after it.
                    CMidlet.musicOff = !CMidlet.musicOff;
                    CMidlet.resumeMusic();


                    return;
                case 1:
                    if (CMidlet.vibrationEnabled) {CMidlet.vibrationEnabled = false; }

                    else {
                            		CMidlet.vibrationEnabled = true;
                           }

                    return;
                case 2:
                    // Flips between 0 and 1; the other screens' soft-key labels are reset since
                    // they still hold the old language's strings.
                    StringsHolder.language = 1 - StringsHolder.language;
                    StringsHolder.loadStrings();
                    GameCanvas.promptScreen.topLabel = StringsHolder.yesLabel;
                    GameCanvas.promptScreen.bottomLabel = StringsHolder.noLabel;
                    GameCanvas.helpScreen.topLabel = StringsHolder.nextLabel;
                    GameCanvas.helpScreen.bottomLabel = StringsHolder.backLabel;
                    GameCanvas.pointsScreen.topLabel = StringsHolder.nextLabel;
                    GameCanvas.pointsScreen.bottomLabel = StringsHolder.backLabel;
                    return;
                case 3:

                	// Same layout the constructor reads: five bytes, vibration in byte 1, language
                	// in byte 3, the rest zero.
                	byte[] bs = new byte[5];
                    bs[1] = (byte)(CMidlet.vibrationEnabled ? 1 : 0);
                    bs[3] = (byte)StringsHolder.language;
                    Resources.saveRecord(bs, "EggCfg");

                        if (this.prevMenuIndex != -1) {
                    	// Set to -1 first so setMenu stores -1 as the previous menu instead of the
                    	// settings menu.
                    	this.menuIndex = -1;
                    	 this.setMenu(this.prevMenuIndex, this.prevItemIndex);


                    }
                    return;
            }
            return;
        }

    	if(this.menuIndex == StringsHolder.resumeMenuIndex ){
        switch (this.itemIndex) {
            case 0:
                GameCanvas.puzzleScreen.show();
                return;
            case 1:


            	 System.out.println("YEYE");

            	 PuzzleScreen puzzle = GameCanvas.puzzleScreen;
            	 // Shuffle costs a tenth, rounded down: 157 becomes 157 - 15 = 142.
            	 puzzle.score -= puzzle.score / 10;

                 int x2 = 0;
                 int y2 = 0;
                 int x1 = 0;
                 int y1 = 0;

                 // swap 100 random pairs of occupied cells
                 for (int r = 0; r < 100; ++r) {
                     do {
                         // Picks 1..gridSize-2, skipping the outer ring; each loop repeats until
                         // it lands on a cell not holding -1, so it needs at least one such cell.
                         x1 = PuzzleScreen.abs(puzzle.rnd.nextInt() % (puzzle.gridSize - 2)) + 1;
                         y1 = PuzzleScreen.abs(puzzle.rnd.nextInt() % (puzzle.gridSize - 2)) + 1;
                     } while (puzzle.grid[x1][y1] == -1);

                     do {
                         x2 = PuzzleScreen.abs(puzzle.rnd.nextInt() % (puzzle.gridSize - 2)) + 1;
                         y2 = PuzzleScreen.abs(puzzle.rnd.nextInt() % (puzzle.gridSize - 2)) +1;
                     } while (puzzle.grid[x2][y2] == -1);
                     System.out.println(x1 + " " + y1 + " " + x2 + " " + y2);

                     // Swapping keeps the same tiles and empty cells; picking one cell twice
                     // leaves the grid as it was.
                     int temp = puzzle.grid[x1][y1];
                     puzzle.grid[x1][y1] = puzzle.grid[x2][y2];
                     puzzle.grid[x2][y2] = temp;

                 }
                 GameCanvas.puzzleScreen.show();
                 return;

            case 2:
                // When addScore returns true the points screen is made current; otherwise play
                // returns to the main menu.
                if (GameCanvas.pointsScreen.addScore(GameCanvas.puzzleScreen.score)) {
                    GameCanvas.currentScreen = GameCanvas.pointsScreen;
                    return;
                }
                this.setMenu(0, 0);
                return;
        }
        return;
    }
    }




    public final void show() {

    		// The menu song starts before the base class shows the screen.
    		CMidlet.playSong(0);

        super.show();
    }

    static {
        try {
            if (sprites == null) {
                sprites = Image.createImage("/o.png");
                trImage = Image.createImage("/tr.png");
                spriteWidth = sprites.getWidth();
                // The sheet holds eight frames stacked vertically, so one frame is an eighth of
                // its height; if loading throws, all four fields stay null.
                spriteHeight = sprites.getHeight() / 8;
            }
        } catch (Exception e) {}
    }
}
