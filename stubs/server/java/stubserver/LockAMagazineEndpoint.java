// Stand-in server (stubs/server): the lock screen's picture pack that its remote config names
// (ResImgLock2): a zip of pictures.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * "/magazine/NAME.zip": a zip of the pictures that data/lock-a_magazines.json lists under NAME, each
 * "picture.jpg" a small JPEG of one colour that its name decides; a pack it doesn't list is 404.
 */
final class LockAMagazineEndpoint extends FileEndpoint {

    private static final int SIZE = 16;

    @Override
    String type() {
        return "application/zip";
    }

    @Override
    byte[] file(String path, Map<String, String> query) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.zip$", "");
        JsonElement pack = LockAData.file("lock-a_magazines.json").getAsJsonObject().get(name);
        if (pack == null) {
            return null;
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (JsonElement picture : (JsonArray) pack) {
                BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
                int colour = picture.getAsString().hashCode() & 0xFFFFFF;
                for (int y = 0; y < SIZE; y++) {
                    for (int x = 0; x < SIZE; x++) {
                        image.setRGB(x, y, colour);
                    }
                }
                out.putNextEntry(new ZipEntry(picture.getAsString() + ".jpg"));
                ImageIO.write(image, "jpg", out);
                out.closeEntry();
            }
        }
        return zip.toByteArray();
    }
}
