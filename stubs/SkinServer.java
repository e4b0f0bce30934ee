/*
 * Stand-in for the skin host that Grabber names (http://s3.amazonaws.com/MinecraftSkins/), which
 * can't be reached here. It serves GET /MinecraftSkins/NAME.png with the bytes of NAME.png from the
 * folder it is given, and 404 for a name that the folder lacks.
 *
 * Run: java stubs/SkinServer.java PORT FOLDER
 * and start the app's JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so that the
 * code's requests for the fixed host arrive here.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class SkinServer {

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/MinecraftSkins/", exchange -> {
            File skin = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            byte[] body = skin.isFile() ? Files.readAllBytes(skin.toPath()) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }
}
