/*
 * Splits a URL into a base part, an ordered map of query parameters and leftover query pieces; it
 * lets callers edit parameters and rebuilds the string. Values are stored and emitted raw: callers
 * must encode them, and getParam decodes on read. toString and buildWithParams first merge in
 * CommonParams' device fields and so change the map, while build does not.
 */
package com.nd.urlparams;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class UrlBuilder {
    private StringBuilder baseUrl;
    /** 除了baseUrl和url参数以外的东西 */
    private List<String> extraParts;
    /**
     * Insertion order is kept, so the rebuilt query lists parsed keys first, then keys added
     * later.
     */
    protected Map<String, String> params = new LinkedHashMap<String, String>();

    public UrlBuilder() {
        super();
    }

    public UrlBuilder(String baseUrl) {
        super();
        parse(baseUrl);
    }

    /** 解析得到的url字符串，baseUrl是问号之前的部分 */
    public void parse(String baseUrl) {
        // Empty input only resets the base to "". Earlier params and extra parts are kept.
        if (TextUtils.isEmpty(baseUrl)) {
            this.baseUrl = new StringBuilder("");
            return;
        }
        if (extraParts == null) {
            extraParts = new ArrayList<String>();
        }
        extraParts.clear();
        params.clear();
        // Splits at the first '?'. Without one, the whole string becomes the base and the query is
        // empty.
        int i = baseUrl.indexOf("?");
        if (i == -1) {
            this.baseUrl = new StringBuilder(baseUrl);
            return;
        }
        this.baseUrl = new StringBuilder(baseUrl.substring(0, i));
        String params = baseUrl.substring(i + 1);
        StringTokenizer token = new StringTokenizer(params, "&", false);
        while (token.hasMoreElements()) {
            String s = token.nextToken();
            /** 数据形如：sv=4.1&update=1*/
            String[] tmp = s.split("=");
            // split drops trailing empty strings. "a=1" gives a=1, "categoryId=" gives an empty
            // value, and "=x" gives the key "". "a=b=c" and "flag" have no valid split and are
            // kept in extraParts.
            if (tmp != null && tmp.length == 2) {
                addParam(tmp[0], tmp[1]);
            } else if (s.contains("=") && tmp.length > 0 && !tmp[0].equals("=")) {
                // 形如 categoryId= 的空值参数
                addParam(tmp[0], "");
            } else {
                extraParts.add(s);
            }
        }
    }

    /**
     * Null or empty input is returned as is. If decoding fails, the undecoded text is returned.
     */
    protected String urlDecode(String str) {
        try {
            if (str != null && !"".equals(str)) {
                str = URLDecoder.decode(str, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String getParam(String param) {
        return urlDecode(params.get(param));
    }

    public String getRawParam(String param) {
        return params.get(param);
    }

    /** 不管服务器是否支持这个参数，都无脑传出去 */
    public UrlBuilder addParam(String param, String value) {
        //url不进行urlencode,如果外面需要用到urlencode,请手动encode
        if (param != null && value != null) {
            // Putting an existing key replaces its value but keeps its position. Null keys or
            // values are ignored.
            params.put(param, value);
        }
        return this;
    }

    /** 如果以前有设置过，就替换。如果以前没设置过，就不管 */
    public UrlBuilder replaceParam(String param, String value) {
        if (param != null && value != null) {
            // Absent keys are not added, so updateCommonParams refreshes only what the URL already
            // had.
            if (params.containsKey(param)) {
                params.put(param, value);
            }
        }
        return this;
    }

    public void removeParam(String param) {
        params.remove(param);
    }

    @Override
    public String toString() {
        // Changes the map each time it is called. Repeat calls overwrite the same keys instead of
        // duplicating them.
        CommonParams.addCommonParams(this);
        return build();
    }

    public String buildWithParams(String prefix) {
        CommonParams.addCommonParams(this, prefix);
        return build();
    }

    public String build() {
        // baseUrl is only set by parse, so a builder made with the empty constructor must be
        // parsed before building.
        StringBuilder builder = new StringBuilder(baseUrl);
        builder.append("?");
        if (extraParts != null && extraParts.size() != 0) {
            // Only the first leftover piece is written back. "?" is always appended, so a URL with
            // no parameters ends in "?".
            builder.append(extraParts.get(0));
            builder.append("&");
        }
        builder.append(buildQuery());
        return builder.toString();
    }

    public String buildQuery() {
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            builder.append(key);
            builder.append("=");
            builder.append(params.get(key));
            builder.append("&");
        }
        String str = builder.toString();
        // 去掉末尾多余的&
        if (builder.length() > 0) {
            str = builder.substring(0, builder.length() - 1);
        }
        return str;
    }

}
