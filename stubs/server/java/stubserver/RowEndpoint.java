// Stand-in server (stubs/server): base of the endpoints that answer one row of a tab-separated data file.
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * Looks the asked query parameter up in a data file ({@link Endpoint#row}) and answers {"code":0,..}
 * with the row's fields under their names (a null name leaves its field out; true and false are
 * booleans), inside "data" when inData says so; or {"code":1,"msg":..} for a value the file doesn't
 * hold.
 */
abstract class RowEndpoint implements Endpoint {

    private final String key;
    private final String file;
    private final boolean inData;
    private final String[] names;

    RowEndpoint(String key, String file, boolean inData, String... names) {
        this.key = key;
        this.file = file;
        this.inData = inData;
        this.names = names;
    }

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String value = Endpoint.required(query, key);
        String[] row = Endpoint.row(file, value, names.length);
        JsonObject answer = new JsonObject();
        if (row == null) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "no " + key + " " + value + " in " + file);
            return answer.toString();
        }
        JsonObject fields = new JsonObject();
        for (int i = 0; i < names.length; i++) {
            if (names[i] == null) {
                continue;
            }
            if (row[i].equals("true") || row[i].equals("false")) {
                fields.addProperty(names[i], Boolean.parseBoolean(row[i]));
            } else {
                fields.addProperty(names[i], row[i]);
            }
        }
        if (!inData) {
            fields.addProperty("code", 0);
            return fields.toString();
        }
        return Endpoint.ok(fields);
    }
}
