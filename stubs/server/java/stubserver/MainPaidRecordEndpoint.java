// Stand-in server (stubs/server): the purchase-record service (home.service.example/config/paidRecord); a billing stand-in, it always answers unpaid.
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * Answers {"code":0,"data":{"resId":..,"orderId":"","boughtStatus":0,"url":""}}: nothing is ever
 * bought here, so no download address is handed out.
 */
final class MainPaidRecordEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String resId = Endpoint.required(query, "resId");
        JsonObject record = new JsonObject();
        record.addProperty("resId", Integer.parseInt(resId));
        record.addProperty("orderId", "");
        record.addProperty("boughtStatus", 0);
        record.addProperty("url", "");
        return Endpoint.ok(record);
    }
}
