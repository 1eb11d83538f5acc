// Stand-in server (stubs/server): the app's VIP plan list (read by presenter.VipChargePresenter).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Answers {"code":0,"data":[{"id","name","price",..}]} with the plans of data/main_charge_sets.json
 * that are on sale, in file order.
 */
final class MainChargeSetEndpoint extends ListEndpoint {

    MainChargeSetEndpoint() {
        super("main_charge_sets.json", false);
    }

    @Override
    boolean keep(JsonObject plan, Map<String, String> query) {
        return plan.get("onSale").getAsInt() == 1;
    }
}
