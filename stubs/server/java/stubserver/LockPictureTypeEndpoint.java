// Stand-in server (stubs/server): the lock screen's picture-pack kinds (api.lock locktheme 1502).
package stubserver;

import java.io.IOException;
import java.util.Map;

/** The kinds of data/lock_pictures.json: {"List":[{PoTypeId,PoName,PoPicUrl,PoBgColor,IsDefault}]}. */
final class LockPictureTypeEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        LockData.body(body);
        return LockData.list(LockData.file("lock_pictures.json").getAsJsonObject().getAsJsonArray("types"))
                .toString();
    }
}
