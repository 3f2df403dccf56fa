// Stand-in for the Nokia UI API's DirectUtils, which no package registry serves:
// its DirectGraphics draws through MIDP 2.0's Graphics.drawRegion.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectUtils {

    private DirectUtils() {
    }

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
                g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(),
                        transform(manipulation), x, y, anchor);
            }
        };
    }

    private static int transform(int manipulation) {
        // Other values, such as 90, 16384 or combined flags, throw here; Nokia's DirectGraphics
        // accepts them.
        switch (manipulation) {
        case 0:
            return Sprite.TRANS_NONE;
        case 8192:
            return Sprite.TRANS_MIRROR;
        case 180:
            return Sprite.TRANS_ROT180;
        case 270:
            // Nokia turns counter-clockwise, Sprite clockwise
            return Sprite.TRANS_ROT90;
        default:
            throw new IllegalArgumentException("manipulation " + manipulation);
        }
    }
}
