import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: makes the canvas and runs it on its own thread. The text boxes report their commands
 * here, and M polls the last one from LC.
 */
public class FW extends MIDlet implements CommandListener {
    public static FW fw;
    public static Displayable CD;
    public static TextBox TB;
    public static Command LC;

    public void startApp() {
        fw = this;
        // Creates M.T with its off-screen image M.I and graphics M.G before the canvas is shown.
        Lib_sensor.init();
        new Thread(M.T).start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void commandAction(Command c, Displayable d) {
        LC = c;
    }
}
