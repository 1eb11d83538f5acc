// Stand-in server (stubs/server): the app download server (res.download.example/app/...), which update
// answers and pushes ("intent.down.app") name.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Any path is a small package: a zip, as an APK is, whose manifest names the file asked for. */
final class MainAppDownloadEndpoint extends FileEndpoint {

    MainAppDownloadEndpoint() {
        super("application/vnd.android.package-archive");
    }

    @Override
    byte[] file(String path, String name, Map<String, String> query) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nName: " + name + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
