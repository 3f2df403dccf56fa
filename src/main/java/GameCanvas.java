/*
 * Drives the game's display and input. A background thread requests a repaint about every 60 ms.
 * Each paint first folds the key events gathered since the last frame into the shared static key
 * masks, then updates and draws the screen that gameState selects: 0 is the menu, 1 is the game
 * engine and 3 is a fixed demo-over screen, while any other value draws nothing. loadImage cuts
 * single images out of one packed resource.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas
  implements Runnable
{
  private Thread t;
  protected static BeerQuestMenu menuScreen;
  static MainMidlet midlet;
  protected static GameEngine gameEngine;
  /**
   * Only the keys newly pressed since the previous frame; it is rebuilt on every paint.
   */
  static int currentKeys = 0;

  /**
   * Keys held down: a bit is set on press and cleared on release, with each bit as given by
   * keyCodeToMask.
   */
  static int pressedKeys = 0;
  /**
   * Key callbacks add bits here between frames, and paint consumes them and then clears them.
   */
  private int pendingKeyPresses = 0;
  private int pendingKeyReleases = 0;
  private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  static int gameState;
  static boolean demoMode;

  static
  {
    gameState = 0;
  }

  public static Image loadImage(int imgnum)
  {
    Image image = null;

    try {
      // Offsets and sizes of each image packed into the "/image" resource
      int[] offsets = { 
        0, 3660, 15575, 20113, 23715, 26096, 26905, 28776, 29589, 30485, 
        31185, 34436, 35663, 38098, 39087, 40427, 41086, 41814, 42239, 42475, 
        45246, 45616, 47365, 56245, 57728, 58096, 58288, 59942, 60999, 64259, 
        64753, 65243, 65432, 65623, 67700, 72521, 77546, 77949, 79538, 81727, 
        83610, 84157, 84704, 85234, 85764, 86833, 87901, 90277, 90630, 90998, 
        91358, 91696, 92034, 92346, 92714, 93074, 93458, 93829, 94173, 94515, 
        94824, 95179 };
      // Each offset is the previous offset plus the previous size, e.g. 0 + 3660 = 3660 and 3660 +
      // 11915 = 15575. An imgnum outside the 62 entries throws, the catch reports it and null is
      // returned.
      int[] sizes = { 
        3660, 11915, 4538, 3602, 2381, 809, 1871, 813, 896, 700, 
        3251, 1227, 2435, 989, 1340, 659, 728, 425, 236, 2771, 
        370, 1749, 8880, 1483, 368, 192, 1654, 1057, 3260, 494, 
        490, 189, 191, 2077, 4821, 5025, 403, 1589, 2189, 1883, 
        547, 547, 530, 530, 1069, 1068, 2376, 353, 368, 360, 
        338, 338, 312, 368, 360, 384, 371, 344, 342, 309, 
        355, 284 };
      byte[] bytes = new byte[sizes[imgnum]];

      InputStream in = Class.forName("GameCanvas").getResourceAsStream("/image");
      DataInputStream dataIn = new DataInputStream(in);

      // Each call opens a fresh stream, so the skip always starts from the beginning of the
      // resource.
      dataIn.skip(offsets[imgnum]);
      dataIn.read(bytes, 0, sizes[imgnum]);
      image = Image.createImage(bytes, 0, bytes.length);
    }
    catch (Exception e) {
      System.out.println("createImage() error = " + e);
    }
    return image;
  }

  public GameCanvas(MainMidlet parent)
  {
    midlet = parent;
    menuScreen = new BeerQuestMenu(this);
    this.t = new Thread(this);
    this.t.start();
  }

  public void showNotify() {
  }
  public void hideNotify() {
    if (demoMode)
      if (GameEngine.demoState == 3)
        GameEngine.demoState = 4;
  }

  public void paint(Graphics g)
  {
    currentKeys = this.pendingKeyPresses;
    // A release in the same frame as its press wins: pressing and releasing mask 4 together gives
    // currentKeys 4 but leaves bit 4 clear in pressedKeys.
    pressedKeys = (pressedKeys | this.pendingKeyPresses) & ~this.pendingKeyReleases;
    this.pendingKeyPresses = 0;
    this.pendingKeyReleases = 0;

    switch (gameState) {
    case 0:
      menuScreen.update();
      break;
    case 1:
      gameEngine.update();
      break;
    case 3:
      // 0x8000 is 32768, the mask keyCodeToMask gives keycode -6, so that key leaves the demo-over
      // screen.
      if ((currentKeys & 0x8000) != 0) exitGame();
      break;
    default:
      break;
    }

    // Drawing follows the update, so a state change made during the update is painted in the same
    // frame.
    switch (gameState) {
    case 0:
      menuScreen.paint(g);
      return;
    case 1:
      gameEngine.paint(g);
      return;
    case 3:
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, 240, 320);

      g.setColor(0, 0, 0);
      g.setFont(font);
      g.drawString("DEMO OVER", 120, 80, 17);
      g.drawString("Purchase Full Version.", 120, 160, 17);
      g.drawString("OK", 2, 318, 36);
      break;
    default:
      break;
    }
  }

  public void run()
  {
    while (Thread.currentThread() == this.t) {
      try {
        long startTime = System.currentTimeMillis();
        repaint();
        long endTime = System.currentTimeMillis();
        // A frame taking over 60 ms gives a negative delay, which Thread.sleep rejects with an
        // exception; the catch reports it and the loop carries on.
        Thread.sleep(60L - (endTime - startTime));
      }
      catch (Exception e) {
        System.out.println("Exception in thread run");
      }
    }
  }

  public static void exitGame()
  {
    // The high scores are saved before the midlet is asked to quit.
    BeerQuestMenu.g_oHighScoreStore.save();
    midlet.quit();
  }

  protected void keyPressed(int keyCode)
  {
    int key = keyCodeToMask(keyCode);
    this.pendingKeyPresses |= key;
  }

  protected void keyReleased(int keyCode)
  {
    int key = keyCodeToMask(keyCode);
    this.pendingKeyReleases |= key;
  }

  /**
   * Each listed key gets its own bit, from 1 up to 524288 (bits 0 to 19); any other key gives 0
   * and changes no mask.
   */
  private static int keyCodeToMask(int keyCode)
  {
    switch (keyCode) {
    case KEY_NUM0:
      return 1;
    case KEY_NUM1:
      return 2;
    case KEY_NUM2:
      return 4;
    case KEY_NUM3:
      return 8;
    case KEY_NUM4:
      return 16;
    case KEY_NUM5:
      return 32;
    case KEY_NUM6:
      return 64;
    case KEY_NUM7:
      return 128;
    case KEY_NUM8:
      return 256;
    case KEY_NUM9:
      return 512;
    case -8:
      return 131072;
    case -7:
      return 65536;
    case -5:
      return 16384;
    case -2:
      return 2048;
    case -1:
      return 1024;
    case -6:
      return 32768;
    case -4:
      return 8192;
    case -3:
      return 4096;
    case KEY_STAR:
      return 262144;
    case KEY_POUND:
      return 524288;
    }

    return 0;
  }
}
