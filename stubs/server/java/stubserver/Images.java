/*
 * Part of the stand-in server: generated images for icons, pictures and avatars. A path
 * /img/WxH/name.png gives a solid W by H PNG; any other /img/ path is a 404.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Images {

    private static final Pattern SIZE = Pattern.compile("/img/(\\d+)x(\\d+)/.*");

    static void handle(HttpExchange exchange, String path) throws IOException {
        Matcher m = SIZE.matcher(path);
        if (!m.matches()) {
            StubServer.send(exchange, 404, "text/plain", "no image");
            return;
        }
        BufferedImage image = new BufferedImage(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0x3366CC);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        StubServer.send(exchange, 200, "image/png", out.toByteArray());
    }
}
