// Stand-in for the Nokia UI API's DirectGraphics, which no package registry serves:
// only the drawing call that the game makes.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {

    // manipulation: 0, 8192 (flip horizontal), 180 or 270 (degrees counter-clockwise)
    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
