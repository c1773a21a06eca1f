/* Stand-in for the maker's route ("mj") server: serves routes.json, patch config/files and ad images
   from a data folder, answers GET ip and GET dns with the caller's address and keeps POST trace uploads. */
package routeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Binds to loopback on port 0, so the system picks a free port and callers must read port() or
 * url() after start. Text types have ${HOST} and ${PORT} replaced with that address before
 * sending. Any method other than GET gets 405, except a POST to trace. traces() returns a copy, so
 * later uploads don't change a list already taken.
 */
public class RouteServer {
    private final HttpServer server;
    private final File dataDir;
    private final List<String> traces = Collections.synchronizedList(new ArrayList<>());

    private RouteServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static RouteServer start(File dataDir) {
        try {
            return new RouteServer(dataDir);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public List<String> traces() { return new ArrayList<>(traces); }

    public void stop() { server.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String method = ex.getRequestMethod();
        if (method.equals("POST") && path.equals("trace")) {
            traces.add(new BufferedReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8))
                    .lines().collect(Collectors.joining("\n")));
            send(ex, 200, "text/plain", "ok".getBytes());
        } else if (!method.equals("GET")) {
            send(ex, 405, "text/plain", new byte[0]);
        } else if (path.equals("ip") || path.equals("dns")) {
            String ip = ex.getRemoteAddress().getAddress().getHostAddress();
            send(ex, 200, type("json"), ("{\"ip\":\"" + ip + "\"}").getBytes());
        } else {
            File f = new File(dataDir, path);
            if (!f.isFile()) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String ext = path.substring(path.lastIndexOf('.') + 1);
            byte[] body = Files.readAllBytes(f.toPath());
            String type = type(ext);
            if (type.contains("charset")) {
                body = new String(body, StandardCharsets.UTF_8).replace("${HOST}", "127.0.0.1:" + port())
                        .replace("${PORT}", String.valueOf(port())).getBytes(StandardCharsets.UTF_8);
            }
            send(ex, 200, type, body);
        }
    }

    private static String type(String ext) {
        switch (ext) {
            case "json": return "application/json; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "html": return "text/html; charset=utf-8";
            case "js": return "application/javascript; charset=utf-8";
            case "css": return "text/css; charset=utf-8";
            case "png": return "image/png";
            case "jpg": return "image/jpeg";
            default: return "application/octet-stream";
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
