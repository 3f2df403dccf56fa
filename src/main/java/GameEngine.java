import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameEngine {

    public static int level;
    public static int savedLevel;
    public static int score;
    // Mambo's cell
    public static int row;
    public static int column;
    public static int demoState;
    public static boolean animating;
    public static boolean gameOver;

    // Directions: 0 up, 1 left, 2 right, 3 down; the opposite of d is 3 - d
    private static final int[] DIRECTION_KEYS = {1028, 4112, 8256, 2304};
    private static final int[] ROW_STEPS = {-1, 0, 0, 1};
    private static final int[] COLUMN_STEPS = {0, -1, 1, 0};
    private static final int MUG_POINTS = 10;

    private static final Random random = new Random();
    private static int[] bubbleX;
    private static int[] bubbleY;
    private static int[] bubbleSize;

    private final GameCanvas canvas;
    private final Vector levels;
    private Image tableImage;
    private Image mugImage;
    private AnimationData mamboData;
    private StageScreen mambo;
    // mugs[row][column]; null until the first update builds the table
    private boolean[][] mugs;
    private int mugsLeft;
    // the direction of the last jump, -1 at the start of a level
    private int lastJump;
    // the score when the level began
    private int levelScore;

    public GameEngine(GameCanvas canvas) {
        this.canvas = canvas;
        gameOver = false;
        levels = new Vector();
        try {
            // /image entries: 8 the table, 9 a mug, 10 Mambo
            tableImage = GameCanvas.loadImage(8);
            mugImage = GameCanvas.loadImage(9);
            mamboData = new AnimationData("/mambo.anu", GameCanvas.loadImage(10), false);
            loadLevels();
        } catch (Exception e) {
            System.out.println("Exception in loading the game " + e);
        }
    }

    // Each level is a block of lines, '.' an empty cell, 'o' a mug, 'M' Mambo on his mug;
    // a blank line ends a block.
    private void loadLevels() throws IOException {
        InputStream in = getClass().getResourceAsStream("/levels.txt");
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int c;
        do {
            c = in.read();
            // The last block is kept even without a blank line after it. Several blank lines in a
            // row add no empty level, since lines must be non-empty. Dropping '\r' lets CRLF files
            // work.
            if (c == '\n' || c == -1) {
                if (line.length() > 0)
                    lines.addElement(line.toString());
                if ((line.length() == 0 || c == -1) && lines.size() > 0) {
                    String[] table = new String[lines.size()];
                    lines.copyInto(table);
                    levels.addElement(table);
                    lines.removeAllElements();
                }
                line.setLength(0);
            } else if (c != '\r') {
                line.append((char) c);
            }
        } while (c != -1);
        in.close();
    }

    private void startLevel() {
        // level counts from 1. The width comes from the first row.
        String[] table = (String[]) levels.elementAt(level - 1);
        mugs = new boolean[table.length][table[0].length()];
        mugsLeft = 0;
        for (int r = 0; r < table.length; r++) {
            for (int c = 0; c < table[r].length(); c++) {
                char cell = table[r].charAt(c);
                mugs[r][c] = cell != '.';
                // The count includes the mug under 'M', which is why a level ends when one mug is
                // left.
                if (mugs[r][c])
                    mugsLeft++;
                if (cell == 'M') {
                    row = r;
                    column = c;
                }
            }
        }
        // Kept so that key 0 can restore the score the level began with.
        levelScore = score;
        lastJump = -1;
        animating = false;
        mambo = idle();
    }

    // Mambo standing, facing the way of his last jump (down at the start of a level)
    private StageScreen idle() {
        // Jumps use direction*7, so each direction has a block of seven entries. At the start this
        // gives 3*7+6 = 27.
        return new StageScreen(mamboData, (lastJump < 0 ? 3 : lastJump) * 7 + 6, 0, 0);
    }

    public final void update() {
        if (mugs == null) {
            startLevel();
        } else if (!animating) {
            int keys = GameCanvas.currentKeys;
            // Checked in order: the 65536 mask first, then 0, then the first direction in
            // DIRECTION_KEYS order.
            if ((keys & 65536) != 0) {
                // back to the menu, which offers CONTINUE GAME
                savedLevel = level;
                BeerQuestMenu.hasSavedGame = true;
                BeerQuestMenu.g_iSelectedIndex = 0;
                GameCanvas.gameState = 0;
            } else if ((keys & 1) != 0) {
                // 0: the level again, with the score it began with
                score = levelScore;
                startLevel();
            } else {
                for (int d = 0; d < 4; d++) {
                    if ((keys & DIRECTION_KEYS[d]) != 0) {
                        jump(d);
                        break;
                    }
                }
            }
        }
        // a jump's stage has ended
        if (mambo.isFinished())
            mambo = idle();
        mambo.update();
    }

    // Jumps to the nearest mug in direction d, over empty cells, gulping the mug left behind
    private void jump(int d) {
        // Jumping back the way he came is refused. With lastJump at -1, 3 - d is never -1, so any
        // first jump is allowed.
        if (d == 3 - lastJump)
            return;
        int r = row + ROW_STEPS[d];
        int c = column + COLUMN_STEPS[d];
        while (r >= 0 && r < mugs.length && c >= 0 && c < mugs[0].length && !mugs[r][c]) {
            r += ROW_STEPS[d];
            c += COLUMN_STEPS[d];
        }
        // No mug that way: nothing changes.
        if (r < 0 || r >= mugs.length || c < 0 || c >= mugs[0].length)
            return;

        mugs[row][column] = false;
        score += MUG_POINTS;
        row = r;
        column = c;
        lastJump = d;
        // 10 points for each mug, plus 10 for the last. Level 1 in the tests ends at 60 after five
        // jumps.
        if (--mugsLeft == 1) {
            // his mug is the last one: all the beer is gone
            score += MUG_POINTS;
            if (level < levels.size()) {
                level++;
                startLevel();
            } else {
                gameOver = true;
                BeerQuestMenu.hasSavedGame = false;
                // The level is reset to 1 before the score goes to checkHighScore.
                BeerQuestMenu.g_ilevelStart = level = 1;
                GameCanvas.gameState = 0;
                GameCanvas.menuScreen.checkHighScore(score);
            }
            return;
        }
        animating = true;
        mambo = new StageScreen(mamboData, d * 7, cellX(c), cellY(r));
    }

    private static int cellX(int c) {
        // 30-pixel columns from x = 14, centred; column 2 gives 14 + 60 + 15 = 89.
        return 14 + c * 30 + 15;
    }

    private static int cellY(int r) {
        // 40-pixel rows from y = 40, centred; row 3 gives 40 + 120 + 20 = 180.
        return 40 + r * 40 + 20;
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0xfff3d6);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        // Anchor 20 is TOP|LEFT; the mugs below use 3, HCENTER|VCENTER, at the cell centres.
        g.drawImage(tableImage, 14, 40, 20);
        // the frame that starts the game paints before its first update
        if (mugs != null) {
            for (int r = 0; r < mugs.length; r++) {
                for (int c = 0; c < mugs[r].length; c++) {
                    if (mugs[r][c])
                        g.drawImage(mugImage, cellX(c), cellY(r), 3);
                }
            }
            mambo.paint(g);
        }
        BeerQuestMenu.g_oMenuFonts[2].drawText(g, "LEVEL " + level, 14, 14, 20, true);
        BeerQuestMenu.g_oMenuFonts[3].drawText(g, "" + score, 226, 12, 24, true);
        BeerQuestMenu.drawRightSoftKey(g, "MENU");
    }

    // Beer bubbles rising over the intro page
    public static void drawIntroEffect(Graphics g) {
        g.setColor(0xffffff);
        // Needs updateIntroEffect to have run once, because it allocates the arrays.
        for (int i = 0; i < bubbleX.length; i++)
            g.drawArc(bubbleX[i], bubbleY[i], bubbleSize[i], bubbleSize[i], 0, 360);
    }

    public static void updateIntroEffect(int width, int height) {
        if (bubbleX == null) {
            bubbleX = new int[12];
            bubbleY = new int[12];
            bubbleSize = new int[12];
            for (int i = 0; i < bubbleX.length; i++) {
                // Sizes are 4 to 11, so width must be above 11 or nextInt gets a bound of zero or
                // less.
                bubbleSize[i] = 4 + random.nextInt(8);
                bubbleX[i] = random.nextInt(width - bubbleSize[i]);
                bubbleY[i] = random.nextInt(height);
            }
        }
        for (int i = 0; i < bubbleX.length; i++) {
            // Bigger bubbles rise faster: size 9 moves 2 + 3 = 5 pixels a frame.
            bubbleY[i] -= 2 + bubbleSize[i] / 3;
            if (bubbleY[i] + bubbleSize[i] < 0) {
                // back at the bottom
                bubbleY[i] = height;
                bubbleX[i] = random.nextInt(width - bubbleSize[i]);
            }
        }
    }
}
