/*
 * Stand-in for the API ad server's ad request, GET /api/ad?adType=&adId=&appId=&pkg=&sw=&sh=.
 * The ad placement id names the ad it serves: "<type>[,key=value...]". adType "icon" (the
 * icon view) gets an icon list of n items (default 4, priority n - i for item i); adType "ban"
 * gets the ad of type txt, img_txt, img, gif or html. Title and text are computed from the app
 * id and package unless the keys title and text set them (an empty value empties them); the
 * ad image is w x h (default the screen width sw x sw / 6), the icon is is x is (default 64;
 * 0 gives a link the image endpoint refuses). Image links point at this server's /api/img,
 * the colour computed from the placement. Other ad types: 404 with the reason.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ApiAdHandler implements HttpHandler {
    private static final List<String> BANNER_TYPES = Arrays.asList("txt", "img_txt", "img", "gif", "html");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery(), "&");
        String adId = query.getOrDefault("adId", "");
        String[] spec = adId.split(",", 2);
        String type = spec[0];
        Map<String, String> options = parse(spec.length > 1 ? spec[1] : null, ",");
        String appId = query.getOrDefault("appId", "");
        String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/img?c=";
        int colour = adId.hashCode() & 0xffffff;
        JsonObject ad = new JsonObject();
        ad.addProperty("id", appId + ":" + adId);
        String adType = query.get("adType");
        if ("icon".equals(adType) && type.equals("icon")) {
            int n = Integer.parseInt(options.getOrDefault("n", "4"));
            JsonArray icons = new JsonArray();
            for (int i = 0; i < n; i++) {
                JsonObject icon = new JsonObject();
                icon.addProperty("id", "icon-" + i);
                icon.addProperty("name", "App " + i + " for " + appId);
                icon.addProperty("iconUrl", images + String.format("%06x", (colour ^ i * 0x404040) & 0xffffff)
                        + "&w=48&h=48");
                icon.addProperty("clickUrl", "market://details?id=standin.icon" + i);
                icon.addProperty("priority", n - i);
                icons.add(icon);
            }
            ad.add("icons", icons);
        } else if ("ban".equals(adType) && BANNER_TYPES.contains(type)) {
            int sw = Integer.parseInt(query.getOrDefault("sw", "320"));
            String title = options.getOrDefault("title", "Ad of " + appId);
            String text = options.getOrDefault("text", "Made for " + query.get("pkg"));
            String iconSize = options.getOrDefault("is", "64");
            String clickUrl = "market://details?id=standin.ad." + type;
            ad.addProperty("title", title);
            ad.addProperty("text", text);
            ad.addProperty("iconUrl", images + String.format("%06x", colour ^ 0xffffff)
                    + "&w=" + iconSize + "&h=" + iconSize);
            ad.addProperty("imgUrl", images + String.format("%06x", colour)
                    + "&w=" + options.getOrDefault("w", String.valueOf(sw))
                    + "&h=" + options.getOrDefault("h", String.valueOf(Math.max(1, sw / 6)))
                    + (type.equals("gif") ? "&fmt=gif" : ""));
            ad.addProperty("logoUrl", images + "808080&w=16&h=16");
            ad.addProperty("clickUrl", clickUrl);
            ad.addProperty("html", "<html><body><a href=\"" + clickUrl + "\">" + title + "</a><p>" + text
                    + "</p></body></html>");
            ad.addProperty("dbtApiResponse", false);
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("error", "no " + type + " ad for adType " + adType);
            StandInServer.reply(exchange, 404, "application/json", error.toString());
            return;
        }
        ad.addProperty("adType", type);
        StandInServer.reply(exchange, 200, "application/json", ad.toString());
    }

    /** key=value pairs split by separator, URL-decoded. */
    static Map<String, String> parse(String pairs, String separator) {
        Map<String, String> map = new HashMap<>();
        if (pairs == null || pairs.isEmpty()) return map;
        for (String pair : pairs.split(separator)) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }
}
