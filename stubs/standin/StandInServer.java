/*
 * Stand-in for the SDK's servers (AI chat "aigc-saas", event statistics "oldevent", API ads):
 * one HTTP server on loopback whose endpoints compute each answer from the request. Each
 * endpoint is a handler class of this package, registered by one line in start.
 */
package standin;

import com.common.common.net.ServerConfig;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {
    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private final EventStatHandler eventStat = new EventStatHandler();

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at port (0: any free port). */
    public static StandInServer start(int port) throws IOException {
        StandInServer standIn = new StandInServer(
                HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        standIn.register("/AIGCChatOpenServ/saas/", new AigcChatHandler());
        standIn.register("/api/ad", new ApiAdHandler());
        standIn.register("/api/img", new ApiAdImageHandler());
        standIn.register("/EventStatServ/report.do", standIn.eventStat);
        standIn.server.start();
        return standIn;
    }

    private void register(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            requests.incrementAndGet();
            handler.handle(exchange);
        });
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** How many requests the endpoints have received. */
    public int requests() {
        return requests.get();
    }

    /** The event statistics uploads accepted so far, decrypted, oldest first. */
    public List<JsonObject> eventReports() {
        return eventStat.accepted();
    }

    public void stop() {
        server.stop(0);
    }

    /** Sends text in UTF-8, named in Content-Type. */
    static void reply(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /** Runs on the port of the aigc-saas URL in the settings until the process is stopped. */
    public static void main(String[] args) throws Exception {
        StandInServer standIn = start(URI.create(ServerConfig.getInstance().getServerUrl("aigc-saas")).getPort());
        System.out.println("stand-in server on http://127.0.0.1:" + standIn.getPort());
        Thread.currentThread().join();
    }
}
