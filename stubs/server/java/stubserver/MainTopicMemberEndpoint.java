// Stand-in server (stubs/server): base of the main app's topic lists (the items a topic lists, paged).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

/**
 * The items of a data file whose "resId" the topic topicId lists in its member field (a topics file,
 * a JSON array of {"id":..,member:[ids]}), in the items' file order; an unknown topic lists none.
 */
abstract class MainTopicMemberEndpoint extends ListEndpoint {

    private final String topicFile;
    private final String memberField;

    MainTopicMemberEndpoint(String dataFile, String topicFile, String memberField) {
        super(dataFile);
        this.topicFile = topicFile;
        this.memberField = memberField;
    }

    @Override
    boolean keep(JsonObject item, Map<String, String> query) {
        JsonObject topic = topic(topicFile, query.get("topicId"));
        if (topic == null) {
            return false;
        }
        for (JsonElement member : topic.getAsJsonArray(memberField)) {
            if (member.getAsString().equals(item.get("resId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The topic of the file whose id is topicId, or null. */
    static JsonObject topic(String topicFile, String topicId) {
        try {
            for (JsonElement element : new JsonParser().parse(StubServer.data(topicFile)).getAsJsonArray()) {
                if (element.getAsJsonObject().get("id").getAsString().equals(topicId)) {
                    return element.getAsJsonObject();
                }
            }
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
