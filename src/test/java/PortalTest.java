/*
 * Drives the launched MIDlet through its portal menu in name order, sharing one emulator session,
 * so each test starts on the screen the previous one left. The first checks the menu text, cursor
 * moves and a stored user name; the next two open the game, quit and reopen it; the last picks
 * Exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The portal menu in front of the game: launch, Start, quitting the game, Exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PortalTest {

    @BeforeClass
    public static void launch() throws Exception {
        Phone.launch();
    }

    @Test
    public void test1LaunchShowsTheMenuAndTheUser() throws Exception {
        MenuCanvas menu = (MenuCanvas) Phone.screen();
        assertEquals("Game Menu", menu.getTitle());
        String shown = Phone.portal().text();
        assertTrue(shown, shown.contains("Unregistered") && shown.contains("Start"));
        menu.keyPressed('8');
        assertTrue(Phone.portal().text().contains("Exit"));
        menu.keyPressed(Phone.UP);
        assertTrue(Phone.portal().text().contains("Start"));

        // MicroEmulator's record store has one open flag, which a paint's loadCredentials would clear
        menu.serviceRepaints();
        RecordStore user = RecordStore.openRecordStore("user", true);
        // Writes the user record only after the repaint above has been served, so no pending paint
        // touches the open store.
        UserStore.writeString(user, 3, "secret");
        UserStore.writeString(user, 1, "Ann");
        user.closeRecordStore();
        assertTrue(Phone.portal().text().contains("Welcome Ann"));
        RecordStore.deleteRecordStore("user");
    }

    @Test
    public void test2StartOpensTheGame() throws Exception {
        Phone.startGame();
        Phone.framesUntil("Choose Sound Setting");
    }

    @Test
    public void test3QuittingTheGameReturnsToThePortal() throws Exception {
        GameCanvas first = (GameCanvas) Phone.screen();
        Phone.press(Phone.RIGHT_SOFT, '5', '5');
        Phone.framesUntil("EXIT");
        Phone.quitToPortal();

        // The game screen returned after quitting must be a new object, not the first GameCanvas
        // reused.
        assertNotSame(first, Phone.startGame());
        Phone.framesUntil("Choose Sound Setting");
    }

    @Test
    public void test4ExitEndsTheMidlet() throws Exception {
        // Starts inside the game that the previous test reopened.
        Phone.press(Phone.RIGHT_SOFT, '5', '5');
        Phone.quitToPortal();
        MenuCanvas menu = (MenuCanvas) Phone.screen();
        menu.keyPressed(Phone.DOWN);
        menu.keyPressed(Phone.SELECT);
        // A null context means the emulator has destroyed the MIDlet.
        Phone.await(() -> MIDletBridge.getMIDletContext(Phone.midlet) == null);
    }
}
