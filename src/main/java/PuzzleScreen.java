/*
 * Runs a pair-matching tile puzzle on a 12 by 12 grid whose outer ring is always empty. startLevel
 * fills the interior with pairs of tile kinds, shuffles them and starts the timer. update moves a
 * cursor by key or pointer and takes two fire presses to pick two tiles of the same kind. It
 * clears both tiles when findPath links them through empty cells with at most two turns. Clearing
 * 50 pairs starts the next level. When time runs out, play stops until the left soft key hands the
 * score to the points screen. The camera fields are static, so all instances share one scroll
 * position.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PuzzleScreen extends GameScreen  {
    
    /**
     * Camera state: scroll is the world position at the screen's top-left corner, target is where
     * the camera is heading, and mom carries sixteenths of a pixel from one frame to the next.
     */
    private static int targetX;
    private static int targetY;
    private static int velX;
    private static int velY;
    private static int momX;
    private static int momY;
    private static int scrollX;
    private static int scrollY;
    private static int maxScrollX;
    private static int maxScrollY;
    private final static int unit=24;

    private TileSheet tiles;
    
    /**
     * Indexed [x][y]. -1 marks an empty cell; any other value is a tile kind from 0 to kindCount -
     * 1.
     */
    public int[][] grid;
    
    private int kindCount=24;
    
    int gridSize=12;
    
	Random rnd = new Random();
	
	private Point start;
	private Point end;
	
	private Vector path;
	
	private long startTime;
	private long deadline;
	private int progress;
	
    private int cursorX;
    private int cursorY;
    
    private int flashTimer;
    
    int score;
    
    private boolean finished;
    
    public int level;
    
    private String levelTitle;
    
    private int matchesFound;
    private int matchesNeeded;
    
    private int blinkTick;
    
    private int titleX;
    
    public PuzzleScreen(){
    	try {
			tiles=new TileSheet(Image.createImage("/item.png"),unit,unit);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

    	// The grid is 12 * 24 = 288 pixels wide, so a screen 240 pixels wide gets a limit of 288 -
    	// 4 - 240 = 44. A screen wider than 284 pixels is clamped to 0.
    	maxScrollX=gridSize*unit-4-GameCanvas.screenWidth;
    	maxScrollY=gridSize*unit-4-GameCanvas.screenHeight;
    	if(maxScrollX<0)
    		maxScrollX=0;
    	if(maxScrollY<0)
    		maxScrollY=0;
    }
    
    public final void startLevel(int level){
    	titleX=GameCanvas.screenWidth;
    	levelTitle="LEVEL "+(level+1)+" - "+StringsHolder.helpText;
    	// The interior is 10 by 10 = 100 cells, which makes 50 pairs.
    	matchesNeeded=(gridSize-2)*(gridSize-2)/2;
    	rnd.setSeed(System.currentTimeMillis());
		grid=new int[gridSize][gridSize];	
		for(int i=0;i<gridSize;i++)
			for(int j=0;j<gridSize;j++){
				if(i==0||j==0||i==gridSize-1||j==gridSize-1){
					grid[i][j]=-1;
					continue;
				}
				
				// Only interior cells with j from 1 to 5 get random kinds. Each kind is copied to
				// the cell mirrored through the centre, for example (1,1) to (10,10), which always
				// lies in the other half. Every kind therefore appears an even number of times.
				if(j<gridSize>>1){
	                int kind=abs(rnd.nextInt()%kindCount);
	                grid[i][j]=kind;
	                grid[gridSize-1-i][gridSize-1-j]=kind;					
				}
					
			}
		
		// Makes 144 swaps between random interior cells. A swap keeps each kind's count, so the
		// pairs survive the shuffle.
		for(int i=0;i<gridSize*gridSize;i++){
			int t1i=abs(rnd.nextInt()%(gridSize-2))+1;
			int t1j=abs(rnd.nextInt()%(gridSize-2))+1;
			int t2i=abs(rnd.nextInt()%(gridSize-2))+1;
			int t2j=abs(rnd.nextInt()%(gridSize-2))+1;
			
			int tmp=grid[t1i][t1j];
			grid[t1i][t1j]=grid[t2i][t2j];
			grid[t2i][t2j]=tmp;			
		}	
		
		startTime=System.currentTimeMillis()/1000;
		// Time limit in seconds: level 0 gives 200 + 20 * 40 = 1000, level 20 gives 200, level 24 and on 40.
		deadline=startTime+Math.max(40,200+(20-level)*40);
		finished=false;
		start=null;
		matchesFound=0;
		cursorX=cursorY=gridSize/2;
		targetX=cursorX*unit-(GameCanvas.screenWidth>>1);
		targetY=cursorY*unit-(GameCanvas.screenHeight>>1);
		scrollCamera();
    }
    
    // Searches empty cells for a way to "to" with fewer than three turns;
    // state is the direction of the last step (0 left, 1 right, 2 up, 3 down)
    private Vector findPath(Point from,Point to,Point current,int turns,int state,int depth){
    	// The target is tested before the emptiness check, so the target may hold a tile. The
    	// result lists points from the target back to current, because each caller appends its own
    	// point after its child's path.
    	if(current.x==to.x&&current.y==to.y&&turns<3){
    		Vector path=new Vector();
    		path.addElement(current);
    		return path;
    	}
    	else if(current.x<0||current.y<0||current.x>=gridSize||current.y>=gridSize)
    		return null;
    	else if(grid[current.x][current.y]!=-1)
    		return null;
    	else if(turns>=3)
    		return null;
    	
    	Vector path;
    	
    	// Each branch forbids stepping straight back (state 1 blocks moving left), and a change of
    	// direction costs one turn. Branches are tried depth-first in the order left, right, up,
    	// down, so the first link found is returned, which is not always the shortest.
    	if(current.x>0&&state!=1){
    		int t=turns;
    		if(state!=0)
    			t++;
    		if((path=findPath(from,to,new Point(current.x-1,current.y),t,0,depth+1))!=null){
    			path.addElement(current);
    			return path;
    		}
    	}
    	if(current.x<gridSize-1&&state!=0){
    		int t=turns;
    		if(state!=1)
    			t++;
    		if((path=findPath(from,to,new Point(current.x+1,current.y),t,1,depth+1))!=null){
    			path.addElement(current);
    			return path;
    		}
    	}
    	if(current.y>0&&state!=3){
    		int t=turns;
    		if(state!=2)
    			t++;
    		if((path=findPath(from,to,new Point(current.x,current.y-1),t,2,depth+1))!=null){
    			path.addElement(current);
    			return path;
    		}
    	}
    	if(current.y<gridSize-1&&state!=2){
    		int t=turns;
    		if(state!=3)
    			t++;
    		if((path=findPath(from,to,new Point(current.x,current.y+1),t,3,depth+1))!=null){
    			path.addElement(current);
    			return path;
    		}
    	}
    	
    	return null;
    }

	public static int abs(int value) {
		if (value > 0) {
			return value;
		}
		return -value;
	}
	
	private static void scrollCamera(){
		if(scrollX != targetX || scrollY != targetY)
		{
			// spring towards the target, fractional part kept in 4 bits
			velX = (targetX-scrollX)<<1;
			velY = (targetY-scrollY)<<1;

			momX = momX + velX;
			scrollX = scrollX + (momX >> 4);
			momX = momX & 15;

			momY = momY + velY;
			scrollY = scrollY + (momY >> 4);
			momY = momY & 15;

			if(scrollX<10)
				scrollX=10;
			// The upper clamp runs last, so when maxScroll is below 10 the scroll ends at
			// maxScroll.
			if(scrollX>maxScrollX)
				scrollX=maxScrollX;

			if(scrollY<10)
				scrollY=10;
			if(scrollY>maxScrollY)
				scrollY=maxScrollY;
		}
	}
	
	public final void update(){
		if(pointerState == 1){
			int x = scrollX + pointerX;
			int y = scrollY + pointerY;
			
			// Pointer positions are converted to world cells through the scroll. A touch on the
			// border ring wraps the cursor to the far interior edge, as the arrow keys do.
			cursorX=x/unit;
			cursorY=y/unit;
			
			if(cursorX<1)
				cursorX=gridSize-2;
			if(cursorX>=gridSize-1)
				cursorX=1;
			if(cursorY<1)
				cursorY=gridSize-2;
			if(cursorY>=gridSize-1)
				cursorY=1;
		}
		
		// key indices: 2 up, 4 left, 5 fire, 6 right, 8 down, 12 left soft key
		if(pointerState==3){
			pointerState=0;
			// Pointer state 3 becomes a fire press, which the fire-key code below handles in the
			// same update.
			GameCanvas.keyPressedState[5]=true;
		}
		
		titleX-=2;
		if(titleX<-1500)
			titleX=GameCanvas.screenWidth;
		if(finished){
			if(GameCanvas.keyPressedState[12]){
				GameCanvas.keyPressedState[12]=false;
				GameCanvas.pointsScreen.addScore(score);
				GameCanvas.currentScreen=GameCanvas.pointsScreen;
			}
			// After time runs out, the timer, cursor and selection stop updating, and only the
			// left soft key is read.
			return;
		}

		long t=System.currentTimeMillis()/1000;
		// Percentage of the time limit already used. Level 0 allows 1000 s, so 250 s elapsed gives
		// 25.
		progress=(int)(((t-startTime)*100)/(deadline-startTime));
		
		if(t>deadline){
			finished=true;
			progress=100;
		}

		if(GameCanvas.keyPressedState[12]){
			GameCanvas.keyPressedState[12]=false;
			GameCanvas.currentScreen = GameCanvas.menuScreen;
			GameCanvas.menuScreen.setMenu(StringsHolder.resumeMenuIndex, 0);
		}
		
		blinkTick++;
		
		if(blinkTick>10000)
			blinkTick=0;
		
    	if(flashTimer>0)
    		flashTimer--;
		
		scrollCamera();
   
		if(GameCanvas.keyPressedState[4]){
			GameCanvas.keyPressedState[4]=false;
    		cursorX--;
    		if(cursorX<1)
    			cursorX=gridSize-2;
            targetX = (cursorX * unit)- (GameCanvas.screenWidth>>1);   
		}
		if(GameCanvas.keyPressedState[6]){
			GameCanvas.keyPressedState[6]=false;
    		cursorX++;
    		if(cursorX>=gridSize-1)
    			cursorX=1;
            targetX = (cursorX * unit) - (GameCanvas.screenWidth>>1);
				
		}
		if(GameCanvas.keyPressedState[2]){

			GameCanvas.keyPressedState[2]=false;
    		cursorY--;
    		if(cursorY<1)
    			cursorY=gridSize-2;
            targetY = (cursorY * unit) - (GameCanvas.screenHeight>>1); 
			
		}
		if(GameCanvas.keyPressedState[8]){
			GameCanvas.keyPressedState[8]=false;
    		cursorY++;
    		if(cursorY>=gridSize-1)
    			cursorY=1;
            targetY = (cursorY * unit) - (GameCanvas.screenHeight>>1);
            
		}
		if(GameCanvas.keyPressedState[5]){
			GameCanvas.keyPressedState[5]=false;
			if(end!=null){
				start=null;
				end=null;
				path=null;
			}
						
			// The first press picks a non-empty cell as start. A second press on a tile of the
			// same kind sets end and tries to link the two. A press on a tile of another kind
			// drops the selection.
			if(start==null){
				
				if(grid[cursorX][cursorY]!=-1){
					start=new Point(cursorX,cursorY);
					System.out.println("START "+cursorX+" "+cursorY);
				}
			}
			else {
				// Picking the start cell a second time never links. A route that leaves a cell and
				// comes back to it needs four segments, and so three turns.
				if(grid[cursorX][cursorY]==grid[start.x][start.y]){
					end=new Point(cursorX,cursorY);
					System.out.println("END "+cursorX+" "+cursorY);		
					
					// adjacent tiles connect directly, otherwise search from each neighbour of start
					Vector found;
					if(abs(start.x-end.x)+abs(start.y-end.y)==1){
						found=new Vector();
						found.addElement(end);
					}
					else{
						// Each search begins at a neighbour of start, with that step's direction
						// and no turns, so the first segment is free. Start is never on the empty
						// border, so its neighbours are always inside the grid.
						found=findPath(start,end,new Point(start.x-1,start.y),0,0,0);
						if(found==null)
							found=findPath(start,end,new Point(start.x+1,start.y),0,1,0);
						if(found==null)
							found=findPath(start,end,new Point(start.x,start.y-1),0,2,0);
						if(found==null)
							found=findPath(start,end,new Point(start.x,start.y+1),0,3,0);
					}
					if(found!=null)
						found.addElement(start);
					path=found;
					if(path!=null){
						System.out.println("FOUND");
						grid[start.x][start.y]=-1;
						grid[end.x][end.y]=-1;
						// Score grows by the Manhattan distance between the two tiles: a pair at
						// (2,3) and (5,7) adds 3 + 4 = 7.
						score+=abs(start.x-end.x)+abs(start.y-end.y);
						if(CMidlet.vibrationEnabled)
							CMidlet.vibrate(200);
						
						start=null;
						end=null;
						flashTimer=20;
						matchesFound++;
						if(matchesFound>=matchesNeeded){
							level++;
							// Score carries into the next level, while the board, timer and match
							// count restart.
							startLevel(level);
						}
					}
					else {
						System.out.println("NOT FOUND");
						start=null;
						end=null;
					}
				}
				else{
					start=null;
					System.out.println("NOT MATCH");
				}
			}
		}
	}
	
	public final void render(Graphics g){
        g.setColor(0x0d7ca2);
        g.fillRect(0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);
        int w = 124, h = 33;
        for (int i = GameCanvas.canvasWidth % w; i < GameCanvas.canvasWidth + w; i += w) {
            for (int j = GameCanvas.canvasHeight % h; j < GameCanvas.canvasHeight + h; j += h) {
                if (j % 2 == 0) {
                    g.drawImage(Resources.backgroundTile, GameCanvas.canvasWidth - i,
                            GameCanvas.canvasHeight - j, Graphics.LEFT | Graphics.TOP);
                }
            }
        }
        g.drawImage(Resources.footerImage, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight,
                Graphics.HCENTER | Graphics.BOTTOM);
        
        Resources.font.drawText(levelTitle,titleX,1,0,g);
		
		// Clips away the 12-pixel title strip at the top and the 20-pixel status bar at the
		// bottom.
		g.setClip(0, 12, GameCanvas.screenWidth, GameCanvas.screenHeight-32);
		g.translate(-scrollX, -scrollY);
		for(int i=0;i<gridSize;i++)
			for(int j=0;j<gridSize;j++){
				if(grid[i][j]>=0)
					tiles.drawTile(grid[i][j],i*unit,j*unit,Sprite.TRANS_NONE,g);
			}
		
		g.setColor(0);
		
		if(path!=null&&flashTimer>0){
			Point start=(Point)path.elementAt(0);
			int x=start.x;
			int y=start.y;
			
			for(int i=1;i<path.size();i++){
				Point p=(Point)path.elementAt(i);
				g.drawLine(x*unit+unit/2,y*unit+unit/2,p.x*unit+unit/2,p.y*unit+unit/2);
				x=p.x;
				y=p.y;
			}
		}
		g.setColor(0xFFFFFF);
		g.drawRect(cursorX*unit-1,cursorY*unit-1,unit+1,unit+1);
		
		if(start!=null){
			// The double outline on the selected tile shows in 2 of every 10 updates, which makes
			// it blink.
			if(blinkTick%10>7){
				g.setColor(0);
				g.drawRect(start.x*unit,start.y*unit,unit-1,unit-1);
				g.setColor(0);
				g.drawRect(start.x*unit+1,start.y*unit+1,unit-3,unit-3);
			}
		}
		
		// Subtracting the current translation returns drawing to screen coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		
    	if(finished){
    		g.drawImage(Resources.timeUpImage,GameCanvas.screenWidth>>1,GameCanvas.screenHeight>>1,Graphics.HCENTER | Graphics.VCENTER);
    		Resources.font.drawText("OK",3,GameCanvas.screenHeight-14,0,g);
    	}
    	else
    		Resources.font.drawText("MENU",3,GameCanvas.screenHeight-14,0,g);
    	
    	Resources.font.drawText("ĐIỂM: "+score,GameCanvas.screenWidth-3,GameCanvas.screenHeight-14,1,g);
    	g.setColor(0x03f826);
    	// A full bar is screenWidth - 90 pixels long. With a width of 240 that is 150 pixels, and
    	// a progress of 40 fills 60 of them.
    	g.fillRect(30,GameCanvas.screenHeight-9,progress*(GameCanvas.screenWidth-90)/100,6);
    	g.setColor(0x03f826);
    	g.drawRect(30,GameCanvas.screenHeight-9,GameCanvas.screenWidth-90,6);
		
	}
}
