/*
 * Drive the city list through the emulated keys and text boxes, then check M's city arrays, its
 * forecast tables and the record stores. Each test starts an emulator with empty stores and ends
 * by choosing Exit, so a test returns to the main screen first for that key sequence to work.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Command;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CitiesTest {
    @Before
    public void start() throws Exception {
        Host.start();
    }

    @After
    public void exit() throws Exception {
        Host.exit();
    }

    /**
     * M.city is 1-based with slot 0 unused, so with cityCount 3 this copies city[1] to city[3].
     */
    private static String[] cities() throws Exception {
        return Arrays.copyOfRange((String[]) Host.get("city"), 1, 1 + (Integer) Host.get("cityCount"));
    }

    @Test
    public void addsCitiesByCode() throws Exception {
        Host.addCity("26063");
        Host.addCity("29634");
        assertEquals(1, Host.get("menu"));
        Host.exit();
        // Exit writes the list: the default code first, then the added codes in the order they
        // were added.
        assertEquals(Arrays.asList("27612", "26063", "29634"), Host.records("city"));
    }

    @Test
    public void findsCitiesByAnyCasePartOfTheName() throws Exception {
        // The second menu item opens the search box; the lower-case query must match names spelt
        // with a capital, and each result is a name and a code, listed from index 1.
        Host.press("SOFT1", "DOWN", "SOFT1");
        Host.answer("\u043d\u043e\u0432\u0433\u043e\u0440\u043e\u0434", Command.OK);
        assertEquals(6, Host.get("menu"));
        assertEquals(2, Host.get("findCount"));
        String[] found = (String[]) Host.get("findResults");
        assertEquals("\u041d\u0438\u0436\u043d\u0438\u0439 \u041d\u043e\u0432\u0433\u043e\u0440\u043e\u0434 27459", found[1]);
        assertEquals("\u041d\u043e\u0432\u0433\u043e\u0440\u043e\u0434 26179", found[2]);
        Host.press("SOFT2");
        assertEquals(2, Host.get("menu"));
        Host.press("SOFT2");
    }

    @Test
    public void deletesTheChosenCityAndMovesLaterOnesUp() throws Exception {
        Host.addCity("26063");
        Host.addCity("29634");
        Host.download("SOFT2");
        // The third menu item opens the delete list; DOWN then SOFT1 deletes the second city, so
        // the third moves into column 2 with its forecast and name.
        Host.press("SOFT1", "DOWN", "DOWN", "SOFT1", "DOWN", "SOFT1");
        assertEquals(Arrays.asList("27612", "29634"), Arrays.asList(cities()));
        assertEquals("-19", Host.cell("temperaturemax", 1, 2));
        assertEquals("\u041d\u043e\u0432\u043e\u0441\u0438\u0431\u0438\u0440\u0441\u043a", Host.cell("townNames", 2, 2));
        Host.press("SOFT2", "SOFT2");
        // A city added in the freed column starts without the moved city's forecast.
        Host.addCity("22113");
        assertEquals("", Host.cell("townNames", 2, 3));
        assertEquals("", Host.cell("temperaturemax", 1, 3));
        assertEquals("", ((String[]) Host.get("xmlData"))[3]);
    }

    @Test
    public void exitSavesCitiesForecastsAndSettingsForTheNextStart() throws Exception {
        Host.addCity("26063");
        Host.download("SOFT2");
        // Download on start off, auto refresh 1 h.
        Host.press("SOFT1", "DOWN", "DOWN", "DOWN", "SOFT1", "DOWN", "SOFT1", "SOFT2");
        Host.exit();
        // The stub's log size before the restart; the same size after it shows the restart sent no
        // request, so the name and temperature came from the saved records.
        int gets = Host.stubLog.size();
        Host.restart();
        assertEquals(Arrays.asList("27612", "26063"), Arrays.asList(cities()));
        assertEquals("\u0421\u0430\u043d\u043a\u0442-\u041f\u0435\u0442\u0435\u0440\u0431\u0443\u0440\u0433", Host.cell("townNames", 2, 2));
        assertEquals("-1", Host.cell("temperaturemax", 1, 2));
        assertEquals(0, Host.get("downloadOnStart"));
        assertEquals(1, Host.get("refreshHours"));
        assertEquals(gets, Host.stubLog.size());
    }

    @Test
    public void aTenthCityIsTheLast() throws Exception {
        // Nine codes plus the default fill ten slots; the add item, pressed once more and given a
        // second to act, still leaves the count at ten.
        for (int code = 1; code <= 9; code++) Host.addCity("" + code);
        assertEquals(10, Host.get("cityCount"));
        Host.press("SOFT1", "SOFT1");
        Thread.sleep(1000);
        assertEquals(10, Host.get("cityCount"));
        Host.press("SOFT2");
    }

    @Test
    public void emptyOkIsIgnoredAndBackAddsNothing() throws Exception {
        Host.press("SOFT1", "SOFT1");
        // OK on an empty box leaves it open, and Back with a typed code closes it without adding
        // that code.
        Host.answer("", Command.OK);
        Host.answer("26063", Command.BACK);
        assertEquals(Arrays.asList("27612"), Arrays.asList(cities()));
        Host.press("SOFT2");
    }

    @Test
    public void theLastCityCannotBeDeleted() throws Exception {
        // With one city left, the delete press leaves both the list and the delete screen (menu 3)
        // unchanged.
        Host.press("SOFT1", "DOWN", "DOWN", "SOFT1", "SOFT1");
        assertEquals(Arrays.asList("27612"), Arrays.asList(cities()));
        assertEquals(3, Host.get("menu"));
        Host.press("SOFT2", "SOFT2");
    }
}
