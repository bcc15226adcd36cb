/*
 * Stand-in for the AI chat endpoint of the aigc-saas server,
 * POST /AIGCChatOpenServ/saas/{model}[/embeddings]/{endPoint}: answers with JSON computed from
 * the request (its path and parts, the body's length and MD5, the X-Request-req-* headers it
 * got), in UTF-8 with the charset named in Content-Type. Without the sign header or an
 * accessKeyId it answers 401.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class AigcChatHandler implements HttpHandler {
    private static final String PREFIX = "/AIGCChatOpenServ/saas/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.substring(PREFIX.length()).split("/");
        String sign = exchange.getRequestHeaders().getFirst("X-Request-req-sdk-sign");
        String keyId = exchange.getRequestHeaders().getFirst("X-Request-req-accessKeyId");
        JsonObject answer = new JsonObject();
        answer.addProperty("path", path);
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            answer.addProperty("error", "POST only, got " + exchange.getRequestMethod());
        } else if (sign == null || keyId == null || keyId.isEmpty()) {
            status = 401;
            answer.addProperty("error", sign == null ? "no X-Request-req-sdk-sign" : "no X-Request-req-accessKeyId");
        } else if (parts.length != 2 && !(parts.length == 3 && parts[1].equals("embeddings"))) {
            status = 404;
            answer.addProperty("error", "expected {model}[/embeddings]/{endPoint}");
        } else {
            // Model and endPoint are echoed back as given, with no check that they name a model
            // this stub knows.
            answer.addProperty("model", parts[0]);
            answer.addProperty("embeddings", parts.length == 3);
            answer.addProperty("endPoint", parts[parts.length - 1]);
            answer.addProperty("bodyLength", body.length);
            answer.addProperty("bodyMd5", md5(body));
            answer.addProperty("sign", sign);
            answer.addProperty("accessKeyId", keyId);
            answer.addProperty("accessKeySecret", exchange.getRequestHeaders().getFirst("X-Request-req-accessKeySecret"));
        }
        StandInServer.reply(exchange, status, "application/json", answer.toString());
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
