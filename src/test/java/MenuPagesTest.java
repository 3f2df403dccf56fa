/*
 * Covers the menu pages from the splash screen onward with sound on. launch saves a store holding
 * Zed with 2400 before reaching the main menu, so TOP SCORE has a known row. All tests share one
 * emulator and one sound manager. The sound test switches sound back on, and the volume test
 * returns the volume to 50, so each test starts from the same state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game's menu pages, from the splash on; each test starts and ends on the main menu. */
public class MenuPagesTest {

    @BeforeClass
    public static void launch() throws Exception {
        Phone.launch();
        HighScoreStore stored = new HighScoreStore("BeerQuest");
        stored.names[0] = "Zed";
        stored.scores[0] = 2400;
        stored.save();
        Phone.toMainMenu(true);
    }

    @Test
    public void mainMenuListsItsItems() {
        String menu = Phone.frame().text();
        // The items are drawn on separate lines, so the text is trimmed and joined with spaces to
        // compare it as one string.
        assertEquals("START INSTRUCTIONS CONTROLS SOUND SETTINGS TOP SCORE HALL OF FAME ABOUT EXIT",
                menu.trim().replace('\n', ' '));
    }

    @Test
    public void soundOnPlaysMenuMusicAndOffNone() throws Exception {
        assertTrue(BeerQuestMenu.g_oSoundManager.enabled);
        Phone.frame();
        // One frame runs the sound manager's update, which starts the menu music.
        Player music = BeerQuestMenu.g_oSoundManager.player;
        assertEquals(Player.STARTED, music.getState());

        Phone.quitToPortal();
        // Quitting the game closes that player.
        assertEquals(Player.CLOSED, music.getState());
        Phone.toMainMenu(false);
        Phone.frame();
        // With sound off, update keeps stopping the music, so no player exists.
        assertNull(BeerQuestMenu.g_oSoundManager.player);
        // the other tests here play with sound on
        BeerQuestMenu.g_oSoundManager.enabled = true;
    }

    @Test
    public void soundSettingsChangeTheVolumeWithinItsBounds() {
        assertTrue(Phone.choose(3).text().contains("Volume (50%)"));
        Phone.frame();
        // Each '6' raises the volume by 10, and the last press is held at 100.
        assertTrue(Phone.press(Phone.RIGHT, '6', '6', '6', '6', '6').text().contains("Volume (100%)"));
        assertEquals(Player.STARTED, BeerQuestMenu.g_oSoundManager.player.getState());
        for (int i = 0; i < 10; i++)
            Phone.press('4');
        // Ten '4' presses from 100 reach 0, and the further LEFT stays at 0.
        assertTrue(Phone.press(Phone.LEFT).text().contains("Volume (0%)"));
        // Volume 0 closes the player, and update will not restart it while the volume is 0.
        assertNull(BeerQuestMenu.g_oSoundManager.player);
        Phone.frame();
        assertNull("0 stays silent", BeerQuestMenu.g_oSoundManager.player);

        Phone.press(Phone.RIGHT);
        // One step up from 0 gives 10, which restarts the music.
        assertEquals(10, BeerQuestMenu.g_oSoundManager.volume);
        assertEquals(Player.STARTED, BeerQuestMenu.g_oSoundManager.player.getState());
        // Four more steps bring 10 back to the default 50 before leaving the page.
        Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT_SOFT);
    }

    @Test
    public void textPagesOpenAndGoBack() {
        // on this device the instructions fit one page: Down has nothing to scroll to
        String instructions = Phone.choose(1).text();
        assertTrue(instructions, instructions.contains("Jump on the beer mugs") && instructions.contains("a mistake."));
        // The same text after DOWN shows that nothing scrolled.
        assertEquals(instructions, Phone.press(Phone.DOWN).text());
        Phone.press(Phone.RIGHT_SOFT);

        assertTrue(Phone.choose(2).text().contains("Press 0 to reset level"));
        Phone.press(Phone.RIGHT_SOFT);
        // Index 6 is ABOUT here because no saved game adds CONTINUE GAME in this run.
        String about = Phone.choose(6).text();
        assertTrue(about, about.contains("Developed by Example\nStudio"));
        assertTrue(Phone.press(Phone.RIGHT_SOFT).text().contains("HALL OF FAME"));
    }

    @Test
    public void topScoreShowsTheStoredTable() {
        String table = Phone.choose(4).text();
        assertTrue(table, table.contains("Zed 2400"));
        assertTrue(table, table.contains("Joe 1000"));
        Phone.press(Phone.RIGHT_SOFT);
    }
}
