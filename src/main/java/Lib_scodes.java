/**
 * Finds the soft key codes from the key names the device gives to the canvas. 0 means no such key
 * was found.
 */
public final class Lib_scodes {

    public static int get_leftsoftkeycode() {
        return find("1", "LEFT");
    }

    public static int get_rightsoftkeycode() {
        return find("2", "RIGHT");
    }

    // The first code whose name holds "SOFT" and the number or the side, e.g. SOFT1 or Left Soft.
    private static int find(String number, String side) {
        for(int code = -1; code >= -255; code--) {
            try {
                String name = M.T.getKeyName(code).toUpperCase();
                if((name.indexOf("SOFT") != -1)&((name.indexOf(number) != -1)|(name.indexOf(side) != -1))) return code;
            } catch(Exception e) {
            }
        }
        return 0;
    }
}
