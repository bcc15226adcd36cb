/*
 * Stand-in for the event statistics endpoint of the oldevent server, POST
 * /EventStatServ/report.do: reads the form parameters ENCODE_DATA and sign, decrypts the upload
 * and checks its sign (the protocol of CryptoUtils) under the server's own keys (the crypto.key
 * and crypto.signKey settings when the server starts), keeps each upload it accepted (readable
 * through StandInServer.eventReports), and answers {"code":0,...} with the number of events it
 * took, or {"code":-1,"events":0,"msg":...} when the check fails.
 */
package standin;

import com.common.common.ConfigReader;
import com.common.common.utils.CryptoUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class EventStatHandler implements HttpHandler {
    private final List<JsonObject> accepted = new CopyOnWriteArrayList<>();
    private final String key = ConfigReader.getString("crypto.key", "");
    private final String signKey = ConfigReader.getString("crypto.signKey", "");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String form;
        try (InputStream in = exchange.getRequestBody()) {
            form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> params = ApiAdHandler.parse(form, "&");
        JsonObject answer = new JsonObject();
        String data = params.get("ENCODE_DATA");
        String sign = params.get("sign");
        String refused = null;
        if (data == null || sign == null) {
            refused = "ENCODE_DATA and sign are needed";
        } else {
            try {
                String body = decryptBody(data);
                if (!CryptoUtils.sign(body, signKey).equals(sign)) {
                    refused = "sign does not match the data";
                } else {
                    JsonObject upload = JsonParser.parseString(body).getAsJsonObject();
                    accepted.add(upload);
                    answer.addProperty("code", 0);
                    answer.addProperty("events", upload.getAsJsonArray("data").size());
                }
            } catch (Exception e) {
                refused = "unreadable ENCODE_DATA";
            }
        }
        if (refused != null) {
            answer.addProperty("code", -1);
            answer.addProperty("events", 0);
            answer.addProperty("msg", refused);
        }
        StandInServer.reply(exchange, 200, "application/json", answer.toString());
    }

    /** The inverse of CryptoUtils.encrypt: a 16-byte IV, then the cipher text, in Base64. */
    private String decryptBody(String encrypted) throws GeneralSecurityException {
        byte[] in = Base64.getDecoder().decode(encrypted);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    /** The uploads accepted so far, decrypted, oldest first. */
    List<JsonObject> accepted() {
        return accepted;
    }
}
