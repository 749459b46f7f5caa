/*
 * Keeps the five best scores in descending order, stored in the "EggHS" record as five ints
 * written by DataOutputStream, and lists them over the tiled background. The constructor loads the
 * record. addScore inserts a new score, marks its row for the highlight font and saves the whole
 * list at once. update returns to the menu when the right soft key is pressed.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class HighScoreScreen extends GameScreen {
    private final int[] scores;
    private int highlight;

    public HighScoreScreen() {
        scores = new int[5];
        highlight = -1;
        // If the record is missing or too short, every slot is set to zero, even slots that were
        // read before the failure.
        if (!loadScores()) {
            for (int i = 0; i < scores.length; i++){
                scores[i] = 0;
            }
        }

        bottomLabel = StringsHolder.backLabel;
    }

    /**
     * Works like one insertion-sort step: entries below score move down one slot, and the last
     * entry drops off. With [50,40,30,20,10] and a score of 35, 20 and 30 shift down and 35 lands
     * at index 2, giving [50,40,35,30,20]. A tie goes below the equal score. A score not above the
     * last entry changes nothing and returns false, and highlight stays -1.
     */
    public final boolean addScore(int score) {
        // first, find the insertion point
        boolean isHighScore = false;
        int last = scores.length - 2;
        highlight = -1;
        while (last >= 0 && scores[last] < score) {
            // copy the scores that are lesser than score
            scores[last + 1] = scores[last];
            --last;
        }
        // last is now pointing at the first score that is greater or equal to score
        if (scores[last + 1] < score) {
            isHighScore = true;
            scores[last + 1] = score;
            highlight = last + 1;
        }
        // save scores
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
			for (int i = 0; i < scores.length; i++) {
				dos.writeInt(scores[i]);
			}
			// The list is rewritten on every call, including calls that change nothing.
			Resources.saveRecord(baos.toByteArray(), "EggHS");
			dos.close();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
        return isHighScore;
    }

    private boolean loadScores() {
        byte[] buffer = Resources.loadRecord("EggHS");
        if (buffer == null){
            return false;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        DataInputStream dis = new DataInputStream(bais);
        try {
        for (int i = 0; i < scores.length; ++i) {        
                // Reads exactly five ints. Bytes after the first twenty are ignored. With fewer
                // bytes, readInt throws EOFException, an IOException, and the method returns
                // false.
                scores[i] = dis.readInt();
            
         }
         dis.close();
        
		} catch (IOException ex) {
			return false;
		}
        return true;
    }
    
    public final void render(Graphics g) {
        int w = 124, h = 33;
        g.setColor(0x0d7ca2);
        g.fillRect(0,0,GameCanvas.canvasWidth, GameCanvas.canvasHeight);
        for (int i = GameCanvas.canvasWidth % w; i < GameCanvas.canvasWidth + w; i += w) {
            for (int j = GameCanvas.canvasHeight % h; j < GameCanvas.canvasHeight + h; j += h) {
                if (j % 2 == 0){
                	g.drawImage(Resources.backgroundTile, GameCanvas.canvasWidth - i,
                            GameCanvas.canvasHeight - j, Graphics.LEFT | Graphics.TOP);
                }    
            }
        }
        g.drawImage(Resources.footerImage, GameCanvas.screenWidth>>1, GameCanvas.screenHeight,
                Graphics.HCENTER | Graphics.BOTTOM); 

        
        // Starts a block seven small-font heights tall, centred on the screen. The title then
        // takes one large-font height plus 5 pixels, and each score takes its own font's height.
        int ys = (GameCanvas.screenHeight - (Resources.font.getHeight()*7)) >> 1;

                g.setColor(Resources.textColor);
                Resources.largeFont.drawText(StringsHolder.menuItems[0][1], (GameCanvas.screenWidth) >> 1, ys, 2, javax.microedition.lcdui.Font.STYLE_BOLD, g);
        
                ys += Resources.largeFont.getHeight()+5;
        
        for (int i = 0; i < scores.length; ++i) {
            // new score is highlighted differently
            Font f = i == highlight ? Resources.highlightFont: Resources.font;
            f.drawText("" + scores[i], GameCanvas.screenWidth >> 1, ys, 2, g);
            ys += f.getHeight();
        }
    }
    
    public final void update() {
    	
        // 13: right soft key
        if (GameCanvas.keyPressedState[13]) {
            // Both key states are cleared before the menu is shown, so the press that leaves this
            // screen is not also seen by the menu.
            GameCanvas.clearHeldKeys();
            GameCanvas.clearPressedKeys();
            GameCanvas.menuScreen.setMenu(0,0);
                GameCanvas.menuScreen.show();
                GameCanvas.keyPressedState[13] = false;
        }
    }
}
