/*
 * Wraps RecordStore calls so none of them throws: failures come back as null, -1, an empty string
 * or 0, and close and delete ignore errors. A store from openStore, created if absent, is the
 * handle the other methods take.
 */
import javax.microedition.rms.RecordStore;

public final class RS {

    public static RecordStore openStore(String name) {
        try {
            return RecordStore.openRecordStore(name, true);
        } catch(Exception _ex) {
            return null;
        }
    }

    public static void closeStore(RecordStore rs) {
        try {
            rs.closeRecordStore();
        } catch(Exception _ex) {
        }
    }

    public static void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch(Exception _ex) {
        }
    }

    public static int addRecord(RecordStore rs, String text) {
        try {
            // Encodes with the platform default charset, the same charset that readRecord decodes
            // with.
            byte[] data=text.getBytes();
            return rs.addRecord(data,0,data.length);
        }
        catch(Exception ea) {
            return -1;
        }
    }

    public static String readRecord(RecordStore rs, int id) {
        try {
            byte[] tmp=rs.getRecord(id);
            // A missing record and an empty one both give an empty string.
            if(tmp==null) return "";
            return new String(tmp);
        }
        catch(Exception ea) {
            return "";
        }
    }

    public static int recordCount(RecordStore rs) {
        try {
            return rs.getNumRecords();
        }
        catch(Exception ea) {
            return 0;
        }
    }
}
