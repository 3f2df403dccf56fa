/*
 * Draws strings from a single glyph sheet image, using per-character width, height and
 * sheet-offset tables passed in by the caller. The constructor finds where the A–Z, a–z and 0–9
 * blocks start in the charset table, and charIndex maps a char to a table index from those starts
 * or by searching the symbol section. drawText measures the string to apply the anchor, then clips
 * to each glyph's box and draws the whole sheet shifted so that glyph lands at the pen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

    private Image image;
    private byte[] charset;
    private byte[] charWidths;
    private byte[] charHeights;
    // start indices of 'A', 'a', '0' and the remaining symbols in charset
    private byte[] charRanges = {
        -1, -1, -1, -1
    };
    private byte height;
    private byte spacing;
    private int[] offsetX;
    private int[] offsetY;
    private int clipWidth;
    private int clipHeight;

    public BitmapFont(String fileName, byte fontHeight, byte chars[],
            byte widths[], byte heights[], int xOffsets[],
            int yOffsets[], byte symbolStart, byte extra,
            int i, int j) {
        charset = chars;
        height = fontHeight;
        charWidths = widths;
        charHeights = heights;
        offsetX = xOffsets;
        offsetY = yOffsets;
        spacing = 1;
        clipWidth = 240;
        clipHeight = 320;
        charRanges[3] = symbolStart;
        // After 'A' or 'a' the counter jumps 25 ahead plus the loop's own step, 26 in all, and
        // after '0' it jumps 10, so each block must be contiguous and complete in chars.
        for (byte index = 0; index < chars.length; index++)
            if (chars[index] == 'A') {
                charRanges[0] = index;
                index = (byte) (index + 25);
            } else if (chars[index] == 'a') {
                charRanges[1] = index;
                index = (byte) (index + 25);
            } else if (chars[index] == '0') {
                charRanges[2] = index;
                index = (byte) (index + 9);
            }

        try {
            image = Image.createImage(fileName);
        } catch (Exception exception) {
            System.out.println("Can't create font image");
        }
    }

    public final void drawText(Graphics graphics, String text, int x, int y,
            int anchor, boolean flag) {
        int width = 0;
        for (int n = 0; n < text.length(); n++) {
            char ch = text.charAt(n);
            int index = charIndex(ch);
            width += index == -1 ? 4 : charWidths[index] + spacing;
        }

        // Only centre or right/bottom anchor bits shift the origin; otherwise x and y are the
        // top-left. Example: a measured width of 40 with HCENTER at x 120 starts drawing at 100.
        if ((anchor & Graphics.HCENTER) == Graphics.HCENTER)
            x -= width / 2;
        else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT)
            x -= width;
        if ((anchor & Graphics.VCENTER) == Graphics.VCENTER)
            y -= height / 2;
        else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
            y -= height;
        int drawX = x;
        for (int n = 0; n < text.length(); n++) {
            int index = charIndex(text.charAt(n));
            if (index != -1) {
                graphics.setClip(0, 0, clipWidth, clipHeight);
                graphics.clipRect(drawX, y, charWidths[index], charHeights[index]);
                // The sheet is drawn top-left anchored (20) and shifted by the glyph's sheet
                // offset, so only that glyph's region falls inside the clip.
                graphics.drawImage(image, drawX - offsetX[index], y - offsetY[index], 20);
                drawX += charWidths[index] + spacing;
            } else {
                drawX += 4;
            }
        }

        graphics.setClip(0, 0, clipWidth, clipHeight);
    }

    /**
     * Letters and digits come from their block start, e.g. 'C' gives charRanges[0] + 2; any other
     * char is searched from the symbol start against its low byte, and -1 means it has no glyph.
     */
    private int charIndex(char c) {
        if (c >= 'A' && c <= 'Z')
            return (charRanges[0] + c) - 'A';
        if (c >= 'a' && c <= 'z')
            return (charRanges[1] + c) - 'a';
        if (c >= '0' && c <= '9')
            return (charRanges[2] + c) - '0';
        if (charRanges[3] >= 0 && charRanges[3] < charset.length) {
            int i;
            for (i = charRanges[3]; i < charset.length && charset[i] != (byte) c; i++)
                ;
            if (i >= charset.length)
                i = -1;
            return i;
        } else {
            return -1;
        }
    }
}
