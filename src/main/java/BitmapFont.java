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

    public BitmapFont(String s, byte fontHeight, byte chars[],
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
            image = Image.createImage(s);
        } catch (Exception exception) {
            System.out.println("Can't create font image");
        }
    }

    public final void drawText(Graphics graphics, String s, int i, int j,
            int k, boolean flag) {
        int l = 0;
        for (int j1 = 0; j1 < s.length(); j1++) {
            char ch = s.charAt(j1);
            int k1 = charIndex(ch);
            l += k1 == -1 ? 4 : charWidths[k1] + spacing;
        }

        if ((k & Graphics.HCENTER) == Graphics.HCENTER)
            i -= l / 2;
        else if ((k & Graphics.RIGHT) == Graphics.RIGHT)
            i -= l;
        if ((k & Graphics.VCENTER) == Graphics.VCENTER)
            j -= height / 2;
        else if ((k & Graphics.BOTTOM) == Graphics.BOTTOM)
            j -= height;
        int l1 = i;
        for (int i1 = 0; i1 < s.length(); i1++) {
            int l2 = charIndex(s.charAt(i1));
            if (l2 != -1) {
                graphics.setClip(0, 0, clipWidth, clipHeight);
                graphics.clipRect(l1, j, charWidths[l2], charHeights[l2]);
                graphics.drawImage(image, l1 - offsetX[l2], j - offsetY[l2], 20);
                l1 += charWidths[l2] + spacing;
            } else {
                l1 += 4;
            }
        }

        graphics.setClip(0, 0, clipWidth, clipHeight);
    }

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
