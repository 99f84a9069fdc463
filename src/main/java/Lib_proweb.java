import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * One HTTP request at a time over HttpConnection: open, set the method, headers and body, send
 * with request(), then read the reply with get_data() or in the background with get_data_bg().
 */
public final class Lib_proweb implements Runnable {

    private static HttpConnection conn;
    private static String body;
    private static StringBuffer reply;
    private static Thread reader;
    private static volatile int done;

    // Opening a new request closes the previous one.
    public static void open(String url) {
        close();
        body = null;
        reply = new StringBuffer();
        reader = null;
        done = 0;
        try {
            conn = (HttpConnection)Connector.open(url);
        } catch(Exception e) {
            conn = null;
        }
    }

    public static void set_method(String method) {
        try {
            conn.setRequestMethod(method);
        } catch(Exception e) {
        }
    }

    public static void set_property(String key, String value) {
        try {
            conn.setRequestProperty(key, value);
        } catch(Exception e) {
        }
    }

    public static void set_body(String text) {
        body = text;
    }

    // Sends the request and returns the status code, or 0 when it could not be sent.
    public static int request() {
        try {
            if(body != null) {
                OutputStream os = conn.openOutputStream();
                os.write(body.getBytes());
                os.close();
            }
            return conn.getResponseCode();
        } catch(Exception e) {
            return 0;
        }
    }

    // Starts reading on the first call; answers 1 once the reply is read or the reading failed.
    public static int get_data_bg() {
        if(reader == null) {
            reader = new Thread(new Lib_proweb());
            reader.start();
        }
        return done;
    }

    public void run() {
        read();
        done = 1;
    }

    // Each byte becomes one char, as S.nl reads the resource files.
    private static void read() {
        try {
            InputStream is = conn.openInputStream();
            int b;
            while((b = is.read()) != -1) reply.append((char)b);
            is.close();
        } catch(Exception e) {
        }
    }

    public static String get_stream() {
        return reply == null ? "" : reply.toString();
    }

    public static String get_data() {
        read();
        return get_stream();
    }

    public static void close() {
        try {
            conn.close();
        } catch(Exception e) {
        }
        conn = null;
    }
}
