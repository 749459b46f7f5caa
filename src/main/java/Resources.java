import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Shared images, fonts and colours, and the record stores that keep one record each.
 */
public final class Resources {
    /**
     * The 124x33 background tile and the bottom image.
     */
    static Image backgroundTile;
    static Image footerImage;
    static Image flyingImage;
    static Image timeUpImage;
    static Font wideFont, smallFont, menuFont, font, largeFont, highlightFont;
    static final int textColor = 0xFFFFFF;
    static final int highlightColor = 0xFFE000;

    /**
     * A PNG at the jar root, "logo" giving "/logo.png"; null when it cannot be read.
     */
    static Image loadImage(String name) {
        try {
            return Image.createImage(Resources.class.getResourceAsStream("/" + name + ".png"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static void load() {
        backgroundTile = loadImage("tile");
        footerImage = loadImage("ground");
        flyingImage = loadImage("fly");
        timeUpImage = loadImage("timeup");
        font = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, javax.microedition.lcdui.Font.STYLE_BOLD);
        smallFont = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, javax.microedition.lcdui.Font.STYLE_PLAIN);
        highlightFont = new Font(javax.microedition.lcdui.Font.SIZE_SMALL,
                javax.microedition.lcdui.Font.STYLE_BOLD | javax.microedition.lcdui.Font.STYLE_UNDERLINED);
        wideFont = menuFont = new Font(javax.microedition.lcdui.Font.SIZE_MEDIUM, javax.microedition.lcdui.Font.STYLE_BOLD);
        largeFont = new Font(javax.microedition.lcdui.Font.SIZE_LARGE, javax.microedition.lcdui.Font.STYLE_BOLD);
    }

    /**
     * The one record of the store, or null when there is none.
     */
    static byte[] loadRecord(String store) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, false);
            byte[] data = rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
            rs.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Replaces the store's one record.
     */
    static void saveRecord(byte[] data, String store) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
