/*
 * Resolves drawables, colors and strings by name, preferring files in the current theme folder and
 * falling back to the app's resources of the same name. One shared instance holds the Context and
 * a scale factor. The theme folder and a cache keyed by name are static and shared by all three
 * kinds. Until setThemePath is called with a non-empty path the cache is null, and every lookup
 * goes straight to app resources. getThemeStringByPath reads another folder's strings.xml without
 * touching the cache.
 */
package com.baidu.screenlock.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import cn.com.nd.wallpaper.util.BitmapLoader;

import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 锁屏资源读取类
 *
 */
public class ThemeReadResource {
    /**
     * Created on first getInstance; the Context of that first call is kept for every later lookup.
     */
    private static ThemeReadResource instance;

    private float density = 1;
    private int standardWidth = 720;
    private int standardHeight = 1280;

    private Context context;

    /**
     * Scale is the smaller of the width and height ratios against 720x1280, multiplied by screen
     * density. At 720x1440 with density 2.0, the ratios are 1.0 and 1.125, so density becomes 1.0
     * × 2.0 = 2.0.
     */
    private ThemeReadResource(Context c) {
        context = c;

        float scaledW = ((float) LockScreenUtil
                .getCurrentScreenWidth(c)) / standardWidth;
        float scaledH = ((float) LockScreenUtil
                .getCurrentScreenHeight(c)) / standardHeight;
        float scaled = scaledW > scaledH ? scaledH : scaledW;
        float density = LockTelephoneUtil.getScreenDensity(c);
        this.density = scaled * density;
    }

    public static ThemeReadResource getInstance(Context c) {
        if (instance == null) {
            instance = new ThemeReadResource(c);
        }
        return instance;
    }

    private static String themePath = CommonPaths.BASE_DIR + "";
    private static Map<String, Object> themeResourceCache;

    /**
     * Null or empty paths are ignored. A different path drops the cache and starts a new one,
     * while the same path keeps cached values.
     */
    public void setThemePath(String themePath) {
        if ("".equals(themePath) || themePath == null) {
            return;
        }
        if (!themePath.equals(ThemeReadResource.themePath)) {
            themeResourceCache = null;
        }
        if (themeResourceCache == null) {
            themeResourceCache = new LinkedHashMap<String, Object>();
        }
        ThemeReadResource.themePath = themePath;
    }

    /**
     * Returns the cached drawable, or loads it from the theme folder and caches it. If loading
     * fails it uses the app drawable of that name. When there is no cache or the folder is
     * missing, the app drawable is returned without caching.
     */
    public Drawable getThemeDrawable(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        if (themeResourceCache == null) {
            return getDefDrawable(name);
        }
        File file = new File(themePath);
        if (!file.exists()) {
            return getDefDrawable(name);
        }

        Drawable drawable = (Drawable) themeResourceCache.get(name);
        if (drawable == null) {

            // The path is plain concatenation, so themePath must end with a separator: "/t/theme/"
            // with "bg" gives "/t/theme/bg".
            drawable = BitmapLoader.loadDrawable(themePath + ""
                    + name + "", density);

            // 再次尝试
            if (drawable == null) {
                drawable = BitmapLoader.loadDrawable(themePath + ""
                        + name + "", density);
            }

            // 再次尝试
            if (drawable == null) {
                drawable = BitmapLoader.loadDrawable(themePath + ""
                        + name + "", density);
            }

            if (drawable == null) {
                drawable = getDefDrawable(name);
            }

            // A null result is stored too, but get returns null for it, so the next call loads
            // again.
            themeResourceCache.put(name, drawable);
        }
        return drawable;
    }

    /**
     * getIdentifier returns 0 when no drawable has that name, which leaves the result null.
     */
    private Drawable getDefDrawable(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        Resources res = context.getResources();
        int resint = res.getIdentifier(context.getPackageName() + ":drawable/"
                + name, null, null);
        Drawable drawable = null;
        if (resint > 0) {
            drawable = res.getDrawable(resint);
        }
        return drawable;
    }

    /**
     * Looks up a color from colors.xml in the theme folder. If colors.xml is missing it returns 0,
     * not the app color; that fallback is used only when there is no cache.
     */
    public int getThemeColor(String name) {
        if (name == null || name.length() == 0) {
            return 0;
        }
        if (themeResourceCache == null) {
            return getDefColor(name);
        }
        File file = new File(themePath + "/colors.xml");
        if (!file.exists()) {
            return 0;
        }
        Integer v = Integer.valueOf(0);
        Integer val = (Integer) themeResourceCache.get(name);
        if (val != null) {
            return val.intValue();
        }
        String tmpvalue = "";
        try {
            DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
            DocumentBuilder domBuilder = domfac.newDocumentBuilder();
            Document doc = domBuilder.parse(file);
            Element root = doc.getDocumentElement();
            NodeList colors = root.getChildNodes();
            Node colornode;
            NamedNodeMap colorattr;
            // Only direct children of the root element are checked, matched by their name
            // attribute; the first match wins.
            for (int i = 0; i < colors.getLength(); i++) {
                colornode = colors.item(i);
                if (colornode.getAttributes() == null) {
                    continue;
                }
                colorattr = colornode.getAttributes();
                Node mnode = colorattr.getNamedItem("name");
                if (mnode == null) {
                    continue;
                }
                if (name.equals(mnode.getNodeValue())) {
                    tmpvalue = colornode.getTextContent();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A name not found in the file, or a parse error, caches and returns the app color of that
        // name.
        if ("".equals(tmpvalue)) {
            v = getDefColor(name);
            themeResourceCache.put(name, v);
        } else {
            try {
                // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB. An unparseable
                // value returns 0 without caching, so it is parsed again next time.
                v = Color.parseColor(tmpvalue);
                themeResourceCache.put(name, v);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return v;
    }

    private int getDefColor(String name) {
        if (name == null || name.length() == 0) {
            return 0;
        }
        Resources res = context.getResources();
        int resint = res.getIdentifier(context.getPackageName() + ":color/"
                + name, null, null);
        int color = 0;
        if (resint > 0) {
            color = res.getColor(resint);
        }
        return color;
    }

    /**
     * Same lookup as getThemeColor but reads strings.xml and returns "" instead of 0 when the file
     * is missing.
     */
    public String getThemeString(String name) {
        if (name == null || name.length() == 0) {
            return "";
        }
        if (themeResourceCache == null) {
            return getDefString(name);
        }
        File file = new File(themePath + "/strings.xml");
        if (!file.exists()) {
            return "";
        }
        String v = "";
        String val = (String) themeResourceCache.get(name);
        if (val != null) {
            return val;
        }
        try {
            DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
            DocumentBuilder domBuilder = domfac.newDocumentBuilder();
            Document doc = domBuilder.parse(file);
            Element root = doc.getDocumentElement();
            NodeList strings = root.getChildNodes();
            Node stringsNode;
            NamedNodeMap stringattr;
            for (int i = 0; i < strings.getLength(); i++) {
                stringsNode = strings.item(i);
                if (stringsNode.getAttributes() == null) {
                    continue;
                }
                stringattr = stringsNode.getAttributes();
                Node mnode = stringattr.getNamedItem("name");
                if (mnode == null) {
                    continue;
                }
                if (name.equals(mnode.getNodeValue())) {
                    v = stringsNode.getTextContent();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback value is cached even when it is "", so a missing string is not parsed again
        // for the same path.
        if ("".equals(v)) {
            v = getDefString(name);
            themeResourceCache.put(name, v);
        } else {
            themeResourceCache.put(name, v);
        }
        return v;
    }

    private String getDefString(String name) {
        if (name == null || name.length() == 0) {
            return "";
        }
        Resources res = context.getResources();
        int resint = res.getIdentifier(context.getPackageName()
                + ":string/" + name, null, null);
        String value = "";
        if (resint > 0) {
            value = res.getString(resint);
        }
        return value;
    }

    /**
     * Reads one string from path/strings.xml with no caching and no shared state, so it works for
     * any theme folder. It returns "" if the file is missing and falls back to the app string when
     * the name is absent.
     */
    public static String getThemeStringByPath(Context context, String path, String name) {
        if (name == null || name.length() == 0) {
            return "";
        }

        File file = new File(path + "/strings.xml");
        if (!file.exists()) {
            return "";
        }
        String v = "";
        try {
            DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
            DocumentBuilder domBuilder = domfac.newDocumentBuilder();
            Document doc = domBuilder.parse(file);
            Element root = doc.getDocumentElement();
            NodeList strings = root.getChildNodes();
            Node stringsNode;
            NamedNodeMap stringattr;
            for (int i = 0; i < strings.getLength(); i++) {
                stringsNode = strings.item(i);
                if (stringsNode.getAttributes() == null) {
                    continue;
                }
                stringattr = stringsNode.getAttributes();
                Node mnode = stringattr.getNamedItem("name");
                if (mnode == null) {
                    continue;
                }
                if (name.equals(mnode.getNodeValue())) {
                    v = stringsNode.getTextContent();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("".equals(v)) {
            v = getDefString(context, name);
        }
        return v;
    }

    /**
     * Static form of getDefString for callers without an instance; it returns "" when the app has
     * no string of that name.
     */
    private static String getDefString(Context context, String name) {
        if (name == null || name.length() == 0) {
            return "";
        }
        Resources res = context.getResources();
        int resint = res.getIdentifier(context.getPackageName()
                + ":string/" + name, null, null);
        String value = "";
        if (resint > 0) {
            value = res.getString(resint);
        }
        return value;
    }
}
