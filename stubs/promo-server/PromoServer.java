// Stand-in for the promo server that com.miretra.wexpromo reads, which can't be had here. It serves
// a folder (by default this one: sdk_data/sdk.php and sdk_data/promo_imgs/) over HTTP on
// 127.0.0.1 with the JDK's built-in server. Not part of the app; the tests start it.
// By hand: java stubs/promo-server/PromoServer.java [port] [folder]
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PromoServer {

    /** Starts serving root on the given port, or on a free one for 0. */
    public static HttpServer start(int port, Path root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
            if (!Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", file.toString().endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The pullDataUrl of a server started by start. */
    public static String dataUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk_data/sdk.php";
    }

    /** The pullImgUrl of a server started by start. */
    public static String imgUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk_data/promo_imgs/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        HttpServer server = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/promo-server"));
        System.out.println("pullDataUrl " + dataUrl(server));
        System.out.println("pullImgUrl  " + imgUrl(server));
    }
}
