/*
 * Draws text with a bitmap font and wraps it into a scrollable window, all through static state.
 * loadfont reads a PNG glyph strip and a .dat file with one number per line: the right edge of
 * each glyph for codes 32 to 255, so glyph c spans table[c-1] to table[c]. init must run first,
 * because it allocates the arrays. format splits text into lines. drawtextwindow draws the lines
 * visible from line cline at pixel offset cshift, and movedown and moveup change those two by 30
 * pixels.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Lib_font32 {
	private static int current;
	private static int tx;
	private static int ty;
	private static int tw;
	private static int th;
	private static int cline;
	private static int cshift;
	private static int lineCount;
	private static int leading;
	private static int spacing;
	private static int align;
	private static short table[][];
	private static Image font[];
	private static InputStream is;
	private static Vector text;

	/**
	 * Reads one byte at a time, skipping line breaks before any text and stopping at the next
	 * break or at the end of the stream; a read error ends the line quietly.
	 */
	private static String readline()
	{
		String line = "";
		boolean notfirst = false;
		byte ar[] = new byte[2];
		try
		{
			while (true)
			{
				int len = is.read(ar,0,1);
				if (len < 0)
					break;
				if ((ar[0]==10)||(ar[0]==13))
				{
					if (notfirst)
						break;
					continue;
				}
				line = line + (char)(ar[0]);
				notfirst = true;
			}
		}
		catch (Exception x1)
		{
		}
		return line;
	}

	public static void init(int _align)
	{
		leading = 0;
		align = _align;
		cline = cshift = ty = tx = 0;
		spacing = 0;
		tw = FW.CD.getWidth();
		th = FW.CD.getHeight();
		table = new short[256][1];
		font = new Image[1];
		text = new Vector();
	}
	public static void textwindow(int x, int y, int width, int height)
	{
		tx = x;
		ty = y;
		tw = width;
		th = height;
	}
	public static void loadfont(String n)
	{
		String n2 = "/" + n + ".png";
		n = "/" + n + ".dat";
		try
		{
			font[current] = Image.createImage(n2);
		}
		catch (Exception x)
		{
		}
		is = FW.fw.getClass().getResourceAsStream(n);
		// Entries below 32 stay 0, so a space is table[32] pixels wide and starts at x 0 of the
		// strip.
		int i = 32;
		while (i<256)
		{
			table[i][current]=(short)(Integer.parseInt(readline()));
			i++;
		}
		try
		{
			is.close();
		}
		catch (Exception x1)
		{
		}
	}
	public static void drawstring(String txt, int x, int y)
	{
		int xx=0;
		short adjust=0;
		int i=0;
		while (i<txt.length())
		{
			// Code points above 255 move down by 848, except 1025 and 1105, which map to 168 and
			// 184; textwidth and format apply the same mapping.
			int c = txt.charAt(i);
			if (c==1025)
				c=168;
			if (c==1105)
				c=184;
			if (c>255)
				c=c-848;
			// A code that is still outside the table draws nothing and takes no width.
			if ((c>0)&&(c<256))
			{
				adjust = 0;
				// A space or a control code only advances the pen; codes below 32 have width 0.
				if (c>32)
				{
					adjust = table[c-1][current];
					// The clip limits drawing to one glyph's width. The whole strip is then drawn
					// shifted left by adjust.
					M.G.setClip(x+xx,y,table[c][current]-adjust,font[current].getHeight());
					M.G.drawImage(font[current], x+xx-adjust, y, Graphics.TOP|Graphics.LEFT);
				}
				xx = xx + table[c][current]-adjust;
			}
			
			i++;
		}
		// Resets the clip to the full screen after the glyph loop narrowed it.
		M.G.setClip(0,0,FW.CD.getWidth(),FW.CD.getHeight());
	}
	/**
	 * Copies the w-by-h region of the off-screen image M.I at (x, y) into a new image.
	 */
	private static Image getim(int x, int y, int w, int h)
	{
		Image out = Image.createImage(w,h);
		out.getGraphics().drawImage(M.I, -x, -y, Graphics.TOP|Graphics.LEFT);
		return out;
	}
	public static void drawtextwindow()
	{
		Image p1 = null;
		Image p2 = null;
		int y1=0;
		int y2=0;
		// The line-high strips just above and below the window are saved before drawing. They are
		// pasted back at the end to cover lines that spill outside the window when cshift is not
		// 0.
		if (ty > 0)
		{
			y1 = ty - textheight();
			if (y1 < 0)
				y1 = 0;
			p1 = getim(tx,y1,tw,ty-y1);
		}
		if ((ty+th) < FW.CD.getHeight())
		{
			y2 = textheight();
			if (ty+th+y2>FW.CD.getHeight())
				y2 = FW.CD.getHeight()-ty-th;
			p2=getim(tx,ty+th,tw,y2);
		}
		int lh = textheight();
		// Draws at most ll + 1 lines: with th 100 and line height 12, ll is 9 and up to 10 lines
		// are drawn.
		int ll = th/lh+1;
		int i = lineCount-cline < ll+1?lineCount-cline : ll+1;
		int ts = 0;
		int r = 0;
		while (r < i)
		{
			String str = (String)text.elementAt(r+cline);
			// Other align values keep ts at 0, so the line stays left-aligned.
			switch (align)
			{
				case 1:
					ts = (tw-textwidth(str))/2;
					break;
				case 2:
					ts = tw-textwidth(str);
					break;
			}
			drawstring(str,tx+ts,ty+r*lh-cshift);
			r++;
		}
		if (p1!=null)
			M.G.drawImage(p1,tx,y1, Graphics.TOP|Graphics.LEFT);
		if (p2!=null)
			M.G.drawImage(p2,tx,ty+th, Graphics.TOP|Graphics.LEFT);
	}
	public static int textheight()
	{
		return font[current].getHeight();
	}
	public static int textwidth(String txt)
	{
		int i = 0;
		int w = 0;
		while (i<txt.length())
		{
			int c = txt.charAt(i);
			if (c==1025)
				c=168;
			if (c==1105)
				c=184;
			if (c>255)
				c=c-848;
			if ((c>0)&&(c<256))
				w = w + table[c][current]-table[c-1][current];
			i = i + 1;
		}
		return w;
	}
	public static void font(int pos)
	{
		current = 0;
	}
	public static void align(int type)
	{
		align = type;
	}
	public static void movedown(int n)
	{
		// The argument n is replaced. The scroll position in pixels is cline * line height +
		// cshift, and it moves down by 30.
		n = cline*textheight()+cshift+30;
		if (n+th<lineCount*textheight())
		{
			cline = n/textheight();
			cshift = n-cline*textheight();
		}
		else
		{
			// Past the end, the view snaps so its bottom meets the end of the text. With line
			// height 10, 20 lines and th 55, cline becomes 14 and cshift 5, putting the top at 145
			// = 200 - 55.
			if (lineCount*textheight()>th)
			{
				cline = lineCount-th/textheight()-1;
				cshift = (lineCount-cline)*textheight()-th;
			}
		}
	}
	public static void moveup(int n)
	{
		n = cline*textheight()+cshift;
		n = n-30;
		if (n>0)
		{
			cline = n/textheight();
			cshift = n-cline*textheight();
		}
		else
		{
			cline = 0;
			cshift = 0;
		}
	}
	public static int format(String txt, int max_width)
	{
		String s1 = "";
		String s2 = "";
		// The trailing space commits the last word in the space branch and stops the
		// word-measuring loop before it reads past the end.
		txt = txt+" ";
		text.removeAllElements();
		lineCount = 0;
		cline = 0;
		cshift = 0;
		int i = 0;
		int txtLength = txt.length();
		// s1 holds the word being built, s2 holds the finished words of the current line, and p is
		// their width.
		int prev = 0;
		int p = 0;
		for (; i<txtLength; i=i+1)
		{
			int c = txt.charAt(i);
			if (c==1025)
				c=168;
			if (c==1105)
				c=184;
			if (c>255)
				c=c-848;
			prev = textwidth(s1=s1+(char)c);
			// A single word wider than the window is cut before the current char, and stepping i
			// back reads that char again.
			if (prev>tw)
			{
				p = 0;
				text.addElement(s1.substring(0,s1.length()-1));
				i = i - 1;
				lineCount = lineCount+1;
				s1 = "";
				continue;
			}
			if (p+prev>tw)
			{
				int i2 = i;
				int prev2 = prev;
				int c2 = c;
				// Measure the rest of the current word
				while ((i2<txtLength)&&(c2!=32)&&(c2!=10)&&(c2!=13))
				{
					i2=i2+1;
					prev2 = prev2+textwidth(""+(char)c2);
					c2 = txt.charAt(i2);
				}
				// If the whole word fits on a line by itself, the line ends before it and s1
				// carries the word on; otherwise the word is split here.
				if (prev2<tw)
				{
					p = 0;
					text.addElement(s2);
					lineCount=lineCount+1;
					s2="";
				}
				else
				{
					p=0;
					text.addElement(s2+s1.substring(0,s1.length()-1));
					i = i-1;
					lineCount=lineCount+1;
					s1="";
					s2="";
				}
				continue;
			}
			// A break ends the line after the word before it; the break char itself is dropped.
			if ((c==13)||(c==10))
			{
				p=0;
				text.addElement(s2+s1.substring(0,s1.length()-1));
				lineCount = lineCount+1;
				s2="";
				s1="";
				continue;
			}
			if (c==32)
			{
				s2=s2+s1;
				p=p+prev;
				s1="";
				continue;
			}
		}
		if (s2.length()>0)
		{
			text.addElement(s2);
			lineCount=lineCount+1;
		}
		// Returns the total height of the text in pixels.
		return lineCount*textheight();
	}
	
	
}
