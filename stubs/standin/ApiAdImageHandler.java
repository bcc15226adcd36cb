/*
 * Stand-in for the API ad server's images, GET /api/img?w=&h=&c=RRGGBB[&fmt=gif]: a w x h
 * image of one colour, drawn for each request (PNG, or GIF when fmt=gif). Sizes outside
 * 1..2048 get 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

class ApiAdImageHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = ApiAdHandler.parse(exchange.getRequestURI().getRawQuery(), "&");
        int width = Integer.parseInt(query.getOrDefault("w", "0"));
        int height = Integer.parseInt(query.getOrDefault("h", "0"));
        if (width < 1 || height < 1 || width > 2048 || height > 2048) {
            StandInServer.reply(exchange, 404, "text/plain", "no image of " + width + "x" + height);
            return;
        }
        String format = query.getOrDefault("fmt", "png");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        // This stub draws one flat fill of colour c for every image, or 3366cc when c is absent.
        Arrays.fill(pixels, Integer.parseInt(query.getOrDefault("c", "3366cc"), 16));
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, format, bytes);
        exchange.getResponseHeaders().set("Content-Type", "image/" + format);
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }
}
