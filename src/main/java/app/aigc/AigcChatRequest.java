/*
 * Sends a POST with a caller-supplied body to the "aigc-saas" server and hands the decoded
 * response text, or the error's string form, to an AigcChatCallback. postChatRequest builds the
 * URL from the configured base plus a path of model, an optional "/embeddings" segment and the
 * endpoint, then queues a Volley JsonRequest on the shared queue. The anonymous request adds a
 * signature header and the caller's access headers, and decodes the response bytes by the charset
 * the server declares. getMD5 turns the body and a decrypted class-level key into the hex
 * signature.
 */
package app.aigc;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.common.common.UserAppHelper;
import com.common.common.net.ServerConfig;
import com.common.common.utils.CryptoUtils;
import com.common.common.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Map;

public class AigcChatRequest {
    private static String defaultEndPoint="text";
    private static String urlFormat="/AIGCChatOpenServ/saas/%1$s%2$s/%3$s";
    private static String accessKeyId="EF05T66fRVbdzk5clFt5QNErbUAV1FcNt2X709NM8dZ=";
    private static String defaultModel="gpt-3.5";
    public static String logTag="COM-AIGCHelper";
    /**
     * An empty type or a type equal to this value selects the text path, which adds no extra path
     * segment.
     */
    private static String embeddingSkipValue ="0";
    public static void postChatRequest(final String accessKeyId,final String accessKeySecret,final String type,final String model,final String endPoint,
                                       final String body, final AigcChatCallback callback){
        String url=ServerConfig.getInstance().getServerUrl("aigc-saas");
        String otherUrl="";
        if(TextUtils.isEmpty(type)||TextUtils.equals(type, embeddingSkipValue)){//说明是文本的

        }else{//说明是embedding的

            otherUrl="/embeddings";
        }
        // Example: model "gpt-4", type "1", empty endPoint gives
        // "/AIGCChatOpenServ/saas/gpt-4/embeddings/text"; empty model, empty type and endPoint "x"
        // give "/AIGCChatOpenServ/saas/gpt-3.5/x".
        url=url+ String.format(urlFormat,TextUtils.isEmpty(model)?defaultModel:model,otherUrl,
                TextUtils.isEmpty(endPoint)?defaultEndPoint:endPoint);

        LogUtil.debug(logTag, "url："+url);
        JsonRequest<String> stringRequest=new JsonRequest<String>(Request.Method.POST,url,
                body, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.debug(logTag,"response"+response);
                // The callback is called without a null check, so a null callback throws here and
                // in onErrorResponse.
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.toString());
            }
        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headerMap=super.getHeaders();
                // The class name is needed because the method parameter accessKeyId shadows the
                // static field: the signature uses the decrypted static key, while the next header
                // sends the caller's parameter. The body string must match the one posted exactly,
                // or the hash differs.
                headerMap.put("X-Request-req-sdk-sign",getMD5(body+CryptoUtils.decrypt(AigcChatRequest.accessKeyId, "REPLACE_WITH_KEY",null)));
                headerMap.put("X-Request-req-accessKeyId",accessKeyId);
                headerMap.put("X-Request-req-accessKeySecret",accessKeySecret);
                return headerMap;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String jsonString = null;
                try {
                    // The charset comes from the Content-Type header, falling back to
                    // PROTOCOL_CHARSET; an unsupported charset becomes a ParseError, which reaches
                    // onErrorResponse.
                    jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
                return Response.success(jsonString,
                        HttpHeaderParser.parseCacheHeaders(response));
            }


            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // A 120-second timeout with zero retries and no backoff, so a slow or failed call reaches
        // onError once and is never resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 0.0f));
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(stringRequest);

    }

    /**
     * Hashes the platform-default byte encoding of info and writes each of the 16 digest bytes as
     * two lowercase hex digits, giving 32 characters. On any exception it returns "", which then
     * becomes the signature header value.
     */
    private static String getMD5(String info){
        LogUtil.debug(logTag,
                "getMD5 input");
        try{
            byte[] md5Bytes = MessageDigest.getInstance("MD5").digest(info.getBytes());

            StringBuilder hexValue = new StringBuilder();

            for (byte md5Byte : md5Bytes) {
                hexValue.append(String.format("%02x",md5Byte));
            }

            return hexValue.toString();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug(logTag,
                    "aigc 加密异常：");
            return "";
        }
    }

    /**
     * onSuccess receives the whole decoded response body unparsed; onError receives
     * VolleyError.toString(), not a status code.
     */
    public interface AigcChatCallback{
        void onSuccess(String response);

        void onError(String errorMsg);
    }
}
