// Stand-in server (stubs/server): the app's reward withdrawal endpoints (reward.ConfigManager).
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * /reward/config answers the settings of the asked withdrawal type from
 * data/main_reward.txt; /reward/withdraw checks the asked amount against that type (open,
 * positive, a whole multiple of the unit) and the user's balance (MainRewardRecordEndpoint), and
 * answers the arrival text, recording the withdrawal, or the reason it is refused
 * ({@link Withdraw}).
 */
class MainRewardEndpoint implements Endpoint {

    private final boolean withdraw;

    MainRewardEndpoint() {
        this(false);
    }

    private MainRewardEndpoint(boolean withdraw) {
        this.withdraw = withdraw;
    }

    /** /reward/withdraw. */
    static final class Withdraw extends MainRewardEndpoint {

        Withdraw() {
            super(true);
        }
    }

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String[] config = find("config", query.get("type"));
        if (config == null) {
            return "{\"code\":1,\"msg\":\"unknown withdrawal type\"}";
        }
        if (!withdraw) {
            return "{\"code\":0,\"data\":{\"Enabled\":\"" + config[2] + "\",\"BaseAmount\":\"" + config[3]
                    + "\",\"ServiceInfo\":\"" + config[4] + "\"}}";
        }
        if (!"1".equals(config[2])) {
            return "{\"code\":2,\"msg\":\"提现暂未开放\"}";
        }
        int unit = Integer.parseInt(config[3]);
        int money;
        try {
            money = Integer.parseInt(query.get("money"));
        } catch (NumberFormatException e) {
            return "{\"code\":3,\"msg\":\"金额无效\"}";
        }
        if (money <= 0 || money % unit != 0) {
            return "{\"code\":3,\"msg\":\"金额须为" + unit + "元的整数倍\"}";
        }
        double left = MainRewardRecordEndpoint.balance(query.get("uid"));
        if (money > left) {
            return "{\"code\":4,\"msg\":\"余额不足\"}";
        }
        MainRewardRecordEndpoint.grant(query.get("uid"), money);
        return "{\"code\":0,\"data\":{\"InfoStr\":\"已申请提现" + money + "元，余额" + (left - money)
                + "元，预计3个工作日内到账\"}}";
    }

    /** The data line of the kind whose key is the given one, or null. */
    private static String[] find(String kind, String key) throws IOException {
        for (String line : StubServer.data("main_reward.txt").split("\n")) {
            String[] fields = line.split("\t", -1);
            if (fields.length >= 3 && fields[0].equals(kind) && fields[1].equals(key)) {
                return fields;
            }
        }
        return null;
    }
}
