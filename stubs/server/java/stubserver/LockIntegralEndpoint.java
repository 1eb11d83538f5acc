// Stand-in server (stubs/server): the integral centre's points of the phone's account (lockapi
// commonaction 3, 4, 5, 9 and 10).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Computes from the point records of data/lock_integral.json.
 * The records are those of the file and then those of the tasks finished (commonaction 2) since the
 * server started.
 * 3 (this class): {"MemberLevel","MemberLevelName","Integral"}: the balance (sum of the records) and
 * the highest level whose "From" it reaches.
 * 4 ({@link Records}): the records IdxBegin..IdxEnd of the body, counted from 1, both included:
 * {"List":"[..]","Count":all}.
 * 9 ({@link Income}): the points got by kind, their total, and the points paid out for exchanges.
 * 10 ({@link Mall}): {"Url"}: the points mall's sign-in address carrying the balance.
 * 5 ({@link Move}): moves the points of the body's VisitorUid (data "Visitors") onto the account
 * once, as a record, and answers {"Integral":points}; an unknown or already moved visitor is a bad
 * request.
 */
class LockIntegralEndpoint implements Endpoint {

    /** Point records of the tasks finished through commonaction 2 while the server runs. */
    static final List<JsonObject> FINISHED = new ArrayList<>();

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

    /** The file's records, then the finished tasks'. */
    static JsonArray records(JsonObject data) {
        JsonArray records = data.getAsJsonArray("Records").deepCopy();
        synchronized (FINISHED) {
            FINISHED.forEach(records::add);
        }
        return records;
    }

    static int balance(JsonObject data) {
        int balance = 0;
        for (JsonElement e : records(data)) {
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
            JsonArray records = records(LockData.file("lock_integral.json").getAsJsonObject());
            JsonArray page = new JsonArray();
            for (int i = begin; i <= Math.min(end, records.size()); i++) {
                JsonObject record = records.get(i - 1).getAsJsonObject().deepCopy();
                record.remove("Kind");
                record.remove("TaskGuid");
                record.remove("VisitorUid");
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
            for (JsonElement e : records(LockData.file("lock_integral.json").getAsJsonObject())) {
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

    /** commonaction 5. */
    static final class Move implements Endpoint {

        @Override
        public String answer(Map<String, String> query, byte[] body) throws IOException {
            String uid = LockData.string(LockData.body(body), "VisitorUid");
            JsonObject visitors = LockData.file("lock_integral.json").getAsJsonObject().getAsJsonObject("Visitors");
            synchronized (FINISHED) {
                boolean moved = false;
                for (JsonObject record : FINISHED) {
                    moved |= LockData.string(record, "VisitorUid").equals(uid);
                }
                if (moved || !visitors.has(uid)) {
                    throw new IllegalArgumentException("no visitor points to move");
                }
                JsonObject record = new JsonObject();
                record.addProperty("IntegralGetNumber", visitors.get(uid).getAsInt());
                record.addProperty("IntegralGetTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                record.addProperty("TaskFinishInfo", "访客积分并入");
                record.addProperty("VisitorUid", uid);
                FINISHED.add(record);
                return "{\"Integral\":" + visitors.get(uid).getAsInt() + "}";
            }
        }
    }
}
