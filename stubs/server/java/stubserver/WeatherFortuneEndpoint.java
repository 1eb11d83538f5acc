// Stand-in server (stubs/server): today's fortune for the person in the request body
// (yunshi/today), computed from the person's details and the day asked.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The body is {"personal":{"name","birthday","sex",...}}; the query carries day (year, month, day
 * unpadded) and user. Stars (1 to 5), lucky colour, number and direction follow from a hash of
 * name, birthday and day, so one person gets one fortune a day. A body without name or birthday
 * is a bad request.
 */
final class WeatherFortuneEndpoint implements Endpoint {

    private static final String[][] COLORS = {{"#E53935", "红色"}, {"#FDD835", "黄色"}, {"#43A047", "绿色"},
            {"#1E88E5", "蓝色"}, {"#8E24AA", "紫色"}, {"#FFFFFF", "白色"}};
    private static final String[] DIRECTIONS = {"正东", "东南", "正南", "西南", "正西", "西北", "正北", "东北"};
    private static final String[] ADVICE = {"宜静不宜动，稳中求进", "贵人相助，把握时机", "多与人沟通，收获良多",
            "量入为出，谨慎理财", "专注手头的事，效率更高"};

    @Override
    public String answer(Map<String, String> query, byte[] body) {
        String json = new String(body, StandardCharsets.UTF_8);
        String name = field(json, "name");
        String birthday = field(json, "birthday");
        if (name == null || birthday == null) {
            throw new IllegalArgumentException("personal name and birthday needed");
        }
        int h = Math.abs((name + "|" + birthday + "|" + query.get("day")).hashCode());
        int whole = 1 + h % 5;
        int love = 1 + (h / 5) % 5;
        int money = 1 + (h / 25) % 5;
        int job = 1 + (h / 125) % 5;
        String[] color = COLORS[(h / 625) % COLORS.length];
        return "{\"result\":{\"act\":\"https://tq.example/yunshi/detail.html?user=" + Math.abs(name.hashCode()) + "\""
                + ",\"basic\":{\"wholeStar\":" + whole + ",\"loveStar\":" + love + ",\"moneyStar\":" + money
                + ",\"jobStar\":" + job + ",\"describe\":" + Endpoint.quote(ADVICE[h % ADVICE.length]) + "}"
                + ",\"lucky\":{\"color\":{\"code\":" + Endpoint.quote(color[0]) + ",\"name\":" + Endpoint.quote(color[1]) + "}"
                + ",\"numbers\":" + Endpoint.quote((h % 9 + 1) + "," + ((h / 9) % 9 + 1))
                + ",\"direction\":" + Endpoint.quote(DIRECTIONS[(h / 81) % DIRECTIONS.length]) + "}}}";
    }

    /** A string field of the JSON body, or null. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }
}
