// Stand-in for the SMS billing's HTTP endpoint, which the urls of /IAP_profiles name on this
// machine (localhost, port 18089). The start runs it in MicroEmulator's process (README: the
// option --impl billing.BillingEndpoint). A transaction request (mo1) is answered with a
// transaction and the texts of its two confirmation SMS; the billing check and card billing answer
// FAILURE, for no payment reaches this host: every purchase stays unpaid and grants nothing. Each
// request and its answer are printed (the emulator's output).
package billing;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.microemu.microedition.ImplementationInitialization;

public class BillingEndpoint implements ImplementationInitialization, HttpHandler {
    /** The port the urls of /IAP_profiles name. */
    public static final int PORT = 18089;

    private static HttpServer server;
    private static int transactions;

    /** Starts answering on localhost:PORT (once). */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            server.createContext("/", new BillingEndpoint());
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public void handle(HttpExchange exchange) throws IOException {
        String answer;
        if (exchange.getRequestURI().getPath().endsWith("/mo1")) {
            answer = "SUCCESS|T" + System.currentTimeMillis() + "-" + (++transactions) + "|PAY|CONFIRM";
        } else {
            answer = "FAILURE|E01";
        }
        System.out.println("billing stand-in: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + answer);
        byte[] body = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** MicroEmulator's --impl: the endpoint starts with the emulator. */
    public void registerImplementation(Map parameters) {
        try {
            start();
        } catch (IOException e) {
            System.err.println("billing stand-in: " + e);
        }
    }

    public void notifyMIDletStart() {
        // the endpoint runs for the whole process
    }

    public void notifyMIDletDestroyed() {
        // the endpoint runs for the whole process
    }
}
