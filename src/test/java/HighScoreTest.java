/*
 * Checks game over, the name page and the score tables against a ScoreServer stub on a free local
 * port, whose URLs the game gets as JAD attributes. The tests run in name order because each
 * relies on state the earlier ones leave behind. test1 and test2 see an empty server, test3
 * submits a score, and test4 reads it back. A store saved before the menu appears puts the game on
 * level 5 with 380 points.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;

/** Game over, the name page, the local top table and the online scores, against the stub score server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HighScoreTest {

    private static HttpServer server;
    private static String scores;

    @BeforeClass
    public static void launch() throws Exception {
        // Port 0 asks for any free port; the real one is read back for the URLs.
        server = ScoreServer.start(0);
        String base = "http://localhost:" + server.getAddress().getPort();
        scores = base + "/site/Scores/";
        // Each argument becomes one "Name: value" line of the JAD.
        Phone.launch("ScoresURL: " + scores, "ScorePageURL: " + base + "/wapsite/ShowScore.asp?game=TemplateNew&top=10");
        HighScoreStore saved = new HighScoreStore("BeerQuest");
        // Saving level 5 with 380 points makes the menu offer CONTINUE GAME, which test3 uses to
        // start on that level.
        saved.stageNumber = 5;
        saved.totalScore = 380;
        saved.save();
        Phone.toMainMenu(false);
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    private static void hallOfFame() {
        // HALL OF FAME moves down one place when CONTINUE GAME is listed.
        Phone.choose(BeerQuestMenu.hasSavedGame ? 6 : 5);
        Phone.press(Phone.LEFT_SOFT);
    }

    private static String top() throws Exception {
        // This is the same top request OnlineScores sends, made directly to the stub under app id
        // "test".
        try (InputStream top = new URL(scores + "top?app=test").openStream()) {
            return new String(top.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void test1EmptyServerGivesAnEmptyTable() throws Exception {
        // The stale marker shows that the loader really overwrote slot 0.
        BeerQuestMenu.g_asScoreNames[0] = "stale";
        new ScorePageLoader().run();
        // An empty reply fills every row with "empty" and "--".
        assertEquals("empty", BeerQuestMenu.g_asScoreNames[0]);
        assertEquals("--", BeerQuestMenu.g_asScoreValues[0]);

        hallOfFame();
        Phone.framesUntil("No. Name Score\n1. empty --\n2. empty --");
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void test2BackWhileLoadingLeavesThePage() throws Exception {
        // Index 6 is used because the saved game adds CONTINUE GAME to the menu.
        Phone.choose(6);
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(BeerQuestMenu.scoreRequested);
        assertTrue(Phone.press(Phone.RIGHT_SOFT).text().contains("CONTINUE GAME"));
        // Going back clears both the request flag and the fetch flag.
        assertFalse(BeerQuestMenu.scoreRequested || BeerQuestMenu.scoreFetchStarted);
    }

    @Test
    public void test3LastLevelEndsInTheNamePageAndTheScoreIsSubmitted() throws Exception {
        Phone.choose(0);
        Phone.frame();
        assertEquals(5, GameEngine.level);
        assertEquals(380, GameEngine.score);
        // Sixteen gulps plus the last-mug bonus add 170, ending the last level at 550.
        Phone.play("2422268848684248");
        assertTrue(GameEngine.gameOver);
        // the last key's characters are not cycled once the page is new or its character deleted
        Phone.press('0', Phone.BACKSPACE, '0', Phone.BACKSPACE, '2', '6', '6');
        // The frames let time pass, so the next '6' starts a new letter instead of cycling the
        // last one: "an", then "n", then a letter that BACKSPACE removes, leaving "ann".
        for (int i = 0; i < 20; i++)
            Phone.frame();
        String page = Phone.press('6', '6', '3', Phone.BACKSPACE).text();
        assertTrue(page, page.contains("Enter your name") && page.contains("\nann\n"));

        assertTrue(Phone.press(Phone.LEFT_SOFT).text().contains("Submit your score now"));
        HighScoreStore stored = new HighScoreStore("BeerQuest");
        stored.load();
        // Confirming the name stores the score locally at once, below the entry for Peter.
        assertEquals("ann", stored.names[4]);
        assertEquals(550, stored.scores[4]);
        assertEquals("Peter", stored.names[3]);

        Phone.press(Phone.LEFT_SOFT);
        // The submission is not waited for here, so the stub is polled until its list shows it.
        Phone.await(() -> {
            try {
                return top().equals("ann\t550\n");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void test4HallOfFameShowsTheSubmittedScore() throws Exception {
        hallOfFame();
        Phone.framesUntil("1. ann 550\n2. empty --");
        Phone.press(Phone.RIGHT_SOFT);

        BeerQuestMenu.g_asScoreNames[0] = "stale";
        // run is called directly, so each loader works on the test thread and its result can be
        // checked right away.
        new ScoreListThread().run();
        assertEquals("ann", BeerQuestMenu.g_asScoreNames[0]);
        BeerQuestMenu.g_asScoreNames[0] = "stale";
        new ScorePageLoader().run();
        assertEquals("ann", BeerQuestMenu.g_asScoreNames[0]);
        assertEquals("550", BeerQuestMenu.g_asScoreValues[0]);
    }
}
