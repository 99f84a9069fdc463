/*
 * Assorted helpers: character conversion, a random id string, a seasonal image chosen by the
 * current month, and two lookups keyed on exact screen sizes. utf8m is a 216-entry table: the
 * static block fills every slot with an empty string, and utf8 writes its letters into it on each
 * call.
 */
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Image;

public final class func {

    private static String[] utf8m = new String[216];

    static {
        M.IC[0] = 0;
        do  {
            utf8m[M.IC[0]] = new String();
            M.IC[0]++;
        } while(M.IC[0] <= 215);
    }

    /**
     * Builds a new string one char at a time: codes above 127 are shifted up by 1104 and the rest
     * are copied, so code 200 becomes 1304. l is the last index, so an empty input returns an
     * empty string.
     */
    public static String win2utf(String c_in) throws Exception{
        int i=0; 
        String tc="";
        int l=c_in.length()-1;
        for(;l>=i;i++) {
            if(S.gc(c_in,i)>127) 
                tc = tc+(char)(S.gc(c_in,i)+1104);
            else
                tc = tc+(char)(S.gc(c_in,i));
        }
        return tc;
    }

    /**
     * Reloads the table on every call and returns entry c_in-40. Codes 40 and 41 give the
     * parentheses, and 192 gives the entry stored at index 152. Codes whose slot was never set
     * give an empty string, and codes below 40 or above 255 make the array access throw.
     */
    public static String utf8(int c_in) throws Exception {
        utf8m[0] = "(";
        utf8m[1] = ")";
        utf8m[128] = "Ё";
        utf8m[131] = "«";
        utf8m[144] = "ё";
        utf8m[147] = "»";
        utf8m[152] = "А";
        utf8m[153] = "Б";
        utf8m[154] = "В";
        utf8m[155] = "Г";
        utf8m[156] = "Д";
        utf8m[157] = "Е";
        utf8m[158] = "Ж";
        utf8m[159] = "З";
        utf8m[160] = "И";
        utf8m[161] = "Й";
        utf8m[162] = "К";
        utf8m[163] = "Л";
        utf8m[164] = "М";
        utf8m[165] = "Н";
        utf8m[166] = "О";
        utf8m[167] = "П";
        utf8m[168] = "Р";
        utf8m[169] = "С";
        utf8m[170] = "Т";
        utf8m[171] = "У";
        utf8m[172] = "Ф";
        utf8m[173] = "Х";
        utf8m[174] = "Ц";
        utf8m[175] = "Ч";
        utf8m[176] = "Ш";
        utf8m[177] = "Щ";
        utf8m[178] = "Ъ";
        utf8m[179] = "Ы";
        utf8m[180] = "Ь";
        utf8m[181] = "Э";
        utf8m[182] = "Ю";
        utf8m[183] = "Я";
        utf8m[184] = "а";
        utf8m[185] = "б";
        utf8m[186] = "в";
        utf8m[187] = "г";
        utf8m[188] = "д";
        utf8m[189] = "е";
        utf8m[190] = "ж";
        utf8m[191] = "з";
        utf8m[192] = "и";
        utf8m[193] = "й";
        utf8m[194] = "к";
        utf8m[195] = "л";
        utf8m[196] = "м";
        utf8m[197] = "н";
        utf8m[198] = "о";
        utf8m[199] = "п";
        utf8m[200] = "р";
        utf8m[201] = "с";
        utf8m[202] = "т";
        utf8m[203] = "у";
        utf8m[204] = "ф";
        utf8m[205] = "х";
        utf8m[206] = "ц";
        utf8m[207] = "ч";
        utf8m[208] = "ш";
        utf8m[209] = "щ";
        utf8m[210] = "ъ";
        utf8m[211] = "ы";
        utf8m[212] = "ь";
        utf8m[213] = "э";
        utf8m[214] = "ю";
        utf8m[215] = "я";
        return utf8m[c_in-40];
    }
    
    /**
     * Concatenates seven random numbers, each taken modulo a field of the current time: year,
     * month (1 to 12), day of month twice, hour, minute and second. For month 7 the second number
     * is in 0..6. The digit count varies, so the result has no fixed length.
     */
    public static String randid() throws Exception {
        String s = "";
        Calendar clnd = Calendar.getInstance();
        // Dividing by 1000 and multiplying back drops the milliseconds before the calendar reads
        // the time.
        clnd.setTime(new Date(((int) (System.currentTimeMillis() / 1000L)) * 1000L));
        int rnd_max = clnd.get(Calendar.YEAR);
        // Masking clears the sign bit, so the remainder below is never negative.
        int ran = M.RNG.nextInt() & 0x7fffffff;
        int nnn = ran % rnd_max; 
        s=s+nnn; 
        clnd.setTime(new Date(((int) (System.currentTimeMillis() / 1000L)) * 1000L));
        rnd_max = clnd.get(Calendar.MONTH)+1;
                ran = M.RNG.nextInt( ) & 0x7fffffff;
        nnn = ran % rnd_max; 
        s=s+nnn; 
        clnd.setTime(new Date(((int) (System.currentTimeMillis() / 1000L)) * 1000L));
        rnd_max = clnd.get(Calendar.DAY_OF_MONTH);
                ran = M.RNG.nextInt( ) & 0x7fffffff;
        nnn = ran % rnd_max; 
        s=s+nnn; 
        clnd.setTime(new Date(((int) (System.currentTimeMillis() / 1000L)) * 1000L));
        rnd_max = clnd.get(Calendar.DAY_OF_MONTH);
                ran = M.RNG.nextInt( ) & 0x7fffffff;
        nnn = ran % rnd_max; 
        s=s+nnn; 
        clnd.setTime(new Date(((int) (System.currentTimeMillis() / 1000L)) * 1000L));
        // Hour, minute and second can be 0, so 0 is replaced by 1 to avoid division by zero.
        rnd_max = (clnd.get(Calendar.HOUR_OF_DAY) == 0 ? 1 : clnd.get(Calendar.HOUR_OF_DAY));
                ran = M.RNG.nextInt( ) & 0x7fffffff;
        nnn = ran % rnd_max; 
        s=s+nnn; 
        clnd.setTime(new Date(((int) (System.currentTimeMillis() / 1000L)) * 1000L));
        rnd_max = (clnd.get(Calendar.MINUTE) == 0 ? 1 : clnd.get(Calendar.MINUTE));
                ran = M.RNG.nextInt( ) & 0x7fffffff;
        nnn = ran % rnd_max; 
        s=s+nnn; 
        clnd.setTime(new Date(((int) (System.currentTimeMillis() / 1000L)) * 1000L));
        rnd_max = (clnd.get(Calendar.SECOND) == 0 ? 1 : clnd.get(Calendar.SECOND));
                ran = M.RNG.nextInt( ) & 0x7fffffff;
        nnn = ran % rnd_max; 
        s=s+nnn; 
        return s;
    }

    /**
     * Picks an image by month: December to February, March to May, June to August, September to
     * November. All twelve months are covered, so the 1x1 placeholder is always replaced. A
     * missing resource makes createImage throw out of this method.
     */
    public static Image logos() throws Exception{
        Image mg_out = Image.createImage(1,1);
        Calendar clnd = Calendar.getInstance();
        clnd.setTime(new Date(((int) (System.currentTimeMillis() / 1000L)) * 1000L));
        if( ((clnd.get(Calendar.MONTH)+1)==1)|(((clnd.get(Calendar.MONTH)+1)==2)|((clnd.get(Calendar.MONTH)+1)==12)))
                mg_out  = Image.createImage("/win.png");
        if( (((clnd.get(Calendar.MONTH)+1)==3)|((clnd.get(Calendar.MONTH)+1)==4))|((clnd.get(Calendar.MONTH)+1)==5))
                mg_out  = Image.createImage("/spr.png");
        if( (((clnd.get(Calendar.MONTH)+1)==6)|((clnd.get(Calendar.MONTH)+1)==7))|((clnd.get(Calendar.MONTH)+1)==8))
                mg_out  = Image.createImage("/sum.png");
        if( (((clnd.get(Calendar.MONTH)+1)==9)|((clnd.get(Calendar.MONTH)+1)==10))|((clnd.get(Calendar.MONTH)+1)==11))
                mg_out  = Image.createImage("/aut.png");
        return mg_out;
    }

    /**
     * Returns 0 for any screen size not listed; otherwise it returns what F.fI gives for the
     * arguments listed with that size.
     */
    public static int iconScale() throws Exception {
    int scale_out = 0;
    if( (M.I.getWidth() == 240) & (M.I.getHeight() == 320) ) scale_out = F.fI(1,39999); 
    if( (M.I.getWidth() == 320) & (M.I.getHeight() == 240) ) scale_out = F.fI(1,39999); 
    if( (M.I.getWidth() == 320) & (M.I.getHeight() == 480) ) scale_out = F.fI(1,79999); 
    if( (M.I.getWidth() == 240) & (M.I.getHeight() == 400) ) scale_out = F.fI(1,39999); 
    if( (M.I.getWidth() == 360) & (M.I.getHeight() == 640) ) scale_out = F.fI(2); 
    return scale_out;
    }

    /**
     * Maps exact width and height pairs to codes 2 to 6, with 1 for any other size. 240x320 and
     * 320x240 get different codes.
     */
    public static int screen() throws Exception {
    int sm_out = 1;
    if( (M.I.getWidth() == 240) & (M.I.getHeight() == 320) ) sm_out = 2; 
    if( (M.I.getWidth() == 320) & (M.I.getHeight() == 240) ) sm_out = 3; 
    if( (M.I.getWidth() == 320) & (M.I.getHeight() == 480) ) sm_out = 4; 
    if( (M.I.getWidth() == 240) & (M.I.getHeight() == 400) ) sm_out = 5; 
    if( (M.I.getWidth() == 360) & (M.I.getHeight() == 640) ) sm_out = 6; 
    return sm_out;
    }
}
