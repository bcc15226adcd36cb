/*
 * Tests AigcChatRequest.postChatRequest against a local server on a free port, whose address goes
 * into the "server.aigc-saas" system property before each test and is restored after. The server
 * answers with JSON describing the request it received (path, body length and MD5, key headers,
 * sign), so the tests check the URL built from type, model and endPoint, the headers and the
 * signature. post() drives the main looper because the callbacks are delivered there, and it
 * collects every callback so a test can check that exactly one arrived.
 */
package app.aigc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.common.utils.CryptoUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AigcChatRequestTest {
    private static final String URL_KEY = "server.aigc-saas";
    private StandInServer server;
    /**
     * The property's value before the test, null when it was unset.
     */
    private String savedUrl;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, read back through getPort.
        server = StandInServer.start(0);
        savedUrl = System.getProperty(URL_KEY);
        System.setProperty(URL_KEY, "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clears the property when it had no value before, so later tests do not see this test's
        // stopped server.
        if (savedUrl == null) System.clearProperty(URL_KEY);
        else System.setProperty(URL_KEY, savedUrl);
    }

    /** Every callback of one postChatRequest, after the main looper has run its deliveries. */
    private static List<String> post(String keyId, String type, String model, String endPoint, String body)
            throws Exception {
        List<String> calls = new ArrayList<>();
        AigcChatRequest.postChatRequest(keyId, "secret-1", type, model, endPoint, body,
                new AigcChatRequest.AigcChatCallback() {
                    @Override
                    public void onSuccess(String response) {
                        calls.add(response);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        calls.add("onError " + errorMsg);
                    }
                });
        // Up to 1200 rounds of 25 ms, about 30 seconds, idling the main looper each round, because
        // the request runs off the main thread and only its callback reaches the looper.
        for (int i = 0; i < 1200 && calls.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further 300 ms and idle after the first callback, so a second callback would be
        // collected and fail the size check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    private static JsonObject answer(String type, String model, String endPoint, String body) throws Exception {
        List<String> calls = post("key-1", type, model, endPoint, body);
        // Exactly one callback, and it must be onSuccess, since an onError string would not parse
        // as a JSON object.
        assertEquals(1, calls.size());
        return JsonParser.parseString(calls.get(0)).getAsJsonObject();
    }

    private static String md5(String text) throws Exception {
        // %032x pads with leading zeros to 32 hex digits, and signum 1 reads the digest as
        // positive; a digest starting with byte 0x0f prints as "0f…", which a plain toString(16)
        // would shorten.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes())));
    }

    @Test
    public void postChatRequestReportsTheServersAnswer() throws Exception {
        String body = "{\"messages\":[{\"role\":\"user\",\"content\":\"Hi\"}]}";
        JsonObject answer = answer("", "", "", body);
        // Empty type, model and endPoint lead to this default path.
        assertEquals("/AIGCChatOpenServ/saas/gpt-3.5/text", answer.get("path").getAsString());
        // String length equals the byte count here only because the body is ASCII.
        assertEquals(body.length(), answer.get("bodyLength").getAsInt());
        assertEquals(md5(body), answer.get("bodyMd5").getAsString());
    }

    @Test
    public void urlFollowsTypeAndHeadersCarryKeysAndSign() throws Exception {
        // Type "0" gives the path model/endPoint, type "1" puts "embeddings" between them.
        assertEquals("/AIGCChatOpenServ/saas/m-1/chat", answer("0", "m-1", "chat", "{}").get("path").getAsString());
        JsonObject answer = answer("1", "m-1", "chat", "{\"input\":\"x\"}");
        assertEquals("/AIGCChatOpenServ/saas/m-1/embeddings/chat", answer.get("path").getAsString());
        assertEquals("key-1", answer.get("accessKeyId").getAsString());
        assertEquals("secret-1", answer.get("accessKeySecret").getAsString());
        // AigcChatRequest's hidden key id, decrypted with its placeholder key.
        String hidden = CryptoUtils.decrypt("EF13X46kDIbixj8hvFn9EMIfvQMK5VzBk0D890DM0uG=", "REPLACE_WITH_KEY", null);
        // The sign is the MD5 of the body followed by the decrypted key id.
        assertEquals(md5("{\"input\":\"x\"}" + hidden), answer.get("sign").getAsString());
    }

    @Test
    public void errorStatusEndsInOneOnError() throws Exception {
        // The stand-in refuses an empty accessKeyId with 401; zero retries: it sees one request.
        List<String> calls = post("", "", "", "", "{}");
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("onError"));
        // One request seen shows that the error status led to no retry.
        assertEquals(1, server.requests());
    }
}
