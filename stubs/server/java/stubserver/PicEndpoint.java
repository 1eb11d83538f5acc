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

    PicEndpoint() {
        super("image/png");
    }

    @Override
    byte[] file(String path, String name, Map<String, String> query) throws IOException {
        return picture(path, "png");
    }

    /** A small picture of one colour, which the name decides, in the image format (png, jpg). */
    static byte[] picture(String name, String format) throws IOException {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        int colour = name.hashCode() & 0xFFFFFF;
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }
}
