import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Gift boxes that fall over every screen like Particle's snow, held in one shared static list.
 * There is no gift art: each box is a coloured square crossed by a ribbon.
 */
public final class Gift {
    private static final int[] COLORS = {0xE02020, 0x20A040, 0x2060E0, 0xE0A000};
    private int x;
    private int y;
    private int size;
    private int speed;
    private int color;

    private static Vector gifts = new Vector();

    /**
     * Each call adds four gifts spread across the canvas width, above the top.
     */
    public static void spawnGifts() {
        for (int i = 0; i < 4; i++) {
            Gift gift = new Gift();
            gift.x = i * GameCanvas.canvasWidth / 4 + Particle.abs(Particle.random.nextInt() % 20);
            gift.y = -20 - Particle.abs(Particle.random.nextInt() % 100);
            gift.size = 8 + Particle.abs(Particle.random.nextInt() % 5);
            gift.speed = 1 + Particle.abs(Particle.random.nextInt() % 3);
            gift.color = COLORS[i];
            gifts.addElement(gift);
        }
    }

    /**
     * Wraps to just above the top once below the bottom.
     */
    public static void moveGifts() {
        for (int i = 0; i < gifts.size(); i++) {
            Gift gift = (Gift) gifts.elementAt(i);
            gift.y += gift.speed;
            if (gift.y > GameCanvas.canvasHeight) {
                gift.y = -gift.size;
            }
        }
    }

    public static void drawGifts(Graphics g) {
        for (int i = 0; i < gifts.size(); i++) {
            Gift gift = (Gift) gifts.elementAt(i);
            g.setColor(gift.color);
            g.fillRect(gift.x, gift.y, gift.size, gift.size);
            g.setColor(0xFFE000);
            g.fillRect(gift.x + (gift.size >> 1) - 1, gift.y, 2, gift.size);
            g.fillRect(gift.x, gift.y + (gift.size >> 1) - 1, gift.size, 2);
        }
    }
}
