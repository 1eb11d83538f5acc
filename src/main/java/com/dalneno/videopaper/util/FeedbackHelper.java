/*
 * Sends user feedback as one GET request and reports whether the server accepted it. The
 * constructor reads the device id, OS version and app version once. submitFeedback builds the
 * query URL with buildFeedbackUrl and appendParam, then fetches and parses the XML reply through
 * fetchDocument and openStream. It counts a "code" element whose text is "0" as success. Network
 * and parse errors inside submitFeedback end in false rather than an exception. isNetworkAvailable
 * is a separate static connectivity check.
 */
package com.dalneno.videopaper.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dalneno.corelib.util.CommonUrls;
import com.dalneno.corelib.util.NetworkUtil;
import com.nd.hilauncherdev.kitset.util.DigestUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 意见反馈接口调用类
 *
 */
public class FeedbackHelper {

    private String imei;
    private String phoneVersion;
    private String softVersion;
    private Context context;

    public FeedbackHelper(Context context) {
        this.context = context;
        imei = NetworkUtil.getImei(this.context); // 上报唯一标识
        phoneVersion = NetworkUtil.getOsVersion(); // 获取手机信息
        softVersion = NetworkUtil.getSoftVersion(this.context); // 获取应用版本号
    }

    /**
     * 发起一个网络请求
     * 提供意见反馈
     *
     * @param bugContent  用户反馈内容
     * @param userContact 用户联系信息
     * @return 是否反馈成功
     */
    public boolean submitFeedback(String bugContent, String userContact) {
        boolean submited = false;
        try {
            String tempContact = userContact == null ? null : new String(userContact);
            // A null or empty contact is replaced with the device id, so the server still gets an
            // identifier in usercontact.
            if (userContact == null || "".equals(userContact)) {
                tempContact = imei;
            }
            String url = buildFeedbackUrl(tempContact, bugContent, CommonUrls.FEEDBACK_URL);
            Document doc = fetchDocument(context, url);
            // getTagValue returns null when the reply is missing, has no code element, or that
            // element is empty; each of these counts as failure.
            String code = getTagValue(doc, "code");
            if ("0".equals(code)) {
                submited = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return submited;
    }

    /**
     * 获取反馈的请求地址
     *
     * @param userContact 用户联系信息
     * @param bugContent  用户反馈内容
     * @param baseUrl     请求基础地址
     * @return 反馈URL
     */
    public String buildFeedbackUrl(String userContact, String bugContent, String baseUrl) {
        // Parameters are appended in a fixed order. appendParam puts '?' before the first one and
        // '&' before each later one.
        StringBuffer feedbackUrl = new StringBuffer(baseUrl);
        String itemcode = "2116"; // 子项ID
        String imsi = "";
        String pt = "0";
        String phoneversion = phoneVersion;
        String softversion = softVersion;
        String sign = "";

        appendParam(feedbackUrl, "itemcode", itemcode);// 子项ID
        // Contact and content are URL-encoded with the platform default charset and left out when
        // blank. The other values are appended as they are.
        if (userContact != null && userContact.trim().length() > 0) {
            appendParam(feedbackUrl, "usercontact", URLEncoder.encode(userContact));// 用户联系信息
        }
        if (bugContent != null && bugContent.trim().length() > 0) {
            appendParam(feedbackUrl, "bugcontent", URLEncoder.encode(bugContent));// 用户反馈内容
        }
        appendParam(feedbackUrl, "phoneversion", phoneversion);// 手机系统
        appendParam(feedbackUrl, "softversion", softversion);// 软件版本
        appendParam(feedbackUrl, "imsi", imsi);
        appendParam(feedbackUrl, "imei", imei);
        appendParam(feedbackUrl, "pt", pt);

        // The signature covers itemcode, imei, phoneversion and softversion joined by the
        // separators shown. It is MD5-hex-encoded in lower case, so changing any of these values
        // or separators changes sign.
        sign = itemcode + "//" + imei + "//" + phoneversion + "/" + softversion;

        sign = DigestUtils.md5Hex(sign).toLowerCase();
        appendParam(feedbackUrl, "sign", sign);
        return feedbackUrl.toString();
    }

    /**
     * 参数追加
     *
     * @param paramsBuffer 目标URL地址
     * @param name         参数名
     * @param values       参数值
     */
    public void appendParam(StringBuffer paramsBuffer, String name, String... values) {
        // A name already present after '?' or '&' is not added again, so the first value appended
        // for a name stays.
        try {
            // 检查URL里面是否已包含此参数，如存在则返回
            if ((paramsBuffer.indexOf("?" + name + "=") != -1)
                    || (paramsBuffer.indexOf("&" + name + "=") != -1)) {
                return;
            }
            // Each value becomes its own name=value pair, and with no values nothing is appended.
            for (String value : values) {
                if (paramsBuffer.indexOf("?") == -1) {
                    paramsBuffer.append("?");// 问号
                } else {
                    paramsBuffer.append("&");// 现有参数追加
                }
                paramsBuffer.append(name);
                paramsBuffer.append("=");
                paramsBuffer.append(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Document fetchDocument(Context context, String url) throws IOException,
            ParserConfigurationException, FactoryConfigurationError, SAXException {
        Log.d("FeedBackUtil", "url=" + url);
        Document doc = null;
        // Waits at most 2000 ms to connect; no read timeout is set here.
        InputStream is = openStream(context, url, 2000);
        if (is == null) {
            return null;
        }

        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // Entity references are left unexpanded while parsing.
            docBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            doc = docBuilder.parse(new InputSource(is));
        } finally {
            // The stream is closed even when parsing throws.
            is.close();
        }

        return doc;
    }

    public InputStream openStream(Context context, String urlString, long timeout)
            throws MalformedURLException, IOException {
        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();
        conn.setConnectTimeout((int) timeout);
        return conn.getInputStream();
    }

    public String getTagValue(Document doc, String tag) {
        String value = null;
        try {
            NodeList nl = doc.getElementsByTagName(tag);
            // Reads only the text of the first matching element's first child. A null doc throws
            // inside the try, which yields null.
            if (nl.getLength() > 0) {
                Node n = nl.item(0).getFirstChild();
                if (n != null) {
                    value = n.getNodeValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 当前是否网络可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Counts as available only when there is an active network and it is connected.
        return (null != ni && ni.isConnected());
    }

}
