/*
 * Falling white 3-by-3 dots kept in one static list. spawn appends twenty particles: half set in
 * from the right edge of the canvas, half set out from x = 5. update moves each particle down by
 * its own speed and wraps it back to the top, and render fills them all.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Particle {
    private int x;
    private int y;
    private int width;
    private int height;  
    private int speed;
    
    private static Vector particles = new Vector();
	
	public static Random random = new Random(System.currentTimeMillis());
	
	public static int abs(int i) {
        if (i < 0)
            i = -i;
        return i;
    }
	
    public static void spawn() {
		for (int i = 0; i < 10; i++) {
			Particle p = new Particle();
			Particle p1 = new Particle();
			
			// The absolute value of a remainder by 15 is 0 to 14, so particle i starts up to 14
			// times i pixels from its edge. Speeds run from 1 to 7 pixels per update.
			p.x = GameCanvas.canvasWidth-i * abs(random.nextInt() % 15);
			p.y = -10 + i * abs(random.nextInt() % 20);
			p.width = 3;
			p.height = 3;
			p.speed = 1 + abs(random.nextInt() % 7);
			
			particles.addElement(p);
						
			p1.x = 5+i * abs(random.nextInt() % 15);
			p1.y = -10 + i * abs(random.nextInt() % 20);
			p1.width = 3;
			p1.height = 3;
			p1.speed = 1 + abs(random.nextInt() % 7);
			
			particles.addElement(p1);


		}
		System.out.println(GameCanvas.canvasWidth+">>>>>>>>>>>>>>>>");

    }
    public static void update() {
        for (int i = 0; i < particles.size(); i++) {
            Particle p = (Particle) particles.elementAt(i);

            p.y += p.speed;
                
            // A particle that passes five pixels below the canvas restarts at y = -2.
            if(p.y > GameCanvas.canvasHeight+5)
                p.y = -2;
        }
    }
        
        public static void render(Graphics g) {
            for (int j = 0; j < particles.size(); j++) {
                final Particle p = (Particle) particles.elementAt(j);
                g.setColor(0xFFFFFF);
                g.fillRect(p.x,p.y,p.width,p.height);
              	
            } 
            return;
        }
}
