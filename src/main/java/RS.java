import javax.microedition.rms.RecordStore;

/**
 * Every helper swallows record store errors and returns a fallback value instead.
 */
public final class RS {

    public static RecordStore openStore(String sobj) {
        try {
            // Creates the store if it does not exist. Returns null on failure.
            return RecordStore.openRecordStore(sobj, true);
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

    public static void deleteStore(String rs) {
        try {
            RecordStore.deleteRecordStore(rs);
        } catch(Exception _ex) {
        }
    }

    public static int addRecord(RecordStore rs, String p1) {
        try {
            // Returns the new record id, or -1 on failure.
            byte[] data=p1.getBytes();
            return rs.addRecord(data,0,data.length);
        }
        catch(Exception ea) {
            return -1;
        }
    }

    public static String readRecord(RecordStore rs, int r) {
        try {
            // A zero-length record comes back as null and reads as "".
            byte[] tmp=rs.getRecord(r);
            if(tmp==null) return "";
            String str=new String(tmp);
            return str;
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
