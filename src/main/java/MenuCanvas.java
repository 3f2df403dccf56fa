/*
 * Shows a full-screen menu whose colours and logo options come from application properties, with
 * built-in defaults. Title bar and unselected rows are rendered once into offscreen images,
 * rebuilt only when the width changes; paint composes title, optional welcome line, logo and row
 * image, then redraws the selected row on top in selection colours. Keys move the selection or
 * scroll the content, and fire or 5 passes the selected MenuCommand to AppContext.commandSelected.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class MenuCanvas extends Canvas {

    private final MenuCommand[] menuItems;
    private final Image logoImage;
    private final Font titleFont;
    private final Font smallFont;
    private final int fontHeight;
    private final int backgroundColor;
    private final int fontColor;

    /**
     * Returns null when the resource cannot be loaded; each caller checks for null before drawing.
     */
    private static Image loadImage(String name) {
        try {
            return Image.createImage(name);
        } catch (Exception e) {
            return null;
        }
    }
    private final int selectFontColor;
    private final int selectBackgroundColor;
    private final int selectBorderColor;
    private final int titleBorderColor;
    private final int titleBackgroundColor;
    private final int titleFontColor;
    private final boolean showUser;
    private final boolean centerLogo;
    private final int rowHeight;
    private final AppContext app;
    private Image iconImage;
    private int iconSize;
    private Image titleImageCache;
    private Image menuImageCache;
    private int selectedIndex;
    private int scrollOffset;

    public MenuCanvas(AppContext appcontext, MenuCommand[] commands) {
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        setTitle(v.gameMenuTitle);
        setFullScreenMode(true);
        MIDlet midlet = appcontext.getMidlet();
        app = appcontext;
        menuItems = commands;
        titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        fontHeight = titleFont.getHeight();
        titleBackgroundColor = AppContext.parseInt(midlet.getAppProperty("MenuTitleBackgroundColor"), 0x282828);
        titleBorderColor = AppContext.parseInt(midlet.getAppProperty("MenuTitleBorderColor"), 0x3b3b3b);
        titleFontColor = AppContext.parseInt(midlet.getAppProperty("MenuTitleFontColor"), 0xff9905);
        backgroundColor = AppContext.parseInt(midlet.getAppProperty("MenuBackgroundColor"), 0);
        fontColor = AppContext.parseInt(midlet.getAppProperty("MenuFontColor"), 0x499bd5);
        selectFontColor = AppContext.parseInt(midlet.getAppProperty("MenuSelectFontColor"), 0x499bd5);
        selectBackgroundColor = AppContext.parseInt(midlet.getAppProperty("MenuSelectBackgroundColor"), 0xe283a);
        selectBorderColor = AppContext.parseInt(midlet.getAppProperty("MenuSelectBorderColor"), 0x323232);
        showUser = AppContext.parseBoolean(midlet.getAppProperty("MenuShowUser"), true);
        centerLogo = AppContext.parseBoolean(midlet.getAppProperty("MenuCenterLogo"), true);
        logoImage = loadImage("/hovr/hovr.png");
        iconImage = loadImage("/hovr/icon.png");
        if (iconImage != null)
            iconSize = iconImage.getHeight();
        // Rows fit the taller of font and icon plus two pixels above and below, e.g. a 20-pixel
        // font and 16-pixel icon give 24; without an icon iconSize stays 0.
        rowHeight = (fontHeight > iconSize ? fontHeight : iconSize) + 2 + 2;
    }

    /**
     * icon.png is treated as a horizontal strip of square cells iconSize wide; clipping to one
     * cell and shifting the strip left by index * iconSize shows that cell, e.g. index 2 at size
     * 16 draws the strip at x - 32. The caller's clip is restored afterwards.
     */
    private void drawIcon(Graphics g, int index, int x, int y) {
        if (iconImage != null) {
            int l = g.getClipX();
            int i1 = g.getClipY();
            int j1 = g.getClipWidth();
            int k1 = g.getClipHeight();
            g.setClip(x, y, iconSize, iconSize);
            g.drawImage(iconImage, x - index * iconSize, y, 20);
            g.setClip(l, i1, j1, k1);
        }
    }

    private Image getMenuImage() {
        int width = getWidth();
        // The cache holds every row in normal colours with the border in the background colour; it
        // is built on first use and again whenever the width changes.
        if (menuImageCache == null || menuImageCache.getWidth() != width) {
            menuImageCache = Image.createImage(width, menuItems.length * rowHeight);
            Graphics g = menuImageCache.getGraphics();
            g.setFont(titleFont);
            for (int row = 0; row < menuItems.length; row++)
                drawItem(menuItems[row], g, width, row, 0, backgroundColor, backgroundColor, fontColor);
        }
        return menuImageCache;
    }

    private void drawItem(MenuCommand menucommand, Graphics g, int width, int row, int top, int background, int border, int color) {
        int y = top + rowHeight * row;
        g.setColor(background);
        g.fillRect(0, y, width, rowHeight);
        g.setColor(border);
        g.drawRect(0, y, width, rowHeight);
        String s = menucommand.getTag();
        int i2;
        // The command tag picks the icon cell: start 1, login 2, help 4, community 5, exit 6,
        // anything else 3; the title bar uses cell 0.
        if ("cmd:start".equals(s))
            i2 = 1;
        else if ("cmd:login".equals(s))
            i2 = 2;
        else if ("cmd:exit".equals(s))
            i2 = 6;
        else if ("cmd:help".equals(s))
            i2 = 4;
        else if ("cmd:community".equals(s))
            i2 = 5;
        else
            i2 = 3;
        drawIcon(g, i2, 5, y + (rowHeight - iconSize) / 2);
        g.setColor(color);
        g.drawString(menucommand.getLabel(), 10 + iconSize, y + (rowHeight - titleFont.getHeight()) / 2, 20);
    }

    private Image getTitleImage() {
        if (getTitle() == null)
            return null;
        int width = getWidth();
        if (titleImageCache == null || titleImageCache.getWidth() != width) {
            // The bar is the taller of icon and title font plus three pixels top and bottom; with
            // no title there is no bar and content starts at y 0.
            int height = (iconSize > titleFont.getHeight() ? iconSize : titleFont.getHeight()) + 3 + 3;
            titleImageCache = Image.createImage(width, height);
            Graphics g = titleImageCache.getGraphics();
            g.setColor(titleBackgroundColor);
            g.fillRect(0, 0, width, height);
            g.setColor(titleBorderColor);
            g.drawLine(0, height - 1, width, height - 1);
            drawIcon(g, 0, 4, 3);
            g.setFont(titleFont);
            g.setColor(titleFontColor);
            g.drawString(getTitle(), 8 + iconSize, (height - titleFont.getHeight()) / 2, 20);
        }
        return titleImageCache;
    }

    protected final void paint(Graphics g) {
        Image image = null;
        int width = getWidth();
        int y = 0;
        g.setColor(backgroundColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        Image image1;
        if ((image1 = getTitleImage()) != null) {
            g.drawImage(image1, 0, 0, 20);
            y += image1.getHeight();
            // This clip keeps scrolled content below the title bar, which is drawn before the
            // translation and so stays fixed.
            g.setClip(0, image1.getHeight(), width, getHeight() - image1.getHeight());
        }
        // scrollOffset is never positive, so translating by it pushes the welcome line, logo and
        // rows up as the user scrolls down.
        g.translate(0, scrollOffset);
        if (showUser) {
            String credentials[] = UserStore.loadCredentials();
            String s = null;
            // A name is shown only when the stored credentials hold exactly three entries; it is
            // the first one.
            if (credentials != null && credentials.length == 3)
                s = credentials[0];
            g.setColor(fontColor);
            g.setFont(smallFont);
            String s1 = "Unregistered";
            if (s != null)
                s1 = "Welcome " + s;
            g.drawString(s1, (width - smallFont.stringWidth(s1)) - 5, y, 20);
            y += smallFont.getHeight();
        }
        if ((image1 = logoImage) != null) {
            int logoX = centerLogo ? (width - image1.getWidth()) / 2 : 5;
            g.drawImage(image1, logoX, y, 20);
            y += image1.getHeight();
        }
        if ((image = getMenuImage()) != null) {
            g.drawImage(image, 0, y, 20);
            g.setFont(titleFont);
            // The selected row is painted again over the cached image at its own row position, in
            // selection colours.
            drawItem(menuItems[selectedIndex], g, width, selectedIndex, y, selectBackgroundColor, selectBorderColor, selectFontColor);
        }
    }

    protected final void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            case UP:
            case LEFT:
                selectPrevious();
                return;

            case RIGHT:
            case DOWN:
                selectNext();
                return;

            case FIRE:
                activateSelected();
                return;
        }
        switch (keyCode) {
            case KEY_NUM2:
                selectPrevious();
                return;

            case KEY_NUM8:
                selectNext();
                return;

            case KEY_NUM5:
                activateSelected();
                return;
        }
    }

    private final void activateSelected() {
        MenuCommand menucommand = menuItems[selectedIndex];
        if (menuItems != null)
            app.commandSelected(menucommand);
    }

    /**
     * When the next row would not fit, the selection stays and the content scrolls up one row so a
     * later press can select it; on the last row nothing changes and nothing is repainted.
     */
    private final void selectNext() {
        if (selectedIndex + 1 < menuItems.length) {
            if (fitsOnScreen(selectedIndex + 1))
                selectedIndex++;
            else
                scrollOffset -= rowHeight;
            repaint();
        }
    }

    private final void selectPrevious() {
        if (selectedIndex - 1 >= 0) {
            if (fitsOnScreen(selectedIndex - 1))
                selectedIndex--;
            else {
                scrollOffset += rowHeight;
                if (scrollOffset > 0)
                    scrollOffset = 0;
            }
        } else {
            // At the first row, UP still scrolls back toward the top, clamped at 0, bringing the
            // welcome line and logo back into view.
            scrollOffset += rowHeight;
            if (scrollOffset > 0)
                scrollOffset = 0;
        }
        repaint();
    }

    /**
     * Row i's screen top is scrollOffset plus small-font, title and logo heights plus i *
     * rowHeight; it must be at least one row from the top with two rows of room below. Example:
     * screen 320, title 26, small font 14, logo 100, rows 24, no scroll: row 5 starts at 260 and
     * fits, row 6 at 284 does not.
     */
    private boolean fitsOnScreen(int i) {
        int j = scrollOffset;
        j += smallFont.getHeight();
        Image image;
        if ((image = getTitleImage()) != null)
            j += image.getHeight();
        if (logoImage != null)
            j += logoImage.getHeight();
        j += i * rowHeight;
        if (j < rowHeight)
            return false;
        if (j + (rowHeight << 1) > getHeight())
            return false;
        return true;
    }

    protected final void showNotify() {
        setFullScreenMode(true);
    }
}
