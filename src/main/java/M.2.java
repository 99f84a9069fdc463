/*
 * Runs a weather-forecast viewer for up to ten cities on a GameCanvas, with all work done in the
 * static method R() and all state kept in static fields. R() first fills every table with empty
 * strings, takes the city codes, stored replies, an id string and the start-update flag from RS.j
 * calls, and parses each reply with Lib_xml into string tables indexed by forecast row and city
 * slot. It then loads the icons, scales them on 240x320 and 320x240 screens, and shows a splash.
 * Next it enters a frame loop of at least 50 ms that draws one of six screens chosen by mn and
 * acts on the key code in KC. Leaving the loop, through the Exit item or the catch, writes the
 * city codes, replies and flag through RS.L and then calls FW.fw.destroyApp(true).
 */
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Every field is static, so R() and any code that sets KC, I, T or G share one copy; arrays are
 * used from index 1, with slot 0 left empty, and the "-0" offsets in the indices leave them
 * unchanged.
 */
public class M extends GameCanvas implements Runnable {
   public static Random RNG;
   public static Image I;
   public static M T;
   public static Graphics G;
   /**
    * Pending key code: the frame loop copies it into key and sets it back to 0 once per frame, so
    * each value is handled in exactly one frame; 0 means no key.
    */
   public static int KC;
   public static int KP;
   /**
    * Only IC[0] and IC[1] are used in R(), as the counters of the fill loops at startup.
    */
   public static int[] IC;
   public static int rc;
   /**
    * i, j and k are shared counters reused by parsing, drawing, deleting and saving; in the frame
    * loop k also holds the slot of the city on screen, kept within 1..num.
    */
   public static int i;
   /**
    * Start time of the current frame in milliseconds, cast to int; the pacing loop at the end of
    * each frame measures from it.
    */
   public static int del1;
   public static int cf;
   public static Image c0,c0n;
   public static Image c1,c1n;
   public static Image c2,c2n;
   public static Image c3,c3n;
   public static Image c4,c4n;
   public static Image c5,c5n;
   public static Image c6,c6n;
   public static Image c7,c7n;
   public static Image c8,c8n;
   /**
    * Row 1 of each city column holds the TOWN value as parsed, and row 2 holds the decoded name
    * that every screen draws; the other rows stay empty.
    */
   public static String [][]cname;
   /**
    * The forecast tables here and below are indexed [row][city]: the row counts FORECAST blocks
    * from 1 within one reply, and the city is the slot 1..num matching city[].
    */
   public static String [][]cloudiness;
   /**
    * City codes in slots 1..num, as typed in the add form or read at startup; slots above num are
    * empty strings.
    */
   public static String city[];
   public static Command clickedx;
   public static int del2;
   public static int dst;
   public static String getxml;
   public static String find;
   public static Command exitx;
   /**
    * Search hits in slots 1..cf, at most ten; slots above cf may keep hits from an earlier search
    * but are never drawn.
    */
   public static String[] findres;
   public static String help;
   public static int j;
   public static int k;
   public static int k1;
   /**
    * Number of cities in use: 1 to 10 once startup is done. Adding raises it by one, up to 10, and
    * deleting lowers it by one, down to 1.
    */
   public static int num;
   /**
    * Soft key codes are compared with key directly, while arrow keys go through getGameAction.
    */
   public static int kl;
   public static int key;
   public static int kr;
   public static String lastver;
   public static Image logo;
   public static Image logo1;
   public static String[] menu;
   /**
    * Cursor in the delete list, kept within 1..num by the DOWN test and by the clamp after each
    * delete.
    */
   public static int md;
   /**
    * Screen selector: 1 forecast, 2 menu, 3 delete list, 4 help, 5 about, 6 search results.
    */
   public static int mn;
   /**
    * State of the command-panel slide on the forecast screen: 1 waiting, 2 sliding off, 3 hidden,
    * 4 sliding back.
    */
   public static int mh;
   /**
    * Menu cursor, 1 to 7, one per menu row.
    */
   public static int mp;
   /**
    * Frame counter for the wait in panel state 1; it is set to 0 when the wait ends, which stops
    * the count.
    */
   public static int mt;
   /**
    * Slide offset of the command panel, 0 (fully shown) to 10 (fully below the screen), in tenths
    * of the panel height.
    */
   public static int my;
   public static int qa;
   /**
    * Set to 1 only by the Exit menu item; the frame loop ends when it is 1.
    */
   public static int q;
   public static String [][]precipitation;
   public static Command okx;
   public static String [][]pressuremax;
   public static Image pres;
   public static String [][]pressuremin;
   /**
    * scr picks the layout: 2 for exactly 240x320, 3 for exactly 320x240, and 1 for every other
    * size.
    */
   public static int swidth;
   public static int sheight;
   public static int scr;
   public static String reg;
   public static String [][]rpower;
   public static String [][]relwetmax;
   public static Image relw;
   public static String [][]relwetmin;
   public static InputStream res;
   public static RecordStore rs;
   public static String statid;
   public static String [][]spower;
   public static String str;
   /**
    * Holds what Lib_font32.format returns when the help text is laid out.
    */
   public static int txh;
   public static String tmp;
   public static String [][]temperaturemax;
   public static Image temper;
   public static String [][]temperaturemin;
   public static String [][]tod;
   public static String [][]wday;
   public static Image w1;
   /**
    * One entry per byte value 0..255; entries without an assignment in R() stay empty strings, so
    * looking them up adds nothing to a name.
    */
   public static String[] utf8;
   public static Image w2;
   public static Image w3;
   public static Image w4;
   public static Image w5;
   public static Image w6;
   public static Image w7;
   public static Image w8;
   public static String [][]wmonth;
   public static String [][]whour;
   public static String [][]windmax;
   public static String [][]winddirection;
   public static Image wind;
   public static String [][]windmin;
   public static String [][]wyear;
   /**
    * Stored reply text per city slot, parsed at startup and written back on exit, where an empty
    * entry is saved as "null".
    */
   public static String xmld[];

   /**
    * Runs the whole program: setup, reading stored data, loading images, the frame loop, then
    * saving and ending the app. It reads I, T and G without assigning them, so all three must be
    * set before it is called. An exception thrown before the try, for example by Image.createImage
    * when an image resource is missing, leaves R() without reaching the save step, because only
    * the loop and the start download are inside the try.
    */
   static public void R() throws Exception {

      RNG=new Random();
      IC=new int[25];
      KC=0;KP=0;rc=0;i=0;j=0;k=0;k1=0;
      swidth=0;sheight=0;scr=0;num=0;kl=0;kr=0;key=0;
      del1=0;del2=0;qa=0;q=0;txh=0;dst=0;cf=0;
      getxml=new String();
      tmp=new String();
      reg=new String();
      statid=new String();
      lastver=new String();
      help=new String();
      str=new String();
      find=new String();

      // Each table is 11x11 so that rows and cities 1..10 can be used directly. Filling every cell
      // with a String keeps compareTo and concatenation in the draw code from ever meeting null.
      cname=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) cname[IC[0]][IC[1]]=new String();
      wday=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) wday[IC[0]][IC[1]]=new String();
      wmonth=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) wmonth[IC[0]][IC[1]]=new String();
      wyear=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) wyear[IC[0]][IC[1]]=new String();
      whour=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) whour[IC[0]][IC[1]]=new String();
      tod=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) tod[IC[0]][IC[1]]=new String();
      cloudiness=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) cloudiness[IC[0]][IC[1]]=new String();
      precipitation=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) precipitation[IC[0]][IC[1]]=new String();
      rpower=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) rpower[IC[0]][IC[1]]=new String();
      spower=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) spower[IC[0]][IC[1]]=new String();
      pressuremax=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) pressuremax[IC[0]][IC[1]]=new String();
      pressuremin=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) pressuremin[IC[0]][IC[1]]=new String();
      temperaturemax=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) temperaturemax[IC[0]][IC[1]]=new String();
      temperaturemin=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) temperaturemin[IC[0]][IC[1]]=new String();
      windmax=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) windmax[IC[0]][IC[1]]=new String();
      windmin=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) windmin[IC[0]][IC[1]]=new String();
      winddirection=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) winddirection[IC[0]][IC[1]]=new String();
      relwetmax=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) relwetmax[IC[0]][IC[1]]=new String();
      relwetmin=new String[11][11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) for (IC[1]=0;IC[1]<=10;IC[1]++) relwetmin[IC[0]][IC[1]]=new String();

      c0=Image.createImage(1,1);c0n=Image.createImage(1,1);
      c1=Image.createImage(1,1);c1n=Image.createImage(1,1);
      c2=Image.createImage(1,1);c2n=Image.createImage(1,1);
      c3=Image.createImage(1,1);c3n=Image.createImage(1,1);
      c4=Image.createImage(1,1);c4n=Image.createImage(1,1);
      c5=Image.createImage(1,1);c5n=Image.createImage(1,1);
      c6=Image.createImage(1,1);c6n=Image.createImage(1,1);
      c7=Image.createImage(1,1);c7n=Image.createImage(1,1);
      c8=Image.createImage(1,1);c8n=Image.createImage(1,1);
      w1=Image.createImage(1,1);
      w2=Image.createImage(1,1);
      w3=Image.createImage(1,1);
      w4=Image.createImage(1,1);
      w5=Image.createImage(1,1);
      w6=Image.createImage(1,1);
      w7=Image.createImage(1,1);
      w8=Image.createImage(1,1);
      pres=Image.createImage(1,1);
      wind=Image.createImage(1,1);
      relw=Image.createImage(1,1);
      temper=Image.createImage(1,1);
      logo=Image.createImage(1,1);
      logo1=Image.createImage(1,1);

      // The same rule holds for these one-dimensional arrays: 11 slots so that 1..10 can be used,
      // each slot holding a String from the start.
      city=new String[11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) city[IC[0]]=new String();
      xmld=new String[11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) xmld[IC[0]]=new String();
      menu=new String[11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) menu[IC[0]]=new String();
      findres=new String[11];
      for (IC[0]=0;IC[0]<=10;IC[0]++) findres[IC[0]]=new String();
      // utf8 needs all 256 entries, because any two-character code after '%' in a name is used as
      // an index into it.
      utf8=new String[256];
      for (IC[0]=0;IC[0]<=255;IC[0]++) utf8[IC[0]]=new String();

      mn=0;mp=0;mh=0;mt=0;my=0;md=0;

      // The three Command fields start out non-null; the add and search forms replace okx and
      // exitx with new Command objects, and clickedx is compared with them by identity.
      exitx=new Command(new String(),1,1);
      okx=new Command(new String(),1,1);
      clickedx=new Command(new String(),1,1);
      res=null;

      del1=(int)System.currentTimeMillis();

      // Menu labels sit in slots 1..7 to match the cursor mp and the seven rows that each layout
      // draws; item 4 gets a mark from dst when it is drawn.
      menu[1-0]="Добавить город";
      menu[2-0]="Поиск города";
      menu[3-0]="Удалить город";
      menu[4-0]="Обновление при старте";
      menu[5-0]="Справка";
      menu[6-0]="О программе";
      menu[7-0]="Выход";

      // The help text is one string whose parts are joined with " \r"; it is laid out by
      // Lib_font32.format only when the help item is chosen.
      help=new String("\u041f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u0430 gWeatherInfo."+" \r"
          +"\u041f\u043e\u0437\u0432\u043e\u043b\u044f\u0435\u0442 \u0437\u0430\u0433\u0440\u0443\u0436\u0430\u0442\u044c \u043f\u0440\u043e\u0433\u043d\u043e\u0437 \u043f\u043e\u0433\u043e\u0434\u044b \u043d\u0430 \u0441\u0443\u0442\u043a\u0438 \u0438\u0437 \u0438\u043d\u0442\u0435\u0440\u043d\u0435\u0442\u0430 \u0434\u043b\u044f 10 \u0433\u043e\u0440\u043e\u0434\u043e\u0432 \u043c\u0430\u043a\u0441\u0438\u043c\u0443\u043c."+" \r"
          +"\u0427\u0442\u043e\u0431\u044b \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0433\u043e\u0440\u043e\u0434, \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e \u0437\u043d\u0430\u0442\u044c \u0435\u0433\u043e \u043a\u043e\u0434. \u0423\u0437\u043d\u0430\u0442\u044c \u043c\u043e\u0436\u043d\u043e \u043d\u0430 informer.gismeteo.ru \u0438\u043b\u0438 pda.gismeteo.ru (\u043d\u0430 \u0441\u0430\u043c\u043e\u043c gismeteo.ru \u043a\u043e\u0434\u044b \u043e\u0442\u043b\u0438\u0447\u0430\u044e\u0442\u0441\u044f)."+" \r"
          +" \u041e\u0431\u044a\u0451\u043c \u0442\u0440\u0430\u0444\u0438\u043a\u0430 \u0441\u043e\u0441\u0442\u0430\u0432\u043b\u044f\u0435\u0442 \u043e\u043a\u043e\u043b\u043e 2 \u041a\u0431 \u0434\u043b\u044f \u043e\u0434\u043d\u043e\u0433\u043e \u0433\u043e\u0440\u043e\u0434\u0430."+" \r"
          +"\u041f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u0430 \u0440\u0430\u0441\u043f\u0440\u043e\u0441\u0442\u0440\u0430\u043d\u044f\u0435\u0442\u0441\u044f \u0431\u0435\u0441\u043f\u043b\u0430\u0442\u043d\u043e \u0438 \u043d\u0435 \u043f\u0440\u0435\u0434\u043d\u0430\u0437\u043d\u0430\u0447\u0435\u043d\u0430 \u0434\u043b\u044f \u043a\u043e\u043c\u043c\u0435\u0440\u0447\u0435\u0441\u043a\u043e\u0433\u043e \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u044f."+" \r\r"
          +"\u041f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u0430 \u043d\u0430\u043f\u0438\u0441\u0430\u043d\u0430 \u043d\u0430 Midlet Pascal 2.02 \u0441 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u0435\u043c \u0431\u0438\u0431\u043b\u0438\u043e\u0442\u0435\u043a \u0441\u0442\u043e\u0440\u043e\u043d\u043d\u0438\u0445 \u0440\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u0447\u0438\u043a\u043e\u0432 forum.boolean.name."+" \r \r"
          +"\u0418\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f \u0432 \u0432\u0435\u0440\u0441\u0438\u0438 1.01:"+" \r"
          +"\u0418\u0441\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u043e \u043d\u0435\u0441\u043a\u043e\u043b\u044c\u043a\u043e \u0431\u0430\u0433\u043e\u0432."+" \r"
          +"\u0414\u043e\u0431\u0430\u0432\u043b\u0435\u043d \u043f\u043e\u0438\u0441\u043a \u0433\u043e\u0440\u043e\u0434\u043e\u0432 \u0438 \u0438\u0445 \u043a\u043e\u0434\u043e\u0432.");

      // windows-1251 code -> character, used to decode city names
      utf8[40-0]=String.valueOf('(');
      utf8[41-0]=String.valueOf(')');
      // Besides the two brackets, only byte values 168 and up receive entries, so a '%' code below
      // 168, other than those of '(' and ')', decodes to an empty string.
      utf8[168-0]="\u0401";utf8[171-0]="\u00ab";utf8[184-0]="\u0451";utf8[187-0]="\u00bb";
      utf8[192-0]="\u0410";utf8[193-0]="\u0411";utf8[194-0]="\u0412";utf8[195-0]="\u0413";
      utf8[196-0]="\u0414";utf8[197-0]="\u0415";utf8[198-0]="\u0416";utf8[199-0]="\u0417";
      utf8[200-0]="\u0418";utf8[201-0]="\u0419";utf8[202-0]="\u041a";utf8[203-0]="\u041b";
      utf8[204-0]="\u041c";utf8[205-0]="\u041d";utf8[206-0]="\u041e";utf8[207-0]="\u041f";
      utf8[208-0]="\u0420";utf8[209-0]="\u0421";utf8[210-0]="\u0422";utf8[211-0]="\u0423";
      utf8[212-0]="\u0424";utf8[213-0]="\u0425";utf8[214-0]="\u0426";utf8[215-0]="\u0427";
      utf8[216-0]="\u0428";utf8[217-0]="\u0429";utf8[218-0]="\u042a";utf8[219-0]="\u042b";
      utf8[220-0]="\u042c";utf8[221-0]="\u042d";utf8[222-0]="\u042e";utf8[223-0]="\u042f";
      utf8[224-0]="\u0430";utf8[225-0]="\u0431";utf8[226-0]="\u0432";utf8[227-0]="\u0433";
      utf8[228-0]="\u0434";utf8[229-0]="\u0435";utf8[230-0]="\u0436";utf8[231-0]="\u0437";
      utf8[232-0]="\u0438";utf8[233-0]="\u0439";utf8[234-0]="\u043a";utf8[235-0]="\u043b";
      utf8[236-0]="\u043c";utf8[237-0]="\u043d";utf8[238-0]="\u043e";utf8[239-0]="\u043f";
      utf8[240-0]="\u0440";utf8[241-0]="\u0441";utf8[242-0]="\u0442";utf8[243-0]="\u0443";
      utf8[244-0]="\u0444";utf8[245-0]="\u0445";utf8[246-0]="\u0446";utf8[247-0]="\u0447";
      utf8[248-0]="\u0448";utf8[249-0]="\u0449";utf8[250-0]="\u044a";utf8[251-0]="\u044b";
      utf8[252-0]="\u044c";utf8[253-0]="\u044d";utf8[254-0]="\u044e";utf8[255-0]="\u044f";

      // The handle from RS.j("city") is kept in rs for the count and the reads below, then passed
      // to RS.L; the "xml", "statid" and "dst" names follow the same open, use, pass-to-RS.L
      // order.
      rs=RS.j("city");
      num=RS.j(rs);
      // Capped at 10 because city and every table only have slots 1..10; entries past the tenth
      // are not read.
      if (num>10) num=10;
      if (num>0) {
           for (j=1;j<=num;j++) {
               // Entry j goes into slot j, so the stored order becomes the slot order used by the
               // forecast screen and the delete list.
               String data= RS.j(rs,j);
               city[ j-0]=data;
           }
      } else {
          // With no entry stored, one built-in city code fills slot 1, so num is at least 1 from
          // here on.
          num=1;
          city[1-0]="27612";
      }
      RS.L(rs);

      // By the two branches above, num is at least 1 here, so this block always runs.
      if (num>0) {

          rs=RS.j("xml");

          // k walks the same slots as city: reply k is read from entry k of "xml" and fills column
          // k of every table.
          for (k=1;k<=num;k++) {

            String data= RS.j(rs,k);
            xmld[ k-0]=data;

            // Lib_xml.parse receives the stored reply; the loop below then reads its tokens by
            // index with get and getvalue.
            Lib_xml.parse(xmld[k-0]);
            // j is the forecast row being filled. It starts at 1 for each city and steps only at a
            // /FORECAST tag.
            j=1;

               // The upper bound length()-2 keeps i+2 in range for the TOWN read; the other tags
               // read further ahead, up to i+5 for FORECAST.
               for (i=0;i<=Lib_xml.length()-2;i++) {
                    // Values are taken at fixed offsets after the matched tag, so they must arrive
                    // in the order these offsets assume; for TOWN the value two places on goes to
                    // cname row 1.
                    if (Lib_xml.get(i).compareTo("TOWN")==0) cname[j-0][k-0]=Lib_xml.getvalue(i+2);
                    if (Lib_xml.get(i).compareTo("FORECAST")==0) {
                        // Five values follow FORECAST in order: day, month, year, hour, then the
                        // time-of-day code that later picks day or night icons.
                        wday[j-0][k-0]=Lib_xml.getvalue(i+1);
                        wmonth[j-0][k-0]=Lib_xml.getvalue(i+2);
                        wyear[j-0][k-0]=Lib_xml.getvalue(i+3);
                        whour[j-0][k-0]=Lib_xml.getvalue(i+4);
                        tod[j-0][k-0]=Lib_xml.getvalue(i+5);
                    }
                    if (Lib_xml.get(i).compareTo("PHENOMENA")==0) {
                        // PHENOMENA gives cloudiness, precipitation and two further values in this
                        // order; the draw code uses only cloudiness and precipitation.
                        cloudiness[j-0][k-0]=Lib_xml.getvalue(i+1);
                        precipitation[j-0][k-0]=Lib_xml.getvalue(i+2);
                        rpower[j-0][k-0]=Lib_xml.getvalue(i+3);
                        // Only the first character of the fourth value is kept, so that value
                        // needs at least one character for substring(0,1).
                        spower[j-0][k-0]=Lib_xml.getvalue(i+4).substring(0,1);
                    }
                    if (Lib_xml.get(i).compareTo("PRESSURE")==0) {
                        pressuremax[j-0][k-0]=Lib_xml.getvalue(i+1);
                        // substring(0, length()) returns the whole value. PRESSURE, TEMPERATURE
                        // and RELWET all give max before min.
                        pressuremin[j-0][k-0]=Lib_xml.getvalue(i+2).substring(0,Lib_xml.getvalue(i+2).length());
                    }
                    if (Lib_xml.get(i).compareTo("TEMPERATURE")==0) {
                        temperaturemax[j-0][k-0]=Lib_xml.getvalue(i+1);
                        temperaturemin[j-0][k-0]=Lib_xml.getvalue(i+2).substring(0,Lib_xml.getvalue(i+2).length());
                    }
                    if (Lib_xml.get(i).compareTo("WIND")==0) {
                        // WIND gives min before max, the reverse of the other pairs, then the
                        // direction code that later selects one of w1..w8.
                        windmin[j-0][k-0]=Lib_xml.getvalue(i+1);
                        windmax[j-0][k-0]=Lib_xml.getvalue(i+2);
                        winddirection[j-0][k-0]=Lib_xml.getvalue(i+3).substring(0,Lib_xml.getvalue(i+3).length());
                    }
                    if (Lib_xml.get(i).compareTo("RELWET")==0) {
                        relwetmax[j-0][k-0]=Lib_xml.getvalue(i+1);
                        relwetmin[j-0][k-0]=Lib_xml.getvalue(i+2).substring(0,Lib_xml.getvalue(i+2).length());
                    }
                    // The closing tag advances the row, so the next FORECAST block fills row j+1;
                    // tags read between blocks write into the row that is next to be filled.
                    if (Lib_xml.get(i).compareTo("/FORECAST")==0) j++;
               }

            // decode the url-encoded town name
            cname[2-0][k-0]="";
            // Each character of the raw name is checked in turn: '+' becomes a space, '-' and '.'
            // are copied, '%' starts a two-character code, and any other character adds nothing.
            for (i=0;i<=cname[1-0][k-0].length()-1;i++) {
                       if (cname[1-0][k-0].substring(i,i+1).compareTo(String.valueOf('+'))==0)
                            cname[2-0][k-0]=cname[2-0][k-0]+' ';
                                else
                            if (cname[1-0][k-0].substring(i,i+1).compareTo(String.valueOf('-'))==0)
                            cname[2-0][k-0]=cname[2-0][k-0]+'-';
                                 else
                            if (cname[1-0][k-0].substring(i,i+1).compareTo(String.valueOf('.'))==0)
                            cname[2-0][k-0]=cname[2-0][k-0]+'.';
                                 else
                             if (cname[1-0][k-0].substring(i,i+1).compareTo(String.valueOf('%'))==0)
                            {
                            // The two characters after '%' go through Lib_math.hex2int, and the
                            // result indexes utf8. i+=2 together with the loop step moves past the
                            // code. Every '%' needs two characters after it for
                            // substring(i+1,i+3).
                            cname[2-0][k-0]=cname[2-0][k-0]+utf8[Lib_math.hex2int(cname[1-0][k-0].substring(i+1,i+3))-0];i+=2;
                            }
            }
          }

          RS.L(rs);
      }

      // The id starts empty and is either built below or read from entry 1.
      statid = new String("");

      rs=RS.j("statid");
      // A count of 0 from RS.j(rs) leads to building a new id and passing it to RS.L; otherwise
      // entry 1 is read, so the same id is used on every later start.
      if (RS.j(rs)==0) {
          // random statistics id built from the current date and time
          Calendar c=Calendar.getInstance();
          // The int division cuts the time to whole seconds before the Date is made, so the fields
          // read below ignore milliseconds.
          c.setTime(new Date((long)((int)(System.currentTimeMillis()/1000))*1000));
          // Each step appends one non-negative number: masking the random int with
          // Integer.MAX_VALUE clears the sign bit, and the result is taken modulo a date or time
          // field. Example: a masked value of 12345 and a divisor of 7 give 12345 % 7 = 4, which
          // appends "4".
          statid=String.valueOf("")+(RNG.nextInt() & Integer.MAX_VALUE)%(int)c.get(c.YEAR);
          c=Calendar.getInstance();c.setTime(new Date((long)((int)(System.currentTimeMillis()/1000))*1000));
          // MONTH counts from 0, so adding 1 keeps this divisor at 1 or more; DATE is at least 1
          // already.
          statid=statid+(RNG.nextInt() & Integer.MAX_VALUE)%(int)(c.get(c.MONTH)+0+1);
          c=Calendar.getInstance();c.setTime(new Date((long)((int)(System.currentTimeMillis()/1000))*1000));
          statid=statid+(RNG.nextInt() & Integer.MAX_VALUE)%(int)c.get(c.DATE);
          c=Calendar.getInstance();c.setTime(new Date((long)((int)(System.currentTimeMillis()/1000))*1000));
          statid=statid+(RNG.nextInt() & Integer.MAX_VALUE)%(int)c.get(c.DATE);
          c=Calendar.getInstance();c.setTime(new Date((long)((int)(System.currentTimeMillis()/1000))*1000));
          // HOUR_OF_DAY, MINUTE and SECOND can be 0, and modulo by 0 throws ArithmeticException,
          // so 0 is replaced by 1, which always appends the digit 0.
          statid=statid+(RNG.nextInt() & Integer.MAX_VALUE)%(c.get(c.HOUR_OF_DAY)==0?1:c.get(c.HOUR_OF_DAY));
          c=Calendar.getInstance();c.setTime(new Date((long)((int)(System.currentTimeMillis()/1000))*1000));
          statid=statid+(RNG.nextInt() & Integer.MAX_VALUE)%(c.get(c.MINUTE)==0?1:c.get(c.MINUTE));
          c=Calendar.getInstance();c.setTime(new Date((long)((int)(System.currentTimeMillis()/1000))*1000));
          statid=statid+(RNG.nextInt() & Integer.MAX_VALUE)%(c.get(c.SECOND)==0?1:c.get(c.SECOND));
          statid=new String(statid);
          i=RS.L(rs,statid);
      } else {
         // A stored id is taken as it is, so it does not change between starts.
         String data= RS.j(rs,1);
         statid=new String(data);
      }
      RS.L(rs);

      rs=RS.j("dst");
      // With no stored flag, dst becomes 1 and is passed to RS.L at once, so load() runs before
      // the frame loop on the first start.
      if (RS.j(rs)==0)
       { dst=1;i=RS.L(rs,String.valueOf("")+dst); }
         else dst=S.parseInt(RS.j(rs,1));
      RS.L(rs);


      kr=Lib_scodes.get_rightsoftkeycode();
      kl=Lib_scodes.get_leftsoftkeycode();
      // Soft key codes of 0 from the lookup are replaced by -7 and -6; an idle key reads as 0.
      if (kr==0) kr=-7;
      if (kl==0) kl=-6;

      // The screen size comes from the width and height of image I.
      swidth=I.getWidth();
      sheight=I.getHeight();

      // Only these two exact sizes get their own layouts. Any other size, larger or smaller, uses
      // layout 1 with its fixed coordinates sized for a screen about 176 pixels wide.
      scr=1;
      if ((swidth==240)&(sheight==320)) scr=2;
      if ((swidth==320)&(sheight==240)) scr=3;

      // c0..c8 are drawn on rows whose tod is 1 or 2, and c0n..c8n on rows whose tod is 0 or 3;
      // each pair shares a cloudiness or precipitation code.
      c0=Image.createImage("/0.gif");c0n=Image.createImage("/0n.gif");
      c1=Image.createImage("/1.gif");c1n=Image.createImage("/1n.gif");
      c2=Image.createImage("/2.gif");c2n=Image.createImage("/2n.gif");
      c3=Image.createImage("/3.gif");c3n=Image.createImage("/3n.gif");
      c4=Image.createImage("/4.gif");c4n=Image.createImage("/4n.gif");
      c5=Image.createImage("/5.gif");c5n=Image.createImage("/5n.gif");
      c6=Image.createImage("/6.gif");c6n=Image.createImage("/6n.gif");
      c7=Image.createImage("/7.gif");c7n=Image.createImage("/7n.gif");
      c8=Image.createImage("/8.gif");c8n=Image.createImage("/8n.gif");
      w1=Image.createImage("/w1.gif");
      w2=Image.createImage("/w2.gif");
      w3=Image.createImage("/w3.gif");
      w4=Image.createImage("/w4.gif");
      w5=Image.createImage("/w5.gif");
      w6=Image.createImage("/w6.gif");
      w7=Image.createImage("/w7.gif");
      w8=Image.createImage("/w8.gif");
      temper=Image.createImage("/temp.gif");
      pres=Image.createImage("/pres.gif");
      relw=Image.createImage("/relw.gif");
      wind=Image.createImage("/wind.gif");

      // seasonal logo

      Calendar v=Calendar.getInstance();
      // The month picks one of four logo images in groups of three: 12, 1, 2; 3 to 5; 6 to 8; 9 to
      // 11. All twelve months fall into a group, so logo is always replaced here.
      v.setTime(new Date((long)((int)(System.currentTimeMillis()/1000))*1000));
      if ((v.get(v.MONTH)+0+1==1)|(v.get(v.MONTH)+0+1==2)|(v.get(v.MONTH)+0+1==12)) logo=Image.createImage("/win.png");
      v=Calendar.getInstance();
      v.setTime(new Date((long)((int)(System.currentTimeMillis()/1000))*1000));
      if ((v.get(v.MONTH)+0+1==3)|(v.get(v.MONTH)+0+1==4)|(v.get(v.MONTH)+0+1==5)) logo=Image.createImage("/spr.png");
      v=Calendar.getInstance();
      v.setTime(new Date((long)((int)(System.currentTimeMillis()/1000))*1000));
      if ((v.get(v.MONTH)+0+1==6)|(v.get(v.MONTH)+0+1==7)|(v.get(v.MONTH)+0+1==8)) logo=Image.createImage("/sum.png");
      v=Calendar.getInstance();
      v.setTime(new Date((long)((int)(System.currentTimeMillis()/1000))*1000));
      if ((v.get(v.MONTH)+0+1==9)|(v.get(v.MONTH)+0+1==10)|(v.get(v.MONTH)+0+1==11)) logo=Image.createImage("/aut.png");
      // logo1 is drawn below logo on the splash and again at the top of the about screen.
      logo1=Image.createImage("/logo.png");

      // On layouts 2 and 3 every icon goes through Lib_canvas.resize_image, with its width and
      // height each run through the same F expression, so all icons are scaled alike; layout 1
      // keeps the images as loaded.
      if ((scr==2)|(scr==3)) {

          c0=Lib_canvas.resize_image(c0,F.tI(F.M(F.fI(c0.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c0.getHeight()),F.fI(1,0x9c3f))));
          c0n=Lib_canvas.resize_image(c0n,F.tI(F.M(F.fI(c0n.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c0n.getHeight()),F.fI(1,0x9c3f))));

          c1=Lib_canvas.resize_image(c1,F.tI(F.M(F.fI(c1.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c1.getHeight()),F.fI(1,0x9c3f))));
          c1n=Lib_canvas.resize_image(c1n,F.tI(F.M(F.fI(c1n.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c1n.getHeight()),F.fI(1,0x9c3f))));

          c2=Lib_canvas.resize_image(c2,F.tI(F.M(F.fI(c2.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c2.getHeight()),F.fI(1,0x9c3f))));
          c2n=Lib_canvas.resize_image(c2n,F.tI(F.M(F.fI(c2n.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c2n.getHeight()),F.fI(1,0x9c3f))));

          c3=Lib_canvas.resize_image(c3,F.tI(F.M(F.fI(c3.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c3.getHeight()),F.fI(1,0x9c3f))));
          c3n=Lib_canvas.resize_image(c3n,F.tI(F.M(F.fI(c3n.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c3n.getHeight()),F.fI(1,0x9c3f))));

          c4=Lib_canvas.resize_image(c4,F.tI(F.M(F.fI(c4.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c4.getHeight()),F.fI(1,0x9c3f))));
          c4n=Lib_canvas.resize_image(c4n,F.tI(F.M(F.fI(c4n.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c4n.getHeight()),F.fI(1,0x9c3f))));

          c5=Lib_canvas.resize_image(c5,F.tI(F.M(F.fI(c5.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c5.getHeight()),F.fI(1,0x9c3f))));
          c5n=Lib_canvas.resize_image(c5n,F.tI(F.M(F.fI(c5n.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c5n.getHeight()),F.fI(1,0x9c3f))));

          c6=Lib_canvas.resize_image(c6,F.tI(F.M(F.fI(c6.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c6.getHeight()),F.fI(1,0x9c3f))));
          c6n=Lib_canvas.resize_image(c6n,F.tI(F.M(F.fI(c6n.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c6n.getHeight()),F.fI(1,0x9c3f))));

          c7=Lib_canvas.resize_image(c7,F.tI(F.M(F.fI(c7.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c7.getHeight()),F.fI(1,0x9c3f))));
          c7n=Lib_canvas.resize_image(c7n,F.tI(F.M(F.fI(c7n.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c7n.getHeight()),F.fI(1,0x9c3f))));

          c8=Lib_canvas.resize_image(c8,F.tI(F.M(F.fI(c8.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c8.getHeight()),F.fI(1,0x9c3f))));
          c8n=Lib_canvas.resize_image(c8n,F.tI(F.M(F.fI(c8n.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(c8n.getHeight()),F.fI(1,0x9c3f))));

          w1=Lib_canvas.resize_image(w1,F.tI(F.M(F.fI(w1.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(w1.getHeight()),F.fI(1,0x9c3f))));
          w2=Lib_canvas.resize_image(w2,F.tI(F.M(F.fI(w2.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(w2.getHeight()),F.fI(1,0x9c3f))));
          w3=Lib_canvas.resize_image(w3,F.tI(F.M(F.fI(w3.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(w3.getHeight()),F.fI(1,0x9c3f))));
          w4=Lib_canvas.resize_image(w4,F.tI(F.M(F.fI(w4.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(w4.getHeight()),F.fI(1,0x9c3f))));
          w5=Lib_canvas.resize_image(w5,F.tI(F.M(F.fI(w5.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(w5.getHeight()),F.fI(1,0x9c3f))));
          w6=Lib_canvas.resize_image(w6,F.tI(F.M(F.fI(w6.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(w6.getHeight()),F.fI(1,0x9c3f))));
          w7=Lib_canvas.resize_image(w7,F.tI(F.M(F.fI(w7.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(w7.getHeight()),F.fI(1,0x9c3f))));
          w8=Lib_canvas.resize_image(w8,F.tI(F.M(F.fI(w8.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(w8.getHeight()),F.fI(1,0x9c3f))));

          temper=Lib_canvas.resize_image(temper,F.tI(F.M(F.fI(temper.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(temper.getHeight()),F.fI(1,0x9c3f))));
          pres=Lib_canvas.resize_image(pres,F.tI(F.M(F.fI(pres.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(pres.getHeight()),F.fI(1,0x9c3f))));
          relw=Lib_canvas.resize_image(relw,F.tI(F.M(F.fI(relw.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(relw.getHeight()),F.fI(1,0x9c3f))));
          wind=Lib_canvas.resize_image(wind,F.tI(F.M(F.fI(wind.getWidth()),F.fI(1,0x9c3f))),F.tI(F.M(F.fI(wind.getHeight()),F.fI(1,0x9c3f))));

      }

      // Layout 1 loads the smaller of the two named fonts and layouts 2 and 3 the larger. All text
      // in R() is drawn through Lib_font32, and the font is loaded here, before the first
      // drawstring.
      Lib_font32.init(1);Lib_font32.font(0);
      if (scr==1) Lib_font32.loadfont("Arial_7");
      if ((scr==2)|(scr==3)) Lib_font32.loadfont("Arial_10");

      // The command panel starts in state 1 with its wait counter at 1, shown in full, and mn=1
      // opens the forecast screen.
      mh=1;mt=1;

      mn=1;

      // FW.CD is given the same object as every setCurrent call in R().
      Display.getDisplay(FW.fw).setCurrent(T);FW.CD=T;

      // The splash centres both images horizontally: logo 40 pixels above the screen centre, and
      // logo1 starting 20 pixels below the lower edge of logo. repaint and serviceRepaints put it
      // on screen before load() and the 2-second wait.
      G.setColor(0xdbf8ff);G.fillRect(0,0,swidth,sheight);
      G.drawImage(logo,swidth/2-logo.getWidth()/2,sheight/2-logo.getHeight()/2-40,20);
      G.drawImage(logo1,swidth/2-logo1.getWidth()/2,sheight/2-40+logo.getHeight()/2+20,20);
      T.repaint();T.serviceRepaints();

       // lastver stays empty unless something changes it; the about screen draws it after its
       // label.
       lastver=new String("");

      try {
      // With dst==1, load() runs once before the loop. It is inside the try, so an exception from
      // it goes to the catch and then to the save step.
      if (dst==1) load();

      Thread.sleep(2000);

       // The forecast screen starts on city slot 1.
       k=1;

       do {

           // Frame start time, read again by the pacing loop at the end of this frame.
           del1=(int)System.currentTimeMillis();

           // Every frame clears and redraws the whole screen from the tables, so nothing drawn
           // carries over between frames.
           G.setColor(0xdbf8ff);G.fillRect(0,0,swidth,sheight);

           // Each layout below draws the same six screens with its own coordinates; at most one of
           // the three branches runs, because scr has a single value.
           if (scr==1) {

        // draw forecast
       for (i=1;i<=4;i++) {

          // Only rows 1..4 of city k are drawn, each in a box 48 tall placed 50 pixels apart: row
          // 3 starts at y = 10+2*50+2 = 112.
          G.setColor(0,185,231);G.drawRect(1,10+(i-1)*50+2,173,48);

          // tod '1' or '2' selects the c icons and '0' or '3' the n icons; any other tod value, an
          // empty one included, draws no weather icon.
          if ((tod[i-0][k-0].compareTo(String.valueOf('1'))==0)|(tod[i-0][k-0].compareTo(String.valueOf('2'))==0)) {

              // The cloudiness icon is drawn first, and a precipitation code of 4 to 8 draws over
              // it at the same spot, so the precipitation icon ends up on top when both are set.
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('0'))==0) G.drawImage(c0,2,9+(i-1)*50+2,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('1'))==0) G.drawImage(c1,2,9+(i-1)*50+2,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('2'))==0) G.drawImage(c2,2,9+(i-1)*50+2,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('3'))==0) G.drawImage(c3,2,9+(i-1)*50+2,20);

              if (precipitation[i-0][k-0].compareTo(String.valueOf('4'))==0) G.drawImage(c4,2,9+(i-1)*50+2,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('5'))==0) G.drawImage(c5,2,9+(i-1)*50+2,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('6'))==0) G.drawImage(c6,2,9+(i-1)*50+2,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('7'))==0) G.drawImage(c7,2,9+(i-1)*50+2,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('8'))==0) G.drawImage(c8,2,9+(i-1)*50+2,20);
          }

          if ((tod[i-0][k-0].compareTo(String.valueOf('0'))==0)|(tod[i-0][k-0].compareTo(String.valueOf('3'))==0)) {

              if (cloudiness[i-0][k-0].compareTo(String.valueOf('0'))==0) G.drawImage(c0n,2,9+(i-1)*50+2,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('1'))==0) G.drawImage(c1n,2,9+(i-1)*50+2,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('2'))==0) G.drawImage(c2n,2,9+(i-1)*50+2,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('3'))==0) G.drawImage(c3n,2,9+(i-1)*50+2,20);

              if (precipitation[i-0][k-0].compareTo(String.valueOf('4'))==0) G.drawImage(c4n,2,9+(i-1)*50+2,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('5'))==0) G.drawImage(c5n,2,9+(i-1)*50+2,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('6'))==0) G.drawImage(c6n,2,9+(i-1)*50+2,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('7'))==0) G.drawImage(c7n,2,9+(i-1)*50+2,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('8'))==0) G.drawImage(c8n,2,9+(i-1)*50+2,20);
          }

          // Direction codes '0' to '7' select w1 to w8, one number higher than the code; any other
          // value draws no wind icon.
          if (winddirection[i-0][k-0].compareTo(String.valueOf('0'))==0) G.drawImage(w1,4,31+(i-1)*50+2,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('1'))==0) G.drawImage(w2,4,31+(i-1)*50+2,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('2'))==0) G.drawImage(w3,4,31+(i-1)*50+2,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('3'))==0) G.drawImage(w4,4,31+(i-1)*50+2,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('4'))==0) G.drawImage(w5,4,31+(i-1)*50+2,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('5'))==0) G.drawImage(w6,4,31+(i-1)*50+2,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('6'))==0) G.drawImage(w7,4,31+(i-1)*50+2,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('7'))==0) G.drawImage(w8,4,31+(i-1)*50+2,20);


          // The date is drawn as day.month.year followed by the hour and ":00".
          Lib_font32.drawstring(String.valueOf("")+wday[i-0][k-0]+String.valueOf('.')+wmonth[i-0][k-0]+String.valueOf('.')+wyear[i-0][k-0]+String.valueOf(' ')+whour[i-0][k-0]+":00",30,11+(i-1)*50+2);

          G.drawImage(temper,30,24+(i-1)*50+2,20);
          // Temperature shows min before max, joined by two dots, for example -3..2.
          Lib_font32.drawstring(String.valueOf("")+temperaturemin[i-0][k-0]+String.valueOf("..")+temperaturemax[i-0][k-0]+String.valueOf(" *\u0421"),50,25+(i-1)*50+2);

          G.drawImage(pres,100,24+(i-1)*50+2,20);
          // Pressure, wind and humidity each show min, a '-' from (char)45, then max, followed by
          // a unit made of character codes.
          Lib_font32.drawstring(String.valueOf("")+pressuremin[i-0][k-0]+String.valueOf((char)45)+pressuremax[i-0][k-0]+String.valueOf(" ")+String.valueOf((char)1084)+String.valueOf((char)1084),120,25+(i-1)*50+2);

          G.drawImage(wind,30,41+(i-1)*50+2,20);
          Lib_font32.drawstring(String.valueOf("")+windmin[i-0][k-0]+String.valueOf((char)45)+windmax[i-0][k-0]+String.valueOf(" ")+String.valueOf((char)1084)+String.valueOf('/')+String.valueOf((char)1089),50,42+(i-1)*50+2);

          G.drawImage(relw,100,41+(i-1)*50+2,20);
          Lib_font32.drawstring(String.valueOf("")+relwetmin[i-0][k-0]+String.valueOf((char)45)+relwetmax[i-0][k-0]+String.valueOf((char)37),120,42+(i-1)*50+2);

       }

         // Header at y=1: the decoded name from cname row 2 and the code from city[k] in brackets.
         // The textwidth of the same string, halved, gives the centring offset.
         Lib_font32.drawstring(String.valueOf("")+cname[2-0][k-0]+String.valueOf(" (")+city[k-0]+String.valueOf((char)41),swidth/2-Lib_font32.textwidth(String.valueOf("")+cname[2-0][k-0]+String.valueOf(" (")+city[k-0]+String.valueOf((char)41))/2,1);

// main menu

       if (mn==1) {
           // draw command panel
           G.setColor(200,248,255);G.fillRect(0,sheight-15+my*15/10,swidth,15);
           // The panel follows my: at my=0 its top is at sheight-15, fully on screen; at my=10 its
           // top is at sheight-15+10*15/10 = sheight, just below the screen.
           G.setColor(0,185,231);G.drawRect(0,sheight-15+my*15/10,swidth-1,14);
           Lib_font32.drawstring(String.valueOf("Меню"),5,sheight-15+my*15/10+2);
           Lib_font32.drawstring(String.valueOf("Обновить"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Обновить"))-5),sheight-15+my*15/10+2);
       }
// menu

       if (mn==2) {

          // Each screen other than forecast and search results sets mt=1 every frame, which holds
          // the panel's wait at its start until the forecast screen returns.
          mt=1;

          G.setColor(0xdbf8ff);G.fillRect(0,0,swidth,sheight);


          Lib_font32.drawstring(String.valueOf("Меню"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("Меню"))/2),10);

          G.setColor(200,248,255);G.fillRect(0,sheight-15,swidth,15);G.setColor(0,185,231);

          G.drawRect(1,9,swidth-3,13);     // title frame

          G.drawRect(0,sheight-15,swidth-1,14);     // command bar

          Lib_font32.drawstring(String.valueOf("Выбор"),5,sheight+2-15);
          Lib_font32.drawstring(String.valueOf("Назад"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Назад"))-5),sheight+2-15);

          for (i=1;i<=7;i++) {

           // The row under the cursor mp gets the brighter fill; rows are 13 tall, placed 15 apart
           // from y=30.
           G.setColor(200,248,255);if (mp==i) G.setColor(120,242,255);G.fillRect(1,30+(i-1)*15,swidth-3,13);G.setColor(0,185,231);

           G.drawRect(1,30+(i-1)*15,swidth-3,13);

              // Item 4 is the only one drawn with a mark: [ * ] when dst is 1 and [   ] when it is
              // 0.
              if (i!=4) Lib_font32.drawstring(menu[i-0],(int)(swidth/2-Lib_font32.textwidth(menu[i-0])/2),30+(i-1)*15+1);
              if ((i==4)&(dst==1)) Lib_font32.drawstring(String.valueOf(menu[i-0])+String.valueOf(" [ * ]"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf(menu[i-0])+String.valueOf(" [ * ]"))/2),30+(i-1)*15+1);
              if ((i==4)&(dst==0)) Lib_font32.drawstring(String.valueOf(menu[i-0])+String.valueOf(" [   ]"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf(menu[i-0])+String.valueOf(" [   ]"))/2),30+(i-1)*15+1);
          }
       }
// delete city

       if (mn==3) {

          mt=1;

          G.setColor(0xdbf8ff);G.fillRect(0,0,swidth,sheight);

          Lib_font32.drawstring(String.valueOf("Удалить город"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("Удалить город"))/2),10);

          G.setColor(200,248,255);G.fillRect(0,sheight-15,swidth,15);G.setColor(0,185,231);

          G.drawRect(1,9,swidth-3,13);     // title frame

          G.drawRect(0,sheight-15,swidth-1,14);     // command bar

          Lib_font32.drawstring(String.valueOf("Назад"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Назад"))-5),sheight+2-15);

          // The delete label appears only with more than one city, the same num>1 test that guards
          // the delete step.
          if (num>1) Lib_font32.drawstring(String.valueOf("Удалить"),5,sheight+2-15);

          for (i=1;i<=num;i++) {

           // The row under md gets the brighter fill, and each row shows the decoded name and code
           // of one slot.
           G.setColor(200,248,255);if (md==i) G.setColor(120,242,255);G.fillRect(1,30+(i-1)*15,swidth-3,13);G.setColor(0,185,231);

           G.drawRect(1,30+(i-1)*15,swidth-3,13);

              Lib_font32.drawstring(String.valueOf(cname[2-0][i-0])+String.valueOf(" (")+city[i-0]+String.valueOf((char)41),(int)(swidth/2-Lib_font32.textwidth(String.valueOf(cname[2-0][i-0])+String.valueOf(" (")+city[i-0]+String.valueOf((char)41))/2),30+(i-1)*15+1);

          }
       }

// help text

       if (mn==4) {

         mt=1;

         G.setColor(0xdbf8ff);G.fillRect(0,0,swidth,sheight);

         Lib_font32.drawstring(String.valueOf("Справка"),(int)(swidth/2-Lib_font32.textwidth("Справка")/2),10);
         // drawtextwindow is called every frame; the window it uses was set up by textwindow,
         // format and align when the help item was chosen, and UP and DOWN move it with moveup and
         // movedown.
         Lib_font32.drawtextwindow();

         G.setColor(200,248,255);G.fillRect(0,sheight-15,swidth,15);G.setColor(0,185,231);
         G.drawRect(1,9,swidth-3,13);     // title frame
         G.drawRect(0,sheight-15,swidth-1,14);     // command bar
         Lib_font32.drawstring(String.valueOf("Назад"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Назад"))-5),sheight+2-15);

         // Frame at y=28, 159 tall, surrounding the window set by textwindow(10,30,156,155) with 2
         // pixels above and below.
         G.drawRect(1,30-2,swidth-3,155+4);     // text frame

       }

// about

      if (mn==5) {

         mt=1;

         G.setColor(0xdbf8ff);G.fillRect(0,0,swidth,sheight);

         Lib_font32.drawstring(String.valueOf("О программе"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("О программе"))/2),10);

         G.setColor(200,248,255);G.fillRect(0,sheight-15,swidth,15);G.setColor(0,185,231);
         G.drawRect(1,9,swidth-3,13); // title frame
         G.drawRect(0,sheight-15,swidth-1,14); // command bar
         Lib_font32.drawstring(String.valueOf("Назад"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Назад"))-5),sheight+2-15);

          G.drawRect(1,30-2,swidth-3,155+4);     // text frame

          G.drawImage(logo1,swidth/2-logo1.getWidth()/2,35,20);


          // The y positions are written as the layout-2 values minus offsets, for example 95-30 =
          // 65, to fit the shorter screen.
          Lib_font32.drawstring(String.valueOf("Версия программы: 1.01"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("Версия программы: 1.01"))/2),95-30);
          Lib_font32.drawstring(String.valueOf("Последняя версия: ")+lastver,(int)(swidth/2-Lib_font32.textwidth(String.valueOf("Последняя версия: ")+lastver)/2),120-40);
          Lib_font32.drawstring(String.valueOf("weather-info.example"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("weather-info.example"))/2),155-50);
          Lib_font32.drawstring(String.valueOf("support@weather-info.example"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("support@weather-info.example"))/2),180-60);
          Lib_font32.drawstring(String.valueOf("(c) 2009-2011 WEATHERSOFT"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("(c) 2009-2011 WEATHERSOFT"))/2),145);

      }

// found result

       if (mn==6) {

         G.setColor(0xdbf8ff);G.fillRect(0,0,swidth,sheight);

         Lib_font32.drawstring(String.valueOf("Результаты поиска"),(int)(swidth/2-Lib_font32.textwidth("Результаты поиска")/2),10);

          G.setColor(200,248,255);G.fillRect(0,sheight-15,swidth,15);G.setColor(0,185,231);

          G.drawRect(1,9,swidth-3,13);     // title frame

          G.drawRect(0,sheight-15,swidth-1,14);     // command bar

          Lib_font32.drawstring(String.valueOf("Назад"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Назад"))-5),sheight+2-15);

          // Rows 1..cf list the hits with no cursor; on this screen only the right soft key acts,
          // going back to the menu.
          for (i=1;i<=cf;i++) {

           G.setColor(200,248,255);G.fillRect(1,30+(i-1)*15,swidth-3,13);G.setColor(0,185,231);

           G.drawRect(1,30+(i-1)*15,swidth-3,13);

              Lib_font32.drawstring(findres[i-0],(int)(swidth/2-Lib_font32.textwidth(findres[i-0])/2),30+(i-1)*15+1);
          }
       }

      } // screen size 1

      if (scr==2) {


// draw forecast
       for (i=1;i<=4;i++) {

          // Layout 2 boxes are 73 tall and placed 75 apart, so row 4 starts at y = 15+3*75+2 =
          // 242.
          G.setColor(0,185,231);G.drawRect(2,15+(i-1)*75+2,235,73);

          if ((tod[i-0][k-0].compareTo(String.valueOf('1'))==0)|(tod[i-0][k-0].compareTo(String.valueOf('2'))==0)) {

              if (cloudiness[i-0][k-0].compareTo(String.valueOf('0'))==0) G.drawImage(c0,4,14+(i-1)*75+4,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('1'))==0) G.drawImage(c1,4,14+(i-1)*75+4,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('2'))==0) G.drawImage(c2,4,14+(i-1)*75+4,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('3'))==0) G.drawImage(c3,4,14+(i-1)*75+4,20);

              if (precipitation[i-0][k-0].compareTo(String.valueOf('4'))==0) G.drawImage(c4,4,14+(i-1)*75+4,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('5'))==0) G.drawImage(c5,4,14+(i-1)*75+4,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('6'))==0) G.drawImage(c6,4,14+(i-1)*75+4,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('7'))==0) G.drawImage(c7,4,14+(i-1)*75+4,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('8'))==0) G.drawImage(c8,4,14+(i-1)*75+4,20);
          }

          if ((tod[i-0][k-0].compareTo(String.valueOf('0'))==0)|(tod[i-0][k-0].compareTo(String.valueOf('3'))==0)) {

              if (cloudiness[i-0][k-0].compareTo(String.valueOf('0'))==0) G.drawImage(c0n,4,14+(i-1)*75+4,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('1'))==0) G.drawImage(c1n,4,14+(i-1)*75+4,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('2'))==0) G.drawImage(c2n,4,14+(i-1)*75+4,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('3'))==0) G.drawImage(c3n,4,14+(i-1)*75+4,20);

              if (precipitation[i-0][k-0].compareTo(String.valueOf('4'))==0) G.drawImage(c4n,4,14+(i-1)*75+4,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('5'))==0) G.drawImage(c5n,4,14+(i-1)*75+4,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('6'))==0) G.drawImage(c6n,4,14+(i-1)*75+4,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('7'))==0) G.drawImage(c7n,4,14+(i-1)*75+4,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('8'))==0) G.drawImage(c8n,4,14+(i-1)*75+4,20);
          }

          // Wind icons sit 33 pixels below the weather icon in the same box, at the same code
          // mapping as layout 1.
          if (winddirection[i-0][k-0].compareTo(String.valueOf('0'))==0) G.drawImage(w1,7,47+(i-1)*75+4,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('1'))==0) G.drawImage(w2,7,47+(i-1)*75+4,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('2'))==0) G.drawImage(w3,7,47+(i-1)*75+4,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('3'))==0) G.drawImage(w4,7,47+(i-1)*75+4,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('4'))==0) G.drawImage(w5,7,47+(i-1)*75+4,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('5'))==0) G.drawImage(w6,7,47+(i-1)*75+4,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('6'))==0) G.drawImage(w7,7,47+(i-1)*75+4,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('7'))==0) G.drawImage(w8,7,47+(i-1)*75+4,20);

          Lib_font32.drawstring(String.valueOf("")+wday[i-0][k-0]+String.valueOf('.')+wmonth[i-0][k-0]+String.valueOf('.')+wyear[i-0][k-0]+String.valueOf(' ')+whour[i-0][k-0]+":00",43,16+(i-1)*75+4);

          G.drawImage(temper,44,34+(i-1)*75+4,20);
          Lib_font32.drawstring(String.valueOf("")+temperaturemin[i-0][k-0]+String.valueOf("..")+temperaturemax[i-0][k-0]+String.valueOf(" *\u0421"),70,37+(i-1)*75+4);

          G.drawImage(pres,138,34+(i-1)*75+4,20);
          Lib_font32.drawstring(String.valueOf("")+pressuremin[i-0][k-0]+String.valueOf((char)45)+pressuremax[i-0][k-0]+String.valueOf(" ")+String.valueOf((char)1084)+String.valueOf((char)1084),164,37+(i-1)*75+4);

          G.drawImage(wind,44,60+(i-1)*75+4,20);
          Lib_font32.drawstring(String.valueOf("")+windmin[i-0][k-0]+String.valueOf((char)45)+windmax[i-0][k-0]+String.valueOf(" ")+String.valueOf((char)1084)+String.valueOf('/')+String.valueOf((char)1089),70,63+(i-1)*75+4);

          G.drawImage(relw,138,60+(i-1)*75+4,20);
          Lib_font32.drawstring(String.valueOf("")+relwetmin[i-0][k-0]+String.valueOf((char)45)+relwetmax[i-0][k-0]+String.valueOf((char)37),164,63+(i-1)*75+4);

       }

         Lib_font32.drawstring(String.valueOf("")+cname[2-0][k-0]+String.valueOf(" (")+city[k-0]+String.valueOf((char)41),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("")+cname[2-0][k-0]+String.valueOf(" (")+city[k-0]+String.valueOf((char)41))/2),1);

// main menu

       if (mn==1) {
          // draw command panel
          G.setColor(200,248,255);G.fillRect(0,sheight-20+my*20/10,swidth,20);
          // On layouts 2 and 3 the panel is 20 tall, so at my=10 its top is at sheight-20+10*20/10
          // = sheight.
          G.setColor(0,185,231);G.drawRect(0,sheight-20+my*20/10,swidth-1,19);
          Lib_font32.drawstring(String.valueOf("Меню"),5,sheight-20+my*20/10+2);
          Lib_font32.drawstring(String.valueOf("Обновить"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Обновить"))-5),sheight-20+my*20/10+2);

       }
// menu

       if (mn==2) {

          mt=1;

          G.setColor(0xdbf8ff);G.fillRect(0,0,swidth,sheight);

          Lib_font32.drawstring(String.valueOf("Меню"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("Меню"))/2),11);

          G.setColor(200,248,255);G.fillRect(0,sheight-20,swidth,20);G.setColor(0,185,231);

          G.drawRect(1,9,swidth-3,22);     // title frame

          G.drawRect(0,sheight-20,swidth-1,19);     // command bar

          Lib_font32.drawstring(String.valueOf("Выбор"),5,sheight+2-20);
          Lib_font32.drawstring(String.valueOf("Назад"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Назад"))-5),sheight+2-20);

          for (i=1;i<=7;i++) {

           // Menu rows are 22 tall and placed 25 apart from y=40, so row 7 starts at y = 40+6*25 =
           // 190.
           G.setColor(200,248,255);if (mp==i) G.setColor(120,242,255);G.fillRect(1,40+(i-1)*25,swidth-3,22);G.setColor(0,185,231);

           G.drawRect(1,40+(i-1)*25,swidth-3,22);

              if (i!=4) Lib_font32.drawstring(menu[i-0],(int)(swidth/2-Lib_font32.textwidth(menu[i-0])/2),40+(i-1)*25+1);
              if ((i==4)&(dst==1)) Lib_font32.drawstring(String.valueOf(menu[i-0])+String.valueOf(" [ * ]"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf(menu[i-0])+String.valueOf(" [ * ]"))/2),40+(i-1)*25+1);
              if ((i==4)&(dst==0)) Lib_font32.drawstring(String.valueOf(menu[i-0])+String.valueOf(" [   ]"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf(menu[i-0])+String.valueOf(" [   ]"))/2),40+(i-1)*25+1);
          }
       }
// delete city

       if (mn==3) {

          mt=1;

          G.setColor(0xdbf8ff);G.fillRect(0,0,swidth,sheight);

          Lib_font32.drawstring(String.valueOf("Удалить город"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("Удалить город"))/2),11);

          G.setColor(200,248,255);G.fillRect(0,sheight-20,swidth,20);G.setColor(0,185,231);

          G.drawRect(1,9,swidth-3,22);     // title frame

          G.drawRect(0,sheight-20,swidth-1,19);     // command bar

          Lib_font32.drawstring(String.valueOf("Назад"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Назад"))-5),sheight+2-20);

          if (num>1) Lib_font32.drawstring(String.valueOf("Удалить"),5,sheight+2-20);

          for (i=1;i<=num;i++) {

           G.setColor(200,248,255);if (md==i) G.setColor(120,242,255);G.fillRect(1,40+(i-1)*25,swidth-3,22);G.setColor(0,185,231);

           G.drawRect(1,40+(i-1)*25,swidth-3,22);

              Lib_font32.drawstring(String.valueOf(cname[2-0][i-0])+String.valueOf(" (")+city[i-0]+String.valueOf((char)41),(int)(swidth/2-Lib_font32.textwidth(String.valueOf(cname[2-0][i-0])+String.valueOf(" (")+city[i-0]+String.valueOf((char)41))/2),40+(i-1)*25+1);

          }
       }

// help text

       if (mn==4) {

       mt=1;

       G.setColor(0xdbf8ff);G.fillRect(0,0,swidth,sheight);

       Lib_font32.drawstring(String.valueOf("Справка"),(int)(swidth/2-Lib_font32.textwidth("Справка")/2),11);
       Lib_font32.drawtextwindow();

       G.setColor(200,248,255);G.fillRect(0,sheight-20,swidth,20);G.setColor(0,185,231);
       G.drawRect(1,9,swidth-3,22); // title frame
       G.drawRect(0,sheight-20,swidth-1,19); // command bar
       Lib_font32.drawstring(String.valueOf("Назад"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Назад"))-5),sheight+2-20);

       // Frame at y=43, 249 tall, surrounding textwindow(15,45,210,245) by 2 pixels above and
       // below.
       G.drawRect(1,45-2,swidth-3,245+4);     // text frame

       }

// about

       if (mn==5) {

       mt=1;

       G.setColor(0xdbf8ff);G.fillRect(0,0,swidth,sheight);

       Lib_font32.drawstring(String.valueOf("О программе"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("О программе"))/2),11);

       G.setColor(200,248,255);G.fillRect(0,sheight-20,swidth,20);G.setColor(0,185,231);
       G.drawRect(1,9,swidth-3,22); // title frame
       G.drawRect(0,sheight-20,swidth-1,19); // command bar
       Lib_font32.drawstring(String.valueOf("Назад"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Назад"))-5),sheight+2-20);

       G.drawRect(1,45-2,swidth-3,245+4);     // text frame

       // On layout 2 the about text uses the full y positions, from 95 down to 215 for the last
       // line.
       G.drawImage(logo1,swidth/2-logo1.getWidth()/2,55,20);

       Lib_font32.drawstring(String.valueOf("Версия программы: 1.01"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("Версия программы: 1.01"))/2),95);
       Lib_font32.drawstring(String.valueOf("Последняя версия: ")+lastver,(int)(swidth/2-Lib_font32.textwidth(String.valueOf("Последняя версия: ")+lastver)/2),120);
       Lib_font32.drawstring(String.valueOf("weather-info.example"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("weather-info.example"))/2),155);
       Lib_font32.drawstring(String.valueOf("support@weather-info.example"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("support@weather-info.example"))/2),180);
       Lib_font32.drawstring(String.valueOf("(c) 2009-2011 WEATHERSOFT"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("(c) 2009-2011 WEATHERSOFT"))/2),145+70);

       }

// found result

       if (mn==6) {

         G.setColor(0xdbf8ff);G.fillRect(0,0,swidth,sheight);

         Lib_font32.drawstring(String.valueOf("Результаты поиска"),(int)(swidth/2-Lib_font32.textwidth("Результаты поиска")/2),11);

          G.setColor(200,248,255);G.fillRect(0,sheight-20,swidth,20);
          G.setColor(0,185,231);

          G.drawRect(1,9,swidth-3,22);     // title frame

          G.drawRect(0,sheight-20,swidth-1,19);     // command bar

          Lib_font32.drawstring(String.valueOf("Назад"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Назад"))-5),sheight+2-20);

          for (i=1;i<=cf;i++) {

           G.setColor(200,248,255);G.fillRect(1,40+(i-1)*25,swidth-3,22);G.setColor(0,185,231);

           G.drawRect(1,40+(i-1)*25,swidth-3,22);

              Lib_font32.drawstring(findres[i-0],(int)(swidth/2-Lib_font32.textwidth(findres[i-0])/2),40+(i-1)*25+1);
          }
       }

      } // screen size 2

      if (scr==3) {
// draw forecast
       for (i=1;i<=4;i++) {

          // Layout 3 boxes are 53 tall and placed 55 apart. The date and hour take two lines at
          // the left, so the weather icon moves right to x=50 and the wind icon to x=92.
          G.setColor(0,185,231);G.drawRect(2,15+(i-1)*55+2,315,53);

          if ((tod[i-0][k-0].compareTo(String.valueOf('1'))==0)|(tod[i-0][k-0].compareTo(String.valueOf('2'))==0)) {

              if (cloudiness[i-0][k-0].compareTo(String.valueOf('0'))==0) G.drawImage(c0,4+46,14+(i-1)*55+4+15,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('1'))==0) G.drawImage(c1,4+46,14+(i-1)*55+4+15,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('2'))==0) G.drawImage(c2,4+46,14+(i-1)*55+4+15,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('3'))==0) G.drawImage(c3,4+46,14+(i-1)*55+4+15,20);

              if (precipitation[i-0][k-0].compareTo(String.valueOf('4'))==0) G.drawImage(c4,4+46,14+(i-1)*55+4+15,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('5'))==0) G.drawImage(c5,4+46,14+(i-1)*55+4+15,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('6'))==0) G.drawImage(c6,4+46,14+(i-1)*55+4+15,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('7'))==0) G.drawImage(c7,4+46,14+(i-1)*55+4+15,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('8'))==0) G.drawImage(c8,4+46,14+(i-1)*55+4+15,20);
          }

          if ((tod[i-0][k-0].compareTo(String.valueOf('0'))==0)|(tod[i-0][k-0].compareTo(String.valueOf('3'))==0)) {

              if (cloudiness[i-0][k-0].compareTo(String.valueOf('0'))==0) G.drawImage(c0n,4+46,14+(i-1)*55+4+15,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('1'))==0) G.drawImage(c1n,4+46,14+(i-1)*55+4+15,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('2'))==0) G.drawImage(c2n,4+46,14+(i-1)*55+4+15,20);
              if (cloudiness[i-0][k-0].compareTo(String.valueOf('3'))==0) G.drawImage(c3n,4+46,14+(i-1)*55+4+15,20);

              if (precipitation[i-0][k-0].compareTo(String.valueOf('4'))==0) G.drawImage(c4n,4+46,14+(i-1)*55+4+15,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('5'))==0) G.drawImage(c5n,4+46,14+(i-1)*55+4+15,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('6'))==0) G.drawImage(c6n,4+46,14+(i-1)*55+4+15,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('7'))==0) G.drawImage(c7n,4+46,14+(i-1)*55+4+15,20);
              if (precipitation[i-0][k-0].compareTo(String.valueOf('8'))==0) G.drawImage(c8n,4+46,14+(i-1)*55+4+15,20);
          }

          if (winddirection[i-0][k-0].compareTo(String.valueOf('0'))==0) G.drawImage(w1,4+88,14+(i-1)*55+4+10,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('1'))==0) G.drawImage(w2,4+88,14+(i-1)*55+4+10,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('2'))==0) G.drawImage(w3,4+88,14+(i-1)*55+4+10,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('3'))==0) G.drawImage(w4,4+88,14+(i-1)*55+4+10,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('4'))==0) G.drawImage(w5,4+88,14+(i-1)*55+4+10,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('5'))==0) G.drawImage(w6,4+88,14+(i-1)*55+4+10,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('6'))==0) G.drawImage(w7,4+88,14+(i-1)*55+4+10,20);
          if (winddirection[i-0][k-0].compareTo(String.valueOf('7'))==0) G.drawImage(w8,4+88,14+(i-1)*55+4+10,20);

          Lib_font32.drawstring(String.valueOf("")+wday[i-0][k-0]+String.valueOf('.')+wmonth[i-0][k-0]+String.valueOf('.')+wyear[i-0][k-0],8,16+(i-1)*55+4);
          Lib_font32.drawstring(String.valueOf("")+whour[i-0][k-0]+":00",8,16+(i-1)*55+4+15);

          // The value icons and text sit 18 pixels higher than the layout-2 formula would place
          // them, so both value lines fit inside the shorter box.
          G.drawImage(temper,4+120,34+(i-1)*55+4-18,20);
          Lib_font32.drawstring(String.valueOf("")+temperaturemin[i-0][k-0]+String.valueOf("..")+temperaturemax[i-0][k-0]+String.valueOf(" *\u0421"),150,37+(i-1)*55+4-18);

          G.drawImage(pres,218,34+(i-1)*55+4-18,20);
          Lib_font32.drawstring(String.valueOf("")+pressuremin[i-0][k-0]+String.valueOf((char)45)+pressuremax[i-0][k-0]+String.valueOf(" ")+String.valueOf((char)1084)+String.valueOf((char)1084),244,37+(i-1)*55+4-18);

          G.drawImage(wind,4+120,60+(i-1)*55+4-18,20);
          Lib_font32.drawstring(String.valueOf("")+windmin[i-0][k-0]+String.valueOf((char)45)+windmax[i-0][k-0]+String.valueOf(" ")+String.valueOf((char)1084)+String.valueOf('/')+String.valueOf((char)1089),150,63+(i-1)*55+4-18);

          G.drawImage(relw,218,60+(i-1)*55+4-18,20);
          Lib_font32.drawstring(String.valueOf("")+relwetmin[i-0][k-0]+String.valueOf((char)45)+relwetmax[i-0][k-0]+String.valueOf((char)37),244,63+(i-1)*55+4-18);

       }

         Lib_font32.drawstring(String.valueOf("")+cname[2-0][k-0]+String.valueOf(" (")+city[k-0]+String.valueOf((char)41),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("")+cname[2-0][k-0]+String.valueOf(" (")+city[k-0]+String.valueOf((char)41))/2),1);

// main menu

       if (mn==1) {
          // draw command panel
          G.setColor(200,248,255);G.fillRect(0,sheight-20+my*20/10,swidth,20);
          G.setColor(0,185,231);G.drawRect(0,sheight-20+my*20/10,swidth-1,19);
          Lib_font32.drawstring(String.valueOf("Меню"),5,sheight-20+my*20/10+2);
          Lib_font32.drawstring(String.valueOf("Обновить"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Обновить"))-5),sheight-20+my*20/10+2);

       }
// menu

       if (mn==2) {

          mt=1;

          G.setColor(0xdbf8ff);G.fillRect(0,0,swidth,sheight);

          Lib_font32.drawstring(String.valueOf("Меню"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("Меню"))/2),2);

          G.setColor(200,248,255);G.fillRect(0,sheight-20,swidth,20);G.setColor(0,185,231);

          G.drawRect(1,1,swidth-3,18);     // title frame

          G.drawRect(0,sheight-20,swidth-1,19);     // command bar

          Lib_font32.drawstring(String.valueOf("Выбор"),5,sheight+2-20);
          Lib_font32.drawstring(String.valueOf("Назад"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Назад"))-5),sheight+2-20);

          for (i=1;i<=7;i++) {

           // Menu rows are 18 tall and placed 20 apart from y=22, so all seven fit above the
           // command bar on a 240-pixel-high screen.
           G.setColor(200,248,255);if (mp==i) G.setColor(120,242,255);G.fillRect(1,22+(i-1)*20,swidth-3,18);G.setColor(0,185,231);

           G.drawRect(1,22+(i-1)*20,swidth-3,18);

              if (i!=4) Lib_font32.drawstring(menu[i-0],(int)(swidth/2-Lib_font32.textwidth(menu[i-0])/2),22+(i-1)*20+1);
              if ((i==4)&(dst==1)) Lib_font32.drawstring(String.valueOf(menu[i-0])+String.valueOf(" [ * ]"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf(menu[i-0])+String.valueOf(" [ * ]"))/2),22+(i-1)*20+1);
              if ((i==4)&(dst==0)) Lib_font32.drawstring(String.valueOf(menu[i-0])+String.valueOf(" [   ]"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf(menu[i-0])+String.valueOf(" [   ]"))/2),22+(i-1)*20+1);
          }
       }
// delete city

       if (mn==3) {

          mt=1;

          G.setColor(0xdbf8ff);G.fillRect(0,0,swidth,sheight);

          Lib_font32.drawstring(String.valueOf("Удалить город"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("Удалить город"))/2),2);

          G.setColor(200,248,255);G.fillRect(0,sheight-20,swidth,20);G.setColor(0,185,231);

          G.drawRect(1,1,swidth-3,18);     // title frame

          G.drawRect(0,sheight-20,swidth-1,19);     // command bar

          Lib_font32.drawstring(String.valueOf("Назад"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Назад"))-5),sheight+2-20);

          if (num>1) Lib_font32.drawstring(String.valueOf("Удалить"),5,sheight+2-20);

          for (i=1;i<=num;i++) {

           G.setColor(200,248,255);if (md==i) G.setColor(120,242,255);G.fillRect(1,22+(i-1)*20,swidth-3,18);G.setColor(0,185,231);

           G.drawRect(1,22+(i-1)*20,swidth-3,18);

              Lib_font32.drawstring(String.valueOf(cname[2-0][i-0])+String.valueOf(" (")+city[i-0]+String.valueOf((char)41),(int)(swidth/2-Lib_font32.textwidth(String.valueOf(cname[2-0][i-0])+String.valueOf(" (")+city[i-0]+String.valueOf((char)41))/2),22+(i-1)*20+1);

          }
       }

// help text

       if (mn==4) {

       mt=1;

       G.setColor(0xdbf8ff);G.fillRect(0,0,swidth,sheight);

       Lib_font32.drawstring(String.valueOf("Справка"),(int)(swidth/2-Lib_font32.textwidth("Справка")/2),2);
       Lib_font32.drawtextwindow();

       G.setColor(200,248,255);G.fillRect(0,sheight-20,swidth,20);G.setColor(0,185,231);
       G.drawRect(1,1,swidth-3,18); // title frame
       G.drawRect(0,sheight-20,swidth-1,19); // command bar
       Lib_font32.drawstring(String.valueOf("Назад"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Назад"))-5),sheight+2-20);

       // Frame at y=22, 194 tall, surrounding textwindow(15,24,290,190) by 2 pixels above and
       // below.
       G.drawRect(1,24-2,swidth-3,190+4);     // text frame

       }

// about

       if (mn==5) {

       mt=1;

       G.setColor(0xdbf8ff);G.fillRect(0,0,swidth,sheight);

       Lib_font32.drawstring(String.valueOf("О программе"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("О программе"))/2),2);

       G.setColor(200,248,255);G.fillRect(0,sheight-20,swidth,20);G.setColor(0,185,231);
       G.drawRect(1,1,swidth-3,18); // title frame
       G.drawRect(0,sheight-20,swidth-1,19); // command bar
       Lib_font32.drawstring(String.valueOf("Назад"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Назад"))-5),sheight+2-20);

       G.drawRect(1,24-2,swidth-3,290+4);     // text frame

       G.drawImage(logo1,swidth/2-logo1.getWidth()/2,35,20);

       Lib_font32.drawstring(String.valueOf("Версия программы: 1.01"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("Версия программы: 1.01"))/2),95-30);
       Lib_font32.drawstring(String.valueOf("Последняя версия: ")+lastver,(int)(swidth/2-Lib_font32.textwidth(String.valueOf("Последняя версия: ")+lastver)/2),120-40);
       Lib_font32.drawstring(String.valueOf("weather-info.example"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("weather-info.example"))/2),155-50);
       Lib_font32.drawstring(String.valueOf("support@weather-info.example"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("support@weather-info.example"))/2),180-60);
       Lib_font32.drawstring(String.valueOf("(c) 2009-2011 WEATHERSOFT"),(int)(swidth/2-Lib_font32.textwidth(String.valueOf("(c) 2009-2011 WEATHERSOFT"))/2),145);


       }

// found result

       if (mn==6) {

         G.setColor(0xdbf8ff);G.fillRect(0,0,swidth,sheight);

         Lib_font32.drawstring(String.valueOf("Результаты поиска"),(int)(swidth/2-Lib_font32.textwidth("Результаты поиска")/2),2);

          G.setColor(200,248,255);G.fillRect(0,sheight-20,swidth,20);
          G.setColor(0,185,231);

          G.drawRect(1,1,swidth-3,18);     // title frame

          G.drawRect(0,sheight-20,swidth-1,19);     // command bar

          Lib_font32.drawstring(String.valueOf("Назад"),(int)(swidth-Lib_font32.textwidth(String.valueOf("Назад"))-5),sheight+2-20);

          for (i=1;i<=cf;i++) {

           G.setColor(200,248,255);G.fillRect(1,22+(i-1)*20,swidth-3,18);G.setColor(0,185,231);

           G.drawRect(1,22+(i-1)*20,swidth-3,18);

              Lib_font32.drawstring(findres[i-0],(int)(swidth/2-Lib_font32.textwidth(findres[i-0])/2),22+(i-1)*20+1);
          }
       }

      } // screen size 3


          // The frame is shown before input is read, so a key's effect appears in the next frame's
          // drawing.
          T.repaint();T.serviceRepaints();

          // key takes the pending code and KC is cleared, so a press is acted on once. Blocks
          // below set key=0 after acting, so a later test in the same frame does not also act on
          // it.
          key=KC;KC=0;

          // getGameAction is called only for a nonzero key. 2 is LEFT and 5 is RIGHT; on the
          // forecast screen they move k through the city slots 1..num.
          if ((((key!=0)?T.getGameAction(key):0)==2)&(k>1)&(mn==1)) k--;
          if ((((key!=0)?T.getGameAction(key):0)==5)&(k<num)&(mn==1)) k++;
          // 1 is UP and 6 is DOWN. They move mp within 1..7, move md within 1..num, or scroll the
          // help text by 10.
          if ((((key!=0)?T.getGameAction(key):0)==1)&(mp>1)&(mn==2)) mp--;
          if ((((key!=0)?T.getGameAction(key):0)==1)&(mn==4)) Lib_font32.moveup(10);
          if ((((key!=0)?T.getGameAction(key):0)==1)&(md>1)&(mn==3)) md--;

          if ((((key!=0)?T.getGameAction(key):0)==6)&(mp<7)&(mn==2)) mp++;
          if ((((key!=0)?T.getGameAction(key):0)==6)&(md<num)&(mn==3)) md++;
          if ((((key!=0)?T.getGameAction(key):0)==6)&(mn==4)) Lib_font32.movedown(10);

// command menu
          if ((key==kl)&(mn==1)) {mn=2;mp=1;if ((mh==3)|(mh==2)) mh=4;key=0;};
          // The test above opens the menu at item 1 from the forecast screen and clears key, so
          // this block does not act on the same press; a panel sliding off or hidden (mh 2 or 3)
          // is set to slide back. Here the left key acts on item mp, and the key=0 at the block's
          // end runs for every item, so the delete step cannot fire on the press that opened its
          // list. Item 4 flips dst through a temporary -1: 1 becomes -1, then 0; 0 becomes 1,
          // which the last test leaves alone.
          if ((key==kl)&(mn==2)) {
                                  // add city
            if ((mp==1)&(num==10)) {
                // With ten cities the add item only shows a notice at the centre of the screen for
                // one second, boxed 3 pixels around the text, and mn stays 2.
                G.setColor(0xdbf8ff);G.fillRect(swidth/2-Lib_font32.textwidth("Достигнуто макс. кол-во городов.")/2-3,sheight/2-Lib_font32.textheight()/2-3,Lib_font32.textwidth("Достигнуто макс. кол-во городов.")+6,Lib_font32.textheight()+6);
                G.setColor(0,185,231);G.drawRect(swidth/2-Lib_font32.textwidth("Достигнуто макс. кол-во городов.")/2-3,sheight/2-Lib_font32.textheight()/2-3,Lib_font32.textwidth("Достигнуто макс. кол-во городов.")+6,Lib_font32.textheight()+6);
                Lib_font32.drawstring("Достигнуто макс. кол-во городов.",(int)(swidth/2-Lib_font32.textwidth("Достигнуто макс. кол-во городов.")/2),sheight/2-Lib_font32.textheight()/2);
                T.repaint();T.serviceRepaints();
                Thread.sleep(1000);
            }
            if ((mp==1)&(num<10)) {qa=0;

                   // Numeric entry of up to ten characters for the city code.
                   FW.TB=new TextBox("Введите код города","",10,TextField.NUMERIC);
                   Display.getDisplay(FW.fw).setCurrent(FW.TB);FW.CD=FW.TB;FW.TB.setCommandListener(FW.fw);
                    // New Command objects are made on every visit, and the wait loop compares
                    // clickedx with these exact instances.
                    okx=new Command("Добавить",Command.OK,1);exitx=new Command("Отмена",Command.BACK,1);
                    FW.CD.removeCommand(okx);FW.CD.removeCommand(exitx);
                    FW.CD.addCommand(okx);FW.CD.addCommand(exitx);
                    // Waits for a command in FW.LC and clears it after each read. It leaves on
                    // cancel, or on OK only when the box holds text, so OK with an empty box is
                    // ignored.
                    do {
                            clickedx=FW.LC;FW.LC=null;
                            if ((clickedx==exitx)|((FW.TB.getString().compareTo("")!=0)&(clickedx==okx))) break;
                        } while (true);
                        // On OK the code goes into the next free slot and the forecast screen
                        // returns. The new slot's tables stay empty, so its header shows only the
                        // code in brackets.
                        if (clickedx==okx) {num++;city[num-0]=FW.TB.getString();mn=1;}

                        // Back on the canvas either way; after cancel mn is still 2, so the menu
                        // shows again.
                        Display.getDisplay(FW.fw).setCurrent(T);FW.CD=T;
            }
                // find city
            if (mp==2) {qa=0;

               // Free-text entry of up to 20 characters for the name to search for.
               FW.TB=new TextBox("Введите название города","",20,TextField.ANY);
               Display.getDisplay(FW.fw).setCurrent(FW.TB);FW.CD=FW.TB;FW.TB.setCommandListener(FW.fw);
                okx=new Command("Поиск",Command.OK,1);exitx=new Command("Отмена",Command.BACK,1);

            FW.CD.removeCommand(okx);FW.CD.removeCommand(exitx);
            FW.CD.addCommand(okx);FW.CD.addCommand(exitx);

            do {
               clickedx=FW.LC;FW.LC=null;
               if ((clickedx==exitx)|((FW.TB.getString().compareTo("")!=0)&(clickedx==okx))) break; // end form
            } while (true);

           Display.getDisplay(FW.fw).setCurrent(T);
           FW.CD=T;
             if (clickedx==okx) {

              // cf restarts at 0, so hits from an earlier search are overwritten from slot 1 and
              // the slots above the new cf are not drawn.
              cf=0;

              find=new String(FW.TB.getString());

              // res holds what S.r returns for "/list.txt"; each pass of the loop reads one string
              // from it through S.nl and win2utf.
              res=S.r("/list.txt");

              do {

                str=new String(win2utf(S.nl(res)));

                // A line is a hit only if it is longer than the query and contains it, ignoring
                // case, and only the first ten hits are kept. Example: the query "ab" and the line
                // "Abc 12" match, since "abc 12" contains "ab".
                if (str.length()>find.length()) {
                    if (((new String(str).toLowerCase().indexOf(new String(find).toLowerCase())==-1)?false:true)&(cf<10)) {
                        cf++;
                        findres[cf-0]=str;
                    }
                }
                // The loop ends only at a line equal to "#", so the list needs one at its end;
                // that line is first tested as a candidate, and fails because it is not longer
                // than a non-empty query.
                if (str.compareTo(String.valueOf('#'))==0) break;
                } while (true);

                S.r(res);
                // The results screen opens after the whole list has been read.
                mn=6;
            }
        }
                  // delete
              if (mp==3) {mn=3;md=1;}
                  // update at startup on/off

              if (mp==4) {if (dst==1) dst=-1;if (dst==0) dst=1;if (dst==-1) dst=0;};
                  // help text

              if (mp==5) {mn=4;

                  // Each layout opens the text window at its own position and size, matching the
                  // frame drawn on the help screen; the help text is then laid out with format and
                  // align(1).
                  if (scr==1) Lib_font32.textwindow(10,30,156,155);
                  if (scr==2) Lib_font32.textwindow(15,45,210,245);
                  if (scr==3) Lib_font32.textwindow(15,24,290,190);

                  txh=Lib_font32.format(help,0);
                  Lib_font32.align(1);}
                  // about
              if (mp==6) mn=5;
                  // exit
              if (mp==7) q=1;key=0;};



              // Deletes only when there are at least two cities, so one always remains. Every
              // slot after the selected one moves up by one, keeping slots 1..num contiguous, and
              // the last slot is cleared. Only forecast rows 1..4, the rows the screen draws, are
              // cleared and moved.
              if ((key==kl)&(mn==3)&(num>1)) {
                             // shift the following cities one slot up
                             if (md<num) {
                                 // Example: with num=4 and md=2, slot 3 moves to 2 and slot 4
                                 // moves to 3.
                                 for (i=md;i<=num-1;i++) {
                                      // The city code moves together with its forecast rows, so
                                      // the slot and its data stay paired.
                                      city[i-0]=city[i+1-0];
                                      for (j=1;j<=4;j++) {
                                        wday[j-0][i-0]=wday[j-0][i+1-0];
                                        wmonth[j-0][i-0]=wmonth[j-0][i+1-0];
                                        wyear[j-0][i-0]=wyear[j-0][i+1-0];
                                        whour[j-0][i-0]=whour[j-0][i+1-0];
                                        tod[j-0][i-0]=tod[j-0][i+1-0];
                                        cloudiness[j-0][i-0]=cloudiness[j-0][i+1-0];
                                        precipitation[j-0][i-0]=precipitation[j-0][i+1-0];
                                        rpower[j-0][i-0]=rpower[j-0][i+1-0];
                                        spower[j-0][i-0]=spower[j-0][i+1-0];
                                        pressuremax[j-0][i-0]=pressuremax[j-0][i+1-0];
                                        pressuremin[j-0][i-0]=pressuremin[j-0][i+1-0];
                                        temperaturemax[j-0][i-0]=temperaturemax[j-0][i+1-0];
                                        temperaturemin[j-0][i-0]=temperaturemin[j-0][i+1-0];
                                        windmin[j-0][i-0]=windmin[j-0][i+1-0];
                                        windmax[j-0][i-0]=windmax[j-0][i+1-0];
                                        winddirection[j-0][i-0]=winddirection[j-0][i+1-0];
                                        relwetmax[j-0][i-0]=relwetmax[j-0][i+1-0];
                                        relwetmin[j-0][i-0]=relwetmin[j-0][i+1-0];
                                      }
                                      // Both cname rows and the stored reply move with the
                                      // forecast rows, so the header and the data saved on exit
                                      // stay matched to city[i].
                                      cname[1-0][i-0]=cname[1-0][i+1-0];
                                      cname[2-0][i-0]=cname[2-0][i+1-0];
                                      xmld[i-0]=xmld[i+1-0];
                                 }
                            }

                             // The last slot is cleared: it is the deleted city itself, or a copy of
                             // the city moved up, so a city added later starts empty.
                             city[num-0]=String.valueOf("");
                             for (j=1;j<=4;j++) {
                               wday[j-0][num-0]=String.valueOf("");
                               wmonth[j-0][num-0]=String.valueOf("");
                               wyear[j-0][num-0]=String.valueOf("");
                               whour[j-0][num-0]=String.valueOf("");
                               tod[j-0][num-0]=String.valueOf("");
                               cloudiness[j-0][num-0]=String.valueOf("");
                               precipitation[j-0][num-0]=String.valueOf("");
                               rpower[j-0][num-0]=String.valueOf("");
                               spower[j-0][num-0]=String.valueOf("");
                               pressuremax[j-0][num-0]=String.valueOf("");
                               pressuremin[j-0][num-0]=String.valueOf("");
                               temperaturemax[j-0][num-0]=String.valueOf("");
                               temperaturemin[j-0][num-0]=String.valueOf("");
                               windmin[j-0][num-0]=String.valueOf("");
                               windmax[j-0][num-0]=String.valueOf("");
                               winddirection[j-0][num-0]=String.valueOf("");
                               relwetmax[j-0][num-0]=String.valueOf("");
                               relwetmin[j-0][num-0]=String.valueOf("");
                             }
                             cname[1-0][num-0]=String.valueOf("");
                             cname[2-0][num-0]=String.valueOf("");
                             xmld[num-0]=String.valueOf("");

                          // Example: with num=3 and md=3 nothing shifts, slot 3 is cleared, num
                          // becomes 2 and md is clamped to 2.
                          num--;

                          if (md<1) md=1;
                          if (md>num) md=num;

                          // The forecast screen restarts on city 1, because the old k may point
                          // past the new num.
                          k=1;
                        }

              // The right soft key on the forecast screen shows the panel at once (state 1, my=0,
              // wait restarted) and calls load().
              if ((key==kr)&(mn==1)) {mh=1;mt=1;my=0;load();key=0;};
              // The right soft key on any other screen goes back one level: from the menu to the
              // forecast screen, from every other screen to the menu.
              if ((key==kr)&(mn==2)) {mn=1;key=0;};
              if ((key==kr)&(mn==3)) {mn=2;key=0;};
              if ((key==kr)&(mn==4)) {mn=2;key=0;};
              if ((key==kr)&(mn==5)) {mn=2;key=0;};
              if ((key==kr)&(mn==6)) {mn=2;key=0;};


// menu bar anim
              if ((mh==1)&&(mt>0)) {mt++;if (mt>=100) {mt=0;mh=2;}}
              if (mh==2) {my++;if (my>=10) {my=10;mh=3;}}
              if (mh==4) {my--;if (my<=0) {my=0;mh=1;mt=1;}}

              // Pacing: sleeps in 10 ms steps until at least 50 ms have passed since del1, so each
              // frame takes at least 50 ms. Both times are cast to int, and int subtraction wraps
              // the same way, so del2-del1 stays correct across the cast.
              do {
                del2=(int)System.currentTimeMillis();
                Thread.sleep(10);
              } while (del2-del1<50);

       } while (q!=1);
       }
       // A reply that fails to parse or draw, in the start download or in the loop, ends the app
       // as Exit does. The reply of city k, the one loading or shown then, is not kept, so the
       // next start does not fail on it.
       catch (Exception e) { xmld[k]=""; }

       // save states

         RS.L("city");
         // The three names are passed to RS.L before their handles are taken again with RS.j.
         // Entries 1..num are then written in slot order, the same order in which R() reads them
         // back with RS.j(rs,j) at start.
         RS.L("xml");
         RS.L("dst");

         rs=RS.j("city");
         for (j=1;j<=num;j++) {
               i=RS.L(rs,city[j-0]);
         }
         RS.L(rs);

         rs=RS.j("xml");

         for (j=1;j<=num;j++) {
               // An empty reply is written as the text "null", so no written entry is empty; this
               // also covers the reply the catch has just cleared.
               if (xmld[j-0].compareTo("")==0) xmld[j-0]="null";
               i=RS.L(rs,xmld[j-0]);
         }
         RS.L(rs);

         rs=RS.j("dst");
         // dst is written as text, which S.parseInt turns back into a number on the next start.
         i=RS.L(rs,String.valueOf("")+dst);
         RS.L(rs);

         // Called only after all three writes, so the state is saved before the app ends.
         FW.fw.destroyApp(true);

      }
} // end main class M
