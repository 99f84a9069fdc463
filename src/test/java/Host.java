import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Runs FW in MicroEmulator's headless mode as the host starts it, with the forecast stand-in of
 * stubs/ as its HTTP proxy, and works it through the device's own buttons and pointer.
 */
final class Host {
    static Path forecasts;
    static final List<String> stubLog = new ArrayList<String>();
    private static Process stub;

    /** Starts the stand-in once, on a copy of stubs/xml, answering latest version 1.13. */
    private static void startStub() throws Exception {
        if (stub != null) return;
        forecasts = Files.createTempDirectory("xml");
        resetForecasts();
        java.net.ServerSocket s = new java.net.ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        stub = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/ForecastStub.java", "" + port, "1.13", forecasts.toString()).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
        final BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream(), "ISO-8859-1"));
        String line = out.readLine();
        if (line == null || !line.startsWith("listening")) throw new IllegalStateException("stand-in: " + line);
        Thread t = new Thread(() -> {
            try {
                for (String l; (l = out.readLine()) != null;) synchronized (stubLog) { stubLog.add(l); }
            } catch (Exception e) {
            }
        });
        t.setDaemon(true);
        t.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    /** Puts the forecast files of stubs/xml back in the stand-in's folder. */
    static void resetForecasts() throws Exception {
        for (File f : new File("stubs/xml").listFiles())
            Files.copy(f.toPath(), forecasts.resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Starts the MIDlet on a new emulator (empty record stores) and waits for the main screen. */
    static void start(String... device) throws Exception {
        startStub();
        set("scrollState", 0);
        List<String> args = new ArrayList<String>();
        for (String d : device) args.add(d);
        args.add("--appclassloader");
        args.add("system");
        args.add("FW");
        Headless.main(args.toArray(new String[0]));
        waitMain();
    }

    /** Starts the MIDlet again on the same emulator, so the record stores are kept. */
    static void restart() throws Exception {
        set("scrollState", 0);
        Object common = MIDletBridge.getMicroEmulator();
        Method m = common.getClass().getDeclaredMethod("startMidlet", Class.class, org.microemu.MIDletAccess.class);
        m.setAccessible(true);
        m.invoke(common, FW.class, MIDletBridge.getMIDletAccess());
        waitMain();
    }

    // The frame loop has run once the bar's countdown or slide has moved on from its start values.
    private static void waitMain() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!((Integer) get("scrollState") >= 2 || (Integer) get("scrollState") == 1 && (Integer) get("scrollTicks") >= 2)) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("main screen not reached");
            Thread.sleep(50);
        }
    }

    /** Chooses Exit from the menu and waits until the MIDlet has ended. */
    static void exit() throws Exception {
        if (!(MIDletBridge.getCurrentMIDlet() instanceof FW)) return;
        press("SOFT1", "UP", "SOFT1");
        long end = System.currentTimeMillis() + 10000;
        while (MIDletBridge.getCurrentMIDlet() instanceof FW && System.currentTimeMillis() < end) Thread.sleep(50);
    }

    /** Presses and releases device buttons by name, each given time to be handled by a frame. */
    static void press(String... names) throws Exception {
        J2SEInputMethod im = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (String name : names) {
            for (Object o : DeviceFactory.getDevice().getButtons()) {
                J2SEButton b = (J2SEButton) o;
                if (b.getName().equals(name)) {
                    im.buttonPressed(b, '\0');
                    im.buttonReleased(b, '\0');
                    break;
                }
            }
            settle();
        }
    }

    /** Touches the screen at x, y. */
    static void touch(int x, int y) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(x, y);
        Thread.sleep(150);
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerReleased(x, y);
        settle();
    }

    // Waits until the event has reached the MIDlet, the frame loop has taken the key and that
    // frame has ended; a frame that opens a text box, a message or a download gets 250 ms, so a
    // second key can still cancel the download.
    private static void settle() throws Exception {
        final CountDownLatch dispatched = new CountDownLatch(1);
        Display.getDisplay(FW.fw).callSerially(dispatched::countDown);
        dispatched.await(5, TimeUnit.SECONDS);
        for (int i = 0; i < 500 && M.KC != 0; i++) Thread.sleep(10);
        Object frame = get("frameStart");
        for (int i = 0; i < 25 && frame.equals(get("frameStart")); i++) Thread.sleep(10);
        Thread.sleep(20);
    }

    /** Types text into the open text box and answers it with the soft button of the command type. */
    static void answer(String text, int commandType) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        J2SEButton button = null;
        while (button == null) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("no text box");
            Thread.sleep(20);
            if (FW.TB == null || MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() != FW.TB) continue;
            for (Object o : DeviceFactory.getDevice().getSoftButtons()) {
                Command c = ((SoftButton) o).getCommand();
                if (c != null && c.getCommandType() == commandType) button = (J2SEButton) o;
            }
        }
        FW.TB.setString(text);
        press(button.getName());
        // Back, or OK with text, closes the box and gives the screen back to the canvas.
        boolean closes = commandType == Command.BACK || !text.isEmpty();
        while (closes && MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() == FW.TB) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("text box not closed");
            Thread.sleep(20);
        }
        Thread.sleep(300);
    }

    /** Presses the buttons, the first of which starts a download, and waits for the report's reply. */
    static void download(String... names) throws Exception {
        set("latestVersion", "");
        press(names);
        long end = System.currentTimeMillis() + 20000;
        while ("".equals(get("latestVersion")) && System.currentTimeMillis() < end) Thread.sleep(50);
        Thread.sleep(200);
    }

    /** The reports the stand-in has received. */
    static List<String> reports() {
        List<String> out = new ArrayList<String>();
        synchronized (stubLog) {
            for (String l : stubLog) if (l.startsWith("report: ")) out.add(l);
        }
        return out;
    }

    /** Adds a city by code through the menu's first item. */
    static void addCity(String code) throws Exception {
        press("SOFT1", "SOFT1");
        answer(code, Command.OK);
    }

    /** The records of a store, in order. */
    static List<String> records(String name) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(name, true);
        List<String> out = new ArrayList<String>();
        for (int i = 1; i <= rs.getNumRecords(); i++) out.add(new String(rs.getRecord(i)));
        rs.closeRecordStore();
        return out;
    }

    /** A private static field of M. */
    static Object get(String name) throws Exception {
        Field f = M.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    static void set(String name, Object value) throws Exception {
        Field f = M.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static String cell(String table, int row, int city) throws Exception {
        return ((String[][]) get(table))[row][city];
    }
}
