/*
 * Builds the start/exit menu screen, shows it, and passes the player's choice to the attached
 * wrapper. It also switches the display between that menu and alerts for background tasks and
 * errors. The menu and wrapper fields stay null until begin and attach run, so those two calls
 * must come before commandSelected, addCommand, taskEnded or showError. The static helpers turn
 * attribute strings into numbers or flags with a fallback, and close streams, HTTP connections and
 * record stores while ignoring failures.
 */
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/* Shows the portal menu in front of the game and carries out its commands.
 * */

public final class AppContext {

    private final MIDlet midlet;
    private String key;
    private WRAPPER wrapper;
    /**
     * Replaced on every begin; addCommand, taskEnded and showError all act on whichever menu was
     * built last.
     */
    private MenuCanvas menu;

    public AppContext(MIDlet midlet) {
        this.midlet = midlet;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void attach(WRAPPER wrapper) {
        this.wrapper = wrapper;
    }

    public final MIDlet getMidlet() {
        return midlet;
    }

    // At launch
    public final void start() {
        // Launch and the return from the game share one path, so both get a freshly built menu.
        begin();
    }

    // After the game quits
    public final void begin() {
        // A new canvas is built each time, so commands added with addCommand to an earlier menu do
        // not carry over.
        menu = new MenuCanvas(this, new MenuCommand[] {
                new MenuCommand("cmd:start", v.startLabel, Command.SCREEN, 1),
                new MenuCommand("cmd:exit", v.exitLabel, Command.EXIT, 2) });
        Display.getDisplay(midlet).setCurrent(menu);
    }

    public final void commandSelected(MenuCommand command) {
        // Tags are matched as strings, and any other tag does nothing.
        if ("cmd:start".equals(command.getTag()))
            wrapper.restart();
        else if ("cmd:exit".equals(command.getTag()))
            wrapper.terminate();
    }

    public final void addCommand(Command command) {
        menu.addCommand(command);
    }

    public final void taskStarted() {
        Alert alert = new Alert(null, v.syncMessage, null, AlertType.INFO);
        // A FOREVER timeout keeps the alert up until taskEnded puts the menu back.
        alert.setTimeout(Alert.FOREVER);
        Display.getDisplay(midlet).setCurrent(alert);
    }

    public final void taskEnded() {
        Display.getDisplay(midlet).setCurrent(menu);
    }

    public final void showError(Exception e) {
        Alert alert = new Alert(v.errorTitle, e.toString(), null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        // The two-argument setCurrent returns to the menu once the player dismisses the alert.
        Display.getDisplay(midlet).setCurrent(alert, menu);
    }

    // The JAD attribute's value, or the default when it is absent or unreadable
    public static int parseInt(String value, int defaultValue) {
        // For example, " 12 " gives 12, while null or "abc" gives defaultValue.
        try {
            if (value != null)
                return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    /**
     * Only "true" or "false" in any case, with surrounding spaces ignored, are read; "yes" gives
     * defaultValue.
     */
    public static boolean parseBoolean(String value, boolean defaultValue) {
        if (value == null)
            return defaultValue;
        value = value.trim();
        if ("true".equalsIgnoreCase(value))
            return true;
        if ("false".equalsIgnoreCase(value))
            return false;
        return defaultValue;
    }

    /**
     * Null is ignored and any exception is swallowed, so these can sit in finally blocks without
     * hiding the error that is already under way.
     */
    public static void closeInputStream(InputStream in) {
        try {
            if (in != null)
                in.close();
        } catch (Exception e) {
        }
    }

    public static void closeOutput(OutputStream out) {
        try {
            if (out != null)
                out.close();
        } catch (Exception e) {
        }
    }

    public static void closeConnection(HttpConnection connection) {
        try {
            if (connection != null)
                connection.close();
        } catch (Exception e) {
        }
    }

    public static void closeRecordStore(RecordStore store) {
        try {
            if (store != null)
                store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
