/*
 * Stand-in server for the two fixed addresses of M.load(), which can't be reached here:
 * - the forecast host: GET /xml/<code>_1.xml answers stubs/xml/<code>_1.xml, 404 for a code it
 *   does not hold;
 * - the report address: a POST prints the info it received and answers the latest version string.
 * It listens on 127.0.0.1 and is reached as the HTTP proxy of the emulator's JVM
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the URLs in M.java stay as they are.
 *
 * Start: java stubs/ForecastStub.java [port] [latest version] [forecast folder]
 * (defaults 8089, 1.13 and stubs/xml)
 */
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ForecastStub {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String latest = args.length > 1 ? args[1] : "1.13";
        File folder = new File(args.length > 2 ? args[2] : "stubs/xml");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            byte[] reply = new byte[0];
            int status = 404;
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("POST")) {
                String body = new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1");
                System.out.println("report: " + body);
                reply = latest.getBytes("ISO-8859-1");
                status = 200;
            } else if (path.matches("/xml/[0-9]+_1\\.xml") && new File(folder, path.substring(5)).isFile()) {
                reply = Files.readAllBytes(new File(folder, path.substring(5)).toPath());
                status = 200;
            }
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + status);
            ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
            OutputStream os = ex.getResponseBody();
            os.write(reply);
            os.close();
        });
        server.start();
        System.out.println("listening on 127.0.0.1:" + port);
    }
}
