import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// The portal user's saved details: records 1 to 3 of the "user" record store.
public final class UserStore {

    private static final String STORE_NAME = "user";

    private UserStore() {
    }

    // The saved user's three strings, or null when there are none
    public static String[] loadCredentials() {
        RecordStore store = null;
        try {
            // false does not create the store; a missing store throws and gives null.
            store = RecordStore.openRecordStore(STORE_NAME, false);
            // Record ids start at 1, so a next id of 3 or less means record 3 was never added.
            if (store.getNextRecordID() <= 3)
                return null;
            String[] credentials = new String[3];
            for (int i = 0; i < 3; i++) {
                byte[] data = store.getRecord(i + 1);
                credentials[i] = data == null ? "" : new String(data, "UTF-8");
            }
            return credentials;
        } catch (Exception e) {
            return null;
        } finally {
            AppContext.closeRecordStore(store);
        }
    }

    public static void writeString(RecordStore store, int id, String value) throws Exception {
        writeBytes(store, id, value == null ? null : value.getBytes("UTF-8"));
    }

    // Sets record id, adding empty records up to it where missing
    public static void writeBytes(RecordStore store, int id, byte[] data) throws RecordStoreException {
        // Adds empty records until id exists. With a next id of 2 and an id of 3, records 2 and 3
        // are added.
        while (store.getNextRecordID() <= id)
            store.addRecord(null, 0, 0);
        // A null value is stored as an empty record.
        store.setRecord(id, data, 0, data == null ? 0 : data.length);
    }
}
