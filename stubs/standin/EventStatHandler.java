/*
 * Stand-in for the event statistics endpoint of the oldevent server, POST
 * /EventStatServ/report.do: reads the form parameters ENCODE_DATA and sign, decrypts the upload
 * and checks its sign with the protocol's CryptoUtils under the server's own sign key (the
 * crypto.signKey setting when the server starts), keeps each upload it accepted (readable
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class EventStatHandler implements HttpHandler {
    private final List<JsonObject> accepted = new CopyOnWriteArrayList<>();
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
                String body = CryptoUtils.decryptBody(data);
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
        StandInServer.reply(exchange, 200, "application/json", answer.toString(), StandardCharsets.UTF_8);
    }

    /** The uploads accepted so far, decrypted, oldest first. */
    List<JsonObject> accepted() {
        return accepted;
    }
}
