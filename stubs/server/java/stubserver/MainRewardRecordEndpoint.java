// Stand-in server (stubs/server): a user's reward-gold records (api.example/reward/records?uid=&type=&pi=&ps=).
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The records of data/main_reward_records.json (type 0: a reward earned by a video, 1: a
 * withdrawal) and the withdrawals granted in this run, of the asked user and type, newest first, with
 * the record's date as desc. A user's balance is the rewards less the withdrawals.
 */
final class MainRewardRecordEndpoint extends ListEndpoint {

    private static final List<JsonObject> GRANTED = new ArrayList<>();

    MainRewardRecordEndpoint() {
        super("main_reward_records.json");
    }

    @Override
    List<JsonObject> items(Map<String, String> query) throws IOException {
        List<JsonObject> items = super.items(query);
        synchronized (GRANTED) {
            items.addAll(GRANTED);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        for (JsonObject item : items) {
            item.addProperty("desc", format.format(new Date(item.get("time").getAsLong())));
        }
        return items;
    }

    @Override
    Comparator<JsonObject> order(Map<String, String> query) {
        return byDescending("time");
    }

    /** Records a withdrawal that MainRewardEndpoint granted. */
    static void grant(String uid, int yuan) {
        JsonObject record = new JsonObject();
        record.addProperty("uid", Long.parseLong(uid));
        record.addProperty("type", 1);
        record.addProperty("time", System.currentTimeMillis());
        record.addProperty("yuan", yuan);
        record.addProperty("title", "提现" + yuan + "元");
        synchronized (GRANTED) {
            GRANTED.add(record);
        }
    }

    /** The user's rewards less the user's withdrawals, in yuan. */
    static double balance(String uid) throws IOException {
        double balance = 0;
        for (JsonObject item : new MainRewardRecordEndpoint().items(new HashMap<String, String>())) {
            if (item.get("uid").getAsString().equals(uid)) {
                balance += (item.get("type").getAsInt() == 0 ? 1 : -1) * item.get("yuan").getAsDouble();
            }
        }
        return balance;
    }
}
