// Stand-in server (stubs/server): the little-video SDK's ad slot config.
package stubserver;

import java.io.IOException;
import java.util.Map;

/** os: that os's pages of data/littlevideo_ad_config.txt as {"code":0,"data":{"ad_list":[..]}}. */
final class LittleVideoAdConfigEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String os = Endpoint.required(query, "os");
        StringBuilder sb = new StringBuilder("[");
        for (String[] r : LittleVideoData.rows("littlevideo_ad_config.txt")) {
            if (!r[0].equals(os)) {
                continue;
            }
            StringBuilder ids = new StringBuilder("[");
            for (String id : r[3].split(",")) {
                ids.append(ids.length() > 1 ? "," : "").append(Endpoint.quote(id.trim()));
            }
            sb.append(sb.length() > 1 ? "," : "").append("{\"position\":").append(Endpoint.quote(r[1]))
                    .append(",\"channel_id\":").append(Endpoint.quote(r[2].equals("-") ? null : r[2]))
                    .append(",\"ad_ids\":").append(ids).append(']')
                    .append(",\"first_pos\":").append(LittleVideoData.number(r[4], 0))
                    .append(",\"interval_num\":").append(LittleVideoData.number(r[5], 0))
                    .append(",\"repeated_id\":").append(Endpoint.quote(r[6])).append('}');
        }
        return LittleVideoData.ok("{\"ad_list\":" + sb.append(']') + "}");
    }
}
