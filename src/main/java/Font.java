import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;

/**
 * The game's text drawer. There is no font art, so text is drawn with the handset's font in the
 * Graphics' current colour. Anchor 0 is left, 1 right and 2 centred, y is the top, and a '\n'
 * starts the next line one height lower.
 */
public final class Font {
    private final javax.microedition.lcdui.Font face;

    /**
     * size and style are lcdui's, such as SIZE_SMALL and STYLE_BOLD.
     */
    public Font(int size, int style) {
        face = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, style, size);
    }

    public final int getHeight() {
        return face.getHeight();
    }

    /**
     * Glyphs are the text's UTF-8 bytes, which drawText(byte[], ...) draws back.
     */
    public final byte[] toGlyphs(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }

    public final void drawText(byte[] glyphs, int x, int y, int anchor, Graphics g) {
        try {
            drawText(new String(glyphs, "UTF-8"), x, y, anchor, g);
        } catch (UnsupportedEncodingException e) {
            drawText(new String(glyphs), x, y, anchor, g);
        }
    }

    public final void drawText(String text, int x, int y, int anchor, Graphics g) {
        drawText(text, x, y, anchor, face.getStyle(), g);
    }

    public final void drawText(String text, int x, int y, int anchor, int style, Graphics g) {
        javax.microedition.lcdui.Font f = style == face.getStyle() ? face
                : javax.microedition.lcdui.Font.getFont(face.getFace(), style, face.getSize());
        int align = anchor == 1 ? Graphics.RIGHT : anchor == 2 ? Graphics.HCENTER : Graphics.LEFT;
        int start = 0;
        int end;
        g.setFont(f);
        while ((end = text.indexOf('\n', start)) >= 0) {
            g.drawString(text.substring(start, end), x, y, Graphics.TOP | align);
            y += f.getHeight();
            start = end + 1;
        }
        g.drawString(text.substring(start), x, y, Graphics.TOP | align);
    }
}
