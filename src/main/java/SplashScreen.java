/*
 * Draws the logo centred on black for 50 updates and discards key presses meanwhile. It then
 * initialises the game and opens the sound prompt.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen 
     extends GameScreen {
      
      private Image logo;
      
      private int countdown = 50;
      
      private int fadeIn= 0;

    public SplashScreen() {
		logo = Resources.loadImage("logo");
    }
    
    public final void render(Graphics g) {
		int width = GameCanvas.instance.getWidth();
		int height = GameCanvas.instance.getHeight();
		
		g.setColor(0);
        g.fillRect(0, 0, width, height);
        if(fadeIn > 0)
        g.drawImage(null, (width)>>1, (height)>>1,Graphics.HCENTER | Graphics.VCENTER);
        else 
        	g.drawImage(logo, width-logo.getWidth()>>1, height-logo.getHeight()>>1, 0);
    }

    public final void update() {
        if (countdown != 0)
            GameCanvas.clearPressedKeys();

        GameCanvas.clearHeldKeys();
        if (fadeIn > 0) {
            fadeIn--;
        } else {
            countdown--;
            // countdown keeps falling past zero, so this block runs only once.
            if (countdown == 0){
              GameCanvas.initGame();
				GameCanvas.promptScreen.setText(StringsHolder.soundPrompt);
          	}
        }
    }
}
