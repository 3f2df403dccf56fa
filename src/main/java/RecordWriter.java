/*
 * Writes six strings and a byte payload into records 1 to 7 of a named record store on its own
 * thread, creating the store if needed. Callers start the thread and later read getError, which
 * stays null on success or when the save is skipped.
 */
import javax.microedition.rms.RecordStore;

final class RecordWriter extends Thread {

    public RecordWriter(String name, String urlValue, String value2, String value3, String value4,
            String value5, String value6, byte data[]) {
        storeName = name;
        url = urlValue;
        slot2 = value2;
        slot3 = value3;
        slot4 = value4;
        slot5 = value5;
        slot6 = value6;
        payload = data;
    }

    public final void run() {
        // When slot4 holds the string "0", nothing is written.
        if ("0".equals(slot4))
            return;
        RecordStore recordstore = null;
        try {
            recordstore = RecordStore.openRecordStore(storeName, true);
            Thread.yield();
            UserStore.writeString(recordstore, 1, url);
            UserStore.writeString(recordstore, 2, slot2);
            UserStore.writeString(recordstore, 3, slot3);
            UserStore.writeString(recordstore, 4, slot4);
            UserStore.writeString(recordstore, 5, slot5);
            UserStore.writeString(recordstore, 6, slot6);
            Thread.yield();
            UserStore.writeBytes(recordstore, 7, payload);
            // The payload reference is dropped once stored so its memory can be reclaimed while
            // the thread object lives on.
            payload = null;
        } catch (Exception exception) {
            error = exception;
            return;
        } finally {
            AppContext.closeRecordStore(recordstore);
        }
    }

    public final Exception getError() {
        return error;
    }
    private Exception error;
    String slot6;
    String slot5;
    String slot4;
    String slot3;
    String slot2;
    byte[] payload;
    private String url;
    private String storeName;
}
