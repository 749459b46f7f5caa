import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tiles of equal size laid out left to right, then top to bottom, in one image.
 */
public final class TileSheet {
    private final Image image;
    private final int tileWidth;
    private final int tileHeight;

    public TileSheet(Image image, int tileWidth, int tileHeight) {
        this.image = image;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    public final void drawTile(int index, int x, int y, int transform, Graphics g) {
        int columns = image.getWidth() / tileWidth;
        g.drawRegion(image, index % columns * tileWidth, index / columns * tileHeight, tileWidth, tileHeight,
                transform, x, y, Graphics.LEFT | Graphics.TOP);
    }
}
