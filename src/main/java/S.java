/*
 * Helpers that turn failures into defaults: parseInt and gc return 0, openResource returns null,
 * and closeStream ignores errors.
 */
import java.io.InputStream;

public final class S {

    /**
     * A result of 0 cannot be told apart from the text "0".
     */
    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch(Exception e) {
            return 0;
        }
    }

    public static int gc(String s, int i) {
        try {
            return s.charAt(i);
        } catch(Exception e) {
            return 0;
        }
    }

    public static InputStream openResource(String path) {
        try {
            return FW.fw.getClass().getResourceAsStream(path);
        }
        catch(Exception ea) {
            return null;
        }
    }

    public static void closeStream(InputStream is) {
        try {
            is.close();
        }
        catch(Exception ea) {
        }
    }

    /**
     * Reads a byte at a time and skips leading CR and LF. The first CR or LF after content ends
     * the line and is not kept. With "\r\nab\r\ncd" the first call returns ab, and the second
     * skips the leftover LF and returns cd. End of stream returns what was read, so an exhausted
     * stream gives an empty string.
     */
    public static String nl(InputStream is) {
        int bContinue=0;
        StringBuffer line_buff = new StringBuffer();
        try {
            byte[] data = new byte[2];
            do {
                // stop at end of stream
                if(is.read(data,0,1) < 0)
                    break;
                if((data[0]=='\n') || (data[0]=='\r')) {
                    if(bContinue==0)
                        continue;
                    break;
                } else {
                    bContinue=1;
                    line_buff.append((char)(data[0]));
                    continue;
                }
            } while(true);
        } catch(Exception _ex) {
            return line_buff.toString();
        }        
        return line_buff.toString();
    }
}
