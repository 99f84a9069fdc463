import java.util.Vector;

/**
 * Splits markup into a flat list of entries held in one static Vector shared by all callers. Each
 * parse replaces the previous result.
 */
public final class Lib_xml {

    private static Vector lines = new Vector();

    Lib_xml() {
    }

    /**
     * Strips the name, '=' and both quotes from an attribute entry. For example, id="42" gives 42,
     * and v="1"/ from a self-closing tag gives 1. A bad index returns "".
     */
    public static String getvalue(int sid) {
        try {
            String temps = ((String) Lib_xml.lines.elementAt(sid)).toString();
            byte byte0 = 1;
            if(temps.endsWith("/"))
                byte0 = 2;
            temps = temps.substring(temps.indexOf("=") + 2, temps.length() - byte0);
            return temps;
        } catch(Exception _ex) {
            return "";
        }
    }

    public static int length() {
        return Lib_xml.lines.size();
    }

    /**
     * Unlike getvalue, a bad index throws ArrayIndexOutOfBoundsException.
     */
    public static String get(int sid) {
        return (String) Lib_xml.lines.elementAt(sid);
    }

    /**
     * Inside a tag each space-separated word becomes one entry, so <a id="1"> gives a and id="1",
     * and </a> gives /a. Characters before the first tag are skipped.
     */
    public static void parse(String xml) {
        Lib_xml.lines.removeAllElements();
        int sl = xml.length();
        StringBuffer line_buff = new StringBuffer("");
        char cs = 'x';
        int ia1 = 0;
        do {
            if(ia1 >= sl)
                break;
            if((cs = xml.charAt(ia1)) > '\037') {
                if(cs == '<') {
                    line_buff = new StringBuffer();
                    do
                    {
                        // Reaching the end inside an unclosed tag still splits what was read into
                        // entries.
                        if(++ia1 == sl)
                            ia1++;
                        else
                        if((cs = xml.charAt(ia1)) != '>') {
                            line_buff.append((char)cs);
                            continue;
                        }
                        if(line_buff.length() > 0) {
                            String line_str = line_buff.toString();
                            int sl2 = line_str.length();
                            line_buff = new StringBuffer();
                            int ia2 = 0;
                            do {
                                if(ia2 >= sl2)
                                    break;
                                char cs2;
                                // An attribute value containing a space is split across entries,
                                // so getvalue sees only part of it.
                                if((cs2 = line_str.charAt(ia2)) == ' ') {
                                    if(line_buff.length() > 0) {
                                        Lib_xml.lines.addElement(line_buff.toString());
                                        line_buff = new StringBuffer();
                                    }
                                } else {
                                    line_buff.append((String.valueOf((char)cs2)));
                                }
                                ia2++;
                            } while(true);
                            if(line_buff.length() > 0)
                                Lib_xml.lines.addElement(line_buff.toString());
                            line_buff = new StringBuffer();
                        }
                        break;
                    } while(true);
                }
                // Runs right after a tag closes. Text up to the next '<' is one entry with spaces
                // kept, so a lone newline between tags is stored too and shifts later indices.
                if(cs == '>') {
                    line_buff = new StringBuffer();
                    do
                    {
                        if(++ia1 == sl)
                            ia1++;
                        else {
                            if((cs = xml.charAt(ia1)) != '<') {
                                line_buff.append((char)cs);
                                continue;
                            }
                            // Step back so the outer increment lands on the '<' of the next tag.
                            ia1--;
                        }
                        if(line_buff.length() > 0) {
                            Lib_xml.lines.addElement(line_buff.toString());
                            line_buff = new StringBuffer();
                        }
                        break;
                    } while(true);
                }
            }
            ia1++;
        } while(true);
        if(line_buff.length() > 0) {
            Lib_xml.lines.addElement(line_buff.toString());
            line_buff = new StringBuffer();
        }
    }
}
