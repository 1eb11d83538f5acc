/*
 * Static helpers for the lock screen: wallpaper copying and path remapping, screen size, a
 * single-choice list dialog, current-theme lookup, a Wi-Fi check, MD5 hex digests,
 * request-parameter assembly and live-wallpaper folder detection. copyWallPaperToData copies a
 * wallpaper file or folder into <filesDir>/wallpaper on a worker thread. It uses a temporary name
 * first, then renames it and deletes every other entry in that folder. reBuildWallPaperPath then
 * redirects a wallpaper path to that local copy when the expected file or folder is present. Theme
 * and wallpaper settings are read through SettingsConfig under string keys such as "aptFilePath",
 * which both wallpaper methods hash for skin type 5.
 */
package com.baidu.screenlock.lockcore.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.common.model.LockItem;
import com.baidu.screenlock.core.common.util.DigestUtils;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.theme.util.ThemeLibUtil;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class LockCommonManager {

    /**
     * 通用列表对话框点击
     */
    public interface OnCommonDialogClick {
        public String getDefaultData();

        public void onItemClick(String item);
    }

    /** 当前选中的壁纸地址	 */
    public static String CURRENT_WALLPAPER_PATH = "current_wallpaper_path";
    //用户自定义壁纸地址存放key
    private static final String WALLPAPER_PATH = "wallpaper";
    /**
     * Suffix for a copy still in progress; the final name appears only after a successful rename,
     * so an existing target means a finished copy.
     */
    private static final String TEMP = ".temp";

    public static String LOCK_THEHE_RECOMMEND = "";

    /**
     * 自动填充相关属性
     */
    public static final String BRANCH = "LockerZNS";

    /**
     * 重新构造壁纸路径
     */
    public static String reBuildWallPaperPath(Context context, String wallpaperPath){
        //皮肤类型
        int themeSkinType = SettingsConfig.getInstance(context).getInt("wallpaperSkinType", 1);
        // Local copies live in <filesDir>/wallpaper, the same folder copyWallPaperToData writes
        // to; the skin type is read from "wallpaperSkinType", defaulting to 1.
        String mtampPath = getPackage_FilePath(context) + "/wallpaper";
        // Type 4 treats the path as a folder path: the text before the last "/" is handed to
        // getFileName, and the path is switched only if that name exists locally as a directory; a
        // path with no "/" makes substring throw.
        if(themeSkinType == 4){
            String filePath = mtampPath
                    + "/" + LockFileUtil.getFileName(wallpaperPath.substring(0, wallpaperPath.lastIndexOf("/")), true);
            File file = new File(filePath);
            if(file.isDirectory())
                wallpaperPath = filePath + "/";
        }else if(themeSkinType == 1) {
            // Type 1 is a single file: the file name under the local folder is used if anything
            // exists there.
            String filePath = mtampPath
                    + "/"
                    + LockFileUtil.getFileName(wallpaperPath, true);
            if (new File(filePath).exists()) {
                //根据data目录重新组装路径
                wallpaperPath = filePath;
            }
        } else if(themeSkinType == 5) {
            // Type 5 names its local folder by the MD5 hex of the stored aptFilePath, matching
            // copyWallPaperToData; any other type returns the path unchanged.
            String filePath = mtampPath
                    + "/" + DigestUtils.md5Hex(SettingsConfig.getInstance(context).getString("aptFilePath", ""));
            File file = new File(filePath);
            if(file.isDirectory()) {
                wallpaperPath = filePath + "/";
            }
        }
        return wallpaperPath;
    }


    /**
     * 复制壁纸文件到data路径下面
     */
    public static void copyWallPaperToData(final Context context, final String wallpaperPath, final int themeSkinType) {
        // Runs on a worker thread, so the method returns before the copy exists and callers cannot
        // rely on it being finished.
        LockThreadUtil.executeMore(new Runnable() {

            @Override
            public void run() {
                if (wallpaperPath == null || "".equals(wallpaperPath))
                    return;

                String path = getPackage_FilePath(context) + "/" + WALLPAPER_PATH;
                LockFileUtil.createDir(path);
                String newPath = "";
                // For type 5 the source name is ignored and the folder is named by the MD5 of
                // aptFilePath; otherwise the last path segment is kept, so "/sdcard/a/b.jpg"
                // becomes "<filesDir>/wallpaper/b.jpg".
                if (themeSkinType == 5) {
                    newPath = path + "/" + DigestUtils.md5Hex(SettingsConfig.getInstance(context).getString("aptFilePath", ""));
                } else {
                    newPath = path
                            + wallpaperPath.substring(wallpaperPath.lastIndexOf("/"), wallpaperPath.length());
                }
                String newPathTemp = newPath + TEMP;
                File source = new File(wallpaperPath);
                File target = new File(newPath);
                // Nothing is done if the source is missing or a copy with the target name already
                // exists, so an earlier copy is never refreshed.
                if (source.exists() && !target.exists()) {
                    // Type 1 copies one file and types 4 and 5 copy a folder, both to the
                    // temporary name first.
                    if (themeSkinType == 1) {
                        LockFileUtil.copyfile(source, new File(newPathTemp), false);
                    } else if (themeSkinType == 4 ||
                            themeSkinType == 5) {
                        LockFileUtil.copyFolder(wallpaperPath, newPathTemp);
                    }
                    // Cleanup runs only after a successful rename; any stale entry, including a
                    // leftover ".temp" from an interrupted copy, differs from newPath and is
                    // deleted.
                    if (LockFileUtil.renameFile(newPathTemp, newPath)) {
                        //清除其他文件目录，只保留本次进行的文件拷贝结果
                        File oldFileList = new File(path);
                        for (File file : oldFileList.listFiles()) {
                            String oldPath = file.getAbsolutePath();
                            if (!oldPath.equals(newPath)) {
                                if (new File(oldPath).isDirectory()) {
                                    LockFileUtil.delFolder(oldPath);
                                } else {
                                    LockFileUtil.delFile(oldPath);
                                }
                            }
                        }
                    }

                }
            }

        });
    }


    /**
     * 获取 /data/data/packagename/files 路径
     */
    public static String getPackage_FilePath(Context context) {
        return context.getFilesDir().getPath();
    }


    /**
     * Returns {width, height} in pixels, starting from getMetrics and replacing it with the full
     * display size on API 17 and above.
     */
    public static int[] getDisplayScreenResolution(Context context){
        int[] realSizes = new int[2];
        int apiLevel = Build.VERSION.SDK_INT;
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        Display realDisplay = windowManager.getDefaultDisplay();
        realDisplay.getMetrics(metric);
        realSizes[0] = metric.widthPixels;
        realSizes[1] = metric.heightPixels;
        if(apiLevel > 16){
            //api level >= 17
            Point realSize = new Point();
            try {
                // getDeclaredMethod only finds a method declared on the runtime class itself; if
                // the lookup or the call fails, the exception is logged and the getMetrics values
                // are kept.
                Method getRealSize = realDisplay.getClass().getDeclaredMethod("getRealSize", Point.class);
                if(getRealSize != null){
                    getRealSize.invoke(realDisplay, realSize);
                    realSizes[0] = realSize.x;
                    realSizes[1] = realSize.y;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return realSizes;
    }

    /**
     * Builds one KeyValue per entry, in the given order. An entry is checked when it equals
     * currentValue, so duplicates are all checked, and none is checked when currentValue is null.
     * A null array gives an empty list.
     */
    private static List<KeyValue> getAnimations(Context context, String currentValue, String... data) {
        List<KeyValue> keyValues = new ArrayList<LockCommonManager.KeyValue>();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                KeyValue keyValue = new KeyValue();
                keyValue.key = data[i];
                if (currentValue != null) {
                    keyValue.isCheck = currentValue.equals(data[i]);
                }
                keyValues.add(keyValue);
            }
        }
        return keyValues;
    }

    /**
     * Row model for the dialog; only key and isCheck are filled and read in this class.
     */
    private static class KeyValue {
        public String key;
        public String value;
        public boolean isCheck;
        public Object tag;
    }

    /**
     * Builds a dialog with a title and one row per string. getDefaultData is read when the dialog
     * is created, to mark the matching row. A tap passes the row's text to onItemClick and then
     * dismisses the dialog.
     */
    public static Dialog createCommonDialog(final Context context, final OnCommonDialogClick onCommonDialogClick, final String strTitle, final String... data) {
        return new Dialog(context, R.style.Theme_CustomDialog) {

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.lock_l_lcc_simple_dialog);
                TextView dialog_title = (TextView) findViewById(R.id.dialog_title);
                dialog_title.setText(strTitle);
                ListView dialog_data = (ListView) findViewById(R.id.dialog_data);
                dialog_data.setAdapter(new DataAdapter(context, getAnimations(context, onCommonDialogClick.getDefaultData(),
                        data)));
            }

            class DataAdapter extends BaseAdapter {

                private LayoutInflater inflater;
                private List<KeyValue> list;

                public DataAdapter(Context context, List<KeyValue> data) {
                    inflater = LayoutInflater.from(context);
                    list = data;
                }

                @Override
                public int getCount() {
                    // A null list shows an empty dialog.
                    return list == null ? 0 : list.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ViewHolder viewHolder = null;
                    // Recycled rows reuse the ViewHolder stored in their tag, so views are looked
                    // up only when a row is first inflated.
                    if (convertView == null) {
                        viewHolder = new ViewHolder();
                        convertView = inflater.inflate(R.layout.lock_l_lcc_simple_dialog_item, null);
                        viewHolder.textView = (TextView) convertView.findViewById(R.id.dialog_select_item_desc);
                        viewHolder.imageView = (ImageView) convertView.findViewById(R.id.dialog_select_item);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }
                    final KeyValue keyValue = list.get(position);
                    viewHolder.textView.setText(keyValue.key);
                    if (keyValue.isCheck) {
                        viewHolder.imageView.setImageResource(R.drawable.lock_m_zns_round_radio_checked);
                    } else {
                        viewHolder.imageView.setImageResource(R.drawable.lock_m_zns_round_radio_unchecked);
                    }

                    // The click listener is replaced on every bind so a recycled row reports its
                    // current item, not the one it was first built for.
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onCommonDialogClick.onItemClick(keyValue.key);
                            dismiss();
                        }
                    });

                    return convertView;
                }

                class ViewHolder {
                    public TextView textView;
                    public ImageView imageView;
                }
            }
        };
    }


    /**
     * 根据包名获取应用程序的版本名称
     */
    public static String getVersionName(Context context, String packageName) {
        // Returns "" when the package cannot be found or any other exception occurs, and whatever
        // versionName holds otherwise.
        String strVersionName = "";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_META_DATA);
            strVersionName = pinfo.versionName;
        } catch (Exception e) {
        }
        return strVersionName;
    }

    /**
     * 获取当前的主题皮肤信息
     */
    public static LockItem getCurrentTheme(Context context) {
        LockItem themeModel = new LockItem();

        themeModel.themeSkinType = SettingsConfig.getInstance(context).getInt(
                "themeSkinType", 1);
        themeModel.resId = SettingsConfig.getInstance(context).getString("skin_used", "");
        themeModel.resName = SettingsConfig.getInstance(context).getString("skin_name", "");
        themeModel.themeSkinAptPath = SettingsConfig.getInstance(context).getString("aptFilePath", "");
        themeModel.themeSkinApkPath = SettingsConfig.getInstance(context).getString("apkFilePath", "");
        themeModel.themeId = SettingsConfig.getInstance(context).getString("pandaHomeThemeId", "");
        // Marks a live wallpaper when a wallpaperback.xml is found at the stored wallpaper path or
        // in its sibling 91Wallpaper folder, checking the stored path first.
        if(getLiveWallPaperPath(SettingsConfig.getInstance(context).getString(CURRENT_WALLPAPER_PATH, ""), true) != null){
            themeModel.isLiveWallpaper = true;
        }

        // Type 1 falls back to the built-in default id when none is stored, and that id always
        // gets the fixed default name; type 2 gets a fixed id "-2" and a resource name; other
        // types keep the stored values.
        switch (themeModel.themeSkinType) {
            case 1:
                if (themeModel.resId == null || "".equals(themeModel.resId)) {
                    themeModel.resId = "cn.com.nd.s";
                }
                if ("cn.com.nd.s".equals(themeModel.resId))
                    themeModel.resName = "默认";
                break;
            case 2:
                themeModel.resId = "-2";
                themeModel.resName = context.getResources().getString(R.string.lock_s_lock_style_hilock);
                break;
            default:
                break;
        }

        return themeModel;
    }

    /**
     * @param context
     * @return wifi是否已连接
     */
    public static boolean checkWifiEnable(Context context) {
        boolean ret = false;

        try {
            ConnectivityManager connectMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A missing ConnectivityManager or NetworkInfo ends in the catch, so every failure
            // reports false.
            if (info.isConnected()) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns 32 lowercase hex digits, or "" if MD5 is unavailable; a null input throws.
     */
    public static String string2MD5(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking turns the signed byte into 0 to 255; byte -1 gives 255, written "ff", and
            // byte 10 gives 10, padded to "0a".
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    public static final String PROJECT_OPTION = "1900";
    public static final String MT = "4";
    public static final String ACTION_ONLINE_LOCK_LIST_REFRESH = "com.nd.lock.internal.online.lock.refresh";
    /**
     * 拼装全局Post数据
     */
    public static void addGlobalRequestValue(Context context, StringBuffer info) {
        // With a null buffer or context nothing is appended.
        if (info == null || context == null) {
            return;
        }

        String strIMSI = ThemeLibUtil.getIMSI(context);
        // Null IMSI or IMEI become "" so the parameter is still appended; the fields are always
        // appended in this order.
        if (strIMSI == null) {
            strIMSI = "";
        }

        String strIMEI = ThemeLibUtil.getIMEI(context);
        if (strIMEI == null) {
            strIMEI = "";
        }

        ThemeLibUtil.appendAttrValue(info, "mt", MT);
        ThemeLibUtil.appendAttrValue(info, "tfv", "40000");
        ThemeLibUtil.appendAttrValue(info, "imei", strIMEI);
        ThemeLibUtil.appendAttrValue(info, "imsi", strIMSI);
        ThemeLibUtil.appendAttrValue(info, "sessionid", "");
        ThemeLibUtil.appendAttrValue(info, "projectoption", PROJECT_OPTION);
        ThemeLibUtil.appendAttrValue(info, "DivideVersion", LockTelephoneUtil.getVersionName(context, context.getPackageName()));
        ThemeLibUtil.appendAttrValue(info, "supfirm", LockTelephoneUtil.getFirmWareVersion());
        ThemeLibUtil.appendAttrValue(info, "nt", LockTelephoneUtil.getNT(context));
        ThemeLibUtil.appendAttrValue(info, "pkg", context.getPackageName());
    }

    /**
     * 通过全路径判断是否为动态壁纸，如果是，则返回对应的路径
     * example:   data/data/cn.com.nd.wallpaper/files/wallpaper/1397286762184/wallpaperback.xml
     * then:      data/data/cn.com.nd.wallpaper/files/wallpaper/1397286762184
     */
    public  static String getLiveWallPaperPath(String perferce, boolean checkSelfFirst) {
        try {
            // Two candidates are tried: perferce itself as a folder, and a "91Wallpaper" folder
            // beside it. For example, "/x/wallpaper/123" has the sibling
            // "/x/wallpaper/91Wallpaper/". A null perferce throws here and ends in the catch.
            String data91Wallpaper = new File(perferce)
                    .getParent() + "/91Wallpaper/";
            // checkSelfFirst only decides which candidate is tried first; the first one containing
            // wallpaperback.xml is returned.
            if(checkSelfFirst) {
                if(LockFileUtil.isFileExits(perferce + "/wallpaperback.xml")) {
                    return perferce;
                } else {
                    if(LockFileUtil.isFileExits(data91Wallpaper + "/wallpaperback.xml")) {
                        perferce = data91Wallpaper;
                        return perferce;
                    }
                }
            } else {
                if(LockFileUtil.isFileExits(data91Wallpaper + "/wallpaperback.xml")) {
                    perferce = data91Wallpaper;
                    return perferce;
                } else {
                    if(LockFileUtil.isFileExits(perferce + "/wallpaperback.xml")) {
                        return perferce;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means neither candidate holds wallpaperback.xml or an exception occurred.
        return null;
    }
}
