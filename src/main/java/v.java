/*
 * Holds the UI strings as public static fields with English defaults and, when the class loads,
 * replaces them from the resource /hovr/hovr.dat, read as modified UTF-8 strings in the exact
 * order of the assignments below. Other classes read the fields directly, e.g. MenuCanvas takes
 * gameMenuTitle as its title. If the resource is absent the defaults stay; if a read fails part
 * way, strings already read keep their new values, the rest keep defaults, and the exception is
 * only printed.
 */
import java.io.DataInputStream;
import java.io.InputStream;

// The class name is looked up by name to find the strings resource.
public class v {

    public static String connecting = "Connecting...";

    public static String sending = "Sending...";

    public static String responsePrefix = "Response: ";

    public static String downloading = "Downloading";

    public static String redirecting = "Redirecting";

    public static String clickLabel = "Click";

    public static String gotoGameLabel = "Goto Game";

    public static String exitLabel = "Exit";

    public static String continueLabel = "Continue";

    public static String loading = "Loading";

    public static String loadingGame = "Loading Game";

    public static String errorTitle = "Error";

    public static String startLabel = "Start";

    public static String loginLabel = "Login";

    public static String communityLabel = "Community";

    public static String helpLabel = "Help";

    public static String infoLabel = "Info";

    public static String gameMenuTitle = "Game Menu";

    public static String startupErrorMessage = "Application cannot start because an exception was thrown.  ";

    public static String syncMessage = "Syncing with server.  Please wait.";

    public static String loginSaveError = "Failed to save login information.";

    public static String gotoGamePrompt = "Please press Goto Game to continue.";

    public static String networkPermissionMessage = "Please allow network access.";

    public v() {
    }

    static {
        InputStream inputstream = null;
        try {
            inputstream = Class.forName("v").getResourceAsStream("/hovr/hovr.dat");
            // A missing resource yields null, which skips all reads and keeps every default.
            if (inputstream != null) {
                DataInputStream datainputstream = new DataInputStream(inputstream);
                connecting = datainputstream.readUTF();
                sending = datainputstream.readUTF();
                responsePrefix = datainputstream.readUTF();
                downloading = datainputstream.readUTF();
                redirecting = datainputstream.readUTF();
                clickLabel = datainputstream.readUTF();
                gotoGameLabel = datainputstream.readUTF();
                exitLabel = datainputstream.readUTF();
                continueLabel = datainputstream.readUTF();
                loading = datainputstream.readUTF();
                loadingGame = datainputstream.readUTF();
                errorTitle = datainputstream.readUTF();
                startLabel = datainputstream.readUTF();
                loginLabel = datainputstream.readUTF();
                communityLabel = datainputstream.readUTF();
                helpLabel = datainputstream.readUTF();
                infoLabel = datainputstream.readUTF();
                gameMenuTitle = datainputstream.readUTF();
                startupErrorMessage = datainputstream.readUTF();
                syncMessage = datainputstream.readUTF();
                // The 21st string in the resource is read and discarded so the three after it line
                // up with their fields.
                datainputstream.readUTF();
                loginSaveError = datainputstream.readUTF();
                gotoGamePrompt = datainputstream.readUTF();
                networkPermissionMessage = datainputstream.readUTF();
            }
        } catch (Exception exception) {
            System.out.println(exception);
        } finally {
            // Closing in finally means the stream is also closed after a failed read.
            AppContext.closeInputStream(inputstream);
        }
    }
}
