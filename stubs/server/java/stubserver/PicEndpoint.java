// Stand-in server (stubs/server): the app's picture server (pic.example: tile and service icons,
// wallpaper thumbnails, lock pictures).
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/** Any path is a small PNG of one colour, which the path decides (one picture, one colour). */
final class PicEndpoint extends FileEndpoint {

    private static final int SIZE = 16;

    @Override
    String type() {
        return "image/png";
    }

    @Override
    byte[] file(String path, Map<String, String> query) throws IOException {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        int colour = path.hashCode() & 0xFFFFFF;
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
