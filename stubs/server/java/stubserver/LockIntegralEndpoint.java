// Stand-in server (stubs/server): the integral centre's points of the phone's account (lockapi
// commonaction 3, 4, 9 and 10).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Computes from the point records of data/lock_integral.json.
 * 3 (this class): {"MemberLevel","MemberLevelName","Integral"}: the balance (sum of the records
 * and of the tasks finished since the server started) and the highest level whose "From" it reaches.
 * 4 ({@link Records}): the records IdxBegin..IdxEnd of the body, counted from 1, both included:
 * {"List":"[..]","Count":all}.
 * 9 ({@link Income}): the points got by kind, their total, and the points paid out for exchanges.
 * 10 ({@link Mall}): {"Url"}: the points mall's sign-in address carrying the balance.
 */
class LockIntegralEndpoint implements Endpoint {

    /** Points of the tasks finished through commonaction 2 while the server runs. */
    static final AtomicInteger FINISHED = new AtomicInteger();

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        LockData.body(body);
        JsonObject data = LockData.file("lock_integral.json").getAsJsonObject();
        int balance = balance(data);
        JsonObject level = null;
        for (JsonElement e : data.getAsJsonArray("Levels")) {
            JsonObject candidate = e.getAsJsonObject();
            if (balance >= LockData.integer(candidate, "From", 0)
                    && (level == null || LockData.integer(candidate, "From", 0) > LockData.integer(level, "From", 0))) {
                level = candidate;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("MemberLevel", level == null ? 0 : LockData.integer(level, "Level", 0));
        answer.addProperty("MemberLevelName", level == null ? "" : LockData.string(level, "Name"));
        answer.addProperty("Integral", balance);
        return answer.toString();
    }

    static int balance(JsonObject data) {
        int balance = FINISHED.get();
        for (JsonElement e : data.getAsJsonArray("Records")) {
            balance += LockData.integer(e.getAsJsonObject(), "IntegralGetNumber", 0);
        }
        return balance;
    }

    /** commonaction 4. */
    static final class Records implements Endpoint {

        @Override
        public String answer(Map<String, String> query, byte[] body) throws IOException {
            JsonObject request = LockData.body(body);
            int begin = Math.max(1, LockData.integer(request, "IdxBegin", 1));
            int end = LockData.integer(request, "IdxEnd", begin);
            if (end < begin) {
                throw new IllegalArgumentException("IdxEnd before IdxBegin");
            }
            JsonArray records = LockData.file("lock_integral.json").getAsJsonObject().getAsJsonArray("Records");
            JsonArray page = new JsonArray();
            for (int i = begin; i <= Math.min(end, records.size()); i++) {
                JsonObject record = records.get(i - 1).getAsJsonObject().deepCopy();
                record.remove("Kind");
                page.add(record);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("List", page.toString());
            answer.addProperty("Count", records.size());
            return answer.toString();
        }
    }

    /** commonaction 9. */
    static final class Income implements Endpoint {

        @Override
        public String answer(Map<String, String> query, byte[] body) throws IOException {
            LockData.body(body);
            JsonObject answer = new JsonObject();
            int total = 0;
            int payOut = 0;
            for (String kind : new String[] {"LeftSlide", "RightSlide", "AppActive", "AppSign", "BindPhone"}) {
                answer.addProperty(kind + "Benefit", 0);
            }
            for (JsonElement e : LockData.file("lock_integral.json").getAsJsonObject().getAsJsonArray("Records")) {
                JsonObject record = e.getAsJsonObject();
                int points = LockData.integer(record, "IntegralGetNumber", 0);
                if (points < 0) {
                    payOut -= points;
                    continue;
                }
                total += points;
                String key = LockData.string(record, "Kind") + "Benefit";
                if (answer.has(key)) {
                    answer.addProperty(key, answer.get(key).getAsInt() + points);
                }
            }
            answer.addProperty("TotalBenefit", total);
            answer.addProperty("ExchangePayOut", payOut);
            return answer.toString();
        }
    }

    /** commonaction 10. */
    static final class Mall implements Endpoint {

        @Override
        public String answer(Map<String, String> query, byte[] body) throws IOException {
            LockData.body(body);
            JsonObject data = LockData.file("lock_integral.json").getAsJsonObject();
            return "{\"Url\":" + Endpoint.quote(LockData.string(data, "MallUrl") + "?credits=" + balance(data)) + "}";
        }
    }
}
