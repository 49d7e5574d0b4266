// Stand-in for the game's online server (the web services Federation calls), on this machine. It
// answers what the game's joined requests ask, from what they send: the config of a client (where
// pandora and the social service are: this server, as the request's Host header names it), the
// location of a service (pandora's locate) and the login (auth's authorize). A user is created by
// its first login; a later login of that user with another password is refused (401), as is a
// login without a user (400), a service it does not run (404) and anything else (404).
// Start: java -cp target/classes server.FederationServer [port]; the game finds it through the
// JAD property Federation-URL (README).
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class FederationServer {

    /** The services this server runs, by the names the client locates them under. */
    private static final String[] SERVICES = {"auth"};

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    /** user -> password of its first login ("" for none) */
    private final Map<String, String> passwords = new HashMap<String, String>();

    /** Listens on 127.0.0.1:port (0: a free port). */
    public FederationServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String self = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.startsWith("/config/")) {
            send(exchange, 200, "{\"pandora\":\"" + self + "\",\"gllive-ope\":\"" + self + "/gllive/\"}");
        } else if (path.startsWith("/locate/")) {
            String service = path.substring("/locate/".length());
            for (int i = 0; i < SERVICES.length; i++) {
                if (SERVICES[i].equals(service)) {
                    send(exchange, 200, self + "/" + service);
                    return;
                }
            }
            send(exchange, 404, "no service " + service);
        } else if (path.equals("/auth/authorize") && "POST".equals(exchange.getRequestMethod())) {
            authorize(exchange, form(exchange.getRequestBody()));
        } else {
            send(exchange, 404, "not found: " + path);
        }
    }

    private synchronized void authorize(HttpExchange exchange, Map<String, String> form) throws IOException {
        String user = form.get("username");
        if (user == null) {
            send(exchange, 400, "no username");
            return;
        }
        String password = form.containsKey("password") ? form.get("password") : "";
        if (!passwords.containsKey(user)) {
            passwords.put(user, password);
        } else if (!passwords.get(user).equals(password)) {
            send(exchange, 401, "wrong password for " + user);
            return;
        }
        send(exchange, 200, "{\"access_token\":\"" + newToken() + "\",\"refresh_token\":\"" + newToken()
                + "\",\"scope\":\"" + form.get("scope") + "\"}");
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static Map<String, String> form(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = body.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        String text = bytes.toString("UTF-8");
        String[] pairs = text.length() == 0 ? new String[0] : text.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pairs[i].substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status + " " + text);
        byte[] bytes = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        FederationServer server = new FederationServer(args.length > 0 ? Integer.parseInt(args[0]) : 20001);
        System.out.println("Federation stand-in on http://127.0.0.1:" + server.getPort());
    }
}
