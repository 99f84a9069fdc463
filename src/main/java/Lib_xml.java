/*
 * Splits a markup string into a flat list of tokens held in one static Vector that every method
 * shares: parse fills it, and length, get and getvalue read it by index. Each tag body becomes its
 * words split on spaces, and each run of text after a tag becomes one entry with its spaces kept.
 * Each parse discards the previous tokens, so indices are only valid for the most recent parse.
 */
import java.util.Vector;

public final class Lib_xml {

    private static Vector lines = new Vector();

    Lib_xml() {
    }

    /**
     * Skips the '=' and the character after it, then drops the last character, or the last two
     * when the token ends in '/'. For the token name="x"/ the start is 4+2=6 and the end is 9-2=7,
     * giving x. An out-of-range index, or a token too short for these cuts, returns an empty
     * string.
     */
    public static String getvalue(int index) {
        try {
            String temps = (String) Lib_xml.lines.elementAt(index);
            int trim = 1;
            if(temps.endsWith("/"))
                trim = 2;
            temps = temps.substring(temps.indexOf("=") + 2, temps.length() - trim);
            return temps;
        } catch(Exception _ex) {
            return "";
        }
    }

    public static int length() {
        return Lib_xml.lines.size();
    }

    /**
     * Unlike getvalue, this does not catch an index outside 0..length()-1, so Vector throws.
     */
    public static String get(int index) {
        return (String) Lib_xml.lines.elementAt(index);
    }

    public static void parse(String xml) {
        Lib_xml.lines.removeAllElements();
        int len = xml.length();
        StringBuffer line_buff = new StringBuffer("");
        char cs = 'x';
        int i = 0;
        do {
            if(i >= len)
                break;
            // This filters only the characters the outer loop visits, which are mostly those
            // before the first '<'. The inner loops keep control characters inside tags and text.
            if((cs = xml.charAt(i)) > '\037') {
                if(cs == '<') {
                    line_buff = new StringBuffer();
                    do
                    {
                        if(++i == len)
                            i++;
                        else
                        if((cs = xml.charAt(i)) != '>') {
                            line_buff.append(cs);
                            continue;
                        }
                        if(line_buff.length() > 0) {
                            String line_str = line_buff.toString();
                            int tagLen = line_str.length();
                            line_buff = new StringBuffer();
                            int j = 0;
                            do {
                                if(j >= tagLen)
                                    break;
                                char cs2;
                                // Consecutive spaces produce no empty tokens, and a quoted value
                                // that contains a space is split across entries.
                                if((cs2 = line_str.charAt(j)) == ' ') {
                                    if(line_buff.length() > 0) {
                                        Lib_xml.lines.addElement(line_buff.toString());
                                        line_buff = new StringBuffer();
                                    }
                                } else {
                                    line_buff.append(cs2);
                                }
                                j++;
                            } while(true);
                            if(line_buff.length() > 0)
                                Lib_xml.lines.addElement(line_buff.toString());
                            line_buff = new StringBuffer();
                        }
                        break;
                    } while(true);
                }
                if(cs == '>') {
                    line_buff = new StringBuffer();
                    do
                    {
                        if(++i == len)
                            i++;
                        else {
                            if((cs = xml.charAt(i)) != '<') {
                                line_buff.append(cs);
                                continue;
                            }
                            // Stepping back puts i on the '<', so the outer i++ lands on it and
                            // the next tag is handled there.
                            i--;
                        }
                        if(line_buff.length() > 0) {
                            Lib_xml.lines.addElement(line_buff.toString());
                            line_buff = new StringBuffer();
                        }
                        break;
                    } while(true);
                }
            }
            i++;
        } while(true);
        if(line_buff.length() > 0) {
            Lib_xml.lines.addElement(line_buff.toString());
            line_buff = new StringBuffer();
        }
    }
}
