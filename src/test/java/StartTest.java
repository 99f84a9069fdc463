/*
 * Start an emulator with empty stores and check the main screen, the default city and its name, a
 * numeric statid record and the saved defaults, dst 1 and refresh 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class StartTest {
    @Test
    public void startShowsMainScreenAndKeepsIdAndDefaults() throws Exception {
        Host.start();
        assertEquals(1, Host.get("menu"));
        assertEquals(1, Host.get("cityIndex"));
        assertEquals("27612", ((String[]) Host.get("city"))[1]);
        assertEquals("\u041c\u043e\u0441\u043a\u0432\u0430", Host.cell("townNames", 2, 1));
        assertTrue(Host.records("statid").get(0).matches("[0-9]+"));
        assertEquals(Arrays.asList("1"), Host.records("dst"));
        assertEquals(Arrays.asList("0"), Host.records("refresh"));
        Host.exit();
    }
}
