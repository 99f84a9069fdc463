/*
 * Check the forecast download against the stub server: SOFT2 on the main screen fetches each
 * city's file, fills M's tables column by column and posts a report whose reply becomes
 * latestVersion. Tests edit or delete the stub's files to shape the replies, and the @After puts
 * the stock files back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class DownloadTest {
    private static final String PETERSBURG = "\u0421\u0430\u043d\u043a\u0442-\u041f\u0435\u0442\u0435\u0440\u0431\u0443\u0440\u0433";

    @After
    public void exit() throws Exception {
        Host.exit();
        Host.resetForecasts();
    }

    // Changes the stand-in's forecast file of a code.
    private static void edit(String code, String from, String to) throws Exception {
        java.nio.file.Path file = Host.forecasts.resolve(code + "_1.xml");
        // ISO-8859-1 maps each byte to one char and back, so only the replaced text changes and
        // every other byte passes through as it was.
        Files.write(file, new String(Files.readAllBytes(file), "ISO-8859-1").replace(from, to).getBytes("ISO-8859-1"));
    }

    @Test
    public void refreshDownloadsAndParsesEveryCity() throws Exception {
        Host.start();
        Host.addCity("26063");
        Host.download("SOFT2");
        // Column 2 is the added city and column 1 the default one.
        assertEquals(PETERSBURG, Host.cell("townNames", 2, 2));
        assertEquals("-3", Host.cell("temperaturemin", 1, 2));
        assertEquals("0", Host.cell("tod", 1, 2));
        assertEquals("6", Host.cell("precipitation", 1, 2));
        assertEquals("5", Host.cell("windmin", 1, 2));
        assertEquals("6", Host.cell("winddirection", 1, 2));
        assertEquals("756", Host.cell("pressuremax", 4, 2));
        assertEquals("78", Host.cell("relwetmin", 4, 2));
        assertEquals("21", Host.cell("whour", 4, 1));
        assertEquals("10", Host.cell("precipitation", 1, 1));
    }

    @Test
    public void failedOrEmptyReplyKeepsEarlierDataAndOtherCitiesLoad() throws Exception {
        Host.start();
        Host.addCity("26063");
        Host.addCity("22113");
        Host.addCity("29634");
        Host.download("SOFT2");
        // The second download then gets a 404 for city 2 and a changed minimum for city 4.
        Files.delete(Host.forecasts.resolve("26063_1.xml"));
        edit("29634", "min=\"-22\"", "min=\"-30\"");
        Host.download("SOFT2");
        // City 2 keeps what the first download gave, city 3 gets no name from either download, and
        // city 4 still loads after the failure; no city is dropped.
        assertEquals(PETERSBURG, Host.cell("townNames", 2, 2));
        assertEquals("-3", Host.cell("temperaturemin", 1, 2));
        assertEquals("", Host.cell("townNames", 2, 3));
        assertEquals("-30", Host.cell("temperaturemin", 1, 4));
        assertEquals(1, Host.get("menu"));
        assertEquals(4, Host.get("cityCount"));
    }

    @Test
    public void aReplyWithWindows1251TextIsCachedWhole() throws Exception {
        Host.start();
        // The inserted XML comment holds bytes above 0x7F.
        edit("26063", "<MMWEATHER>", "<MMWEATHER><!-- \u00d1\u00e0\u00ed\u00ea\u00f2-\u00cf\u00e5\u00f2\u00e5\u00f0\u00e1\u00f3\u00f0\u00e3 -->");
        Host.addCity("26063");
        Host.download("SOFT2");
        Host.exit();
        String reply = new String(Files.readAllBytes(Host.forecasts.resolve("26063_1.xml")), "ISO-8859-1");
        // The stored record goes through the same default-charset round trip that records()
        // applies, so the two match only if every reply byte was kept.
        assertEquals(new String(reply.getBytes()), Host.records("xml").get(1));
    }

    @Test
    public void aReplyThatFailsToParseEndsTheAppWithCitiesAndSettingsSaved() throws Exception {
        Host.start();
        Host.addCity("26063");
        // Download on start off.
        Host.press("SOFT1", "DOWN", "DOWN", "DOWN", "SOFT1", "SOFT2");
        // An empty spower value makes this city's reply fail to parse, and SOFT2 starts the
        // download that ends the app; the loop waits up to 10 s for it.
        edit("26063", "spower=\"0\"", "spower=\"\"");
        Host.press("SOFT2");
        for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() instanceof FW; i++) Thread.sleep(50);
        assertEquals(Arrays.asList("27612", "26063"), Host.records("city"));
        assertEquals(Arrays.asList("0"), Host.records("dst"));
        Host.restart();
        // After the restart, with download on start off, city 2 has no forecast while city 1 keeps
        // the minimum it had before.
        assertEquals("", Host.cell("townNames", 2, 2));
        assertEquals("-7", Host.cell("temperaturemin", 1, 1));
    }

    @Test
    public void rightSoftKeyCancelsTheDownload() throws Exception {
        Host.start();
        edit("27612", "min=\"-7\"", "min=\"-40\"");
        // The second SOFT2 cancels the download, so the edited minimum of -40 never reaches the
        // table.
        Host.download("SOFT2", "SOFT2");
        assertEquals("-7", Host.cell("temperaturemin", 1, 1));
    }

    @Test
    public void reportCarriesIdAndCitiesAndItsReplyIsTheLatestVersion() throws Exception {
        Host.start();
        Host.addCity("26063");
        Host.download("SOFT2");
        String statid = Host.records("statid").get(0);
        String report = "";
        // Polls for up to about 2 s, keeping the latest report, until one lists the added code.
        for (int i = 0; i < 40 && !report.contains(" 26063 "); i++, Thread.sleep(50))
            for (String r : Host.reports()) report = r;
        assertTrue(report, report.startsWith("report: info=" + statid + ", "));
        assertTrue(report, report.contains(", 27612 26063 "));
        // This is the version string Host passed to the stub on its command line.
        assertEquals("1.13", Host.get("latestVersion"));
    }
}
