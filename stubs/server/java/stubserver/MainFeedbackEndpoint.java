// Stand-in server (stubs/server): the app's feedback endpoint (called by util.FeedbackHelper).
package stubserver;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Answers &lt;result&gt;&lt;code&gt;..&lt;/code&gt;&lt;/result&gt;: 0 when the itemcode is one of
 * data/main_feedback_items.txt, the content is not empty and sign is
 * md5(itemcode + "//" + imei + "//" + phoneversion + "/" + softversion); 1 for an unknown item or
 * empty content, 2 for a wrong sign.
 */
final class MainFeedbackEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String itemcode = value(query, "itemcode");
        int code = 1;
        if (Endpoint.row("main_feedback_items.txt", itemcode, 2) != null && !value(query, "bugcontent").trim().isEmpty()) {
            String expected = md5(itemcode + "//" + value(query, "imei") + "//"
                    + value(query, "phoneversion") + "/" + value(query, "softversion"));
            code = expected.equals(value(query, "sign")) ? 0 : 2;
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><code>" + code + "</code></result>";
    }

    private static String value(Map<String, String> query, String name) {
        String value = query.get(name);
        return value == null ? "" : value;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
