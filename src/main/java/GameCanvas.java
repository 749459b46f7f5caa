/*
 * Runs the game: one canvas whose background thread updates particles, gifts and the current
 * screen on each pass, repaints, and then sleeps to keep a fixed frame length. Key and pointer
 * callbacks write into static flag arrays and into GameScreen fields. Screens poll those values
 * during update, so input passes from the UI thread to the loop thread through shared statics.
 * Screens switch by assigning currentScreen, which both paint and run read. All state is static
 * and shared by any instance.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Set only in startLoop.
     */
    static GameCanvas instance;
    private static boolean running;
    private static boolean paused;
    static int screenWidth;
    static int screenHeight;
    /**
     * Target frame length in milliseconds. run sleeps away whatever part of the 40 ms a frame did
     * not use, which caps the loop near 25 frames per second.
     */
    private static int frameDelayMs = 40;
    /**
     * Per-slot flags that stay true from press until release. Number keys use their digit as the
     * index, and star, pound and the two remapped codes use 10 to 13. Directions and fire share
     * the keypad digits 2, 4, 6, 8 and 5.
     */
    private static boolean[] keyHeldState = new boolean[21];
    /**
     * Set on press but never cleared by release. A screen consumes the edge by resetting the slot
     * itself or by calling clearPressedKeys.
     */
    public static boolean[] keyPressedState = new boolean[21];
    static PuzzleScreen puzzleScreen;
    static MenuScreen menuScreen;
    static HighScoreScreen pointsScreen;
    static BellScreen promptScreen;
    static HelpScreen helpScreen;
    private static boolean useGameActions;

    /**
     * Start time of the current pass and its measured length, both in milliseconds.
     */
    private long frameStart;
    private long frameTime;


	public static int canvasWidth;					// trong x
    public static int canvasHeight; 				//trong y
    static GameScreen currentScreen;

    public GameCanvas() {

    	  // Captured before full screen mode is switched on, so these keep the size reported at
    	  // that moment. sizeChanged updates only screenWidth and screenHeight.
    	  canvasWidth = this.getWidth();
          canvasHeight = this.getHeight();
          this.setFullScreenMode(true);	//set full screen

          // handsets reporting -20 for FIRE resolve game actions before raw key codes
          useGameActions = this.getKeyCode(FIRE) == -20;

          // Particles and gifts are set up here, ahead of Resources.load in initGame. They are
          // updated and drawn whether or not a screen is set.
          Particle.spawn();
          Gift.spawnGifts();
    }

    /**
     * Needs instance set by startLoop. Resources must load first because the screens read fonts and
     * images while constructing.
     */
    public static void initGame() {
        // Read after the constructor switched on full screen mode, unlike canvasWidth and
        // canvasHeight.
        screenWidth = instance.getWidth();
        screenHeight = instance.getHeight();
        Resources.load();
        menuScreen = new MenuScreen();
        puzzleScreen = new PuzzleScreen();
        pointsScreen = new HighScoreScreen();
        promptScreen = new BellScreen();
        helpScreen = new HelpScreen();
    }


    public final void paint(Graphics g) {
    	// Read once into a local, so a screen switch from the loop thread cannot swap screens
    	// between render and the labels.
    	GameScreen screen = currentScreen;
        if (screen != null) {
        	 screen.render(g);
             // Undoes any translation that render left on g, returning the origin to the canvas
             // corner so the labels land at absolute positions.
             g.translate(-g.getTranslateX(), -g.getTranslateY());
             // Screens 240 px wide or more use wideFont for the labels, narrower ones use
             // smallFont. topLabel sits 8 px from the left edge and bottomLabel 8 px from the
             // right edge, both 16 px above the bottom.
             if (screenWidth >= 240) {
                 if (screen.topLabel != null) {
                     Resources.wideFont.drawText(screen.topLabel, 8, screenHeight - 16,
                    		                    0, g);
                 }
                 if (screen.bottomLabel != null) {
                     Resources.wideFont.drawText(screen.bottomLabel, screenWidth - 8, screenHeight - 16,
                                                    1, g);
                 }
             } else {
                 if (screen.topLabel != null) {
                     Resources.smallFont.drawText(screen.topLabel, 8, screenHeight - 16,
                    		                      0, g);
                 }
                 if (screen.bottomLabel != null) {
                     Resources.smallFont.drawText(screen.bottomLabel, screenWidth - 8, screenHeight - 16,
                                                1, g);

                 }
             }
        }

        // Drawn after the screen and labels, so particles and gifts appear on top, even when no
        // screen is set.
        Particle.render(g);
        Gift.drawGifts(g);

    }

    public final void run() {
        this.frameTime = 0L;
        while (running) {
            try {
                this.frameStart = System.currentTimeMillis();
                // Particles and gifts advance on every pass, including while paused.
                Particle.update();
                Gift.moveGifts();
                Thread.yield();
                // While paused, or before a screen is set, neither update nor repaint happens, but
                // the timing below still throttles the loop.
                if (!paused && currentScreen != null) {
                    currentScreen.update();

                    // serviceRepaints blocks until paint returns, so update and paint never
                    // overlap, and frameTime includes drawing.
                    this.repaint();
                    this.serviceRepaints();	//thuc hien lenh ve
                }

                this.frameTime = System.currentTimeMillis() - this.frameStart;


                // Example: a 15 ms pass sleeps 25 ms. A pass of 40 ms or more skips the sleep, so
                // slow frames run longer rather than piling up.
                if (this.frameTime < frameDelayMs) {
                    try {
                        Thread.sleep(frameDelayMs - this.frameTime);
                    } catch (InterruptedException e) {}
                }



            } catch (Exception e) {
                // The exception is printed and the loop moves on to the next pass instead of
                // ending the thread.
                e.printStackTrace();

            }

        }

    }




    public static void pauseGame() {
        paused = true;
    }

    public static void resumeGame() {
        paused = false;
    }

    public static void stopLoop() {
        // The loop exits only after finishing its current pass.
        running = false;
    }
    /**
     * Maps a code to a slot in stages. First comes a fixed table of code pairs. When
     * useGameActions is set, game actions come next. Then digits, star, pound and the negative
     * codes are checked, with game actions as a last fallback.
     */
    protected final void keyPressed(int keyCode) {
    	switch (keyCode) {
            // Each case pairs two codes that share one slot. These are matched before any game
            // action lookup.
            case 69:
            case 101:
                keyHeldState[2] = true;
                keyPressedState[2] = true;
                return;
            case 88:
            case 120:
                keyHeldState[8] = true;
                keyPressedState[8] = true;
                return;
            case 83:
            case 115:
                keyHeldState[4] = true;
                keyPressedState[4] = true;
                return;
            case 70:
            case 102:
                keyHeldState[6] = true;
                keyPressedState[6] = true;
                return;
            case 68:
            case 100:
                keyHeldState[5] = true;
                keyPressedState[5] = true;
                return;
            case 87:
            case 119:
                keyHeldState[1] = true;
                keyPressedState[1] = true;
                return;
            case 82:
            case 114:
                keyHeldState[3] = true;
                keyPressedState[3] = true;
                return;
            case 67:
            case 99:
                keyHeldState[9] = true;
                keyPressedState[9] = true;
                return;
            case 90:
            case 122:
                keyHeldState[7] = true;
                keyPressedState[7] = true;
                return;
            default: {
                // On handsets flagged in the constructor, directions and fire come from
                // getGameAction before the raw-code table below is consulted.
                if (useGameActions) {
                    switch (getGameAction(keyCode)) {
                        case Canvas.DOWN:
                            keyHeldState[8] = true;
                            keyPressedState[8] = true;
                            return;
                        case Canvas.UP:
                            keyHeldState[2] = true;
                            keyPressedState[2] = true;
                            return;
                        case Canvas.RIGHT:
                            keyHeldState[6] = true;
                            keyPressedState[6] = true;
                            return;
                        case Canvas.LEFT:
                            keyHeldState[4] = true;
                            keyPressedState[4] = true;
                            return;
                        case Canvas.FIRE:
                            keyHeldState[5] = true;
                            keyPressedState[5] = true;

                            return;
                        default:
                        	// Folds -21 and -22 into -6 and -7, so they land in slots 12 and 13.
                        	if(keyCode== -21) keyCode= -6;
                        	if(keyCode== -22) keyCode= -7;
                        	break;
                        }
                }

            	switch (keyCode) {
                case KEY_NUM1:
                case KEY_NUM2:
                case KEY_NUM3:
                case KEY_NUM4:
                case KEY_NUM5:
                case KEY_NUM6:
                case KEY_NUM7:
                case KEY_NUM8:
                case KEY_NUM9:
                case KEY_NUM0:
                    // KEY_NUM0 through KEY_NUM9 are consecutive, so subtracting KEY_NUM0 yields
                    // the digit; KEY_NUM7 goes to slot 7.
                    keyHeldState[keyCode - Canvas.KEY_NUM0] = true;
                    keyPressedState[keyCode - Canvas.KEY_NUM0] = true;
                    return;
                // Star and pound set only the held flag, so they never show up in keyPressedState.
                case KEY_STAR:
                    keyHeldState[10] = true;
                    return;
                case KEY_POUND:
                    keyHeldState[11] = true;
                    return;
                case -5:
                    keyHeldState[5] = true;
                    keyPressedState[5] = true;
                    return;
                case -6:
                case -21:
                    keyHeldState[12] = true;
                    keyPressedState[12] = true;
                    return;
                case -7:
                case -22:
                    keyHeldState[13] = true;
                    keyPressedState[13] = true;
                    return;

                default: {
                        // Reached only by codes that matched nothing above. Game actions not
                        // listed here are ignored.
                        switch (getGameAction(keyCode)) {
                            case Canvas.DOWN:
                                keyHeldState[8] = true;
                                keyPressedState[8] = true;
                                return;
                            case Canvas.UP:
                                keyHeldState[2] = true;
                                keyPressedState[2] = true;
                                return;
                            case Canvas.RIGHT:
                                keyHeldState[6] = true;
                                keyPressedState[6] = true;
                                return;
                            case Canvas.LEFT:
                                keyHeldState[4] = true;
                                keyPressedState[4] = true;
                                return;
                            case Canvas.FIRE:
                                keyHeldState[5] = true;
                                keyPressedState[5] = true;

                                return;


                        }


                }

            }

        }

    }
  }

    /**
     * Mirrors keyPressed slot by slot but clears only the held flag, leaving keyPressedState for
     * the screen to consume.
     */
    protected final void keyReleased(int keyCode) {
        switch (keyCode) {
            case 69:
            case 101:
                keyHeldState[2] = false;
                return;
            case 88:
            case 120:
                keyHeldState[8] = false;
                return;
            case 83:
            case 115:
                keyHeldState[4] = false;
                return;
            case 70:
            case 102:
                keyHeldState[6] = false;
                return;
            case 68:
            case 100:
                keyHeldState[5] = false;
                return;
            case 87:
            case 119:
                keyHeldState[1] = false;
                return;
            case 82:
            case 114:
                keyHeldState[3] = false;
                return;
            case 67:
            case 99:
                keyHeldState[9] = false;
                return;
            case 90:
            case 122:
                keyHeldState[7] = false;
                return;
            default: {
                if (useGameActions) {
                    switch (getGameAction(keyCode)) {
                        case Canvas.DOWN:
                            keyHeldState[8] = false;
                            return;
                        case Canvas.UP:
                            keyHeldState[2] = false;
                            return;
                        case Canvas.RIGHT:
                            keyHeldState[6] = false;
                            return;
                        case Canvas.LEFT:
                            keyHeldState[4] = false;
                            return;
                        case Canvas.FIRE:
                            keyHeldState[5] = false;

                            return;
                            default:
                            	if(keyCode== -21) keyCode= -6;
                            	if(keyCode== -22) keyCode= -7;
                                break;
                    }
                }
            }
            switch (keyCode) {
                case KEY_NUM1:
                case KEY_NUM2:
                case KEY_NUM3:
                case KEY_NUM4:
                case KEY_NUM5:
                case KEY_NUM6:
                case KEY_NUM7:
                case KEY_NUM8:
                case KEY_NUM9:
                case KEY_NUM0:
                    keyHeldState[keyCode - Canvas.KEY_NUM0] = false;
                    return;
                case KEY_STAR:
                    keyHeldState[10] = false;
                    return;
                case KEY_POUND:
                    keyHeldState[11] = false;
                    return;
                case -5:
                    keyHeldState[5] = false;
                    return;
                case -6:
                case -21:
                    keyHeldState[12] = false;
                    return;
                case -7:
                case -22:
                    keyHeldState[13] = false;
                    return;

                default: {


                        switch (getGameAction(keyCode)) {
                            case Canvas.DOWN:
                                keyHeldState[8] = false;
                                return;
                            case Canvas.UP:
                                keyHeldState[2] = false;
                                return;
                            case Canvas.RIGHT:
                                keyHeldState[6] = false;
                                return;
                            case Canvas.LEFT:
                                keyHeldState[4] = false;
                                return;
                            case Canvas.FIRE:
                                keyHeldState[5] = false;

                                return;
                        }



            }

        }
    }

  }

   /**
    * After this runs, a key still physically down stays false until it is pressed again, since no
    * repeat callback sets it.
    */
   static void clearHeldKeys() {
        for (int i = 0; i < 21; ++i) {
            keyHeldState[i] = false;
        }
    }

    static void clearPressedKeys() {
        for (int i = 0; i < 21; ++i) {
            keyPressedState[i] = false;
        }
    }


    protected final void pointerPressed(int x, int y) {
        // Stores the latest pointer position for screens to poll. State 1 marks contact, the same
        // value used during a drag.
        GameScreen.pointerX = x;
        GameScreen.pointerY = y;
        GameScreen.pointerState = 1;
    }

    protected final void pointerDragged(int x, int y) {
        GameScreen.pointerX = x;
        GameScreen.pointerY = y;
        GameScreen.pointerState = 1;
    }

    protected final void pointerReleased(int x, int y) {
        GameScreen.pointerX = x;
        GameScreen.pointerY = y;
        // State 3 marks release. Only the newest event survives, so a press and release within one
        // frame leave just 3.
        GameScreen.pointerState = 3;
    }

    /**
     * Only screenWidth and screenHeight follow the resize. canvasWidth, canvasHeight and any
     * values screens computed at construction keep the old size.
     */
    protected final void sizeChanged(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }



    public final void startLoop() {
    	System.out.println("lam goi ham start");

    	instance = this;
        // Set before the thread starts, because run exits at once while running is false.
        running = true;
        paused = false;
        new SplashScreen().show();
        new Thread(this).start();

    }


}
