package recitation;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the recitation server, which can't be had here. It serves the zips of a folder
 * over HTTP on this machine: a request for /<reciter>/<surah>.zip answers
 * <folder>/<reciter>/<surah>.zip, and 404 when there is none.
 *
 * Start it beside the app with: java stubs/recitation/RecitationServer.java <folder> [port]
 * (the port defaults to 8086, the one the app's R.string.recitation_url names).
 */
public class RecitationServer {

    private static final Pattern REQUEST = Pattern.compile("/(\\d+)/(\\d+\\.zip)");

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        server.createContext("/", exchange -> {
            Matcher request = REQUEST.matcher(exchange.getRequestURI().getPath());
            File zip = request.matches() ? new File(new File(folder, request.group(1)), request.group(2)) : null;
            if (zip == null || !zip.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
            exchange.sendResponseHeaders(200, zip.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(zip.toPath(), out);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8086;
        start(new File(args[0]), port);
        System.out.println("Serving " + new File(args[0]).getAbsolutePath() + " at http://localhost:" + port + "/");
    }
}
