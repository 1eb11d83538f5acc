// Stand-in server (stubs/server): following a user (home.service.example/user/follow and /user/unfollow, uid=&targetUid=).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Follows made in this run, by user (uid, above 0) and followed user (targetUid, one of
 * data/main_super_users.json): /user/follow adds one, /user/unfollow removes one; each answers
 * {"code":0}, or a code and msg when the user is not logged in, the target is unknown, or nothing changes.
 */
class MainFollowEndpoint implements Endpoint {

    private static final Set<String> FOLLOWS = new HashSet<>();

    private final boolean follow;

    MainFollowEndpoint() {
        this(true);
    }

    MainFollowEndpoint(boolean follow) {
        this.follow = follow;
    }

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String uid = query.get("uid");
        String target = query.get("targetUid");
        if (uid == null || !uid.matches("[1-9][0-9]*")) {
            return "{\"code\":1,\"msg\":\"not logged in\"}";
        }
        if (!known(target)) {
            return "{\"code\":2,\"msg\":\"no user " + target + "\"}";
        }
        boolean changed;
        synchronized (FOLLOWS) {
            changed = follow ? FOLLOWS.add(uid + ">" + target) : FOLLOWS.remove(uid + ">" + target);
        }
        return changed ? "{\"code\":0}" : "{\"code\":3,\"msg\":\"" + (follow ? "already followed" : "not followed") + "\"}";
    }

    private static boolean known(String target) throws IOException {
        for (JsonElement user : new JsonParser().parse(StubServer.data("main_super_users.json")).getAsJsonArray()) {
            if (user.getAsJsonObject().get("userId").getAsString().equals(target)) {
                return true;
            }
        }
        return false;
    }

    static boolean follows(String uid, String target) {
        synchronized (FOLLOWS) {
            return FOLLOWS.contains(uid + ">" + target);
        }
    }

    /** How many users follow the target in this run. */
    static int followers(String target) {
        int count = 0;
        synchronized (FOLLOWS) {
            for (String follow : FOLLOWS) {
                count += follow.endsWith(">" + target) ? 1 : 0;
            }
        }
        return count;
    }
}
