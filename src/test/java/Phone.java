/*
 * Test harness that runs the game in a headless MicroEmulator and lets tests drive it one frame at
 * a time. launch writes a temporary JAD and starts the emulator with record stores held in memory.
 * startGame presses '5' on the portal menu and clears the canvas field t so the tests paint every
 * frame themselves. press sends a key press and release and then paints one frame. play also keeps
 * painting until the current jump ends. frame paints the current GameCanvas into a Screen. Screen
 * records the system-font strings and turns the bitmap-font glyph draws back into characters,
 * using glyphs it learned by drawing each known character once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/** Starts WRAPPER headless in MicroEmulator, sends key codes and paints frames, reading the text they draw. */
final class Phone {

    /**
     * Special keys use these negative codes; character keys are passed as their char values.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7,
            BACKSPACE = -8;

    static MIDlet midlet;

    static void launch(String... attributes) throws Exception {
        File jad = File.createTempFile("beerquest", ".jad");
        jad.deleteOnExit();
        // The four MIDlet attributes come first, then each extra attribute on its own line.
        Files.writeString(jad.toPath(), "MIDlet-Name: Beer Quest\nMIDlet-Vendor: Example Studio\n"
                + "MIDlet-Version: 1.0.0\nMIDlet-1: Beer Quest,,WRAPPER\n" + String.join("\n", attributes) + "\n");
        // Memory-backed record stores last only as long as this JVM. The system class loader lets
        // tests read and set the game's static fields directly.
        Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml", "--rms", "memory",
                "--appclassloader", "system", "--propertiesjad", jad.getPath(), "WRAPPER"});
        await(() -> MIDletBridge.getCurrentMIDlet() != null);
        midlet = MIDletBridge.getCurrentMIDlet();
        await(() -> screen() instanceof MenuCanvas);
    }

    static Displayable screen() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // This allows up to 500 checks 20 ms apart, about ten seconds, before failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
            Thread.sleep(20);
        if (!condition.getAsBoolean())
            fail("timed out");
    }

    /** Start on the portal menu: the game's canvas, its frame thread stopped so that each frame is the test's. */
    static GameCanvas startGame() throws Exception {
        ((MenuCanvas) screen()).keyPressed('5');
        await(() -> screen() instanceof GameCanvas && screen().isShown());
        GameCanvas canvas = (GameCanvas) screen();
        Field thread = GameCanvas.class.getDeclaredField("t");
        thread.setAccessible(true);
        // From here on only the test's own frame and press calls paint the game; the sleep waits
        // before the first one.
        thread.set(canvas, null);
        Thread.sleep(200);
        return canvas;
    }

    static Screen frame() {
        // Learning runs before each frame, but does work only when the font array has changed.
        Screen.learn();
        Screen screen = new Screen();
        ((GameCanvas) screen()).paint(screen);
        return screen;
    }

    static Screen press(int... keys) {
        Screen shown = null;
        for (int key : keys) {
            GameCanvas canvas = (GameCanvas) screen();
            canvas.keyPressed(key);
            // Release follows press before painting, so every key gets exactly one frame.
            canvas.keyReleased(key);
            shown = frame();
        }
        return shown;
    }

    /** Presses each key in the game and plays the jump's frames out. */
    static Screen play(String keys) {
        Screen shown = null;
        for (char key : keys.toCharArray()) {
            shown = press(key);
            // The engine ignores keys while a jump animates, so frames are painted until it ends.
            while (GameEngine.animating)
                shown = frame();
        }
        return shown;
    }

    static Screen framesUntil(String text) throws InterruptedException {
        // Frames are painted up to 500 times, 10 ms apart, giving background loaders time to
        // finish.
        for (int i = 0; i < 500; i++) {
            Screen shown = frame();
            if (shown.text().contains(text))
                return shown;
            Thread.sleep(10);
        }
        throw new AssertionError("never shown: " + text);
    }

    /** From the portal menu to the game's main menu, sound on or off. */
    static void toMainMenu(boolean sound) throws Exception {
        startGame();
        framesUntil("Choose Sound Setting");
        press(sound ? LEFT_SOFT : RIGHT_SOFT, '5', '5');
        framesUntil("INSTRUCTIONS");
    }

    /** Picks item index of the main menu, counting from the top. */
    static Screen choose(int index) {
        // This moves at most ten steps toward the item, then asserts that it got there.
        for (int i = 0; i < 10 && BeerQuestMenu.g_iSelectedIndex != index; i++)
            press(BeerQuestMenu.g_iSelectedIndex > index ? UP : DOWN);
        assertEquals(index, BeerQuestMenu.g_iSelectedIndex);
        return press(SELECT);
    }

    /** The portal menu as it is drawn. */
    static Screen portal() {
        Screen screen = new Screen();
        ((MenuCanvas) screen()).paint(screen);
        return screen;
    }

    /** EXIT, YES on the game's main menu: back to the portal menu. */
    static void quitToPortal() throws Exception {
        // EXIT moves down one place when CONTINUE GAME is listed.
        choose(BeerQuestMenu.hasSavedGame ? 8 : 7);
        press(LEFT_SOFT);
        await(() -> screen() instanceof MenuCanvas);
    }

    /** The text one frame drew: system font strings, and the menu fonts' glyphs read back as characters. */
    static final class Screen extends J2SEDisplayGraphics {
        /**
         * Characters that one font lacks throw ArrayIndexOutOfBoundsException while learning and
         * are left out.
         */
        private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
                + ",.?!@'-_():;/%*#+<=>\"$&";
        private static final Map<String, Character> glyphs = new HashMap<>();
        private static BitmapFont[] learned;
        private final StringBuilder text = new StringBuilder();
        /**
         * clipWidth is -1 when no clip is pending; end is the x just past the last glyph read, and
         * line is its y.
         */
        private int clipX, clipY, clipWidth = -1, end, line;
        private char learning;

        Screen() {
            this(new J2SEMutableImage(240, 320));
        }

        private Screen(J2SEMutableImage image) {
            super(clipped((BufferedImage) image.getImage()), image);
        }

        private static Graphics2D clipped(BufferedImage image) {
            Graphics2D g = image.createGraphics();
            g.setClip(0, 0, 240, 320);
            return g;
        }

        static void learn() {
            // The array is compared by identity, so glyphs are relearned only when the fonts are
            // replaced.
            if (learned == BeerQuestMenu.g_oMenuFonts)
                return;
            learned = BeerQuestMenu.g_oMenuFonts;
            glyphs.clear();
            Screen learner = new Screen();
            for (BitmapFont font : BeerQuestMenu.g_oMenuFonts) {
                for (char c : CHARS.toCharArray()) {
                    // While learning holds a character, drawImage records glyph keys instead of
                    // reading text.
                    learner.learning = c;
                    try {
                        font.drawText(learner, String.valueOf(c), 0, 0, 20, true);
                    } catch (ArrayIndexOutOfBoundsException notInThisFont) {
                    }
                }
            }
        }

        public void clipRect(int x, int y, int width, int height) {
            // The clip set here marks out the one glyph the next drawImage shows.
            super.clipRect(x, y, width, height);
            clipX = x;
            clipY = y;
            clipWidth = width;
        }

        public void drawImage(Image image, int x, int y, int anchor) {
            super.drawImage(image, x, y, anchor);
            if (clipWidth < 0)
                return;
            // A glyph is identified by its image and by how far the clip sits into it; for
            // example, a clip at x 20 over an image drawn at x -40 gives offset 60.
            String key = System.identityHashCode(image) + ":" + (clipX - x) + ":" + (clipY - y);
            if (learning != 0) {
                glyphs.put(key, learning);
            } else if (glyphs.containsKey(key)) {
                // A changed y or a step back starts a new line, and a gap starts a new word; for
                // example, after a glyph at x 10 with width 8, end is 19, so a glyph at 19 adjoins
                // and one at 25 gets a space.
                if (clipY != line || clipX < end)
                    text.append('\n');
                else if (clipX > end)
                    text.append(' ');
                text.append(glyphs.get(key));
                end = clipX + clipWidth + 1;
                line = clipY;
            }
            // The clip is cleared so that an image drawn without a fresh clipRect is not read as a
            // glyph.
            clipWidth = -1;
        }

        public void drawString(String s, int x, int y, int anchor) {
            super.drawString(s, x, y, anchor);
            // Each system-font string is set on a line of its own.
            text.append('\n').append(s).append('\n');
        }

        String text() {
            return text.toString();
        }
    }
}
