// Stand-in server (stubs/server): the DIY template packages (home.service.example/res/<resId>.zip), which the
// make screen downloads and unpacks, and the templates' thumbnails (res/<resId>.jpg).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A thumbnail is PicEndpoint's picture of its path. A package is the template of data/main_templates.json
 * whose resId names the file, or 404: it holds the template's layer, "<resId>.png" for a static template and
 * "<resId>.mp4" for the others, and its mask "<resId>_mask.png", pictures of one colour each (PicEndpoint's,
 * from the package's path); no video can be encoded here, so a clip holds its frame picture.
 */
final class MainTemplateFileEndpoint extends FileEndpoint {

    MainTemplateFileEndpoint() {
        super("application/zip");
    }

    @Override
    byte[] file(String path, String name, Map<String, String> query) throws IOException {
        if (name.endsWith(".jpg")) {
            return PicEndpoint.picture(path, "png");
        }
        if (!name.endsWith(".zip")) {
            return null;
        }
        String resId = name.substring(0, name.length() - 4);
        for (JsonElement item : new JsonParser().parse(StubServer.data("main_templates.json")).getAsJsonArray()) {
            JsonObject template = item.getAsJsonObject();
            if (resId.equals(template.get("resId").getAsString())) {
                String layer = resId + ("static".equals(template.get("category").getAsString()) ? ".png" : ".mp4");
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                try (ZipOutputStream out = new ZipOutputStream(zip)) {
                    out.putNextEntry(new ZipEntry(layer));
                    out.write(PicEndpoint.picture(path + "/layer", "png"));
                    out.putNextEntry(new ZipEntry(resId + "_mask.png"));
                    out.write(PicEndpoint.picture(path + "/mask", "png"));
                }
                return zip.toByteArray();
            }
        }
        return null;
    }
}
