/*
 * Builds the iOS8-style lock screen's theme resources and picks its password page.
 * resolveIos8Resource reads the theme's info JSON into an Ios8LockItem, uses the first picture as
 * the background and turns the divider color text into a color int. It then overlays the user's
 * saved text and color from the DIY JSON. updateIos8Resource writes those two user values back to
 * the same DIY file, so the next resolve picks them up. getIos8PwdView reads the protection type
 * from SettingsConfig and reuses the passed view when it already has the needed class.
 */
package com.baidu.screenlock.core.lock.lockview;

import android.content.Context;
import android.graphics.Color;

import com.baidu.passwordlock.base.BasePasswordView;
import com.baidu.passwordlock.base.PasswordInterface;
import com.baidu.passwordlock.view.NumberPasswordView;
import com.baidu.passwordlock.view.PatternPasswordView;
import com.baidu.screenlock.core.lock.lockview.rightslide.Ios8LockItem;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.settings.SettingsConstants;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * iOS8风格锁屏的资源与密码页
 * 主题目录下 light_lock_info.json 描述锁屏（locktype、图片来源、图片列表、分割文字及颜色），
 * 用户自定义的文字和颜色保存在同目录的 light_lock_diy.json 中
 */
public class FloatLockUtil {

    /**
     * Theme description file, joined onto the resource directory with
     * LockFileUtil.getCombinedPath.
     */
    private static final String INFO_FILE = "light_lock_info.json";

    /**
     * User override file: read by resolveIos8Resource and rewritten as a whole by
     * updateIos8Resource.
     */
    private static final String DIY_FILE = "light_lock_diy.json";

    /**
     * 密码页：按设置中保存的保护方式给出数字密码页或手势密码页，已有同类的密码页时沿用；
     * 无保护时为空（不显示密码页）。输入由密码页与保存的密码比对后才解锁
     */
    public static BasePasswordView getIos8PwdView(Context context, PasswordInterface password, String ads) {
        // An unset type reads as SETTINGS_SAFE_PASSWORD_NONE, which is
        // SettingsConfig.getLockSafeType's default, so a fresh install gets no password page.
        String safeType = SettingsConfig.getInstance(context).getLockSafeType();
        if (SettingsConstants.SETTINGS_SAFE_PASSWORD_PIN.equals(safeType)) {
            // Reusing the passed view keeps whatever it already holds. A PIN setting with a
            // PatternPasswordView in hand gets a new NumberPasswordView instead.
            return password instanceof NumberPasswordView ? (NumberPasswordView) password : new NumberPasswordView(context);
        }
        if (SettingsConstants.SETTINGS_SAFE_PASSWORD_GESTURE.equals(safeType)) {
            return password instanceof PatternPasswordView ? (PatternPasswordView) password : new PatternPasswordView(context);
        }
        if (SettingsConstants.SETTINGS_SAFE_PASSWORD_NONE.equals(safeType)) {
            return null;
        }
        // 其他保护方式没有对应的密码页，沿用已有的
        if (password instanceof BasePasswordView) {
            return (BasePasswordView) password;
        }
        return null;
    }

    /**
     * 读取主题目录中的锁屏资源，读取失败时返回null
     */
    public static Ios8LockItem resolveIos8Resource(String resourcePath) {
        try {
            // An empty or whitespace-only info file is treated as no theme, the same null result
            // as a read or parse failure.
            String content = LockFileUtil.readFileContent(LockFileUtil.getCombinedPath(resourcePath, INFO_FILE));
            if (content == null || content.trim().length() == 0) {
                return null;
            }
            JSONObject root = new JSONObject(content);
            Ios8LockItem item = new Ios8LockItem();
            item.setResourcePath(resourcePath);
            // Each optX call falls back to the field's current value, so keys missing from the
            // JSON keep Ios8LockItem's own defaults.
            item.locktype = root.optInt("locktype", item.locktype);
            item.locksrctype = root.optInt("locksrctype", item.locksrctype);
            item.locksrckey = root.optString("locksrckey", item.locksrckey);
            item.lockchangetype = root.optInt("lockchangetype", item.lockchangetype);
            JSONArray pics = root.optJSONArray("picsrc");
            if (pics != null) {
                // Pictures keep their JSON order, and index 0 becomes the background below.
                for (int i = 0; i < pics.length(); i++) {
                    item.picList.add(pics.optString(i));
                }
            }
            // 背景取第一张图片
            if (item.picList.size() > 0) {
                item.setBgName(item.picList.get(0));
                item.setBgPath(LockFileUtil.getCombinedPath(resourcePath, item.getBgName()));
            }
            // A missing text or color stays null. The raw color string is kept, and parseColor
            // turns null or bad text into white.
            item.setSplitText(root.optString("splittext", null));
            String color = root.optString("splittextcolor", null);
            item.setSplitTextColorString(color);
            item.setSplitTextColor(parseColor(color));

            // The DIY file is optional: if it is missing or blank, the diy fields keep their
            // defaults. If it is malformed, the JSON exception reaches the catch below and the
            // whole resolve returns null.
            String diy = LockFileUtil.readFileContent(LockFileUtil.getCombinedPath(resourcePath, DIY_FILE));
            if (diy != null && diy.trim().length() > 0) {
                JSONObject diyJson = new JSONObject(diy);
                item.setSplitTextDiy(diyJson.optString("splittext", null));
                // A missing color key reads as 0.
                item.setSplitTextColorDiy(diyJson.optInt("splittextcolor", 0));
            }
            return item;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存用户自定义的分割文字和颜色
     */
    public static void updateIos8Resource(Ios8LockItem item) {
        if (item == null || item.getResourcePath() == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            JSONObject diyJson = new JSONObject();
            // Null text is left out, so reading it back gives null through optString's null
            // fallback. The color key is always written.
            if (item.getSplitTextDiy() != null) {
                diyJson.put("splittext", item.getSplitTextDiy());
            }
            diyJson.put("splittextcolor", item.getSplitTextColorDiy());
            // FileOutputStream truncates the existing file, so this JSON replaces the earlier
            // overrides rather than merging with them.
            out = new FileOutputStream(new File(LockFileUtil.getCombinedPath(item.getResourcePath(), DIY_FILE)));
            out.write(diyJson.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when the write throws. A failed close is
            // only printed.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts colors with or without a leading '#': "FF0000" becomes "#FF0000" before
     * Color.parseColor. Null, empty or unparseable text gives Color.WHITE.
     */
    private static int parseColor(String color) {
        if (color == null || color.length() == 0) {
            return Color.WHITE;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (Exception e) {
            return Color.WHITE;
        }
    }
}
