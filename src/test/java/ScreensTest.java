/*
 * Check menu wrapping, settings, help scrolling, text layout, city switching, touch zones and the
 * layout chosen for each screen size. The tests press device keys, then read M's fields or its
 * off-screen image M.I. Most tests start and exit their own emulator; screen() compares whole
 * pixel arrays to tell whether the drawn screen changed.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ScreensTest {
    // The screen once two reads 60 ms apart agree, so no read falls inside a frame's drawing.
    private static int[] screen() throws Exception {
        // Gives up after 30 reads and returns the last one; the first read can never match,
        // because last starts as null.
        int[] last = null;
        for (int i = 0; i < 30; i++) {
            int[] px = new int[M.I.getWidth() * M.I.getHeight()];
            M.I.getRGB(px, 0, M.I.getWidth(), 0, 0, M.I.getWidth(), M.I.getHeight());
            if (Arrays.equals(px, last)) break;
            last = px;
            Thread.sleep(60);
        }
        return last;
    }

    @Test
    public void menuWrapsBothWaysAndRightSoftKeyGoesBack() throws Exception {
        Host.start();
        // UP from the first item wraps to 8 and DOWN from 8 wraps back to 1, so the menu has eight
        // items.
        Host.press("SOFT1", "UP");
        assertEquals(8, Host.get("menuPos"));
        Host.press("DOWN");
        assertEquals(1, Host.get("menuPos"));
        Host.press("SOFT2");
        assertEquals(1, Host.get("menu"));
        Host.exit();
    }

    @Test
    public void settingsCycleAndAreSaved() throws Exception {
        Host.start();
        // The fourth menu item opens settings. SOFT1 on the first row toggles downloadOnStart
        // between 0 and 1; on the second row it steps refreshHours from the default 0 through 1,
        // 2, 0, 1.
        Host.press("SOFT1", "DOWN", "DOWN", "DOWN", "SOFT1");
        assertEquals(0, Host.get("downloadOnStart"));
        Host.press("SOFT1");
        assertEquals(1, Host.get("downloadOnStart"));
        Host.press("SOFT1", "DOWN");
        int[] hours = new int[4];
        for (int i = 0; i < 4; i++) {
            Host.press("SOFT1");
            hours[i] = (Integer) Host.get("refreshHours");
        }
        assertArrayEquals(new int[] {1, 2, 0, 1}, hours);
        Host.press("SOFT2");
        Host.exit();
        // The flag ended at 0 and refresh at 1, and exit writes each as a single record.
        assertEquals(Arrays.asList("0"), Host.records("dst"));
        assertEquals(Arrays.asList("1"), Host.records("refresh"));
    }

    @Test
    public void helpScrollsDownAndBackUp() throws Exception {
        Host.start();
        // Three UPs from item 1 wrap round to item 6, which opens help (menu 4); UP after DOWN
        // must bring back the exact top pixels.
        Host.press("SOFT1", "UP", "UP", "UP", "SOFT1");
        assertEquals(4, Host.get("menu"));
        int[] top = screen();
        Host.press("DOWN");
        assertFalse(Arrays.equals(top, screen()));
        Host.press("UP");
        assertArrayEquals(top, screen());
        Host.press("SOFT2", "SOFT2");
        Host.exit();
    }

    @Test
    public void textOutsideTheFontAndBreaksAfterWordsAreLaidOut() throws Exception {
        Host.start();
        // The add-city box holds the frame loop, so nothing else draws meanwhile.
        Host.press("SOFT1", "SOFT1");
        for (int i = 0; i < 500 && MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() != FW.TB; i++) Thread.sleep(20);
        // A char the font lacks adds no width and is drawn without error.
        assertEquals(Lib_font32.textwidth("5 "), Lib_font32.textwidth("5 \u20ac"));
        Lib_font32.drawstring("5 \u20ac \u0100", 0, 0);
        Lib_font32.textwindow(0, 0, 100, 60);
        // The carriage return breaks the line, and the last line keeps a trailing space.
        Lib_font32.format("ab\rcd", 0);
        Field text = Lib_font32.class.getDeclaredField("text");
        text.setAccessible(true);
        assertEquals(Arrays.asList("ab", "cd "), text.get(null));
        Lib_font32.drawtextwindow();
        Host.answer("", Command.BACK);
        Host.press("SOFT2");
        Host.exit();
    }

    @Test
    public void citySwitchingStopsAtBothEnds() throws Exception {
        Host.start();
        Host.addCity("26063");
        Host.addCity("29634");
        // LEFT on the first city and RIGHT past the third both leave cityIndex at the end already
        // reached.
        Host.press("LEFT");
        assertEquals(1, Host.get("cityIndex"));
        Host.press("RIGHT", "RIGHT", "RIGHT");
        assertEquals(3, Host.get("cityIndex"));
        Host.press("LEFT", "LEFT", "LEFT");
        assertEquals(1, Host.get("cityIndex"));
        Host.exit();
    }

    @Test
    public void touchBarZonesActAsKeys() throws Exception {
        // On a 320 by 480 screen, y 462 lies in the bottom bar; touches at x 40, 200 and 280 act
        // as the left soft key, DOWN and the right soft key.
        Host.start("--resizableDevice", "320", "480");
        Host.touch(40, 462);
        assertEquals(2, Host.get("menu"));
        Host.touch(200, 462);
        assertEquals(2, Host.get("menuPos"));
        Host.touch(280, 462);
        assertEquals(1, Host.get("menu"));
        Host.exit();
    }

    @Test
    public void eachScreenClassGetsItsLayoutFontAndIconScale() throws Exception {
        // Each size maps to screen classes 1 to 6 in order, and column col of layout, fontHeight
        // and skyWidth belongs to it; for example, 320 by 480 is class 4, with 18-pixel text and
        // 43-pixel icons.
        int[][] sizes = {{176, 220}, {240, 320}, {320, 240}, {320, 480}, {240, 400}, {360, 640}};
        int[] fontHeight = {12, 15, 15, 18, 15, 23};
        int[] skyWidth = {24, 34, 34, 43, 34, 48};
        for (int c = 1; c <= 6; c++) {
            int w = sizes[c - 1][0], h = sizes[c - 1][1];
            Host.start("--resizableDevice", "" + w, "" + h);
            int[][] layout = (int[][]) Host.get("layout");
            int col = c - 1;
            // Row 22 of layout is read as the bar height for every check below.
            int bar = layout[22][col];
            assertEquals(c, Host.get("screenClass"));
            assertEquals(fontHeight[col], Lib_font32.textheight());
            assertEquals(skyWidth[col], ((javax.microedition.lcdui.Image[]) Host.get("cloudIcons"))[0].getWidth());
            // Blocks stay clear of a bar that never slides (classes 4 to 6) and inside the screen.
            assertTrue(layout[2][col] + 3 * layout[3][col] + layout[5][col] < h - (c >= 4 ? bar : 0));
            assertTrue(layout[1][col] + layout[4][col] < w);
            // Ten list rows and the text frame end above the bar; text fits in a bar row.
            assertTrue(layout[23][col] + 10 * bar <= h - bar);
            assertTrue(layout[24][col] + layout[25][col] < h - bar);
            assertTrue(layout[30][col] + fontHeight[col] <= bar);
            Host.exit();
        }
    }
}
