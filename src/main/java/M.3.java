import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

 public class M extends GameCanvas implements Runnable  {

	static public Random RNG;
	static public Image I;
	static public M T;
	static public Graphics G;
	/**
	 * Last key pressed; it stays set until a reader such as load copies it and resets it to 0.
	 */
	static public int KC;
	/**
	 * Key currently held down, or 0 once it is released.
	 */
	static public int KP;
	static public int[] IC;
	static public int rc;
	static public int i;
	static public int del1;
	static public int cf;
	static public Image c0;
	static public Image c0n;
	static public Image c1;
	static public Image c1n;
	static public Image c2;
	static public Image c2n;
	static public Image c3;
	static public Image c3n;
	static public Image c4;
	static public Image c4n;
	static public Image c5;
	static public Image c5n;
	static public Image c6;
	static public Image c6n;
	static public Image c7;
	static public Image c7n;
	static public Image c8;
	static public Image c8n;
	/**
	 * Indexed [j][k] for city k: load stores the raw town value in row 1 and its decoded form in
	 * row 2.
	 */
	static public String[][] cname;
	static public String[][] cloudiness;
	/**
	 * City codes used from index 1; load builds the report from city[1] to city[10], so the array
	 * needs at least 11 slots.
	 */
	static public String[] city;
	static public Command clickedx;
	static public int del2;
	static public int dst;
	static public String getxml;
	static public String find;
	static public Command exitx;
	static public String[] findres;
	static public String help;
	static public int j;
	static public int k;
	/**
	 * Holds k while load uses k as its city counter, and load restores k from it at the end.
	 */
	static public int k1;
	static public int num;
	static public int kl;
	static public int key;
	static public int kr;
	static public String lastver;
	static public Image logo;
	static public Image logo1;
	static public String[] menu;
	static public int md;
	static public int mn;
	static public int mh;
	static public int mp;
	static public int mt;
	static public int my;
	static public int qa;
	static public int q;
	static public String[][] precipitation;
	static public Command okx;
	static public String[][] pressuremax;
	static public Image pres;
	static public String[][] pressuremin;
	static public int swidth;
	static public int sheight;
	static public int scr;
	static public String reg;
	static public String[][] rpower;
	static public String[][] relwetmax;
	static public Image relw;
	static public String[][] relwetmin;
	static public InputStream res;
	static public RecordStore rs;
	static public String statid;
	static public String[][] spower;
	static public String str;
	static public int txh;
	static public String tmp;
	static public String[][] temperaturemax;
	static public Image temper;
	static public String[][] temperaturemin;
	static public String[][] tod;
	static public String[][] wday;
	static public Image w1;
	/**
	 * Looked up by the number that Lib_math.hex2int gives for the two characters after each % in a
	 * town name.
	 */
	static public String[] utf8;
	static public Image w2;
	static public Image w3;
	static public Image w4;
	static public Image w5;
	static public Image w6;
	static public Image w7;
	static public Image w8;
	static public String[][] wmonth;
	static public String[][] whour;
	static public String[][] windmax;
	static public String[][] winddirection;
	static public Image wind;
	static public String[][] windmin;
	static public String[][] wyear;
	/**
	 * Raw XML text kept per city index k.
	 */
	static public String[] xmld;

	/**
	 * Passing false keeps key events going to keyPressed and keyReleased, which feed KC and KP.
	 */
	public M () {
		super (false);
		setFullScreenMode (true);
	}

	public void paint (Graphics graphics) {
		graphics.drawImage (I, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void run () {
		try {
			// An exception from R before its start download ends the thread without a trace; R
			// ends as Exit does on one from then on.
			R ();
		} catch (Exception e) { }
	}

	public void keyPressed (int keyCode) {
		KC = keyCode;
		KP = keyCode;
	}

	/**
	 * Only KP is cleared, so a short press is still seen in KC after the key is up.
	 */
	public void keyReleased (int keyCode) {
		KP = 0;
	}

	// Codes above 127 are shifted into the Cyrillic range
	static public String win2utf (String text) throws Exception {
		// Each position from 0 to the last is read once through S.gc; an empty text returns "". A
		// code of 200 becomes char 1304, while 65 stays char 65.
		String str = "";
		int txt_ptr = 0;
		int code = 0;
		int last = text.length () - 1;
		for (;last >= txt_ptr;) {
			code = S.gc (text, txt_ptr);
			if (code > 127) {
				str += (char) (code + 1104);
			} else {
				str += (char) code;
			}
			txt_ptr += 1;
		}
		return str;
	}

	static public void load () throws Exception {
		// Set to 1 only by the right soft key during a wait; it stops the city loop.
		int cancel = 0;
		k1 = k;
		Lib_proweb.open ("http://informer.gismeteo.ru/xml/" + city [1] + "_1.xml");
		Thread.sleep (500);
		G.setColor (219, 248, 255);
		// The box is the centred message width and height plus 3 pixels of padding on each side,
		// so it can later be redrawn with other text in the same place.
		G.fillRect (swidth / 2 - Lib_font32.textwidth ("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...") / 2 - 3, sheight / 2 - Lib_font32.textheight () / 2 - 3, Lib_font32.textwidth ("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...") + 6, Lib_font32.textheight () + 6);
		G.setColor (0, 185, 231);
		G.drawRect (swidth / 2 - Lib_font32.textwidth ("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...") / 2 - 3, sheight / 2 - Lib_font32.textheight () / 2 - 3, Lib_font32.textwidth ("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...") + 6, Lib_font32.textheight () + 6);
		Lib_font32.drawstring ("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...", swidth / 2 - Lib_font32.textwidth ("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...") / 2, sheight / 2 - Lib_font32.textheight () / 2);
		G.setColor (0, 0, 255);
		// cancel bar at the bottom of the current screen
		if (scr == 1) {
			G.setColor (200, 248, 255);
			G.fillRect (0, sheight - 15 + my * 15 / 10, swidth, 15);
			G.setColor (0, 185, 231);
			G.drawRect (0, sheight - 15 + my * 15 / 10, swidth - 1, 14);
			Lib_font32.drawstring ("\u041e\u0442\u043c\u0435\u043d\u0430", swidth - Lib_font32.textwidth ("\u041e\u0442\u043c\u0435\u043d\u0430") - 5, sheight - 15 + my * 15 / 10 + 2);
		}
		if (scr == 2) {
			G.setColor (200, 248, 255);
			G.fillRect (0, sheight - 20 + my * 20 / 10, swidth, 20);
			G.setColor (0, 185, 231);
			G.drawRect (0, sheight - 20 + my * 20 / 10, swidth - 1, 19);
			Lib_font32.drawstring ("\u041e\u0442\u043c\u0435\u043d\u0430", swidth - Lib_font32.textwidth ("\u041e\u0442\u043c\u0435\u043d\u0430") - 5, sheight - 20 + my * 20 / 10 + 2);
		}
		if (scr == 3) {
			G.setColor (200, 248, 255);
			G.fillRect (0, sheight - 20 + my * 20 / 10, swidth, 20);
			G.setColor (0, 185, 231);
			G.drawRect (0, sheight - 20 + my * 20 / 10, swidth - 1, 19);
			Lib_font32.drawstring ("\u041e\u0442\u043c\u0435\u043d\u0430", swidth - Lib_font32.textwidth ("\u041e\u0442\u043c\u0435\u043d\u0430") - 5, sheight - 20 + my * 20 / 10 + 2);
		}
		T.repaint ();
		T.serviceRepaints ();

		k = 1;
		// Cities are fetched one by one, from k equal to 1 up to num.
		while (num >= k) {
			Lib_proweb.open ("http://informer.gismeteo.ru/xml/" + city [k] + "_1.xml");
			rc = Lib_proweb.request ();

			// wait for the data; the right soft key cancels
			do {
				// The loop spins until Lib_proweb.get_data_bg returns 1 or kr is seen. The &
				// operator evaluates both sides, so get_data_bg is still called in the pass where
				// cancel becomes 1.
				key = KC;
				KC = 0;
				if (key == kr) { cancel = 1; }
			} while ((cancel != 1) & (Lib_proweb.get_data_bg () != 1));

			// A status other than 200 shows "Err" with the code for half a second, and the check
			// below then skips parsing this city.
			if (rc != 200) {
				G.setColor (219, 248, 255);
				G.fillRect (swidth / 2 - Lib_font32.textwidth ("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...") / 2 - 3, sheight / 2 - Lib_font32.textheight () / 2 - 3, Lib_font32.textwidth ("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...") + 6, Lib_font32.textheight () + 6);
				G.setColor (0, 185, 231);
				G.drawRect (swidth / 2 - Lib_font32.textwidth ("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...") / 2 - 3, sheight / 2 - Lib_font32.textheight () / 2 - 3, Lib_font32.textwidth ("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...") + 6, Lib_font32.textheight () + 6);
				Lib_font32.drawstring ("Err " + rc, swidth / 2 - Lib_font32.textwidth ("Err " + rc) / 2, sheight / 2 - Lib_font32.textheight () / 2);
				T.repaint ();
				T.serviceRepaints ();
				Thread.sleep (500);
			}

			// An empty body shows "Null" over the box without a repaint, so it appears on screen
			// only with the next one.
			if (Lib_proweb.get_stream ().compareTo ("") == 0) {
				G.setColor (219, 248, 255);
				G.fillRect (swidth / 2 - Lib_font32.textwidth ("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...") / 2 - 3, sheight / 2 - Lib_font32.textheight () / 2 - 3, Lib_font32.textwidth ("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...") + 6, Lib_font32.textheight () + 6);
				G.setColor (0, 185, 231);
				G.drawRect (swidth / 2 - Lib_font32.textwidth ("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...") / 2 - 3, sheight / 2 - Lib_font32.textheight () / 2 - 3, Lib_font32.textwidth ("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...") + 6, Lib_font32.textheight () + 6);
				Lib_font32.drawstring ("Null", swidth / 2 - Lib_font32.textwidth ("Null") / 2, sheight / 2 - Lib_font32.textheight () / 2);
				Thread.sleep (500);
			}

			// Cancelling leaves the remaining cities untouched, but k is still restored and the
			// report is still posted.
			if (cancel == 1) { break; }

			if ((cancel == 0) & (rc == 200)) {
				xmld [k] = Lib_proweb.get_stream ();
				Lib_xml.parse (xmld [k]);
				Lib_proweb.close ();

				// j counts the forecasts of city k
				j = 1;
				i = 0;
				while (Lib_xml.length () - 2 >= i) {
					// TOWN takes the value two places on; cname[1][k] is set only if TOWN appears
					// while j is still 1.
					if (Lib_xml.get (i).compareTo ("TOWN") == 0) {
						cname [j][k] = Lib_xml.getvalue (i + 2);
					}
					if (Lib_xml.get (i).compareTo ("FORECAST") == 0) {
						wday [j][k] = Lib_xml.getvalue (i + 1);
						wmonth [j][k] = Lib_xml.getvalue (i + 2);
						wyear [j][k] = Lib_xml.getvalue (i + 3);
						whour [j][k] = Lib_xml.getvalue (i + 4);
						tod [j][k] = Lib_xml.getvalue (i + 5);
					}
					if (Lib_xml.get (i).compareTo ("PHENOMENA") == 0) {
						cloudiness [j][k] = Lib_xml.getvalue (i + 1);
						precipitation [j][k] = Lib_xml.getvalue (i + 2);
						rpower [j][k] = Lib_xml.getvalue (i + 3);
						// Only the first character of this value is kept.
						spower [j][k] = Lib_xml.getvalue (i + 4).substring (0, 1);
					}
					if (Lib_xml.get (i).compareTo ("PRESSURE") == 0) {
						pressuremax [j][k] = Lib_xml.getvalue (i + 1);
						pressuremin [j][k] = Lib_xml.getvalue (i + 2).substring (0, Lib_xml.getvalue (i + 2).length ());
					}
					if (Lib_xml.get (i).compareTo ("TEMPERATURE") == 0) {
						temperaturemax [j][k] = Lib_xml.getvalue (i + 1);
						temperaturemin [j][k] = Lib_xml.getvalue (i + 2).substring (0, Lib_xml.getvalue (i + 2).length ());
					}
					if (Lib_xml.get (i).compareTo ("WIND") == 0) {
						windmin [j][k] = Lib_xml.getvalue (i + 1);
						windmax [j][k] = Lib_xml.getvalue (i + 2);
						winddirection [j][k] = Lib_xml.getvalue (i + 3).substring (0, Lib_xml.getvalue (i + 3).length ());
					}
					if (Lib_xml.get (i).compareTo ("RELWET") == 0) {
						relwetmax [j][k] = Lib_xml.getvalue (i + 1);
						relwetmin [j][k] = Lib_xml.getvalue (i + 2).substring (0, Lib_xml.getvalue (i + 2).length ());
					}
					if (Lib_xml.get (i).compareTo ("/FORECAST") == 0) {
						j++;
					}
					i++;
				}

				// decode the URL-encoded town name into cname [2][k]
				cname [2][k] = "";
				i = 0;
				while (cname [1][k].length () - 1 >= i) {
					if (cname [1][k].substring (i, i + 1).compareTo ("+") == 0) {
						cname [2][k] = cname [2][k] + ' ';
					}
					if (cname [1][k].substring (i, i + 1).compareTo ("-") == 0) {
						cname [2][k] = cname [2][k] + '-';
					}
					if (cname [1][k].substring (i, i + 1).compareTo (".") == 0) {
						cname [2][k] = cname [2][k] + '.';
					}
					if (cname [1][k].substring (i, i + 1).compareTo ("%") == 0) {
						cname [2][k] = cname [2][k] + utf8 [Lib_math.hex2int (cname [1][k].substring (i + 1, i + 3))];
						i += 2;
					}
					i++;
				}

				// progress line under the loading box
				G.drawLine (swidth / 2 - Lib_font32.textwidth ("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...") / 2, sheight / 2 + Lib_font32.textheight () / 2 + 1, swidth / 2 - Lib_font32.textwidth ("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...") / 2 + Lib_font32.textwidth ("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...") * k / num, sheight / 2 + Lib_font32.textheight () / 2 + 1);
				T.repaint ();
				T.serviceRepaints ();
			}
			k++;
		}
		k = k1;

		// Missing properties become "" so the report never contains the word "null".
		String property = System.getProperty ("microedition.platform");
		if (property == null) { property = ""; }
		String configuration = System.getProperty ("microedition.configuration");
		if (configuration == null) { configuration = ""; }
		String profiles = System.getProperty ("microedition.profiles");
		if (profiles == null) { profiles = ""; }
		String locale = System.getProperty ("microedition.locale");
		if (locale == null) { locale = ""; }

		// Comma-separated report of statid, platform, image size, colour count, configuration,
		// profiles and locale, followed by the ten city codes separated by spaces.
		tmp = statid + ", " + property + ", " + I.getWidth () + ", " + I.getHeight () + ", " + Display.getDisplay (FW.fw).numColors () + ", " + configuration + ", " + profiles + ", " + locale + ", " +
			city [1] + ' ' + city [2] + ' ' + city [3] + ' ' + city [4] + ' ' + city [5] + ' ' + city [6] + ' ' + city [7] + ' ' + city [8] + ' ' + city [9] + ' ' + city [10];

		// The report is sent both as an "info" header and as a form body; the reply text is stored
		// in lastver.
		Lib_proweb.open ("http://telemetry.example/gismeteo.php");
		Lib_proweb.set_method ("POST");
		Lib_proweb.set_property ("Accept", "*/*");
		Lib_proweb.set_property ("Content-Type", "application/x-www-form-urlencoded");
		Lib_proweb.set_property ("info", tmp);
		Lib_proweb.set_body ("info=" + tmp);
		rc = Lib_proweb.request ();
		lastver = Lib_proweb.get_data ();
		Lib_proweb.close ();
		Lib_memclean.clean ();
	}
}
