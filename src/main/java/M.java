/*
 * Runs a full-screen weather forecast viewer for up to ten saved cities on a MIDP phone. startApp
 * first reads the help text, layout numbers, labels and icons, and then the saved cities, their
 * last replies and two settings from record stores. It may then download fresh forecasts through
 * load, and after that it runs a frame loop. The loop draws the current screen, reads keys and
 * touches on the bottom bar, and switches between the forecast view and five other screens kept in
 * menu. parsexml turns each reply into static [forecast row][city column] string tables that the
 * drawing code reads. All state is static and shared, including the counters pos and loopIdx, so
 * parsexml must never be called from a loop that counts with them; on exit the cities, replies and
 * settings are written back.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * A canvas whose paint only copies image I. The frame loop draws with G and Lib_font32, then calls
 * repaint and serviceRepaints so that paint shows the finished frame at once.
 */
public class M extends GameCanvas implements Runnable {
    public void paint(Graphics gfx) { gfx.drawImage(I, 0,0, Graphics.TOP|Graphics.LEFT); }
    /**
     * super(false) keeps key events coming to keyPressed, which the loop needs through KC.
     * Full-screen mode gives the canvas the whole display.
     */
    public M() { super(false); setFullScreenMode(true); }

    /**
     * The canvas that startApp makes current again after each text box; every drawn frame ends
     * with T.repaint and T.serviceRepaints.
     */
    public static M T;
    /**
     * Used by every drawing call in this class, including mbox and the bar helpers.
     */
    public static Graphics G;
    /**
     * Copied to the screen by paint; its width and height become swidth and sheight.
     */
    public static Image I;

    /**
     * An exception before the start download ends the thread quietly. One from then on ends the
     * app as Exit does, so the cities and settings are still saved (see startApp).
     */
    public void run() {
        try { startApp(); }
        catch(Exception e) {}
    }

    /**
     * Runs on the event thread and only records the code. The loop reads KC once per frame and
     * sets it to 0, so only the latest key since the last frame is handled. load also consumes KC
     * while it waits, so keys pressed during a download never reach the loop.
     */
    public void keyPressed(int k) { KC = k; }
    public void keyReleased(int k) { }

    public static Random RNG;
    /**
     * Loop counters for the do-while loops that fill arrays in startApp; IC[0] is the outer index
     * and IC[1] the inner one.
     */
    public static int[] IC;
    public static int KC;
    private static int keyPrev;

    /**
     * Status code from the last Lib_proweb.request; load stores and parses a reply only when this
     * is 200.
     */
    private static int respCode;
    /**
     * loopIdx and pos are shared by parsexml, load, startApp and the frame loop. A caller of
     * parsexml must keep its own count in another variable, as the loading loops do with
     * cityIndex.
     */
    private static int loopIdx;
    private static int pos;

    /**
     * Column of the city shown in the forecast view, from 1 to cityCount. parsexml writes into
     * this column, so load and startApp use it as their loop counter while parsing.
     */
    private static int cityIndex;
    /**
     * Holds cityIndex while load walks every city, so the view comes back to the city that was
     * shown.
     */
    private static int savedCityIndex;

    private static int swidth;
    private static int sheight;

    /**
     * From func.screen, 1 to 6. screenClass-1 picks the column of layout, and the class also
     * chooses the font, icon scaling and whether the four bottom buttons are outlined.
     */
    private static int screenClass;

    /**
     * Number of saved cities, 0 to 10; columns 1 to cityCount of every table are in use.
     */
    private static int cityCount;
    private static int leftSoftKey;
    private static int rightSoftKey;
    /**
     * Key handled in the current frame. A handler that acts sets it to 0, so a later handler in
     * the same frame does not react to the same press.
     */
    private static int lastKey;

    private static int frameStart;
    private static int frameEnd;

    private static int inputFlag;
    /**
     * Set by main menu row 8. The loop tests it only at the end of a frame, and the stores are
     * written after the loop.
     */
    private static int exitFlag;
    /**
     * Height reported by Lib_font32.format for the help text.
     */
    private static int textHeight;
    /**
     * 1 when load runs at start, 0 when not; the menu toggle sets -1 for a moment while it flips
     * the value.
     */
    private static int downloadOnStart;
    /**
     * Number of search hits held in findResults, 0 to 10.
     */
    private static int findCount;

    /**
     * Period of the automatic download in hours: 0 turns it off, and 1 or 2 set it.
     */
    private static int refreshHours;

    /**
     * 1 while a new touch press waits to be handled. It is read from Lib_sensor only when the
     * previous frame saw no press, and the button that handles it resets it to 0.
     */
    private static int pressState;
    private static int pointerX;
    private static int pointerY;
    private static int lastPressState;

    /**
     * Whole seconds counted towards the next automatic load; refreshStart is the clock value at
     * the last counted second.
     */
    private static int refreshTicks;
    private static int refreshStart;
    /**
     * Either 0 or 9, added to a weather icon index to pick the night image.
     */
    private static int nightOffset;

    private static String getxml;
    /**
     * Reused buffer: the help text lines, the dropped caption lines of config.txt and the info
     * text that load sends.
     */
    private static String scratch;
    private static String region;
    /**
     * Random id made once by func.randid and kept in the statid store; it starts the info text.
     */
    private static String statid;
    /**
     * Reply to the info POST in load, shown on the version screen; empty until load has run.
     */
    private static String latestVersion;
    private static String help;
    private static String textBuf;
    private static String find;
    private static String curVersion;
    /**
     * Name of the bottom-bar button touched in this frame, or empty. Each handler tests it next to
     * the matching key code, so touch and keys share one path.
     */
    private static String softCommand;

    /**
     * Forecast tables indexed [forecast number][city column], both counted from 1, and the view
     * draws rows 1 to 4. townNames keeps the raw name from the reply in row 1 and the decoded name
     * in row 2.
     */
    private static String[][] townNames;
    private static String[][] wday;
    private static String[][] wmonth;
    private static String[][] wyear;
    private static String[][] whour;
    private static String[][] tod;
    private static String[][] cloudiness;
    private static String[][] precipitation;
    private static String[][] rpower;
    private static String[][] spower;
    private static String[][] pressuremax;
    private static String[][] pressuremin;
    private static String[][] temperaturemax;
    private static String[][] temperaturemin;
    private static String[][] windmax;
    private static String[][] windmin;
    private static String[][] winddirection;
    private static String[][] relwetmax;
    private static String[][] relwetmin;

    private static Image pressIcon;
    private static Image windIcon;
    private static Image relwetIcon;
    private static Image temperIcon;
    private static Image logo;

    /**
     * City ids typed into the add dialog, columns 1 to cityCount; each id is put into the download
     * URL.
     */
    private static String[] city;
    /**
     * Raw reply for each city column. It is saved on exit and parsed again at the next start, so
     * forecasts show before any download.
     */
    private static String[] xmlData;
    /**
     * Lines of the city list file that matched the last search, slots 1 to findCount.
     */
    private static String[] findResults;

    /**
     * Current screen: 1 forecast view, 2 main menu, 3 city list, 4 help text, 5 version screen, 6
     * search results.
     */
    private static int menu;
    /**
     * Selected main menu row, 1 to 8.
     */
    private static int menuPos;
    /**
     * Bottom bar animation: 1 waiting, 2 sliding out, 3 hidden, 4 sliding back in.
     */
    private static int scrollState;
    /**
     * Frames waited in state 1; 0 stops the count.
     */
    private static int scrollTicks;
    /**
     * How far the bar has slid down, in tenths of its height, from 0 to 10.
     */
    private static int scrollOffset;
    /**
     * Selected row of the city list, 1 to cityCount.
     */
    private static int selCity;
    private static int swipeDx;

    /**
     * Commands of the text dialog that is open; the wait loops compare FW.LC with them by
     * identity.
     */
    private static Command cancelCommand;
    private static Command okCommand;
    private static Command clickedCommand;

    private static InputStream resource;
    private static RecordStore recordStore;

    /**
     * Numbers from config.txt, [entry 1..30][screenClass-1]. Entry 22 is the height of the bar and
     * of list rows, 30 the text offset inside a bar, and 3 the spacing of forecast rows.
     */
    private static int[][] layout;
    /**
     * Wind direction images in slots 0 to 7, from /w1.png to /w8.png; slot 8 keeps the 1x1 image
     * made in startApp.
     */
    private static Image[] windDirIcons;
    /**
     * Weather images: day versions in 0 to 8, night versions in 9 to 17; slot 18 keeps its 1x1
     * image.
     */
    private static Image[] cloudIcons;
    /**
     * Texts read from labels.txt into indexes 1 to 33.
     */
    private static String[] labels;

    /**
     * Draws msg centered in a filled, framed box with 3 pixels of margin, but does not repaint, so
     * callers repaint when it must show at once. It leaves the frame color set. Example: a 240x320
     * screen and text 60 wide and 10 high give a box at 87,152 that is 66 by 16.
     */
    private static void mbox(String msg)
    throws Exception {
        G.setColor(219,248,255);
        G.fillRect((swidth/2-Lib_font32.textwidth(msg)/2)-3,(sheight/2-Lib_font32.textheight()/2)-3,Lib_font32.textwidth(msg)+6,Lib_font32.textheight()+6);
        G.setColor(0,185,231);
        G.drawRect((swidth/2-Lib_font32.textwidth(msg)/2)-3,(sheight/2-Lib_font32.textheight()/2)-3,Lib_font32.textwidth(msg)+6,Lib_font32.textheight()+6);
        Lib_font32.drawstring(msg,swidth/2-Lib_font32.textwidth(msg)/2,sheight/2-Lib_font32.textheight()/2);
    }

    /**
     * Parses xmlData[cityIndex] with Lib_xml and fills column cityIndex of every table, then
     * decodes the town name. A tag name found at entry loopIdx has its values at loopIdx+1 and
     * after. pos starts at 1 and moves to the next row after each /FORECAST, so a reply with four
     * forecasts fills rows 1 to 4.
     */
    private static void parsexml()
    throws Exception {
        Lib_xml.parse(xmlData[cityIndex]);
        pos = 1;
        loopIdx = 0;

        while(Lib_xml.length()-2 >= loopIdx) {
            // TOWN takes the value two entries on and writes row pos, which is 1 until a /FORECAST
            // has been passed; the decoding below reads row 1.
            if(Lib_xml.get(loopIdx).compareTo("TOWN") == 0) townNames[pos][cityIndex] = Lib_xml.getvalue(loopIdx+2);
            if(Lib_xml.get(loopIdx).compareTo("FORECAST") == 0) {
                wday[pos][cityIndex] = Lib_xml.getvalue(loopIdx+1);
                wmonth[pos][cityIndex] = Lib_xml.getvalue(loopIdx+2);
                wyear[pos][cityIndex] = Lib_xml.getvalue(loopIdx+3);
                whour[pos][cityIndex] = Lib_xml.getvalue(loopIdx+4);
                tod[pos][cityIndex] = Lib_xml.getvalue(loopIdx+5);
            }
            if(Lib_xml.get(loopIdx).compareTo("PHENOMENA") == 0) {
                cloudiness[pos][cityIndex] = Lib_xml.getvalue(loopIdx+1);
                precipitation[pos][cityIndex] = Lib_xml.getvalue(loopIdx+2);
                rpower[pos][cityIndex] = Lib_xml.getvalue(loopIdx+3);
                // Only the first character of this value is kept.
                spower[pos][cityIndex] = Lib_xml.getvalue(loopIdx+4).substring(0,1);
            }
            if(Lib_xml.get(loopIdx).compareTo("PRESSURE") == 0) {
                pressuremax[pos][cityIndex] = Lib_xml.getvalue(loopIdx+1);
                pressuremin[pos][cityIndex] = Lib_xml.getvalue(loopIdx+2);
            }
            if(Lib_xml.get(loopIdx).compareTo("TEMPERATURE") == 0) {
                temperaturemax[pos][cityIndex] = Lib_xml.getvalue(loopIdx+1);
                temperaturemin[pos][cityIndex] = Lib_xml.getvalue(loopIdx+2);
            }
            if(Lib_xml.get(loopIdx).compareTo("WIND") == 0) {
                // WIND fills min, then max, then direction, while the other pairs come max first.
                windmin[pos][cityIndex] = Lib_xml.getvalue(loopIdx+1);
                windmax[pos][cityIndex] = Lib_xml.getvalue(loopIdx+2);
                winddirection[pos][cityIndex] = Lib_xml.getvalue(loopIdx+3);
            }
            if(Lib_xml.get(loopIdx).compareTo("RELWET") == 0) {
                relwetmax[pos][cityIndex] = Lib_xml.getvalue(loopIdx+1);
                relwetmin[pos][cityIndex] = Lib_xml.getvalue(loopIdx+2);
            }
            // The end of a forecast moves the remaining fields to the next row.
            if(Lib_xml.get(loopIdx).compareTo("/FORECAST") == 0) pos++;
            loopIdx++;
        }

        // Decode the URL-encoded town name into row 2
        townNames[2][cityIndex] = "";
        loopIdx = 0;

        // Only '+', '-', '.' and %XX escapes add text, and a '+' becomes a space. For a %XX+%XX
        // name of length 7, loopIdx visits 0, 3 and 4, and the loop ends at 7.
        while(townNames[1][cityIndex].length()-1 >= loopIdx) {
            if(townNames[1][cityIndex].substring(loopIdx,loopIdx+1).compareTo("+") == 0) townNames[2][cityIndex] = townNames[2][cityIndex]+' ';
            if(townNames[1][cityIndex].substring(loopIdx,loopIdx+1).compareTo("-") == 0) townNames[2][cityIndex] = townNames[2][cityIndex]+'-';
            if(townNames[1][cityIndex].substring(loopIdx,loopIdx+1).compareTo(".") == 0) townNames[2][cityIndex] = townNames[2][cityIndex]+'.';
            if(townNames[1][cityIndex].substring(loopIdx,loopIdx+1).compareTo("%") == 0) {
                // The two characters after '%' are parsed in base 16, the value goes to func.utf8,
                // and loopIdx skips them.
                townNames[2][cityIndex] = townNames[2][cityIndex]+func.utf8(Integer.parseInt(townNames[1][cityIndex].substring(loopIdx+1,loopIdx+3),16));
                loopIdx += 2;
            }
            loopIdx++;
        }
    }

    // Downloads the forecast of every saved city; the right soft key aborts
    private static void load()
    throws Exception {
        // Set to 1 when the right soft key is read. It ends the wait for the body and, after the
        // status messages, the city loop.
        int abort = 0;
        // The loop below counts with cityIndex because parsexml writes that column, so the shown
        // city is saved here and put back after the loop.
        savedCityIndex = cityIndex;
        // Opens a request for the first city before the progress screen is drawn; the loop opens
        // every city again, the first one included.
        Lib_proweb.open("http://informer.gismeteo.ru/xml/"+city[1]+"_1.xml");
        Thread.sleep(500);
        G.setColor(219,248,255);
        mbox(labels[12]);
        // mbox leaves its frame color set, so the fill color of the bar is chosen again.
        G.setColor(200,248,255);
        // The bar is drawn at its current slide position, with labels[11] at the right soft key,
        // the key that aborts.
        G.fillRect(0,(sheight-layout[22][screenClass-1])+scrollOffset*layout[22][screenClass-1]/10,swidth,layout[22][screenClass-1]-1);
        G.setColor(0,185,231);
        G.drawRect(0,(sheight-layout[22][screenClass-1])+scrollOffset*layout[22][screenClass-1]/10,swidth-1,layout[22][screenClass-1]-1);
        Lib_font32.drawstring(labels[11],swidth-Lib_font32.textwidth(labels[11])-5,sheight+layout[30][screenClass-1]-layout[22][screenClass-1]);
        T.repaint();
        T.serviceRepaints();
        // Downloads cities 1 to cityCount in order, and parsexml writes each one to column
        // cityIndex.
        for(cityIndex = 1; cityCount >= cityIndex; cityIndex++) {
            Lib_proweb.open("http://informer.gismeteo.ru/xml/"+city[cityIndex]+"_1.xml");
            // request gives the status code, and the loop below then waits for the body through
            // get_data_bg.
            respCode = Lib_proweb.request();

            // Polls until get_data_bg returns 1 or the right soft key is read. KC is read and
            // cleared here, so each key pressed during the wait is handled in this loop.
            do {
                int pressed = KC;
                KC = 0;
                lastKey = pressed;
                if(pressed == rightSoftKey) abort = 1;
            } while(!((abort == 1)|(Lib_proweb.get_data_bg() == 1)));

            // A status other than 200 is shown with its code for half a second, and that city
            // keeps its earlier reply and tables.
            if(respCode != 200) {
                mbox(labels[13]+respCode);
                T.repaint();
                T.serviceRepaints();
                Thread.sleep(500);
            }

            if(Lib_proweb.get_stream().compareTo("") == 0) {
                mbox(labels[14]);
                Thread.sleep(500);
            }
            // The abort is checked after the messages. The city that was waiting is neither stored
            // nor parsed, and the cities after it are skipped.
            if(abort == 1) {
                break;
            }
            // Only a 200 reply that came in without an abort replaces xmlData and is parsed at
            // once.
            if((abort == 0)&(respCode == 200)) {
                xmlData[cityIndex] = Lib_proweb.get_stream();
                parsexml();
                Lib_proweb.close();
                // The progress line under the message grows with each city. Example: text width 60
                // and 3 cities, the line runs from center-30 to center-10 after the first city and
                // to center+30 after the last.
                G.drawLine(swidth/2-Lib_font32.textwidth(labels[12])/2,sheight/2+Lib_font32.textheight()/2+1,swidth/2-Lib_font32.textwidth(labels[12])/2+Lib_font32.textwidth(labels[12])*cityIndex/cityCount,sheight/2+Lib_font32.textheight()/2+1);
                T.repaint();
                T.serviceRepaints();
            }
        }
        // Puts back the city that was shown before loading.
        cityIndex = savedCityIndex;
        // The info text is statid, then platform, screen width and height, color count,
        // configuration, profiles and locale, each property sent as empty when null. After these
        // come all ten city slots, empty ones included, separated by spaces.
        scratch = statid + ", ";

        scratch += ((System.getProperty("microedition.platform") != null ? System.getProperty("microedition.platform") : new String()));
        scratch += ", "+I.getWidth();
        scratch += ", "+I.getHeight();
        scratch += ", "+Display.getDisplay(FW.fw).numColors();
        scratch += ", "+((System.getProperty("microedition.configuration") != null ? System.getProperty("microedition.configuration") : new String()));
        scratch += ", "+((System.getProperty("microedition.profiles") != null ? System.getProperty("microedition.profiles") : new String()));
        scratch += ", "+((System.getProperty("microedition.locale") != null ? System.getProperty("microedition.locale") : new String()));


        scratch += ", "+city[1]+' '+city[2]+' '+city[3]+' '+city[4]+' '+city[5]+' '+city[6]+' '+city[7]+' '+city[8]+' '+city[9]+' '+city[10];

        // Sends device info and city list; the reply is the latest version string
        Lib_proweb.open("http://stats.example/gismeteo.php");
        Lib_proweb.set_method("POST");
        Lib_proweb.set_property("Accept","*/*");
        Lib_proweb.set_property("Content-Type","application/x-www-form-urlencoded");
        // The same text is sent both in an info header and in the form body.
        Lib_proweb.set_property("info",scratch);
        Lib_proweb.set_body("info="+scratch);
        respCode = Lib_proweb.request();
        latestVersion = Lib_proweb.get_data();
        Lib_proweb.close();
        System.gc();
    }

    /**
     * On screen classes 4 to 6 outlines the four bottom buttons and writes ^ and v in the second
     * and third, the up and down buttons. Example: swidth 240 gives boxes starting at x 2, 61, 120
     * and 179, each 58 wide. The arrows add the slide offset to their y, and the loop keeps that
     * offset at 0 on these classes.
     */
    private static void drawNavArrows()
    throws Exception {
        if((screenClass == 4)|(screenClass == 5)|(screenClass == 6)) {
            G.drawRect(2,(sheight-layout[22][screenClass-1])+2,(swidth/4)-2,layout[22][screenClass-1]-5);
            G.drawRect(2+(swidth-4)/4,(sheight-layout[22][screenClass-1])+2,(swidth/4)-2,layout[22][screenClass-1]-5);
            G.drawRect(2+(swidth-4)/2,(sheight-layout[22][screenClass-1])+2,(swidth/4)-2,layout[22][screenClass-1]-5);
            G.drawRect(2+3*(swidth-4)/4,(sheight-layout[22][screenClass-1])+2,(swidth/4)-2,layout[22][screenClass-1]-5);
            Lib_font32.drawstring("^",2+(swidth-4)/4+(swidth-4)/8-Lib_font32.textwidth("^"),sheight-layout[22][screenClass-1]+scrollOffset*layout[22][screenClass-1]/10+layout[30][screenClass-1]);
            Lib_font32.drawstring("v",2+(swidth-4)/2+(swidth-4)/8-Lib_font32.textwidth("v"),sheight-layout[22][screenClass-1]+scrollOffset*layout[22][screenClass-1]/10+layout[30][screenClass-1]);
        }
    }

    /**
     * Outlines only the fourth button on classes 4 to 6; the touch handler maps that quarter to
     * the right soft key.
     */
    private static void drawNavBox()
    throws Exception {
        if((screenClass == 4)|(screenClass == 5)|(screenClass == 6)) {
            G.drawRect(2+3*(swidth-4)/4,(sheight-layout[22][screenClass-1])+2,(swidth/4)-2,layout[22][screenClass-1]-5);
        }
    }

    /**
     * Fills and outlines the bottom bar and draws the frame at layout entry 26 that holds the
     * screen title. It leaves the outline color set for the text that callers draw next.
     */
    private static void drawNavBar()
    throws Exception {
        G.setColor(200,248,255);
        G.fillRect(0,sheight-layout[22][screenClass-1],swidth,layout[22][screenClass-1]);
        G.setColor(0,185,231);
        G.drawRect(1,layout[26][screenClass-1],swidth-3,layout[22][screenClass-1]-2);
        G.drawRect(0,sheight-layout[22][screenClass-1],swidth-1,layout[22][screenClass-1]-1);
    }

    /**
     * Order matters here. The tables must exist before the saved replies are parsed, and the
     * layout, font and icons must be loaded before the first frame. The stores are written only
     * after the loop ends, by exit or by the catch.
     */
    private static void startApp()
    throws Exception {
        RNG = new Random();
        IC = new int[25];
        KC = 0;
        keyPrev = 0;
        respCode = 0;
        loopIdx = 0;
        pos = 0;
        cityIndex = 0;
        savedCityIndex = 0;
        swidth = 0;
        sheight = 0;
        screenClass = 0;
        cityCount = 0;
        leftSoftKey = 0;
        rightSoftKey = 0;
        lastKey = 0;
        frameStart = 0;
        frameEnd = 0;
        inputFlag = 0;
        exitFlag = 0;
        textHeight = 0;
        downloadOnStart = 0;
        findCount = 0;
        refreshHours = 0;
        pressState = 0;
        pointerX = 0;
        pointerY = 0;
        lastPressState = 0;
        refreshTicks = 0;
        refreshStart = 0;
        nightOffset = 0;
        getxml = new String();
        scratch = new String();
        region = new String();
        statid = new String();
        latestVersion = new String();
        help = new String();
        textBuf = new String();
        find = new String();
        curVersion = new String();
        softCommand = new String();

        // Each table is 11 by 11, so both indexes can run from 1 to 10. Every slot starts as an
        // empty string, not null, so compareTo and concatenation work before any reply is parsed.
        townNames = new String[11][11];
        IC[0] = 0;

        // The do-while runs its index from 0 to 10 inclusive.
        do {
            IC[1] = 0;
            do {
                townNames[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        wday = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                wday[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        wmonth = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                wmonth[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        wyear = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                wyear[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        whour = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                whour[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        tod = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                tod[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        cloudiness = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                cloudiness[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        precipitation = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                precipitation[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        rpower = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                rpower[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        spower = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                spower[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        pressuremax = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                pressuremax[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        pressuremin = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                pressuremin[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        temperaturemax = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                temperaturemax[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        temperaturemin = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                temperaturemin[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        windmax = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                windmax[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        windmin = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                windmin[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        winddirection = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                winddirection[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        relwetmax = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                relwetmax[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        relwetmin = new String[11][11];
        IC[0] = 0;

        do {
            IC[1] = 0;
            do {
                relwetmin[IC[0]][IC[1]] = new String();
                IC[1]++;
            } while(10 >= IC[1]);
            IC[0]++;
        } while(10 >= IC[0]);

        pressIcon = Image.createImage(1,1);
        windIcon = Image.createImage(1,1);
        relwetIcon = Image.createImage(1,1);
        temperIcon = Image.createImage(1,1);
        logo = Image.createImage(1,1);
        city = new String[11];
        IC[0] = 0;

        do {
            city[IC[0]] = new String();
            IC[0]++;
        } while(10 >= IC[0]);

        xmlData = new String[11];
        IC[0] = 0;

        do {
            xmlData[IC[0]] = new String();
            IC[0]++;
        } while(10 >= IC[0]);

        findResults = new String[11];
        IC[0] = 0;

        do {
            findResults[IC[0]] = new String();
            IC[0]++;
        } while(10 >= IC[0]);

        menu = 0;
        menuPos = 0;
        scrollState = 0;
        scrollTicks = 0;
        scrollOffset = 0;
        selCity = 0;
        swipeDx = 0;
        cancelCommand = new Command(new String(),Command.SCREEN,1);
        okCommand = new Command(new String(),Command.SCREEN,1);
        clickedCommand = new Command(new String(),Command.SCREEN,1);
        resource = null;
        layout = new int[31][6];
        windDirIcons = new Image[9];
        IC[0] = 0;

        do {
            windDirIcons[IC[0]] = Image.createImage(1,1);
            IC[0]++;
        } while(8 >= IC[0]);

        cloudIcons = new Image[19];
        IC[0] = 0;

        do {
            cloudIcons[IC[0]] = Image.createImage(1,1);
            IC[0]++;
        } while(18 >= IC[0]);

        labels = new String[51];
        IC[0] = 0;

        do {
            labels[IC[0]] = new String();
            IC[0]++;
        } while(50 >= IC[0]);

        // FW.CD is set to the canvas here and to each text box while that box is shown.
        Display.getDisplay(FW.fw).setCurrent(T);
        FW.CD = T;
        curVersion = "1.12";
        // The clock is cut to int, and both timers only ever use differences of these values.
        frameStart = (int)System.currentTimeMillis();
        refreshStart = (int)System.currentTimeMillis();

        // Help text ends at a line containing only '#'
        resource = S.openResource("/help.txt");
        textBuf = "";

        do {
            scratch = S.nl(resource);
            if(scratch.compareTo("#") != 0) textBuf = textBuf+scratch+' '+'\r';
        } while(scratch.compareTo("#") != 0);

        // The whole help text is converted with func.win2utf once, after the '#' line is reached.
        help = func.win2utf(textBuf);
        S.closeStream(resource);

        // At most ten city records are read, since the tables have columns 1 to 10. An empty store
        // leaves one default city, so the view has a column 1.
        cityCount = RS.recordCount(recordStore = RS.openStore("city"));
        if(cityCount > 10) cityCount = 10;

        if(cityCount > 0) {
            for(pos = 1; cityCount >= pos; pos++) {
                city[pos] = RS.readRecord(recordStore,pos);
            }
        }
        else {
            cityCount = 1;
            city[1] = "27612";
        }

        RS.closeStore(recordStore);

        // cityCount is at least 1 here. Saved reply n belongs to city n, and each is parsed into
        // its column with cityIndex as the loop counter that parsexml needs.
        if(cityCount > 0) {
            recordStore = RS.openStore("xml");
            for(cityIndex = 1; cityCount >= cityIndex; cityIndex++) {
                xmlData[cityIndex] = RS.readRecord(recordStore,cityIndex);
                parsexml();
            }
            RS.closeStore(recordStore);
        }

        statid = "";

        // The id is made and saved only on the first start. The save at the end does not delete
        // this store, so the id stays across runs.
        if(RS.recordCount(recordStore = RS.openStore("statid")) == 0) {
            statid = func.randid();
            RS.addRecord(recordStore,statid);
        }
        else statid = RS.readRecord(recordStore,1);

        RS.closeStore(recordStore);

        // Missing setting: download at start is on by default, and the default is stored at once.
        if(RS.recordCount(recordStore = RS.openStore("dst")) == 0) {
            downloadOnStart = 1;
            RS.addRecord(recordStore,downloadOnStart+"");
        }
        else downloadOnStart = S.parseInt(RS.readRecord(recordStore,1));

        RS.closeStore(recordStore);

        // Missing setting: the automatic download is off by default.
        if(RS.recordCount(recordStore = RS.openStore("refresh")) == 0) {
            refreshHours = 0;
            RS.addRecord(recordStore,refreshHours+"");
        }
        else refreshHours = S.parseInt(RS.readRecord(recordStore,1));

        RS.closeStore(recordStore);
        // Prepares the pointer readings that the touch handler polls each frame.
        Lib_sensor.init();
        rightSoftKey = Lib_scodes.get_rightsoftkeycode();
        leftSoftKey = Lib_scodes.get_leftsoftkeycode();
        // These are the fallback soft key codes when the library returns 0; an idle key reads as 0.
        if(rightSoftKey == 0) rightSoftKey = -7;
        if(leftSoftKey == 0) leftSoftKey = -6;
        swidth = I.getWidth();
        sheight = I.getHeight();
        screenClass = func.screen();
        resource = S.openResource("/config.txt");

        // Six values per layout entry (one per screen class), then a caption line
        for(loopIdx = 1; 30 >= loopIdx; loopIdx++) {
            for(pos = 1; 6 >= pos; pos++) {
                layout[loopIdx][pos-1] = S.parseInt(S.nl(resource));
            }
            // The line after each group of six is read and dropped.
            scratch = S.nl(resource);
        }

        S.closeStream(resource);
        resource = S.openResource("/labels.txt");

        // Labels 1 to 33 are converted with func.win2utf as they are read.
        for(loopIdx = 1; 33 >= loopIdx; loopIdx++) {
            labels[loopIdx] = func.win2utf(S.nl(resource));
        }

        S.closeStream(resource);

        // windDirIcons[i] comes from /w(i+1).png, so a parsed wind direction d draws /w(d+1).png.
        for(loopIdx = 0; loopIdx <= 7; loopIdx++) {
            windDirIcons[loopIdx] = Image.createImage("/w"+(loopIdx+1)+".png");
        }

        // cloudIcons[i] comes from /i.png for i from 0 to 8.
        for(loopIdx = 0; loopIdx <= 8; loopIdx++) {
            cloudIcons[loopIdx] = Image.createImage("/"+loopIdx+".png");
        }

        // Night variants follow the day icons
        for(loopIdx = 9; loopIdx <= 17; loopIdx++) {
            // Slot i holds /(i-9)n.png, so adding 9 to a day index picks its night image. Example:
            // 4 gives slot 13, which is /4n.png.
            cloudIcons[loopIdx] = Image.createImage("/"+(loopIdx-9)+"n.png");
        }

        temperIcon = Image.createImage("/temp.png");
        pressIcon = Image.createImage("/pres.png");
        relwetIcon = Image.createImage("/relw.png");
        windIcon = Image.createImage("/wind.png");
        logo = Image.createImage("/logo.png");

        // Screen class 1 uses the icons as shipped. Every other class scales both sides by
        // func.iconScale().
        if(screenClass != 1) {
            for(loopIdx = 0; loopIdx <= 17; loopIdx++) {
                cloudIcons[loopIdx] = Lib_canvas.resize_image(cloudIcons[loopIdx],F.tI(F.M(F.fI(cloudIcons[loopIdx].getWidth()),func.iconScale())),F.tI(F.M(F.fI(cloudIcons[loopIdx].getHeight()),func.iconScale())));
            }

            for(loopIdx = 0; loopIdx <= 7; loopIdx++) {
                windDirIcons[loopIdx] = Lib_canvas.resize_image(windDirIcons[loopIdx],F.tI(F.M(F.fI(windDirIcons[loopIdx].getWidth()),func.iconScale())),F.tI(F.M(F.fI(windDirIcons[loopIdx].getHeight()),func.iconScale())));
            }

            // The logo is left at its loaded size.
            temperIcon = Lib_canvas.resize_image(temperIcon,F.tI(F.M(F.fI(temperIcon.getWidth()),func.iconScale())),F.tI(F.M(F.fI(temperIcon.getHeight()),func.iconScale())));
            pressIcon = Lib_canvas.resize_image(pressIcon,F.tI(F.M(F.fI(pressIcon.getWidth()),func.iconScale())),F.tI(F.M(F.fI(pressIcon.getHeight()),func.iconScale())));
            relwetIcon = Lib_canvas.resize_image(relwetIcon,F.tI(F.M(F.fI(relwetIcon.getWidth()),func.iconScale())),F.tI(F.M(F.fI(relwetIcon.getHeight()),func.iconScale())));
            windIcon = Lib_canvas.resize_image(windIcon,F.tI(F.M(F.fI(windIcon.getWidth()),func.iconScale())),F.tI(F.M(F.fI(windIcon.getHeight()),func.iconScale())));
        }

        Lib_font32.init(1);
        Lib_font32.font(0);
        if(screenClass == 1) Lib_font32.loadfont("Arial_7");
        if((screenClass == 2)|(screenClass == 3)|(screenClass == 5)) Lib_font32.loadfont("Arial_10");
        if(screenClass == 4) Lib_font32.loadfont("Arial_13");
        if(screenClass == 6) Lib_font32.loadfont("Arial_16");
        // Starts in the forecast view with the bottom bar shown and its hide timer running from 1.
        menu = 1;
        scrollState = 1;
        scrollTicks = 1;
        refreshTicks = 0;
        G.setColor(219,248,255);
        G.fillRect(0,0,swidth,sheight);
        // Splash screen: both images are centered about 40 pixels above the middle. It stays
        // through the start download, if any, and then two more seconds.
        G.drawImage(func.logos(),swidth/2-logo.getWidth()/2,sheight/2-40-(func.logos().getHeight()/2),Graphics.TOP|Graphics.LEFT);
        G.drawImage(logo,swidth/2-logo.getWidth()/2,sheight/2-40+(func.logos().getHeight()/2)+20,Graphics.TOP|Graphics.LEFT);
        T.repaint();
        T.serviceRepaints();
        // Stays empty on the version screen until load gets a reply.
        latestVersion = "";
        // From here on any exception jumps to the catch, and the stores are still written.
        try {
        if(downloadOnStart == 1) load();
        Thread.sleep(2000);

        // Each pass draws the screen for menu, handles at most one touch and one key, moves the
        // bar animation and the refresh timer on, and waits so that a pass lasts at least 50 ms.
        // cityIndex starts at the first city.
        for(cityIndex = 1; ;) {
            frameStart = (int)System.currentTimeMillis();
            G.setColor(219,248,255);
            G.fillRect(0,0,swidth,sheight);

            // Draws forecast rows 1 to 4 of the current city, each row layout entry 3 below the
            // one before.
            for(loopIdx = 1; 4 >= loopIdx; loopIdx++) {
                G.setColor(0,185,231);
                G.drawRect(layout[1][screenClass-1],layout[2][screenClass-1]+(loopIdx-1)*layout[3][screenClass-1],layout[4][screenClass-1],layout[5][screenClass-1]);
                nightOffset = 0;
                // A tod of 0 or 3 switches to the night images.
                if((tod[loopIdx][cityIndex].compareTo("0") == 0)|(tod[loopIdx][cityIndex].compareTo("3") == 0)) nightOffset = 9;
                // A precipitation of 9 or 10 picks the image by cloudiness, and any other value by
                // precipitation itself. Example: precipitation 4 with tod 0 draws cloudIcons[13],
                // from /4n.png.
                if((precipitation[loopIdx][cityIndex].compareTo("9") == 0)|
                (precipitation[loopIdx][cityIndex].compareTo("10") == 0)) {
                    G.drawImage(cloudIcons[S.parseInt(cloudiness[loopIdx][cityIndex])+nightOffset],layout[6][screenClass-1],layout[8][screenClass-1]+(loopIdx-1)*layout[3][screenClass-1],Graphics.TOP|Graphics.LEFT);
                }
                else G.drawImage(cloudIcons[S.parseInt(precipitation[loopIdx][cityIndex])+nightOffset],layout[6][screenClass-1],layout[8][screenClass-1]+(loopIdx-1)*layout[3][screenClass-1],Graphics.TOP|Graphics.LEFT);

                // The parsed direction indexes windDirIcons directly; the loaded slots are 0 to 7.
                G.drawImage(windDirIcons[S.parseInt(winddirection[loopIdx][cityIndex])],layout[7][screenClass-1],layout[9][screenClass-1]+(loopIdx-1)*layout[3][screenClass-1],Graphics.TOP|Graphics.LEFT);
                Lib_font32.drawstring(""+wday[loopIdx][cityIndex]+'.'+wmonth[loopIdx][cityIndex]+'.'+wyear[loopIdx][cityIndex],layout[10][screenClass-1],layout[11][screenClass-1]+(loopIdx-1)*layout[3][screenClass-1]);
                Lib_font32.drawstring(""+whour[loopIdx][cityIndex]+":00",layout[12][screenClass-1],layout[13][screenClass-1]+(loopIdx-1)*layout[3][screenClass-1]);
                G.drawImage(temperIcon,layout[14][screenClass-1],layout[15][screenClass-1]+(loopIdx-1)*layout[3][screenClass-1],Graphics.TOP|Graphics.LEFT);
                Lib_font32.drawstring(""+temperaturemin[loopIdx][cityIndex]+".."+temperaturemax[loopIdx][cityIndex]+" *\u0421",layout[18][screenClass-1],layout[19][screenClass-1]+(loopIdx-1)*layout[3][screenClass-1]);
                G.drawImage(pressIcon,layout[16][screenClass-1],layout[15][screenClass-1]+(loopIdx-1)*layout[3][screenClass-1],Graphics.TOP|Graphics.LEFT);
                Lib_font32.drawstring(""+pressuremin[loopIdx][cityIndex]+'-'+pressuremax[loopIdx][cityIndex]+" \u043c\u043c",layout[20][screenClass-1],layout[19][screenClass-1]+(loopIdx-1)*layout[3][screenClass-1]);
                G.drawImage(windIcon,layout[14][screenClass-1],layout[17][screenClass-1]+(loopIdx-1)*layout[3][screenClass-1],Graphics.TOP|Graphics.LEFT);
                Lib_font32.drawstring(""+windmin[loopIdx][cityIndex]+'-'+windmax[loopIdx][cityIndex]+" \u043c/\u0441",layout[18][screenClass-1],layout[21][screenClass-1]+(loopIdx-1)*layout[3][screenClass-1]);
                G.drawImage(relwetIcon,layout[16][screenClass-1],layout[17][screenClass-1]+(loopIdx-1)*layout[3][screenClass-1],Graphics.TOP|Graphics.LEFT);
                Lib_font32.drawstring(""+relwetmin[loopIdx][cityIndex]+'-'+relwetmax[loopIdx][cityIndex]+'%',layout[20][screenClass-1],layout[21][screenClass-1]+(loopIdx-1)*layout[3][screenClass-1]);
            }

            // Title line centered at y 1: position, count, decoded town name and id. Example: the
            // second of three cities starts with "2/3: ".
            Lib_font32.drawstring(""+cityIndex+'/'+cityCount+": "+townNames[2][cityIndex]+" ("+city[cityIndex]+')',swidth/2-Lib_font32.textwidth(""+cityIndex+'/'+cityCount+": "+townNames[2][cityIndex]+" ("+city[cityIndex]+')')/2,1);

            // The bar moves down by scrollOffset tenths of its height. Example: with a bar 20 high
            // and scrollOffset 5 it is drawn 10 pixels lower, and at 10 it lies wholly below the
            // screen.
            if(menu == 1) {
                G.setColor(200,248,255);
                G.fillRect(0,(sheight-layout[22][screenClass-1])+scrollOffset*layout[22][screenClass-1]/10,swidth,layout[22][screenClass-1]);
                G.setColor(0,185,231);
                G.drawRect(0,(sheight-layout[22][screenClass-1])+scrollOffset*layout[22][screenClass-1]/10,swidth-1,layout[22][screenClass-1]-1);
                Lib_font32.drawstring(labels[15],5,(sheight-layout[22][screenClass-1])+scrollOffset*layout[22][screenClass-1]/10+layout[30][screenClass-1]);
                Lib_font32.drawstring(labels[16],swidth-Lib_font32.textwidth(labels[16])-5,(sheight-layout[22][screenClass-1])+scrollOffset*layout[22][screenClass-1]/10+layout[30][screenClass-1]);
                // Classes 4 to 6 show four button outlines, with < and > in the middle ones for
                // changing city.
                if((screenClass == 4)|(screenClass == 5)|(screenClass == 6)) {
                    G.drawRect(2,(sheight-layout[22][screenClass-1])+2,(swidth/4)-2,layout[22][screenClass-1]-5);
                    G.drawRect(2+(swidth-4)/4,(sheight-layout[22][screenClass-1])+2,(swidth/4)-2,layout[22][screenClass-1]-5);
                    G.drawRect(2+(swidth-4)/2,(sheight-layout[22][screenClass-1])+2,(swidth/4)-2,layout[22][screenClass-1]-5);
                    G.drawRect(2+3*(swidth-4)/4,(sheight-layout[22][screenClass-1])+2,(swidth/4)-2,layout[22][screenClass-1]-5);
                    Lib_font32.drawstring("<",2+(swidth-4)/4+(swidth-4)/8-Lib_font32.textwidth("<"),sheight-layout[22][screenClass-1]+scrollOffset*layout[22][screenClass-1]/10+layout[30][screenClass-1]);
                    Lib_font32.drawstring(">",2+(swidth-4)/2+(swidth-4)/8-Lib_font32.textwidth(">"),sheight-layout[22][screenClass-1]+scrollOffset*layout[22][screenClass-1]/10+layout[30][screenClass-1]);
                }
            }

            // Main menu: eight rows from layout entry 23 down, each one bar high, with the
            // selected row lighter. Setting scrollTicks to 1 in every frame holds the hide timer
            // at its start while this screen is open.
            if(menu == 2) {
                scrollTicks = 1;
                G.setColor(219,248,255);
                G.fillRect(0,0,swidth,sheight);
                Lib_font32.drawstring(labels[15],swidth/2-Lib_font32.textwidth(labels[15])/2,layout[26][screenClass-1]+layout[30][screenClass-1]);
                drawNavBar();
                drawNavArrows();
                Lib_font32.drawstring(labels[17],5,sheight+layout[30][screenClass-1]-layout[22][screenClass-1]);
                Lib_font32.drawstring(labels[18],swidth-Lib_font32.textwidth(labels[18])-5,sheight+layout[30][screenClass-1]-layout[22][screenClass-1]);

                for(loopIdx = 1; 8 >= loopIdx; loopIdx++) {
                    G.setColor(200,248,255);
                    if(menuPos == loopIdx) G.setColor(120,242,255);
                    G.fillRect(1,layout[23][screenClass-1]+layout[22][screenClass-1]*(loopIdx-1),swidth-3,layout[22][screenClass-1]-2);
                    G.setColor(0,185,231);
                    G.drawRect(1,layout[23][screenClass-1]+layout[22][screenClass-1]*(loopIdx-1),swidth-3,layout[22][screenClass-1]-2);
                    // Rows 4 and 5 are drawn below with their setting added, and the other rows
                    // show only their label.
                    if((loopIdx != 4)&(loopIdx != 5)) Lib_font32.drawstring(labels[loopIdx],(swidth/2-Lib_font32.textwidth(labels[loopIdx])/2),layout[23][screenClass-1]+layout[22][screenClass-1]*(loopIdx-1)+layout[30][screenClass-1]);
                    if((loopIdx == 4)&(downloadOnStart == 1)) Lib_font32.drawstring(labels[loopIdx]+" [ * ]",swidth/2-Lib_font32.textwidth(labels[loopIdx]+" [ * ]")/2,layout[23][screenClass-1]+layout[22][screenClass-1]*(loopIdx-1)+layout[30][screenClass-1]);
                    if((loopIdx == 4)&(downloadOnStart == 0)) Lib_font32.drawstring(labels[loopIdx]+" [   ]",swidth/2-Lib_font32.textwidth(labels[loopIdx]+" [   ]")/2,layout[23][screenClass-1]+layout[22][screenClass-1]*(loopIdx-1)+layout[30][screenClass-1]);
                    // Row 5 adds a fixed text for each refresh setting, 0, 1 and 2.
                    if((loopIdx == 5)&(refreshHours == 0)) Lib_font32.drawstring(labels[loopIdx]+": \u0412\u044b\u043a\u043b.",swidth/2-Lib_font32.textwidth(labels[loopIdx]+": \u0412\u044b\u043a\u043b.")/2,layout[23][screenClass-1]+layout[22][screenClass-1]*(loopIdx-1)+layout[30][screenClass-1]);
                    if((loopIdx == 5)&(refreshHours == 1)) Lib_font32.drawstring(labels[loopIdx]+": 1 \u0447",swidth/2-Lib_font32.textwidth(labels[loopIdx]+": 1 \u0447")/2,layout[23][screenClass-1]+layout[22][screenClass-1]*(loopIdx-1)+layout[30][screenClass-1]);
                    if((loopIdx == 5)&(refreshHours == 2)) Lib_font32.drawstring(labels[loopIdx]+": 2 \u0447",swidth/2-Lib_font32.textwidth(labels[loopIdx]+": 2 \u0447")/2,layout[23][screenClass-1]+layout[22][screenClass-1]*(loopIdx-1)+layout[30][screenClass-1]);
                }
            }

            // City list with one row per saved city and selCity highlighted. labels[20] at the
            // left soft key appears only when cityCount > 1, the same condition the delete handler
            // needs.
            if(menu == 3) {
                scrollTicks = 1;
                G.setColor(219,248,255);
                G.fillRect(0,0,swidth,sheight);
                Lib_font32.drawstring(labels[19],swidth/2-Lib_font32.textwidth(labels[19])/2,layout[26][screenClass-1]+layout[30][screenClass-1]);
                drawNavBar();
                Lib_font32.drawstring(labels[18],swidth-Lib_font32.textwidth(labels[18])-5,sheight+layout[30][screenClass-1]-layout[22][screenClass-1]);
                drawNavArrows();
                if(cityCount > 1) Lib_font32.drawstring(labels[20],5,sheight+layout[30][screenClass-1]-layout[22][screenClass-1]);

                for(loopIdx = 1; cityCount >= loopIdx; loopIdx++) {
                    G.setColor(200,248,255);
                    if(selCity == loopIdx) G.setColor(120,242,255);
                    G.fillRect(1,layout[23][screenClass-1]+layout[22][screenClass-1]*(loopIdx-1),swidth-3,layout[22][screenClass-1]-2);
                    G.setColor(0,185,231);
                    G.drawRect(1,layout[23][screenClass-1]+layout[22][screenClass-1]*(loopIdx-1),swidth-3,layout[22][screenClass-1]-2);
                    Lib_font32.drawstring(townNames[2][loopIdx]+" ("+city[loopIdx]+')',swidth/2-Lib_font32.textwidth(townNames[2][loopIdx]+" ("+city[loopIdx]+')')/2,layout[23][screenClass-1]+layout[22][screenClass-1]*(loopIdx-1)+layout[30][screenClass-1]);
                }
            }

            // Help screen: Lib_font32 draws the text laid out when menu row 6 was chosen, inside
            // the frame at layout entries 24 and 25.
            if(menu == 4) {
                scrollTicks = 1;
                G.setColor(219,248,255);
                G.fillRect(0,0,swidth,sheight);
                Lib_font32.drawstring(labels[21],swidth/2-Lib_font32.textwidth(labels[21])/2,layout[26][screenClass-1]+layout[30][screenClass-1]);
                Lib_font32.drawtextwindow();
                drawNavBar();
                Lib_font32.drawstring(labels[18],swidth-Lib_font32.textwidth(labels[18])-5,sheight+layout[30][screenClass-1]-layout[22][screenClass-1]);
                G.drawRect(1,layout[24][screenClass-1],swidth-3,layout[25][screenClass-1]);
                drawNavArrows();
            }

            // Version screen: logo, curVersion, latestVersion and more lines, each layout entry 29
            // below the one before, starting at entry 28.
            if(menu == 5) {
                scrollTicks = 1;
                G.setColor(219,248,255);
                G.fillRect(0,0,swidth,sheight);
                Lib_font32.drawstring(labels[22],swidth/2-Lib_font32.textwidth(labels[22])/2,layout[26][screenClass-1]+layout[30][screenClass-1]);
                drawNavBar();
                Lib_font32.drawstring(labels[18],swidth-Lib_font32.textwidth(labels[18])-5,sheight+layout[30][screenClass-1]-layout[22][screenClass-1]);
                G.drawRect(1,layout[24][screenClass-1],swidth-3,layout[25][screenClass-1]);
                drawNavBox();
                G.drawImage(logo,swidth/2-logo.getWidth()/2,layout[27][screenClass-1],Graphics.LEFT|Graphics.TOP);
                Lib_font32.drawstring(labels[30]+curVersion,swidth/2-Lib_font32.textwidth(labels[30]+curVersion)/2,layout[28][screenClass-1]);
                Lib_font32.drawstring(labels[31]+latestVersion,swidth/2-Lib_font32.textwidth(labels[31]+latestVersion)/2,layout[28][screenClass-1]+layout[29][screenClass-1]);
                Lib_font32.drawstring(labels[32],swidth/2-Lib_font32.textwidth(labels[32])/2,layout[28][screenClass-1]+2*layout[29][screenClass-1]);
                Lib_font32.drawstring(labels[33],swidth/2-Lib_font32.textwidth(labels[33])/2,layout[28][screenClass-1]+3*layout[29][screenClass-1]);
                Lib_font32.drawstring("(c) 2009-2011 SAMPLESOFT",swidth/2-Lib_font32.textwidth("(c) 2009-2011 SAMPLESOFT")/2,layout[28][screenClass-1]+4*layout[29][screenClass-1]);
            }

            // Search results: findCount rows of matching list entries. Back is the only command on
            // this screen, so only the fourth button is outlined.
            if(menu == 6) {
                G.setColor(219,248,255);
                G.fillRect(0,0,swidth,sheight);
                Lib_font32.drawstring(labels[23],swidth/2-Lib_font32.textwidth(labels[23])/2,layout[26][screenClass-1]+layout[30][screenClass-1]);
                drawNavBar();
                Lib_font32.drawstring(labels[18],swidth-Lib_font32.textwidth(labels[18])-5,sheight+layout[30][screenClass-1]-layout[22][screenClass-1]);
                drawNavBox();

                for(loopIdx = 1; findCount >= loopIdx; loopIdx++) {
                    G.setColor(200,248,255);
                    G.fillRect(1,layout[23][screenClass-1]+layout[22][screenClass-1]*(loopIdx-1),swidth-3,layout[22][screenClass-1]-2);
                    G.setColor(0,185,231);
                    G.drawRect(1,layout[23][screenClass-1]+layout[22][screenClass-1]*(loopIdx-1),swidth-3,layout[22][screenClass-1]-2);
                    Lib_font32.drawstring(findResults[loopIdx],swidth/2-Lib_font32.textwidth(findResults[loopIdx])/2,(layout[23][screenClass-1]+layout[22][screenClass-1]*(loopIdx-1))+layout[30][screenClass-1]);
                }
            }

            // Touch input on the bottom bar, split into four buttons
            softCommand = "";
            // A press is taken only when the previous frame saw none, so holding a finger down
            // fires one command, and the button that handles it then clears pressState.
            if(lastPressState == 0) pressState = Lib_sensor.pointer_state();
            pointerX = Lib_sensor.pointer_pressed_x();
            pointerY = Lib_sensor.pointer_pressed_y();
            lastPressState = Lib_sensor.pointer_state();
            // Highlight color for the touched button. Each button draws its highlight and repaints
            // at once, so the touch shows before its command runs.
            G.setColor(0,79,174);

            // The buttons split the bar into quarters, and the first quarter is the left soft key
            // on screens 1 to 3. The y test runs from 2 below the bar top to just past the bottom
            // edge. Example: swidth 240 accepts x from 3 to 61.
            if((pressState == 1)&(pointerX > 2)&(pointerX < (2+swidth/4))&(pointerY > (sheight-layout[22][screenClass-1])+2)&(pointerY < sheight+3)&((menu == 1)|(menu == 2)|(menu == 3))) {
                softCommand = "leftsoft";
                G.drawRect(3,(sheight-layout[22][screenClass-1])+3,(swidth/4)-4,layout[22][screenClass-1]-7);
                T.repaint();
                T.serviceRepaints();
                pressState = 0;
            }

            // The second quarter means left, the previous city, on screen 1 and up on screens 2 to
            // 4.
            if((pressState == 1)&(pointerX > (2+(swidth-4)/4))&(pointerX < swidth/2)&(pointerY > (sheight-layout[22][screenClass-1])+2)&(pointerY < sheight+3)&(menu == 1)) {
                softCommand = "left";
                G.drawRect(3+(swidth-4)/4,(sheight-layout[22][screenClass-1])+3,(swidth/4)-4,layout[22][screenClass-1]-7);
                T.repaint();
                T.serviceRepaints();
                pressState = 0;
            }

            if((pressState == 1)&(pointerX > (2+(swidth-4)/4))&(pointerX < swidth/2)&(pointerY > (sheight-layout[22][screenClass-1])+2)&(pointerY < sheight+3)&((menu == 2)|(menu == 3)|(menu == 4))) {
                softCommand = "up";
                G.drawRect(3+(swidth-4)/4,(sheight-layout[22][screenClass-1])+3,(swidth/4)-4,layout[22][screenClass-1]-7);
                T.repaint();
                T.serviceRepaints();
                pressState = 0;
            }

            // The third quarter means right, the next city, on screen 1 and down on screens 2 to
            // 4.
            if((pressState == 1)&(pointerX > (2+(swidth-4)/2))&(pointerX < 3*(swidth-4)/4)&(pointerY > (sheight-layout[22][screenClass-1])+2)&(pointerY < sheight+3)&(menu == 1)) {
                softCommand = "right";
                G.drawRect(3+(swidth-4)/2,(sheight-layout[22][screenClass-1])+3,(swidth/4)-4,layout[22][screenClass-1]-7);
                T.repaint();
                T.serviceRepaints();
                pressState = 0;
            }

            if((pressState == 1)&(pointerX > (2+(swidth-4)/2))&(pointerX < 3*(swidth-4)/4)&(pointerY > (sheight-layout[22][screenClass-1])+2)&(pointerY < sheight+3)&((menu == 2)|(menu == 3)|(menu == 4))) {
                softCommand = "down";
                G.drawRect(3+(swidth-4)/2,(sheight-layout[22][screenClass-1])+3,(swidth/4)-4,layout[22][screenClass-1]-7);
                T.repaint();
                T.serviceRepaints();
                pressState = 0;
            }

            // The fourth quarter is the right soft key on every screen, and its range ends before
            // swidth-4.
            if((pressState == 1)&(pointerX > (2+3*(swidth-4)/4))&(pointerX < swidth-4)&(pointerY > (sheight-layout[22][screenClass-1])+2)&(pointerY < sheight+3)&((menu == 1)|(menu == 2)|(menu == 3)|(menu == 4)|(menu == 5)|(menu == 6))) {
                softCommand = "rightsoft";
                G.drawRect(3+3*(swidth-4)/4,(sheight-layout[22][screenClass-1])+3,(swidth/4)-4,layout[22][screenClass-1]-7);
                T.repaint();
                T.serviceRepaints();
                pressState = 0;
            }

            // The key code is taken once and cleared, so a press is handled in one frame only; a
            // game action is looked up only for a nonzero code.
            int pressed = KC;
            KC = 0;
            lastKey = pressed;
            // Changing city stays within 1 to cityCount and works only in the forecast view.
            if((((pressed != 0 ? T.getGameAction(pressed) : 0) == Canvas.LEFT)|(softCommand.compareTo("left") == 0))&(cityIndex >= 2)&(menu == 1)) cityIndex--;
            if((((pressed != 0 ? T.getGameAction(pressed) : 0) == Canvas.RIGHT)|(softCommand.compareTo("right") == 0))&(cityIndex <= (cityCount-1))&(menu == 1)) cityIndex++;
            // The menu selection wraps: up from row 1 goes to 8 and down from row 8 goes to 1.
            if((((pressed != 0 ? T.getGameAction(pressed) : 0) == Canvas.UP)|(softCommand.compareTo("up") == 0))&(menu == 2)) if(--menuPos <= 0) menuPos = 8;
            // On the help screen up and down call moveup and movedown with 30.
            if((((pressed != 0 ? T.getGameAction(pressed) : 0) == Canvas.UP)|(softCommand.compareTo("up") == 0))&(menu == 4)) Lib_font32.moveup(30);
            if((((pressed != 0 ? T.getGameAction(pressed) : 0) == Canvas.UP)|(softCommand.compareTo("up") == 0))&(selCity >= 2)&(menu == 3)) selCity--;
            if((((pressed != 0 ? T.getGameAction(pressed) : 0) == Canvas.DOWN)|(softCommand.compareTo("down") == 0))&(menu == 2)) if(++menuPos > 8) menuPos = 1;
            if((((pressed != 0 ? T.getGameAction(pressed) : 0) == Canvas.DOWN)|(softCommand.compareTo("down") == 0))&(selCity <= (cityCount-1))&(menu == 3)) selCity++;
            if((((pressed != 0 ? T.getGameAction(pressed) : 0) == Canvas.DOWN)|(softCommand.compareTo("down") == 0))&(menu == 4)) Lib_font32.movedown(30);
            // Left soft in the forecast view opens the main menu at row 1 and, if the bar is
            // sliding out or hidden, starts sliding it back. Clearing lastKey and softCommand
            // keeps the menu 2 handler below from treating the same press as a selection.
            if(((lastKey == leftSoftKey)|(softCommand.compareTo("leftsoft") == 0))&(menu == 1)) {
                menu = 2;
                menuPos = 1;
                if((scrollState == 3)|(scrollState == 2)) scrollState = 4;
                lastKey = 0;
                softCommand = "";
            }

            // Left soft in the main menu runs the selected row.
            if(((lastKey == leftSoftKey)|(softCommand.compareTo("leftsoft") == 0))&(menu == 2)) {
                // The tables have columns 1 to 10, so an eleventh city is refused with a message
                // shown for one second.
                if((menuPos == 1)&(cityCount == 10)) {
                    mbox(labels[24]);
                    T.repaint();
                    T.serviceRepaints();
                    Thread.sleep(1000);
                }

                if((menuPos == 1)&(cityCount < 10)) {
                    inputFlag = 0;
                    // Numeric text box of up to 10 characters for the new city id; the canvas loop
                    // stops here until the box closes.
                    FW.TB = new TextBox(labels[25],"",10,TextField.NUMERIC);
                    Display.getDisplay(FW.fw).setCurrent(FW.TB);
                    FW.CD = FW.TB;
                    FW.TB.setCommandListener(FW.fw);
                    okCommand = new Command(labels[26],Command.OK,1);
                    cancelCommand = new Command(labels[11],Command.BACK,1);
                    FW.CD.removeCommand(okCommand);
                    FW.CD.removeCommand(cancelCommand);
                    FW.CD.addCommand(okCommand);
                    FW.CD.addCommand(cancelCommand);
                    // Wait for Back, or OK with a non-empty text
                    do {
                        // FW.LC is read and cleared every 100 ms. In the exit test & binds tighter
                        // than |, so Back ends the wait at any time, and OK ends it only when the
                        // text is not empty.
                        clickedCommand = FW.LC;
                        FW.LC = null;
                        Thread.sleep(100);
                    } while (!((clickedCommand == cancelCommand)|(FW.TB.getString().compareTo("")!=0)&(clickedCommand == okCommand)));
                    if(clickedCommand == okCommand) {
                        // The new city becomes the last column with an empty forecast until the
                        // next load, and the view returns to the forecast screen.
                        cityCount++;
                        city[cityCount] = FW.TB.getString();
                        menu = 1;
                    }
                    Display.getDisplay(FW.fw).setCurrent(T);
                    FW.CD = T;
                }

                if(menuPos == 2) {
                    inputFlag = 0;
                    // Search text of up to 20 characters of any kind; Back leaves the main menu
                    // open.
                    FW.TB = new TextBox(labels[27],"",20,TextField.ANY);
                    Display.getDisplay(FW.fw).setCurrent(FW.TB);
                    FW.CD = FW.TB;
                    FW.TB.setCommandListener(FW.fw);
                    okCommand = new Command(labels[28],Command.OK,1);
                    cancelCommand = new Command(labels[11],Command.BACK,1);
                    FW.CD.removeCommand(okCommand);
                    FW.CD.removeCommand(cancelCommand);
                    FW.CD.addCommand(okCommand);
                    FW.CD.addCommand(cancelCommand);

                    do {
                        clickedCommand = FW.LC;
                        FW.LC = null;
                        Thread.sleep(100);
                    } while(!((clickedCommand == cancelCommand)|(FW.TB.getString().compareTo("")!=0)&(clickedCommand == okCommand)));
                    Display.getDisplay(FW.fw).setCurrent(T);
                    FW.CD = T;
                    if(clickedCommand == okCommand) {
                        mbox(labels[29]);
                        T.repaint();
                        T.serviceRepaints();
                        findCount = 0;
                        find = FW.TB.getString();
                        resource = S.openResource("/list.txt");

                        // Case-insensitive search in the bundled city list, up to 10 hits
                        do {
                            // Each entry is converted with func.win2utf before the lowercase
                            // compare. Example: the query abc matches xAbCd, since xabcd contains
                            // abc and 5 > 3, but it does not match an entry of just abc. Scanning
                            // goes on to the '#' entry after the tenth hit.
                            textBuf = func.win2utf(S.nl(resource));
                            if((textBuf.length() > find.length())&(findCount < 10)&
                            (textBuf.toLowerCase().indexOf(find.toLowerCase()) != -1)) {
                                findCount++;
                                findResults[findCount] = textBuf;
                            }
                        } while(textBuf.compareTo("#") != 0);

                        S.closeStream(resource);
                        // Slots above findCount may keep hits of an earlier search, but they are
                        // not drawn.
                        menu = 6;
                    }
                }

                // Opens the city list with its first row selected.
                if(menuPos == 3) {
                    menu = 3;
                    selCity = 1;
                }

                // Toggle download on start
                if(menuPos == 4) {
                    // Three steps turn 1 into 0 by way of -1, so the second test does not see a
                    // fresh 0 and set it back. A 0 becomes 1, and the -1 test then finds nothing.
                    if(downloadOnStart == 1) downloadOnStart = -1;
                    if(downloadOnStart == 0) downloadOnStart = 1;
                    if(downloadOnStart == -1) downloadOnStart = 0;
                }
                // && makes the increment run only for row 5, and the setting cycles 0, 1, 2, 0.
                if((menuPos == 5)&&(++refreshHours > 2)) refreshHours = 0;

                if(menuPos == 6) {
                    menu = 4;
                    // Lays out the help text once, 10 pixels in from each side of the text frame
                    // and 2 below its top, and keeps the height format reports.
                    Lib_font32.textwindow(10,layout[24][screenClass-1]+2,swidth-20,layout[25][screenClass-1]-4);
                    textHeight = Lib_font32.format(help,0);
                    Lib_font32.align(1);
                }

                if(menuPos == 7) menu = 5;
                // Exit only sets the flag. The frame finishes, the loop breaks at its end, and the
                // stores are written after that.
                if(menuPos == 8) exitFlag = 1;
                // Cleared here so that, after row 3 opens the city list, the delete handler below
                // does not act on the same press.
                lastKey = 0;
                softCommand = "";
            }

            // Delete the selected city and shift the following ones down
            if(((lastKey == leftSoftKey)|(softCommand.compareTo("leftsoft") == 0))&(menu == 3)&(cityCount > 1)) {

                // Deleting the last city moves nothing, and only the clearing below applies.
                // Example: with 3 cities, deleting city 2 copies column 3 into column 2 and then
                // clears column 3.
                if(selCity < cityCount) {
                    // Later cities move one column left.
                    for(loopIdx = selCity; (cityCount-1) >= loopIdx; loopIdx++) {
                        city[loopIdx] = city[loopIdx+1];
                        // Only forecast rows 1 to 4, the rows the view draws, are moved.
                        for(pos = 1; 4 >= pos; pos++) {
                            wday[pos][loopIdx] = wday[pos][loopIdx+1];
                            wmonth[pos][loopIdx] = wmonth[pos][loopIdx+1];
                            wyear[pos][loopIdx] = wyear[pos][loopIdx+1];
                            whour[pos][loopIdx] = whour[pos][loopIdx+1];
                            tod[pos][loopIdx] = tod[pos][loopIdx+1];
                            cloudiness[pos][loopIdx] = cloudiness[pos][loopIdx+1];
                            precipitation[pos][loopIdx] = precipitation[pos][loopIdx+1];
                            rpower[pos][loopIdx] = rpower[pos][loopIdx+1];
                            spower[pos][loopIdx] = spower[pos][loopIdx+1];
                            pressuremax[pos][loopIdx] = pressuremax[pos][loopIdx+1];
                            pressuremin[pos][loopIdx] = pressuremin[pos][loopIdx+1];
                            temperaturemax[pos][loopIdx] = temperaturemax[pos][loopIdx+1];
                            temperaturemin[pos][loopIdx] = temperaturemin[pos][loopIdx+1];
                            windmin[pos][loopIdx] = windmin[pos][loopIdx+1];
                            windmax[pos][loopIdx] = windmax[pos][loopIdx+1];
                            winddirection[pos][loopIdx] = winddirection[pos][loopIdx+1];
                            relwetmax[pos][loopIdx] = relwetmax[pos][loopIdx+1];
                            relwetmin[pos][loopIdx] = relwetmin[pos][loopIdx+1];
                        }
                        townNames[1][loopIdx] = townNames[1][loopIdx+1];
                        townNames[2][loopIdx] = townNames[2][loopIdx+1];
                        xmlData[loopIdx] = xmlData[loopIdx+1];
                    }
                }

                // The last column is cleared: it is the deleted city itself, or a copy of the city
                // moved left, so a city added later starts empty.
                city[cityCount] = "";

                for(pos = 1; 4 >= pos; pos++) {
                    wday[pos][cityCount] = "";
                    wmonth[pos][cityCount] = "";
                    wyear[pos][cityCount] = "";
                    whour[pos][cityCount] = "";
                    tod[pos][cityCount] = "";
                    cloudiness[pos][cityCount] = "";
                    precipitation[pos][cityCount] = "";
                    rpower[pos][cityCount] = "";
                    spower[pos][cityCount] = "";
                    pressuremax[pos][cityCount] = "";
                    pressuremin[pos][cityCount] = "";
                    temperaturemax[pos][cityCount] = "";
                    temperaturemin[pos][cityCount] = "";
                    windmin[pos][cityCount] = "";
                    windmax[pos][cityCount] = "";
                    winddirection[pos][cityCount] = "";
                    relwetmax[pos][cityCount] = "";
                    relwetmin[pos][cityCount] = "";
                }

                townNames[1][cityCount] = "";
                townNames[2][cityCount] = "";
                xmlData[cityCount] = "";

                cityCount--;
                // selCity stays within 1 to the new count, so deleting the bottom row moves the
                // selection up one.
                if(selCity <= 0) selCity = 1;
                if(selCity > cityCount) selCity = cityCount;
                // The view restarts at city 1, since the shown column may no longer exist.
                cityIndex = 1;
            }

            // Right soft in the forecast view shows the bar again and downloads every city.
            if(((lastKey == rightSoftKey)|(softCommand.compareTo("rightsoft") == 0))&(menu == 1)) {
                scrollState = 1;
                scrollTicks = 1;
                scrollOffset = 0;
                load();
                lastKey = 0;
                softCommand = "";
            }

            // Right soft steps back: the main menu goes to the forecast view and the other screens
            // go to the main menu. Each case clears lastKey, so one press moves back only one
            // step.
            if(((lastKey == rightSoftKey)|(softCommand.compareTo("rightsoft") == 0))&(menu == 2)) {
                menu = 1;
                lastKey = 0;
                softCommand = "";
            }

            if(((lastKey == rightSoftKey)|(softCommand.compareTo("rightsoft") == 0))&((menu == 3)|(menu == 4)|(menu == 5)|(menu == 6))) {
                menu = 2;
                lastKey = 0;
                softCommand = "";
            }

            // Bottom bar slides out after a delay and back in when the menu opens
            if((scrollState == 1)&&(scrollTicks > 0)&&(++scrollTicks >= 50)) {
                scrollTicks = 0;
                scrollState = 2;
            }

            if((scrollState == 2)&&(++scrollOffset >= 10)) {
                scrollOffset = 10;
                scrollState = 3;
            }

            // State 4 slides the bar back one tenth per frame and then restarts the wait.
            if((scrollState == 4)&&(--scrollOffset <= 0)) {
                scrollOffset = 0;
                scrollState = 1;
                scrollTicks = 1;
            }

            // On classes 4 to 6 the bar never moves, whatever the state.
            if((screenClass == 4)|(screenClass == 5)|(screenClass == 6)) scrollOffset = 0;

            T.repaint();
            T.serviceRepaints();

            // Automatic refresh, counted in seconds
            if((Math.abs(((int)System.currentTimeMillis()-refreshStart)) >= 1000)&(refreshHours > 0)) {
                refreshTicks++;
                refreshStart = (int)System.currentTimeMillis();
                if(refreshTicks > (3600*refreshHours)) {
                    refreshTicks = 0;
                    load();
                }
            }

            // Waits in 10 ms steps until 50 ms have passed since frameStart, so each frame lasts
            // at least that long.
            do {
                frameEnd = (int)System.currentTimeMillis();
                Thread.sleep(10);
            } while(frameEnd-frameStart < 50);

            // Exit leaves the loop only here, after the frame has been drawn and paced.
            if(exitFlag == 1) break;
        }
        }
        // A reply that fails to parse or draw, in the start download or in the loop, ends the app
        // as Exit does. The reply of cityIndex, the city loading or shown then, is not kept, so
        // the next start does not fail on it.
        catch(Exception e) { xmlData[cityIndex] = ""; }

        // Each store is deleted and written again from slot 1 up, so record n matches city n at
        // the next start. The statid store is kept as it is.
        RS.deleteStore("city");
        RS.deleteStore("xml");
        RS.deleteStore("dst");
        RS.deleteStore("refresh");
        recordStore = RS.openStore("city");
        for(pos = 1; cityCount >= pos; pos++) {
            RS.addRecord(recordStore,city[pos]);
        }
        RS.closeStore(recordStore);
        recordStore = RS.openStore("xml");
        for(pos = 1; cityCount >= pos; pos++) {
            // An empty reply is written as the text null, so each city still gets one record in
            // order, and startApp parses that record at the next start.
            if(xmlData[pos].compareTo("") == 0) xmlData[pos] = "null";
            RS.addRecord(recordStore,xmlData[pos]);
        }
        RS.closeStore(recordStore);
        // Both settings are stored as decimal text and read back at start with S.parseInt.
        RS.addRecord(recordStore = RS.openStore("dst"),downloadOnStart+"");
        RS.closeStore(recordStore);
        RS.addRecord(recordStore = RS.openStore("refresh"),refreshHours+"");
        RS.closeStore(recordStore);
        // Runs only after every store has been written.
        FW.fw.destroyApp(true);
    }
}
