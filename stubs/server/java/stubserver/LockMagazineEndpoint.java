// Stand-in server (stubs/server): the lock screen's picture pack that its remote config names
// (ResImgLock2): a zip of pictures.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * "/magazine/NAME.zip": a zip of the pictures that data/lock_magazines.json lists under NAME, each
 * "picture.jpg" a small JPEG of one colour that its name decides; a pack it doesn't list is 404.
 */
final class LockMagazineEndpoint extends FileEndpoint {

    LockMagazineEndpoint() {
        super("application/zip");
    }

    @Override
    byte[] file(String path, String name, Map<String, String> query) throws IOException {
        JsonElement pack = LockData.file("lock_magazines.json").getAsJsonObject().get(name.replaceFirst("\\.zip$", ""));
        if (pack == null) {
            return null;
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (JsonElement picture : (JsonArray) pack) {
                out.putNextEntry(new ZipEntry(picture.getAsString() + ".jpg"));
                out.write(PicEndpoint.picture(picture.getAsString(), "jpg"));
                out.closeEntry();
            }
        }
        return zip.toByteArray();
    }
}
