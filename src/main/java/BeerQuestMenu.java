/*
 * Runs the game's front end as a state machine of numbered pages: splash, sound choice, intro
 * animation, help image, main menu and its sub-pages, high-score name entry and score submission,
 * up to handing control to the game. setPage sets g_ipageId and loads or drops the images, fonts
 * and wrapped text that page needs. update reads the GameCanvas key bits once per tick and calls
 * setPage to move between pages, and paint draws whichever page g_ipageId names. Almost all state
 * is static and shared with GameCanvas, GameEngine and the score threads, including the tick
 * counter, the selection index, the score flags and the HighScoreStore. Pages must be entered in
 * order: page 0 loads the tile and strip images, page 1 the score store, and page 13 the fonts and
 * menu background that the menu pages draw with.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BeerQuestMenu {
   /**
    * Hall-of-fame flags. scoreRequested is set by OK on page 7, scoreFetchStarted allows only one
    * ScorePageLoader start per visit, and scoreLoaded is set by parseScores; page 7's paint picks
    * what to show from scoreRequested and scoreLoaded.
    */
   protected static boolean scoreRequested = false;
   protected static boolean scoreFetchStarted = false;
   protected static boolean scoreLoaded = false;
   /**
    * True when the stored stage number is 2 or more. It switches the menu between g_sNewGameMenu
    * and g_sMidMenu and changes which page each menu index leads to in update.
    */
   public static boolean hasSavedGame = false;
   /**
    * Page being shown; paint and update both switch on it, and only setPage assigns it.
    */
   private static int g_ipageId;
   /**
    * Level a new game starts at: set to 1 by page 1 when no save exists, by NEW GAME in the
    * mid-game menu, and overwritten with GameEngine.level when the player exits.
    */
   protected static int g_ilevelStart;
   protected static int g_iPlayerScore;
   private static int g_iPlayerRank;
   /**
    * Highlighted menu row, clamped to 0..length-1 by update; page 10 also reads it to decide
    * between continuing and starting over.
    */
   public static int g_iSelectedIndex;
   /**
    * Shared animation counter. It counts up to 51 on the splash, wraps through 0..10 on the intro
    * and help pages, and indexes the pendulum frames on the menu, where -1 means the swing has
    * finished.
    */
   public static int g_iTickCounter;
   private static int g_iWaitCounter;
   /**
    * Multi-tap timeout on the name page. It is reset to 20 on every digit press and drops by one
    * per paint while the name is shorter than 8; once it reaches 0, pressing the same key appends
    * a new character instead of cycling.
    */
   private static int g_iCursorBlink = 20;
   /**
    * Digit table (0–9) used by the last press, or -1 on entry and after a delete, so that the next
    * press always appends.
    */
   private static int g_iLastKeyIndex;
   private static int g_iCharIndex = 0;
   /**
    * Page number of the wrapped text shown, not a line index; drawLines multiplies it by the lines
    * per page.
    */
   public static int g_iScrollOffset;
   /**
    * Lines per page as last passed to drawLines. update divides by it, so a text page must be
    * painted once before its scroll keys are handled.
    */
   private static int g_iVisibleLines;
   private static int g_iStartYPosition;
   private static int g_iViewportY;
   private static int g_iScrollY;
   private static int g_iMaxScroll;
   /**
    * Order matters: update maps the selection index to a page by position, so reordering an entry
    * means changing the matching switch in update too.
    */
   private static String[] g_sNewGameMenu = new String[]{"START", "INSTRUCTIONS", "CONTROLS", "SOUND SETTINGS", "TOP SCORE", "HALL OF FAME", "ABOUT", "EXIT"};
   private static String[] g_sMidMenu = new String[]{"CONTINUE GAME", "NEW GAME", "INSTRUCTIONS", "CONTROLS", "SOUND SETTINGS", "TOP SCORE", "HALL OF FAME", "ABOUT", "EXIT"};
   private static String[] g_sCurrentMenu;
   /**
    * Ten slots for the downloaded hall of fame; parseScores resets them to these placeholders
    * before each fill.
    */
   public static String[] g_asScoreNames = new String[]{"empty", "empty", "empty", "empty", "empty", "empty", "empty", "empty", "empty", "empty"};
   public static String[] g_asScoreValues = new String[]{"--", "--", "--", "--", "--", "--", "--", "--", "--", "--"};
   private static String[] g_asMusicFiles = new String[]{"/intro.mid"};
   private static String[] g_asMusicTypes = new String[]{"audio/midi"};
   protected static String g_sPlayerName;
   public static Vector g_aoTextLines;
   /**
    * Name typed on page 11, capped at 8 characters by the multi-tap logic.
    */
   private static StringBuffer g_oScoreBuffer;
   private static GameCanvas g_oGameCanvas;
   private static Image g_oBackgroundImage;
   private static Image g_oPressKeyImage;
   private static Image g_oUpArrowImage;
   private static Image g_oDownArrowImage;
   private static Image g_oMenuBackgroundImage;
   private static Image g_oHelpImage;
   protected static Image g_oForegroundImage;
   private static Image g_oForegroundBorder;
   /**
    * Splash frames and positions for page 0, released when page 1 is entered.
    */
   private Image[] g_aoChurkiSplash;
   private Image[] g_aoBlockSplash;
   private Image g_oPublisherLogo;
   private byte g_bSplashTimer;
   private byte g_bChurkiIndex;
   private byte g_bBlockIndex;
   private int g_iPublisherLogoY;
   private int g_iPublisherLogoX;
   /**
    * Each row holds the x, y of one splash frame, indexed by g_bChurkiIndex.
    */
   private int[][] g_aiChurkiCoords;
   private int[][] g_aiBlockCoords;
   protected static HighScoreStore g_oHighScoreStore;
   protected static BitmapFont[] g_oMenuFonts;
   protected static SoundManager g_oSoundManager;
   /**
    * Multi-tap tables: bit 1 << n of currentKeys (n from 0 to 9) selects table n, and repeated
    * presses step through its characters in order, wrapping to the first.
    */
   private static char[] g_acKey0Chars;
   private static char[] g_acKey1Chars;
   private static char[] g_acKey2Chars;
   private static char[] g_acKey3Chars;
   private static char[] g_acKey4Chars;
   private static char[] g_acKey5Chars;
   private static char[] g_acKey6Chars;
   private static char[] g_acKey7Chars;
   private static char[] g_acKey8Chars;
   private static char[] g_acKey9Chars;
   private static Font g_oNormalFont;
   private static Font g_oBoldFont;
   private int g_iLandX;
   private int g_iLandY;
   private int g_iFallX;
   private int g_iFallY;
   private int g_iTitleX;
   private int g_iTitleY;
   private int g_iOffsetY;
   /**
    * Six pendulum frames: 0–4 animate the swing on the menu, and 5 is the resting frame that the
    * sub-pages draw.
    */
   static Image[] g_aoPendulumImages;
   static Image g_oSideStripImage;
   private static Image g_oPlayerBoyImage;
   private static Image g_oPlayerBoyImage1;
   private static Image g_oTitleImage;
   static int g_iRiderIndex;
   /**
    * Last file handed to playTrack. It starts empty so that the first call always plays.
    */
   private static String g_sCurrentPlayingFile;

   static {
      // The key tables and fonts are built once, when the class loads; the plain font is what
      // wrapText measures with, and the bold font draws the typed name.
      g_aoTextLines = new Vector();
      g_oScoreBuffer = new StringBuffer();
      g_acKey0Chars = new char[]{'0'};
      g_acKey1Chars = new char[]{'1', '.', '-'};
      g_acKey2Chars = new char[]{'a', 'b', 'c', '2'};
      g_acKey3Chars = new char[]{'d', 'e', 'f', '3'};
      g_acKey4Chars = new char[]{'g', 'h', 'i', '4'};
      g_acKey5Chars = new char[]{'j', 'k', 'l', '5'};
      g_acKey6Chars = new char[]{'m', 'n', 'o', '6'};
      g_acKey7Chars = new char[]{'p', 'q', 'r', 's', '7'};
      g_acKey8Chars = new char[]{'t', 'u', 'v', '8'};
      g_acKey9Chars = new char[]{'w', 'x', 'y', 'z', '9'};
      // wrapText measures with this system font while drawLines renders with bitmap font 2, so
      // wrapped widths only approximate the drawn text.
      g_oNormalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      g_oBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
      g_aoPendulumImages = new Image[6];
      g_sCurrentPlayingFile = "";
   }

   /**
    * Loads the three splash frame pairs and the logo, then enters page 0. That page creates the
    * sound manager and the images the menu pages share. The canvas reference is kept so page 10
    * can build a GameEngine.
    */
   public BeerQuestMenu(GameCanvas gameCanvas) {
      g_bChurkiIndex = 0;
      g_bBlockIndex = 0;
      g_iPublisherLogoY = 219;
      g_iPublisherLogoX = 16;
      g_aiChurkiCoords = new int[][]{{79, 94}, {80, 105}, {79, 98}};
      g_aiBlockCoords = new int[][]{{0, 118}, {39, 0}, {95, 0}};
      int[] cornerXs = new int[]{0, 240, 240, 0};
      int[] cornerYs = new int[]{0, 0, 320, 320};

      // A failed load is swallowed, leaving the remaining frames null; page 0's paint draws
      // straight from these arrays.
      try {
         g_aoChurkiSplash = new Image[3];
         g_aoBlockSplash = new Image[3];

         // Frame n reads the files numbered n + 1, so frames 0..2 read files 1..3.
         for(byte frame = 0; frame < 3; ++frame) {
            g_aoChurkiSplash[frame] = Image.createImage("/synqualogo/logo" + (frame + 1) + ".png");
            g_aoBlockSplash[frame] = Image.createImage("/synqualogo/block" + (frame + 1) + ".png");
         }

         g_oPublisherLogo = Image.createImage("/synqualogo/synqua.png");
      } catch (Exception e) {
      }

      setPage(0);
      g_oGameCanvas = gameCanvas;
   }

   /**
    * Enters a page: sets g_ipageId, resets that page's scroll or input state, and loads or drops
    * its resources. Case 10 is not a page of its own; it starts play through case 2 and leaves
    * g_ipageId at 2.
    */
   private void setPage(int page) {
      switch(page) {
      case 0:
         g_ipageId = 0;

         try {
            // A failure here is logged and leaves the later images null, including the foreground
            // tiles and pendulum frames that drawBackground and the menu depend on.
            g_oSoundManager = new SoundManager(g_asMusicFiles, g_asMusicTypes);
            g_oSideStripImage = GameCanvas.loadImage(7);
            g_oPlayerBoyImage = Image.createImage("/menu/mambo.png");
            g_oPlayerBoyImage1 = Image.createImage("/menu/mambo1.png");
            g_oTitleImage = GameCanvas.loadImage(0);
            g_oForegroundImage = Image.createImage("/menu/forground.png");
            g_oForegroundBorder = Image.createImage("/menu/forground-border.png");
            g_aoPendulumImages[0] = GameCanvas.loadImage(1);
            g_aoPendulumImages[1] = GameCanvas.loadImage(2);
            g_aoPendulumImages[2] = GameCanvas.loadImage(3);
            g_aoPendulumImages[3] = GameCanvas.loadImage(4);
            g_aoPendulumImages[4] = GameCanvas.loadImage(5);
            g_aoPendulumImages[5] = GameCanvas.loadImage(6);
            return;
         } catch (Exception e) {
            System.out.println("Exception during creating loading img " + e);
            return;
         }
      case 1:
         g_ipageId = 1;
         g_iTickCounter = 0;
         g_aoChurkiSplash = null;
         g_aoBlockSplash = null;
         g_oPublisherLogo = null;
         // Start positions for the intro animation, which paint traces in three phases: fall,
         // title drop, landing.
         g_iFallX = 30;
         g_iFallY = -250;
         g_iLandX = 20;
         g_iLandY = 40;
         g_iOffsetY = 360;
         g_iTitleX = 120;
         g_iTitleY = -120;
         g_aoChurkiSplash = null;
         g_aoBlockSplash = null;
         g_oPublisherLogo = null;

         try {
            g_oBackgroundImage = Image.createImage("/menu/intro_bg.png");
            g_oPressKeyImage = Image.createImage("/pressjoystick_60.png");
            g_oHelpImage = Image.createImage("/menu/intro.png");
         } catch (Exception e) {
            System.out.println("Exception during creating imgs for INTRO_PAGE" + e);
         }

         // The store is created and loaded here, so anything that reads g_oHighScoreStore must run
         // after the intro page.
         g_oHighScoreStore = new HighScoreStore("BeerQuest");
         g_oHighScoreStore.load();
         // A stage below 2 counts as no save: the store's stage is forced to 1 and that becomes
         // the new-game level. Otherwise, the saved stage and total score go to GameEngine for
         // CONTINUE GAME.
         if (g_oHighScoreStore.stageNumber < 2) {
            hasSavedGame = false;
            g_ilevelStart = g_oHighScoreStore.stageNumber = 1;
         } else {
            hasSavedGame = true;
            GameEngine.savedLevel = g_oHighScoreStore.stageNumber;
            GameEngine.score = g_oHighScoreStore.totalScore;
         }

         System.out.println("get score from rms " + GameEngine.score);
         return;
      case 2:
         g_ipageId = 2;
         // Entering the menu drops the intro images. Coming back from a sub-page just assigns null
         // again.
         if (g_oBackgroundImage != null) {
            g_oBackgroundImage = null;
         }

         if (g_oPressKeyImage != null) {
            g_oPressKeyImage = null;
         }

         g_oPlayerBoyImage = null;
         g_oPlayerBoyImage1 = null;
         g_oTitleImage = null;
         return;
      case 3:
         g_iScrollOffset = 0;
         g_ipageId = 3;
         g_aoTextLines.removeAllElements();
         // A width of 150 means each line must measure under 140 px (maxWidth - 10) in the plain
         // system font.
         g_aoTextLines = wrapText("Jump on the beer mugs to gulp them down. Finish all the beer on the table to go to the next level. You can jump forward and to your sides but you cannot jump backwards. Press 0 to restart the level if you make a mistake.", 150);
         return;
      case 4:
         g_iScrollOffset = 0;
         g_ipageId = 4;
         g_aoTextLines.removeAllElements();
         // Each '^' forces a break, so every control sits on its own line.
         g_aoTextLines = wrapText("Press 2 / UP to jump upwards ^Press 4 / LEFT to jump left ^Press 6 / RIGHT to jump right ^Press 8 / DOWN to jump down ^Press 0 to reset level", 150);
         // Pixel scroll range at 15 px per line, minus an 80 px viewport; for example, 7 lines
         // give 105 - 80 = 25.
         g_iViewportY = 80;
         g_iMaxScroll = g_aoTextLines.size() * 15 - g_iViewportY;
         g_iScrollY = 0;
         return;
      case 5:
         g_ipageId = 5;
         return;
      case 6:
         g_ipageId = 6;
         return;
      case 7:
         g_iScrollOffset = 0;
         g_ipageId = 7;
         g_aoTextLines.removeAllElements();
         g_aoTextLines = wrapText("List of top 10 players and their score. Downloading data may ^take some time. This functionality is available only with compatible handsets and operator networks.", 150);
         // Both flags are cleared so OK must be pressed again. scoreFetchStarted and
         // g_iWaitCounter are cleared only by BACK in update.
         scoreRequested = false;
         scoreLoaded = false;
         return;
      case 8:
         g_iScrollOffset = 0;
         g_ipageId = 8;
         g_aoTextLines.removeAllElements();
         g_aoTextLines = wrapText("^^MAMBO'S BEER QUEST! ^^Developed by Example Studio ^^Licensed to Sample Publisher", 150);
         return;
      case 9:
         g_ipageId = 9;
         g_aoTextLines.removeAllElements();
         g_aoTextLines = wrapText("Do you really want ^to exit ?", 150);
         return;
      case 10:
         // Enters the menu page first to release the intro images, then builds a fresh GameEngine
         // unless demo mode is on, where the existing engine is left in place.
         setPage(2);
         if (!GameCanvas.demoMode) {
            GameCanvas.gameEngine = new GameEngine(g_oGameCanvas);
            // Without a save, index 0 starts at g_ilevelStart with score 0. With a save, index 0
            // keeps the stored score and resumes at savedLevel, while index 1 starts at
            // g_ilevelStart (set to 1 by update) with score 0.
            if (!hasSavedGame) {
               if (g_iSelectedIndex == 0) {
                  GameEngine.level = g_ilevelStart;
               }

               GameEngine.score = 0;
            } else if (g_iSelectedIndex == 0) {
               GameEngine.level = GameEngine.savedLevel;
            } else if (g_iSelectedIndex == 1) {
               GameEngine.level = g_ilevelStart;
               GameEngine.score = 0;
            }
         }

         g_oSoundManager.stop();
         // Game state 1 hands control to the game; g_ipageId stays 2, so the menu is what shows
         // when control returns.
         GameCanvas.gameState = 1;
         return;
      case 11:
         g_ipageId = 11;
         // Gives the multi-tap timer its full 20 paints, and -1 ensures the first digit press
         // appends.
         g_iCursorBlink = 20;
         g_iLastKeyIndex = -1;
         return;
      case 12:
         g_ipageId = 12;
         g_aoTextLines.removeAllElements();
         g_aoTextLines = wrapText("Wanna compete with other gamers? ^Submit your score now ... ^^(Note: This function is available  only with compatible handsets & operator networks.)", 150);
         // The score is cleared here; by this point checkHighScore has already copied it into
         // g_iPlayerScore.
         GameEngine.score = 0;
         return;
      case 13:
         g_ipageId = 13;
         // A fresh array is made on every entry, so all four of loadFont's null checks pass and
         // every font is rebuilt.
         g_oMenuFonts = new BitmapFont[4];

         try {
            g_oMenuBackgroundImage = Image.createImage("/menu/menu_bg.png");
            g_oUpArrowImage = Image.createImage("/au.png");
            g_oDownArrowImage = Image.createImage("/ad.png");
            byte[] fullCharCodes = new byte[]{65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 44, 46, 47, 63, 58, 59, 39, 45, 61, 95, 43, 40, 41, 92, 64, 36, -87, 33, 38, 35, 42};
            byte[] fullCharWidths = new byte[]{7, 5, 5, 5, 4, 4, 6, 6, 2, 4, 6, 4, 7, 6, 6, 5, 6, 6, 5, 4, 5, 7, 10, 7, 6, 4, 5, 5, 5, 5, 5, 4, 7, 6, 2, 3, 5, 2, 8, 5, 6, 5, 5, 4, 5, 4, 5, 5, 8, 5, 5, 4, 5, 4, 5, 5, 5, 5, 5, 5, 5, 5, 3, 2, 7, 6, 2, 2, 2, 4, 4, 5, 5, 4, 4, 6, 7, 5, 8, 2, 7, 5, 5};
            byte[] fullCharHeights = new byte[]{8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 9, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 10, 8, 8, 10, 8, 8, 8, 8, 8, 10, 10, 8, 8, 8, 8, 8, 8, 8, 10, 6, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 10, 10, 8, 10, 10, 9, 9, 9, 9, 8, 8, 10, 9, 9, 9, 9, 8, 9, 8};
            int[] fullCharXs = new int[]{0, 8, 14, 20, 26, 31, 36, 43, 50, 53, 58, 65, 70, 78, 85, 92, 98, 105, 112, 0, 5, 11, 19, 30, 38, 45, 0, 6, 12, 18, 24, 30, 35, 43, 50, 53, 57, 63, 66, 75, 81, 88, 94, 100, 105, 111, 0, 6, 12, 21, 27, 33, 0, 6, 11, 17, 23, 29, 35, 41, 47, 53, 0, 3, 6, 14, 21, 24, 27, 30, 35, 40, 46, 52, 56, 61, 68, 84, 90, 99, 0, 8, 15};
            int[] fullCharYs = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 10, 10, 10, 10, 10, 10, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 28, 28, 28, 28, 28, 30, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 59, 59, 59};
            byte[] alphaNumCodes = new byte[]{65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57};
            // Each row of the table holds x, y, width and height of one glyph in the image,
            // matched to alphaNumCodes by index; width and height are narrowed to bytes.
            short[][] textTable = readShortMatrix("/menu/text.cpl");
            int textCount = textTable.length;
            int[] textXs = new int[textCount];
            int[] textYs = new int[textCount];
            byte[] textHeights = new byte[textCount];
            byte[] textWidths = new byte[textCount];

            for(int k = 0; k < textCount; ++k) {
               textXs[k] = textTable[k][0];
               textYs[k] = textTable[k][1];
               textWidths[k] = (byte)textTable[k][2];
               textHeights[k] = (byte)textTable[k][3];
            }

            // Font slots: 0 draws unselected menu items, 1 the selected item and page titles, 2
            // body text and soft keys, 3 digits only.
            loadFont(0, "/menu/text.png", (byte)17, alphaNumCodes, textWidths, textHeights, textXs, textYs, (byte)62);
            short[][] selectedTable = readShortMatrix("/menu/text1.cpl");
            int selectedCount = selectedTable.length;
            int[] selectedXs = new int[selectedCount];
            int[] selectedYs = new int[selectedCount];
            byte[] selectedHeights = new byte[selectedCount];
            byte[] selectedWidths = new byte[selectedCount];

            for(int k = 0; k < selectedCount; ++k) {
               selectedXs[k] = selectedTable[k][0];
               selectedYs[k] = selectedTable[k][1];
               selectedWidths[k] = (byte)selectedTable[k][2];
               selectedHeights[k] = (byte)selectedTable[k][3];
            }

            loadFont(1, "/menu/text1.png", (byte)17, alphaNumCodes, selectedWidths, selectedHeights, selectedXs, selectedYs, (byte)62);
            short[][] stripTable = readShortMatrix("/menu/font_strip.cpl");
            int stripCount = stripTable.length;
            byte[] stripCharCodes = new byte[]{65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 44, 46, 63, 33, 64, 39, 45, 95, 40, 41, 58, 59, 47, 37, 42, 35, 43, 60, 61, 62, 34, 36, 38};
            byte[] stripWidths = new byte[stripCount];
            byte[] stripHeights = new byte[stripCount];
            int[] stripXs = new int[stripCount];
            int[] stripYs = new int[stripCount];

            for(int k = 0; k < stripCount; ++k) {
               stripXs[k] = stripTable[k][0];
               stripYs[k] = stripTable[k][1];
               stripWidths[k] = (byte)stripTable[k][2];
               stripHeights[k] = (byte)stripTable[k][3];
            }

            loadFont(2, "/menu/font_strip.png", (byte)12, stripCharCodes, stripWidths, stripHeights, stripXs, stripYs, (byte)62);
            // The digit font is described inline: ten glyphs, each 14 px high, on a single row of
            // the image.
            loadFont(3, "/numbers.png", (byte)12, new byte[]{48, 49, 50, 51, 52, 53, 54, 55, 56, 57}, new byte[]{10, 7, 10, 10, 11, 10, 10, 10, 10, 11}, new byte[]{14, 14, 14, 14, 14, 14, 14, 14, 14, 14}, new int[]{0, 11, 19, 30, 41, 53, 64, 75, 86, 97}, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, (byte)10);
            return;
         } catch (Exception e) {
            System.out.println("Exception during creating imgs for MENU_PAGE " + e);
            return;
         }
      case 14:
         g_ipageId = 14;
         return;
      case 22:
         g_ipageId = 22;
         return;
      default:
      }
   }

   /**
    * Draws the current page. Several cases also advance animation state, so the frame timing
    * depends on both paint and update.
    */
   public final void paint(Graphics g) {
      DirectUtils.getDirectGraphics(g);
      int i;
      switch(g_ipageId) {
      case 0:
         g.setColor(-353703169);
         g.fillRect(0, 0, 240, 320);
         // The splash timer catches up with the tick count one step per paint.
         if (g_bSplashTimer < g_iTickCounter) {
            ++g_bSplashTimer;
         }

         // On each paint where the timer is even, the logo frame cycles 0..2 and the block counter
         // cycles 0..5. The block is drawn only while that counter is 0..2, so it shows for half
         // of each cycle.
         if (g_bSplashTimer % 2 == 0) {
            if (g_bChurkiIndex < 2) {
               ++g_bChurkiIndex;
            } else {
               g_bChurkiIndex = 0;
            }

            if (g_bBlockIndex < 5) {
               ++g_bBlockIndex;
            } else {
               g_bBlockIndex = 0;
            }
         }

         if (g_bBlockIndex < 3) {
            // The block image and position are chosen by g_bChurkiIndex so they stay paired with
            // the logo frame; g_bBlockIndex only decides visibility.
            g.drawImage(g_aoBlockSplash[g_bChurkiIndex], g_aiBlockCoords[g_bChurkiIndex][0], g_aiBlockCoords[g_bChurkiIndex][1], 20);
         }

         g.drawImage(g_aoChurkiSplash[g_bChurkiIndex], g_aiChurkiCoords[g_bChurkiIndex][0], g_aiChurkiCoords[g_bChurkiIndex][1], 20);
         g.drawImage(g_oPublisherLogo, g_iPublisherLogoX, g_iPublisherLogoY, 20);
         return;
      case 1:
         g_oSoundManager.update();
         g.drawImage(g_oBackgroundImage, 0, 0, 20);
         // Fall phase: y starts at -250 and rises 25 per paint, reaching 375 after 25 paints. On
         // even ticks, x drifts 3 px left while y is above 120 and 3 px right below it.
         if (g_iFallY < 370) {
            g_iFallY += 25;
            if (g_iTickCounter % 2 == 0 && g_iFallY < 120) {
               g_iFallX -= 3;
            } else if (g_iTickCounter % 2 == 0 && g_iFallY >= 120) {
               g_iFallX += 3;
            }

            g.drawImage(g_oPlayerBoyImage1, g_iFallX, g_iFallY, 20);
         } else if (g_iTitleY < 0) {
            g_iTitleY += 30;
         } else {
            g_iTitleY = 6;
            // Landing: the offset falls 360, 300, …, 60, then 0 becomes -1. The drawn y then goes
            // landY+1, +21, +41 as the offset reaches -61. From there the boy stays at landY+61
            // and the intro effect draws each frame.
            if (g_iOffsetY > 0) {
               g.drawImage(g_oPlayerBoyImage, g_iLandX, g_iLandY + g_iOffsetY, 20);
               g_iOffsetY -= 60;
            } else if (g_iOffsetY == 0) {
               g_iOffsetY = -1;
               g.drawImage(g_oPlayerBoyImage, g_iLandX, g_iLandY + g_iOffsetY, 20);
            } else if (g_iOffsetY > -60) {
               g.drawImage(g_oPlayerBoyImage, g_iLandX, g_iLandY - g_iOffsetY, 20);
               g_iOffsetY -= 20;
            } else {
               g.drawImage(g_oPlayerBoyImage, g_iLandX, g_iLandY - g_iOffsetY, 20);
               GameEngine.drawIntroEffect(g);
            }
         }

         g.drawImage(g_oTitleImage, g_iTitleX, g_iTitleY, 17);
         // The prompt is hidden when the counter is 0, 5 or 10, which makes it blink.
         if (g_iTickCounter % 5 != 0) {
            g.drawImage(g_oPressKeyImage, 120, 302, 17);
         }

         return;
      case 2:
         g_oSoundManager.update();
         // The menu array is chosen on every paint, so update's clamp uses the list currently
         // shown.
         if (!hasSavedGame) {
            g_sCurrentMenu = g_sNewGameMenu;
         } else {
            g_sCurrentMenu = g_sMidMenu;
         }

         drawBackground(g);
         drawMenu(g, g_sCurrentMenu);
         // Frames 0–4 are drawn at x 26..30 while the counter runs 0..4. At 5 the counter becomes
         // -1 and frame 5 stays at x -2. Entering with a counter above 5 would index past the six
         // frames.
         if (g_iTickCounter >= 0) {
            g.drawImage(g_aoPendulumImages[g_iTickCounter], 26 + g_iTickCounter, 28, 20);
            ++g_iTickCounter;
         } else {
            g.drawImage(g_aoPendulumImages[5], -2, 28, 20);
         }

         if (g_iTickCounter == 5) {
            g_iTickCounter = -1;
         }

         // Fourteen strip tiles, 17 px apart from y 35, cover the left edge.
         for(i = 0; i < 14; ++i) {
            g.drawImage(g_oSideStripImage, 9, 35 + i * 17, 20);
         }

         return;
      case 3:
         drawBackground(g);
         g.drawImage(g_aoPendulumImages[5], -2, 28, 20);
         g_oMenuFonts[1].drawText(g, "INSTRUCTIONS", 120, 45, 17, true);
         drawLines(g, g_aoTextLines, 10, 14, 120, 80, g_iScrollOffset);

         for(i = 0; i < 14; ++i) {
            g.drawImage(g_oSideStripImage, 9, 35 + i * 17, 20);
         }

         drawRightSoftKey(g, "BACK");
         g_oSoundManager.update();
         return;
      case 4:
         drawBackground(g);
         g.drawImage(g_aoPendulumImages[5], -2, 28, 20);
         g_oMenuFonts[1].drawText(g, "CONTROLS", 120, 45, 17, true);
         drawLines(g, g_aoTextLines, 10, 14, 120, 80, g_iScrollOffset);

         for(i = 0; i < 14; ++i) {
            g.drawImage(g_oSideStripImage, 9, 35 + i * 17, 20);
         }

         drawRightSoftKey(g, "BACK");
         g_oSoundManager.update();
         return;
      case 5:
         drawBackground(g);
         g.drawImage(g_aoPendulumImages[5], -2, 28, 20);

         // Bar i sits at x 60 + 12i, is 5i px tall, rests on y 140, and is filled when i ≤ volume
         // / 10; at volume 70, bars 1–7 are filled.
         for(i = 1; i <= 10; ++i) {
            if (i <= g_oSoundManager.volume / 10) {
               g.setColor(255, 0, 0);
               g.fillRect(60 + i * 12, 140 - i * 5, 10, i * 5);
            }

            g.setColor(0, 0, 0);
            g.drawRect(60 + i * 12, 140 - i * 5, 10, i * 5);
         }

         g.setFont(g_oBoldFont);
         g.setColor(0, 0, 0);
         g.drawString("Volume (" + g_oSoundManager.volume + "%)", 120, 150, 17);
         g.setColor(0, 0, 0);
         g.drawRect(50, 80, 156, 90);
         g_oMenuFonts[1].drawText(g, "SOUND SETTINGS", 120, 45, 17, true);

         for(i = 0; i < 14; ++i) {
            g.drawImage(g_oSideStripImage, 9, 35 + i * 17, 20);
         }

         drawRightSoftKey(g, "BACK");
         g_oSoundManager.update();
         return;
      case 6:
         drawBackground(g);
         g.drawImage(g_aoPendulumImages[5], -2, 28, 20);
         drawScoreTable(g);
         g_oMenuFonts[1].drawText(g, "TOP SCORE", 120, 45, 17, true);

         for(i = 0; i < 14; ++i) {
            g.drawImage(g_oSideStripImage, 9, 35 + i * 17, 20);
         }

         drawRightSoftKey(g, "BACK");
         g_oSoundManager.update();
         return;
      case 7:
         drawBackground(g);
         g.drawImage(g_aoPendulumImages[5], -2, 28, 20);
         // Three states: the intro text before OK, a waiting message while the download runs, and
         // the table once parseScores has set scoreLoaded.
         if (!scoreRequested && !scoreLoaded) {
            for(i = 0; i < g_aoTextLines.size(); ++i) {
               g_oMenuFonts[2].drawText(g, (String)g_aoTextLines.elementAt(i), 120, 90 + i * 15, 17, true);
            }

            drawLeftSoftKey(g, "OK");
         } else if (scoreRequested && !scoreLoaded) {
            g_oMenuFonts[2].drawText(g, "getting score ...", 120, 160, 3, true);
            // wait a few frames so the message is shown before the download starts
            if (g_iWaitCounter < 5) {
               ++g_iWaitCounter;
            } else if (!scoreFetchStarted) {
               scoreFetchStarted = true;

               try {
                  new ScorePageLoader().start();
               } catch (Exception e) {
                  System.out.println("Exception in in");
               }
            }
         } else if (scoreRequested && scoreLoaded) {
            drawHighScores(g);
         }

         g_oMenuFonts[1].drawText(g, "HALL OF FAME", 120, 45, 17, true);

         for(i = 0; i < 14; ++i) {
            g.drawImage(g_oSideStripImage, 9, 35 + i * 17, 20);
         }

         drawLeftSoftKey(g, "OK");
         drawRightSoftKey(g, "BACK");
         g_oSoundManager.update();
         return;
      case 8:
         drawBackground(g);
         g.drawImage(g_aoPendulumImages[5], -2, 28, 20);
         drawLines(g, g_aoTextLines, 10, 14, 120, 80, g_iScrollOffset);
         g_oMenuFonts[1].drawText(g, "ABOUT", 120, 45, 17, true);

         for(i = 0; i < 14; ++i) {
            g.drawImage(g_oSideStripImage, 9, 35 + i * 17, 20);
         }

         drawRightSoftKey(g, "BACK");
         g_oSoundManager.update();
         return;
      case 9:
         drawBackground(g);
         g.drawImage(g_aoPendulumImages[5], -2, 28, 20);

         for(i = 0; i < g_aoTextLines.size(); ++i) {
            g_oMenuFonts[2].drawText(g, (String)g_aoTextLines.elementAt(i), 120, 150 + i * 15, 33, true);
         }

         for(i = 0; i < 14; ++i) {
            g.drawImage(g_oSideStripImage, 9, 35 + i * 17, 20);
         }

         drawLeftSoftKey(g, "YES");
         drawRightSoftKey(g, "NO");
         g_oSoundManager.update();
         return;
      case 11:
         drawBackground(g);
         // The timeout only runs while the name is under 8 characters; at 8 it freezes at its last
         // value.
         if (g_oScoreBuffer.length() < 8 && g_iCursorBlink > 0) {
            --g_iCursorBlink;
         }

         g.setColor(0, 0, 0);
         g_oMenuFonts[2].drawText(g, "You have a new high score ...", 120, 80, 17, true);
         g_oMenuFonts[2].drawText(g, "Enter your name", 120, 130, 17, true);
         g.setFont(g_oBoldFont);
         g.drawString(g_oScoreBuffer.toString(), 70, 156, 20);
         // Places the cursor at x 70 + text width, just after the name, which is drawn from x 70.
         g.drawString("|", 60 + g_oBoldFont.stringWidth(g_oScoreBuffer.toString()) + 10, 156, 20);
         // Resets any clip left by earlier drawing so the input box is drawn whole.
         g.setClip(0, 0, 240, 320);
         g.setColor(0);
         g.drawRect(64, 156, 118, 20);
         drawLeftSoftKey(g, "OK");
         drawRightSoftKey(g, "CANCEL");
         g_oSoundManager.update();
         return;
      case 12:
         drawBackground(g);
         drawLeftSoftKey(g, "OK");
         drawRightSoftKey(g, "CANCEL");
         drawLines(g, g_aoTextLines, 10, 14, 120, 80, g_iScrollOffset);
         g_oSoundManager.update();
         return;
      case 13:
         drawBackground(g);

         try {
            g_oMenuFonts[2].drawText(g, "Choose Sound Setting", 120, 150, 17, true);
            drawLeftSoftKey(g, "ON");
            drawRightSoftKey(g, "OFF");
            return;
         } catch (Exception e) {
            System.out.println("error " + e);
            return;
         }
      case 14:
         g_oSoundManager.update();
         drawBackground(g);
         // The help image is drawn over the tiled background at the spot where the menu background
         // sits.
         g.drawImage(g_oHelpImage, 26, 25, 20);

         for(i = 0; i < 14; ++i) {
            g.drawImage(g_oSideStripImage, 9, 35 + i * 17, 20);
         }
      default:
      }
   }

   /**
    * Handles input for the current page once per tick from the GameCanvas key bit masks. Held
    * scrolling on the controls page reads pressedKeys instead. Every sub-page returns to the menu
    * on the 65536 bit.
    */
   public final void update() {
      switch(g_ipageId) {
      case 0:
         // After 51 ticks, the splash gives way to the sound-choice page.
         if (++g_iTickCounter > 50) {
            setPage(13);
         }
         break;
      case 1:
         if ((GameCanvas.currentKeys & 16416) != 0) {
            setPage(14);
         }

         // The intro effect is advanced with the 240 x 320 screen size on every tick, even on the
         // tick the page changes.
         GameEngine.updateIntroEffect(240, 320);
         if (++g_iTickCounter > 10) {
            g_iTickCounter = 0;
         }
         break;
      case 2:
         // Selection stops at both ends instead of wrapping.
         if ((GameCanvas.currentKeys & 1028) != 0) {
            --g_iSelectedIndex;
            if (g_iSelectedIndex < 0) {
               g_iSelectedIndex = 0;
            }
         } else if ((GameCanvas.currentKeys & 2304) != 0) {
            ++g_iSelectedIndex;
            if (g_iSelectedIndex > g_sCurrentMenu.length - 1) {
               g_iSelectedIndex = g_sCurrentMenu.length - 1;
            }
         }

         if ((GameCanvas.currentKeys & 16416) != 0) {
            if (!hasSavedGame) {
               switch(g_iSelectedIndex) {
               case 0:
                  setPage(10);
                  break;
               case 1:
                  setPage(3);
                  break;
               case 2:
                  setPage(4);
                  break;
               case 3:
                  setPage(5);
                  break;
               case 4:
                  setPage(6);
                  break;
               case 5:
                  setPage(7);
                  break;
               case 6:
                  setPage(8);
                  break;
               case 7:
                  setPage(9);
               }
            } else {
               // In the mid-game menu, index 1 (NEW GAME) resets g_ilevelStart to 1 before page 10
               // reads it; the rest are the new-game indices shifted by one.
               switch(g_iSelectedIndex) {
               case 0:
                  setPage(10);
                  break;
               case 1:
                  g_ilevelStart = 1;
                  setPage(10);
                  break;
               case 2:
                  setPage(3);
                  break;
               case 3:
                  setPage(4);
                  break;
               case 4:
                  setPage(5);
                  break;
               case 5:
                  setPage(6);
                  break;
               case 6:
                  setPage(7);
                  break;
               case 7:
                  setPage(8);
                  break;
               case 8:
                  setPage(9);
               }
            }
         }
         break;
      case 3:
         if ((GameCanvas.currentKeys & 1028) != 0 && g_iScrollOffset != 0) {
            --g_iScrollOffset;
         }

         // The last page is (lines - 1) / lines per page; for example, 23 lines at 10 per page
         // allow offsets 0..2.
         if ((GameCanvas.currentKeys & 2304) != 0 && g_iScrollOffset < (g_aoTextLines.size() - 1) / g_iVisibleLines) {
            ++g_iScrollOffset;
         }

         if ((GameCanvas.currentKeys & 65536) != 0) {
            setPage(2);
         }
         break;
      case 4:
         if ((GameCanvas.currentKeys & 65536) != 0) {
            setPage(2);
         }

         // Each held frame moves the scroll by 6 px in total, clamped to the range
         // -g_iMaxScroll..0.
         if ((GameCanvas.pressedKeys & 2304) != 0) {
            g_iScrollY -= 2;
         }

         if ((GameCanvas.pressedKeys & 2304) != 0) {
            g_iScrollY -= 4;
         }

         if ((GameCanvas.pressedKeys & 1028) != 0) {
            g_iScrollY += 2;
         }

         if ((GameCanvas.pressedKeys & 1028) != 0) {
            g_iScrollY += 4;
         }

         if (g_iScrollY > 0) {
            g_iScrollY = 0;
         }

         if (g_iScrollY < -g_iMaxScroll) {
            g_iScrollY = -g_iMaxScroll;
         }
         break;
      case 5:
         if ((GameCanvas.currentKeys & 8256) != 0) {
            // Volume steps by 10 up to 100, and applyVolume runs on every press, even at the
            // limit.
            if (g_oSoundManager.volume < 100) {
               g_oSoundManager.volume += 10;
            }

            g_oSoundManager.applyVolume();
         }

         if ((GameCanvas.currentKeys & 4112) != 0) {
            if (g_oSoundManager.volume > 0) {
               g_oSoundManager.volume -= 10;
            }

            // Reaching 0 stops playback as well as muting it.
            if (g_oSoundManager.volume <= 0) {
               g_oSoundManager.stop();
            }

            g_oSoundManager.applyVolume();
         }

         if ((GameCanvas.currentKeys & 65536) != 0) {
            setPage(2);
         }
         break;
      case 6:
         if ((GameCanvas.currentKeys & 65536) != 0) {
            setPage(2);
         }
         break;
      case 7:
         if ((GameCanvas.currentKeys & 32768) != 0) {
            if (!scoreRequested) {
               scoreRequested = true;
            }

            // A ScoreListThread is started on every OK press, not just the first.
            new ScoreListThread().start();
         }

         if ((GameCanvas.currentKeys & 65536) != 0) {
            // Closes the loader's shared stream and connection. Any exception, such as when no
            // fetch ever opened them, is ignored so the page can still close.
            try {
               ScorePageLoader.input.close();
               ScorePageLoader.input = null;
               ScorePageLoader.connection.close();
               ScorePageLoader.connection = null;
            } catch (Exception e) {
            }

            // Clears every fetch flag and the wait counter so the next visit starts from the intro
            // text.
            g_iWaitCounter = 0;
            scoreLoaded = false;
            scoreFetchStarted = false;
            scoreRequested = false;
            setPage(2);
         }
         break;
      case 8:
         if ((GameCanvas.currentKeys & 65536) != 0) {
            setPage(2);
         }

         if ((GameCanvas.currentKeys & 1028) != 0 && g_iScrollOffset != 0) {
            --g_iScrollOffset;
         }

         if ((GameCanvas.currentKeys & 2304) != 0 && g_iScrollOffset < (g_aoTextLines.size() - 1) / g_iVisibleLines) {
            ++g_iScrollOffset;
         }
         break;
      case 9:
         if ((GameCanvas.currentKeys & 65536) != 0) {
            setPage(2);
         }

         if ((GameCanvas.currentKeys & 32768) != 0) {
            // Copies the current level, score and sound flag into the store before asking the
            // canvas to exit.
            g_ilevelStart = GameEngine.level;
            g_oHighScoreStore.stageNumber = g_ilevelStart;
            g_oHighScoreStore.totalScore = GameEngine.score;
            g_oSoundManager.stop();
            g_oHighScoreStore.soundEnabled = g_oSoundManager.enabled;
            GameCanvas.exitGame();
         }
         break;
      case 11:
         if ((GameCanvas.currentKeys & 32768) != 0) {
            // With an empty buffer the name stays "", as set by checkHighScore, and that is what
            // insertScore stores.
            if (g_oScoreBuffer.length() > 0) {
               g_sPlayerName = g_oScoreBuffer.toString();
               g_oScoreBuffer.setLength(0);
            }

            g_oHighScoreStore.insertScore(g_iPlayerRank, g_iPlayerScore, g_sPlayerName);
            setPage(12);
            System.out.println(g_sPlayerName + " g_iPlayerPosition " + g_iPlayerRank);
         }

         if ((GameCanvas.currentKeys & 65536) != 0) {
            setPage(2);
         }

         // The 131072 bit deletes the last character; -1 makes the next digit append a new one
         // instead of replacing.
         if ((GameCanvas.currentKeys & 131072) != 0 && g_oScoreBuffer.length() > 0) {
            g_oScoreBuffer.setLength(g_oScoreBuffer.length() - 1);
            g_iLastKeyIndex = -1;
         }

         // multi-tap entry: pressing the same key again before the cursor timer
         // runs out cycles through that key's characters
         if ((GameCanvas.currentKeys & 1) != 0) {
            // Example with the 4 bit (table a, b, c, 2): the first press appends 'a'. Presses
            // within 20 paints turn it into 'b', 'c', '2', then 'a' again. After the timeout, the
            // next press appends another 'a'. At 8 characters with the timer at 0, neither branch
            // runs and the press only resets the timer.
            if (g_oScoreBuffer.length() < 8 && (g_iLastKeyIndex != 0 || g_iLastKeyIndex == 0 && g_iCursorBlink == 0)) {
               g_iLastKeyIndex = 0;
               g_iCharIndex = 0;
               g_oScoreBuffer.append(g_acKey0Chars[g_iCharIndex]);
            } else if (g_oScoreBuffer.length() < 8 || g_oScoreBuffer.length() == 8 && g_iCursorBlink > 0) {
               if (g_iCharIndex < g_acKey0Chars.length - 1) {
                  ++g_iCharIndex;
               } else {
                  g_iCharIndex = 0;
               }

               g_oScoreBuffer.setCharAt(g_oScoreBuffer.length() - 1, g_acKey0Chars[g_iCharIndex]);
            }

            g_iCursorBlink = 20;
         }

         if ((GameCanvas.currentKeys & 2) != 0) {
            if (g_oScoreBuffer.length() < 8 && (g_iLastKeyIndex != 1 || g_iLastKeyIndex == 1 && g_iCursorBlink == 0)) {
               g_iLastKeyIndex = 1;
               g_iCharIndex = 0;
               g_oScoreBuffer.append(g_acKey1Chars[g_iCharIndex]);
            } else if (g_oScoreBuffer.length() < 8 || g_oScoreBuffer.length() == 8 && g_iCursorBlink > 0) {
               if (g_iCharIndex < g_acKey1Chars.length - 1) {
                  ++g_iCharIndex;
               } else {
                  g_iCharIndex = 0;
               }

               g_oScoreBuffer.setCharAt(g_oScoreBuffer.length() - 1, g_acKey1Chars[g_iCharIndex]);
            }

            g_iCursorBlink = 20;
         }

         if ((GameCanvas.currentKeys & 4) != 0) {
            if (g_oScoreBuffer.length() < 8 && (g_iLastKeyIndex != 2 || g_iLastKeyIndex == 2 && g_iCursorBlink == 0)) {
               g_iLastKeyIndex = 2;
               g_iCharIndex = 0;
               g_oScoreBuffer.append(g_acKey2Chars[g_iCharIndex]);
            } else if (g_oScoreBuffer.length() < 8 || g_oScoreBuffer.length() == 8 && g_iCursorBlink > 0) {
               if (g_iCharIndex < g_acKey2Chars.length - 1) {
                  ++g_iCharIndex;
               } else {
                  g_iCharIndex = 0;
               }

               g_oScoreBuffer.setCharAt(g_oScoreBuffer.length() - 1, g_acKey2Chars[g_iCharIndex]);
            }

            g_iCursorBlink = 20;
         }

         if ((GameCanvas.currentKeys & 8) != 0) {
            if (g_oScoreBuffer.length() < 8 && (g_iLastKeyIndex != 3 || g_iLastKeyIndex == 3 && g_iCursorBlink == 0)) {
               g_iLastKeyIndex = 3;
               g_iCharIndex = 0;
               g_oScoreBuffer.append(g_acKey3Chars[g_iCharIndex]);
            } else if (g_oScoreBuffer.length() < 8 || g_oScoreBuffer.length() == 8 && g_iCursorBlink > 0) {
               if (g_iCharIndex < g_acKey3Chars.length - 1) {
                  ++g_iCharIndex;
               } else {
                  g_iCharIndex = 0;
               }

               g_oScoreBuffer.setCharAt(g_oScoreBuffer.length() - 1, g_acKey3Chars[g_iCharIndex]);
            }

            g_iCursorBlink = 20;
         }

         if ((GameCanvas.currentKeys & 16) != 0) {
            if (g_oScoreBuffer.length() < 8 && (g_iLastKeyIndex != 4 || g_iLastKeyIndex == 4 && g_iCursorBlink == 0)) {
               g_iLastKeyIndex = 4;
               g_iCharIndex = 0;
               g_oScoreBuffer.append(g_acKey4Chars[g_iCharIndex]);
            } else if (g_oScoreBuffer.length() < 8 || g_oScoreBuffer.length() == 8 && g_iCursorBlink > 0) {
               if (g_iCharIndex < g_acKey4Chars.length - 1) {
                  ++g_iCharIndex;
               } else {
                  g_iCharIndex = 0;
               }

               g_oScoreBuffer.setCharAt(g_oScoreBuffer.length() - 1, g_acKey4Chars[g_iCharIndex]);
            }

            g_iCursorBlink = 20;
         }

         if ((GameCanvas.currentKeys & 32) != 0) {
            if (g_oScoreBuffer.length() < 8 && (g_iLastKeyIndex != 5 || g_iLastKeyIndex == 5 && g_iCursorBlink == 0)) {
               g_iLastKeyIndex = 5;
               g_iCharIndex = 0;
               g_oScoreBuffer.append(g_acKey5Chars[g_iCharIndex]);
            } else if (g_oScoreBuffer.length() < 8 || g_oScoreBuffer.length() == 8 && g_iCursorBlink > 0) {
               if (g_iCharIndex < g_acKey5Chars.length - 1) {
                  ++g_iCharIndex;
               } else {
                  g_iCharIndex = 0;
               }

               g_oScoreBuffer.setCharAt(g_oScoreBuffer.length() - 1, g_acKey5Chars[g_iCharIndex]);
            }

            g_iCursorBlink = 20;
         }

         if ((GameCanvas.currentKeys & 64) != 0) {
            if (g_oScoreBuffer.length() < 8 && (g_iLastKeyIndex != 6 || g_iLastKeyIndex == 6 && g_iCursorBlink == 0)) {
               g_iLastKeyIndex = 6;
               g_iCharIndex = 0;
               g_oScoreBuffer.append(g_acKey6Chars[g_iCharIndex]);
            } else if (g_oScoreBuffer.length() < 8 || g_oScoreBuffer.length() == 8 && g_iCursorBlink > 0) {
               if (g_iCharIndex < g_acKey6Chars.length - 1) {
                  ++g_iCharIndex;
               } else {
                  g_iCharIndex = 0;
               }

               g_oScoreBuffer.setCharAt(g_oScoreBuffer.length() - 1, g_acKey6Chars[g_iCharIndex]);
            }

            g_iCursorBlink = 20;
         }

         if ((GameCanvas.currentKeys & 128) != 0) {
            if (g_oScoreBuffer.length() < 8 && (g_iLastKeyIndex != 7 || g_iLastKeyIndex == 7 && g_iCursorBlink == 0)) {
               g_iLastKeyIndex = 7;
               g_iCharIndex = 0;
               g_oScoreBuffer.append(g_acKey7Chars[g_iCharIndex]);
            } else if (g_oScoreBuffer.length() < 8 || g_oScoreBuffer.length() == 8 && g_iCursorBlink > 0) {
               if (g_iCharIndex < g_acKey7Chars.length - 1) {
                  ++g_iCharIndex;
               } else {
                  g_iCharIndex = 0;
               }

               g_oScoreBuffer.setCharAt(g_oScoreBuffer.length() - 1, g_acKey7Chars[g_iCharIndex]);
            }

            g_iCursorBlink = 20;
         }

         if ((GameCanvas.currentKeys & 256) != 0) {
            if (g_oScoreBuffer.length() < 8 && (g_iLastKeyIndex != 8 || g_iLastKeyIndex == 8 && g_iCursorBlink == 0)) {
               g_iLastKeyIndex = 8;
               g_iCharIndex = 0;
               g_oScoreBuffer.append(g_acKey8Chars[g_iCharIndex]);
            } else if (g_oScoreBuffer.length() < 8 || g_oScoreBuffer.length() == 8 && g_iCursorBlink > 0) {
               if (g_iCharIndex < g_acKey8Chars.length - 1) {
                  ++g_iCharIndex;
               } else {
                  g_iCharIndex = 0;
               }

               g_oScoreBuffer.setCharAt(g_oScoreBuffer.length() - 1, g_acKey8Chars[g_iCharIndex]);
            }

            g_iCursorBlink = 20;
         }

         if ((GameCanvas.currentKeys & 512) != 0) {
            if (g_oScoreBuffer.length() < 8 && (g_iLastKeyIndex != 9 || g_iLastKeyIndex == 9 && g_iCursorBlink == 0)) {
               g_iLastKeyIndex = 9;
               g_iCharIndex = 0;
               g_oScoreBuffer.append(g_acKey9Chars[g_iCharIndex]);
            } else if (g_oScoreBuffer.length() < 8 || g_oScoreBuffer.length() == 8 && g_iCursorBlink > 0) {
               if (g_iCharIndex < g_acKey9Chars.length - 1) {
                  ++g_iCharIndex;
               } else {
                  g_iCharIndex = 0;
               }

               g_oScoreBuffer.setCharAt(g_oScoreBuffer.length() - 1, g_acKey9Chars[g_iCharIndex]);
            }

            g_iCursorBlink = 20;
         }
         break;
      case 12:
         if ((GameCanvas.currentKeys & 32768) != 0) {
            try {
               // finally returns to the menu whether or not the thread starts.
               new ScoreSyncThread().start();
            } catch (Exception e) {
               System.out.println("error in connection " + e);
            } finally {
               setPage(2);
            }
         }

         if ((GameCanvas.currentKeys & 65536) != 0) {
            setPage(2);
         }
         break;
      case 13:
         if ((GameCanvas.currentKeys & 65536) != 0) {
            // Either choice goes on to the intro; the 65536 bit turns sound off and the 32768 bit
            // turns it on.
            setPage(1);
            g_oSoundManager.enabled = false;
         } else if ((GameCanvas.currentKeys & 32768) != 0) {
            setPage(1);
            g_oSoundManager.enabled = true;
         }
         break;
      case 14:
         if ((GameCanvas.currentKeys & 16416) != 0) {
            // The counter is reset before entering the menu because on this page it runs 0..10,
            // and the menu uses it as a pendulum frame index limited to 0..5.
            g_iTickCounter = 0;
            setPage(2);
         }

         if (++g_iTickCounter > 10) {
            g_iTickCounter = 0;
         }
         break;
      case 22:
         if ((GameCanvas.currentKeys & 65536) != 0) {
            GameCanvas.exitGame();
         }
         break;
      case 23:
         if ((GameCanvas.currentKeys & 16416) != 0) {
            // A negative g_iRiderIndex restarts the splash; otherwise page 22 is entered and game
            // state 3 is set.
            if (g_iRiderIndex < 0) {
               setPage(0);
            } else {
               setPage(22);
               GameCanvas.gameState = 3;
            }
         }
      default:
      }

   }

   /**
    * Draws one page of lines, starting at page number startIndex, at 14 px steps with font 2. It
    * also draws scroll arrows when there is more than one page. It records the lines per page and
    * end y in statics that update and later code read.
    */
   public static void drawLines(Graphics g, Vector contentLines, int linesPerPage, int lineSpacing, int centerX, int startY, int startIndex) {
      int lastPage = (contentLines.size() - 1) / linesPerPage;
      startIndex *= linesPerPage;
      g_iVisibleLines = linesPerPage;
      g_iStartYPosition = startY;
      g.setColor(255, 0, 0);
      g.setFont(g_oNormalFont);
      g.setClip(0, 0, 240, 320);
      // Draws a full page when enough lines remain, otherwise only up to the last line.
      if (startIndex + linesPerPage < contentLines.size()) {
         for(int line = startIndex; line < startIndex + linesPerPage; ++line) {
            g_oMenuFonts[2].drawText(g, contentLines.elementAt(line).toString(), 120, g_iStartYPosition, 17, true);
            g_iStartYPosition += 14;
         }
      } else {
         for(int line = startIndex; line < contentLines.size(); ++line) {
            g_oMenuFonts[2].drawText(g, contentLines.elementAt(line).toString(), 120, g_iStartYPosition, 17, true);
            g_iStartYPosition += 14;
         }
      }

      // Example: 23 lines at 10 per page give a last page of 2, so the down arrow shows on pages
      // 0–1 and the up arrow on pages 1–2. The arrows read g_iScrollOffset, not the startIndex
      // argument.
      if (lastPage != 0) {
         if (g_iScrollOffset >= 0 && g_iScrollOffset < lastPage) {
            g.drawImage(g_oDownArrowImage, 120, 264, 17);
         }

         if (g_iScrollOffset > 0 && g_iScrollOffset <= lastPage) {
            g.drawImage(g_oUpArrowImage, 120, 256, 17);
         }
      }

   }

   // Splits text into lines narrower than maxWidth - 10; '^' forces a line break.
   public static Vector wrapText(String text, int maxWidth) {
      // Characters build up in word until a space. The word, space included, then goes onto the
      // current line if the line stays under maxWidth - 10 px; otherwise the line is stored and
      // the word starts a new one.
      Vector lines = new Vector(0);
      int length = text.length();
      int pos = 0;
      StringBuffer line = new StringBuffer();
      StringBuffer word = new StringBuffer();

      while(true) {
         char c;
         // At the end, the last word joins the line or becomes its own line. charAt(0) requires
         // that word to be non-empty, so the text must end with a non-space character.
         if (pos >= length) {
            String lastLine = line.toString() + word.toString();
            if (g_oNormalFont.stringWidth(lastLine) < maxWidth - 10) {
               if (word.charAt(0) == '^') {
                  word.deleteCharAt(0);
               }

               line.append(word.toString());
               lines.addElement(line.toString());
            } else {
               if (word.charAt(0) == '^') {
                  word.deleteCharAt(0);
               }

               lines.addElement(line.toString());
               lines.addElement(word.toString());
            }

            return lines;
         }

         c = text.charAt(pos);
         ++pos;
         // '^' stores the current line and starts an empty one. Any pending word carries over to
         // the next line, and "^^" yields an empty line.
         if (c == '^') {
            lines.addElement(line.toString());
            line.delete(0, line.length());
         } else {
            if (c != ' ') {
               word.append(c);
               continue;
            }

            word.append(c);
            String candidate = line.toString() + word.toString();
            if (g_oNormalFont.stringWidth(candidate) < maxWidth - 10) {
               line.append(word.toString());
               word.delete(0, word.length());
            } else {
               lines.addElement(line.toString());
               line.delete(0, line.length());
               line.append(word.toString());
               word.delete(0, word.length());
            }
         }
      }
   }

   /**
    * Tiles the foreground image 6 x 6 at 55 px steps, which covers the 240 x 320 screen. It then
    * frames the edges with the border image, using clipped strips and DirectGraphics transforms,
    * and draws the menu panel on top.
    */
   public static void drawBackground(Graphics g) {
      DirectGraphics dg = DirectUtils.getDirectGraphics(g);

      int i;
      for(i = 0; i < 6; ++i) {
         for(int row = 0; row < 6; ++row) {
            g.drawImage(g_oForegroundImage, i * 55, row * 55, 20);
         }
      }

      // Corners: top-left mirrored horizontally (transform 8192), top-right plain, bottom-right
      // rotated 270 and nudged 3 px, bottom-left rotated 180.
      dg.drawImage(g_oForegroundBorder, 0, 0, 20, 8192);
      g.drawImage(g_oForegroundBorder, 240 - g_oForegroundBorder.getWidth(), 0, 20);
      dg.drawImage(g_oForegroundBorder, 240 - g_oForegroundBorder.getWidth() - 3, 320 - g_oForegroundBorder.getHeight() + 3, 20, 270);
      dg.drawImage(g_oForegroundBorder, 0, 320 - g_oForegroundBorder.getHeight(), 20, 180);
      g.setColor(2711964);
      g.fillRect(238, 270, 2, 50);

      // Top and bottom edges are filled by 8 px high clipped strips at 41 px and 39 px steps.
      for(i = 1; i <= 4; ++i) {
         g.setClip(i * 41, 0, 41, 8);
         g.drawImage(g_oForegroundBorder, i * 41, 0, 20);
         g.setClip(i * 39, 312, 39, 8);
         dg.drawImage(g_oForegroundBorder, i * 39 - 10, 320 - g_oForegroundBorder.getHeight(), 20, 180);
      }

      // Side edges use 10 px wide clips at 39 px steps; the right side draws the border at x 191
      // so its right part shows inside the clip.
      for(i = 1; i <= 6; ++i) {
         g.setClip(0, i * 39, 10, 42);
         dg.drawImage(g_oForegroundBorder, 0, i * 39 - 10, 20, 8192);
         g.setClip(230, i * 39, 10, 42);
         g.drawImage(g_oForegroundBorder, 191, i * 39 - 10, 20);
      }

      // The full-screen clip is restored so the panel and anything drawn after it are not cut to
      // the last strip.
      g.setClip(0, 0, 240, 320);
      g.drawImage(g_oMenuBackgroundImage, 26, 25, 20);
   }

   public static void drawMenu(Graphics g, String[] items) {
      // In demo mode the first entry is relabelled by writing into the array passed in, so the new
      // label stays in the shared menu array. A finished game also has its score cleared here.
      if (GameCanvas.demoMode) {
         if (GameEngine.gameOver) {
            items[0] = "PLAY AGAIN";
            GameEngine.score = 0;
         } else {
            items[0] = "RESUME";
         }
      }

      for(int i = 0; i < items.length; ++i) {
         // Rows are 20 px apart from y 80; the selected row uses font 1 and the others font 0.
         if (i == g_iSelectedIndex) {
            g_oMenuFonts[1].drawText(g, items[i], 120, 80 + i * 20, 17, true);
         } else {
            g_oMenuFonts[0].drawText(g, items[i], 120, 80 + i * 20, 17, true);
         }
      }

   }

   /**
    * The left label is anchored at x 12 and the right one at x 228, both at y 310, so they sit in
    * the bottom corners.
    */
   private static void drawLeftSoftKey(Graphics g, String text) {
      g_oMenuFonts[2].drawText(g, text, 12, 310, 36, true);
   }

   public static void drawRightSoftKey(Graphics g, String text) {
      g_oMenuFonts[2].drawText(g, text, 228, 310, 40, true);
   }

   /**
    * Shows the scores kept in the local store, one row per entry, 20 px apart from y 140.
    */
   private static void drawScoreTable(Graphics g) {
      g_oMenuFonts[2].drawText(g, "NAME", 90, 110, 17, true);
      g_oMenuFonts[2].drawText(g, "SCORE", 160, 110, 17, true);
      int count = g_oHighScoreStore.names.length;

      for(int i = 0; i < count; ++i) {
         g_oMenuFonts[2].drawText(g, g_oHighScoreStore.names[i], 90, 140 + i * 20, 17, true);
         g_oMenuFonts[2].drawText(g, "" + g_oHighScoreStore.scores[i], 160, 140 + i * 20, 17, true);
      }

   }

   /**
    * Finds the first stored score strictly below the new one; ties rank after existing entries.
    * Example: stored 500, 300, 100 and a new 300 give rank 2. A rank opens name entry; with no
    * rank, the menu opens with the first row selected.
    */
   protected final void checkHighScore(int score) {
      g_iPlayerScore = score;
      g_sPlayerName = "";
      g_iPlayerRank = -1;
      HighScoreStore store = g_oHighScoreStore;
      int count = store.scores.length;
      int index = 0;

      int rank;
      while(true) {
         if (index < count) {
            if (score <= store.scores[index]) {
               ++index;
               continue;
            }

            rank = index;
            break;
         }

         rank = -1;
         break;
      }

      g_iPlayerRank = rank;
      if (rank != -1) {
         for(int i = 0; i < 5; ++i) {
            System.out.println("" + g_oHighScoreStore.names[i] + "   " + g_oHighScoreStore.scores[i]);
         }

         setPage(11);
      } else {
         g_iSelectedIndex = 0;
         setPage(2);
      }

   }

   /**
    * Shows the downloaded table in 15 px rows from y 100, skipping any slot whose name or value is
    * null.
    */
   private static void drawHighScores(Graphics g) {
      g_oMenuFonts[2].drawText(g, "No.", 55, 80, 17, true);
      g_oMenuFonts[2].drawText(g, "Name", 110, 80, 17, true);
      g_oMenuFonts[2].drawText(g, "Score", 170, 80, 17, true);

      for(int i = 0; i < g_asScoreNames.length; ++i) {
         if (g_asScoreNames[i] != null && g_asScoreValues[i] != null) {
            g_oMenuFonts[2].drawText(g, "" + (i + 1) + ".", 55, 100 + i * 15, 17, true);
            g_oMenuFonts[2].drawText(g, g_asScoreNames[i], 110, 100 + i * 15, 17, true);
            g_oMenuFonts[2].drawText(g, g_asScoreValues[i], 170, 100 + i * 15, 17, true);
         }
      }

   }

   // Parses the server reply "name~~score~~name~~score..." into the score tables.
   static void parseScores(String data) {
      // Example: "ann~~40~~bob~~30~~" fills slots 0 and 1 with ann/40 and bob/30, then stops when
      // fewer than 3 characters remain. Every value needs a trailing '~', and at most ten pairs
      // fit. "null~~null" leaves the placeholders, and scoreLoaded is set in every case.
      for(int i = 0; i < 10; ++i) {
         g_asScoreNames[i] = "empty";
         g_asScoreValues[i] = "--";
      }

      int entry = 0;
      String remaining;
      if (!(remaining = data.trim()).equals("null~~null")) {
         while(remaining.length() > 2) {
            String name = remaining.substring(0, remaining.indexOf('~'));
            g_asScoreNames[entry] = name;
            String rest = remaining.substring(name.length() + 2, remaining.length());
            String value = rest.substring(0, rest.indexOf('~'));
            g_asScoreValues[entry] = value;
            remaining = rest.substring(value.length() + 2, rest.length());
            ++entry;
         }
      }

      scoreLoaded = true;
   }

   /**
    * Creates the font in a slot only when that slot is empty, using 240 x 320 as the screen size.
    */
   private static void loadFont(int index, String fontFile, byte fontHeight, byte[] charCodes, byte[] widths, byte[] heights, int[] xPositions, int[] yPositions, byte advance) {
      if (g_oMenuFonts[index] == null) {
         g_oMenuFonts[index] = new BitmapFont(fontFile, fontHeight, charCodes, widths, heights, xPositions, yPositions, advance, (byte)1, 240, 320);
      }
   }

   // Reads a table stored as row count, column count, then the shorts row by row.
   private static short[][] readShortMatrix(String fileName) throws IOException {
      // Values are read as big-endian shorts via DataInputStream; the path is resolved as a class
      // resource, so it must start with '/'.
      DataInputStream stream = new DataInputStream(String.class.getResourceAsStream(fileName));
      short rows = stream.readShort();
      short columns = stream.readShort();
      short[][] matrix = new short[rows][columns];

      for(int row = 0; row < rows; ++row) {
         for(int column = 0; column < columns; ++column) {
            matrix[row][column] = stream.readShort();
         }
      }

      return matrix;
   }

   /**
    * Repeated requests for the file already playing are ignored; a different file is played
    * through sound slot 0.
    */
   protected static void playTrack(String fileName, String mimeType) {
      if (!g_sCurrentPlayingFile.equals(fileName)) {
         g_sCurrentPlayingFile = fileName;
         g_oSoundManager.play(0, fileName, mimeType);
      }

   }

   /**
    * Lets the sound manager advance playback; the pages call this once per paint.
    */
   protected static void refreshSound() {
      g_oSoundManager.update();
   }

}
