package selroRix;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps one string for each key in RMS: a record store named after the key, whose first record
 * holds the value.
 */
public final class Storage {

	/**
	 * Returns the stored value, or "" when there is none.
	 */
	public static String read(String key) {
		String value = "";
		try {
			RecordStore store = RecordStore.openRecordStore(key, true);
			if (store.getNumRecords() > 0) {
				byte[] data = store.getRecord(1);
				if (data != null) {
					value = new String(data);
				}
			}
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			System.out.println("Exception in read storage " + e);
		}
		return value;
	}

	public static void write(String key, String value) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, true);
			byte[] data = value.getBytes();
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			System.out.println("Exception in write storage " + e);
		}
	}
}
