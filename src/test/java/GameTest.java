/*
 * Plays the game through Phone with key characters and checks the statics in GameEngine after each
 * move. Every test shares the emulator launched once in launch, so each one returns to the main
 * menu with the right soft key. The expected rows, columns and scores follow from the level
 * layouts. A gulp is worth 10, and clearing a level adds 10 more for the last mug.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Playing: jumps, gulps, levels, the 0 and right soft keys, saving on EXIT. Each test starts and ends on the main menu. */
public class GameTest {

    @BeforeClass
    public static void launch() throws Exception {
        Phone.launch();
        Phone.toMainMenu(false);
    }

    /** START, or NEW GAME where the menu offers a saved game. */
    private static Phone.Screen newGame() {
        // The NEW GAME entry moves down one place when CONTINUE GAME is listed.
        Phone.choose(BeerQuestMenu.hasSavedGame ? 1 : 0);
        return Phone.frame();
    }

    private static void assertAt(int level, int score, int row, int column) {
        assertEquals("level", level, GameEngine.level);
        assertEquals("score", score, GameEngine.score);
        assertEquals("row", row, GameEngine.row);
        assertEquals("column", column, GameEngine.column);
    }

    @Test
    public void playingLevelOneThrough() {
        String shown = newGame().text();
        // The level label and score are drawn separately, so text() puts them on separate lines.
        assertTrue(shown, shown.contains("LEVEL 1\n0"));
        Phone.play("2");
        assertAt(1, 10, 1, 3);
        Phone.play("48");
        assertAt(1, 30, 2, 2);
        shown = Phone.play("86").text();
        // 30 + 10 + 10 for the last two gulps + 10 for the level's last mug = 60, and play moves
        // on to level 2.
        assertAt(2, 60, 3, 4);
        assertTrue(shown, shown.contains("LEVEL 2\n60"));
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void jumpsBackwardsOrWithNoMugThatWayAreRefused() {
        newGame();
        Phone.play("2");
        Phone.play("8");
        // The second key reverses the previous jump, so it is refused and the score stays at 10.
        assertAt(1, 10, 1, 3);
        Phone.play("6");
        // No mug lies that way, so nothing changes.
        assertAt(1, 10, 1, 3);
        Phone.play("4");
        assertAt(1, 20, 1, 2);
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void zeroRestartsTheLevelWithItsStartingScore() {
        newGame();
        Phone.play("24");
        Phone.play("0");
        // 0 restores the score the level began with (0) and Mambo's starting cell.
        assertAt(1, 0, 3, 3);
        Phone.play("24886");
        Phone.play("2");
        // 24886 clears level 1 for 60, and the extra jump on level 2 brings it to 70.
        assertEquals(70, GameEngine.score);
        Phone.play("0");
        // Restarting level 2 returns the score to 60, its value when the level began.
        assertAt(2, 60, 3, 4);
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void rightSoftKeyPausesContinueResumesNewGameStartsOver() {
        newGame();
        Phone.play("24");
        String menu = Phone.press(Phone.RIGHT_SOFT).text();
        // Pausing records the level, so the menu now opens with CONTINUE GAME.
        assertTrue(menu, menu.startsWith("\nCONTINUE GAME\nNEW GAME"));
        Phone.choose(0);
        Phone.frame();
        assertAt(1, 20, 3, 3);
        Phone.play("24886");
        // 20 before the pause + 60 for the rest of level 1 = 80.
        assertAt(2, 80, 3, 4);

        Phone.press(Phone.RIGHT_SOFT);
        newGame();
        // NEW GAME starts over from level 1 with a score of 0.
        assertAt(1, 0, 3, 3);
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void exitSavesTheGameAndTheNextLaunchContinuesIt() throws Exception {
        newGame();
        Phone.play("24886");
        Phone.press(Phone.RIGHT_SOFT);
        Phone.quitToPortal();
        HighScoreStore saved = new HighScoreStore("BeerQuest");
        saved.load();
        assertEquals(2, saved.stageNumber);
        assertEquals(60, saved.totalScore);
        // Sound is off because launch reached the menu with toMainMenu(false).
        assertFalse(saved.soundEnabled);

        Phone.toMainMenu(false);
        assertTrue(Phone.frame().text().contains("CONTINUE GAME"));
        Phone.choose(0);
        Phone.frame();
        assertAt(2, 60, 3, 4);
        Phone.press(Phone.RIGHT_SOFT);
    }
}
