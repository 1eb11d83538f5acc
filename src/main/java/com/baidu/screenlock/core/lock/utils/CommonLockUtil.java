/*
 * Static helpers that build and probe on-disk paths for lock screen themes, read theme metadata
 * from XML and JSON files, download preview thumbnails and query screen and device details. Path
 * helpers only concatenate strings and test whether files exist. The metadata readers
 * (getThemeV6ConfigAttr, getThemeCharacterType, getXmlValues) stream a file with a pull parser and
 * match tags whose name ends in "string" by their first attribute. The LockItem builders combine
 * several of these readers for one theme directory. No instance state is kept; the only mutable
 * shared value is the static SDCART_PATH read by isSdExsit, and many methods catch exceptions and
 * return a default instead of throwing.
 */
package com.baidu.screenlock.core.lock.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Xml;
import android.view.WindowManager;

import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.common.model.LockItem;
import com.baidu.screenlock.core.common.util.BitmapUtil;
import com.baidu.screenlock.core.common.util.DigestUtils;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

/**
 * Lock 相关的工具类
 * 
 */
public class CommonLockUtil {
	public static final String LOCK = "onLock";
	public static final int PANDA_SUPPORT_VERSION_CODE = 10000;
	/**
	 * The "./" segment resolves to the same directory, so getLockDataBasePath yields e.g.
	 * "/./data/data/com.x/onLock", which the file system treats as "/data/data/com.x/onLock".
	 */
	public static final String DATAPATH = "/./data/data/";
	public static final String PANDA_THEME_XML = "panda_theme.xml";
	
	/**
	 * Holds the same string as WIDGET_LOCKSCREEN_LOCKTHEME_91LOCK; getThemeSkinAptPath reads the
	 * latter.
	 */
	public static final String PANDA_THEME_PATH = "/widget/lockscreen/locktheme/91Lock";
	public static final String WIDGETPATH = "/widget/lockscreen";
	public static final String WIDGET_LOCKSCREEN_LOCKTHEME_91LOCK = "/widget/lockscreen/locktheme/91Lock";
	public static final String WIDGET_LOCKSCREEN_LOCKTHEME_LOCKCONFIG_XML = "/widget/lockscreen/locktheme/LockConfig.xml";
	public static final String RES_DRAWABLE = "/res/drawable/";
	
	public static final String BASE_DIR = CommonPaths.BASE_DIR+"/resource/lock";
	public static final String BASE_DIR_OLD = CommonPaths.EXTERNAL_STORAGE_DIR + "/PandaHome2/myphone/lock";
	public static final String BASE_THEMEV3 = CommonPaths.BASE_DIR+"/themeV3";
	public static final String BASE_THEMEV4 = CommonPaths.BASE_DIR+"/themeV4";
	public static final String BASE_THEMEV6 = CommonPaths.BASE_DIR+"/themeV6";
	public static final String BASE_THEMEV6_CHARACTER = BASE_THEMEV6+"/character";
	public static final String BASE_THEMEV6_ICON = BASE_THEMEV6+"/lock_m_icon";
	public static final String BASE_THEMEV6_SHARE = BASE_THEMEV6+"/share";
	public static final String BASE_THEMEV6_DIY = BASE_THEMEV6+"/diy";
	public static final String THUMB_CACHE = BASE_DIR + "/.thumb/";
	/**
	 * Built from CommonPaths.BASE_DIR, not from BASE_DIR; initLockDir creates it as a directory.
	 */
	public static final String BASE_DIR_AVOID_MEDIA_SCAN=CommonPaths.BASE_DIR+ "/.nomedia";
	public static final String BASE_THEMEDIR = CommonPaths.EXTERNAL_STORAGE_DIR + "/PandaHome2/Themes";
	public static final String BASE_MODEDIR = CommonPaths.EXTERNAL_STORAGE_DIR + "/PandaHome2/module/widget/lockscreen";
	public static final String BASE_DX_THEMEDIR = CommonPaths.EXTERNAL_STORAGE_DIR + "/Dianxinos/Themes";
	/**
	 * Not final, so any caller can reassign it; isSdExsit reads the current value on each call.
	 */
	public static String SDCART_PATH ="/mnt/sdcard/";
	/**
	 * 初始化锁屏必须的文件夹
	 */
	public static void initLockDir(){
		// Each folder is created only when it is not already a directory; mkdirs also creates
		// missing parents, and its boolean result is ignored.
		try {
			File folder=new File(BASE_DIR);
			if(!folder.isDirectory()){
				folder.mkdirs();
			}
			folder=new File(BASE_DIR_AVOID_MEDIA_SCAN);
			if(!folder.isDirectory()){
				folder.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在线主题预览图的缓存抽取路径	
	 * @return
	 */
	public static String getThumbCachePath() {
		// The cache path is passed through LockFileUtil.getPath, so callers get that method's form
		// of THUMB_CACHE rather than the raw constant.
		return LockFileUtil.getPath(THUMB_CACHE);
	}
	/**
	 * 获取当前已经存在缓存的文件名，防止再次重复下载同张图片
	 * @return
	 */
	public static List<String> getExistsThumbs(){
		// Lets a caller skip downloads whose file names are already cached; the filter and the
		// trailing flag are passed through unchanged.
		return LockFileUtil.getExistsFileNames(getThumbCachePath(), LockFileUtil.imagefileFilter, true);
	}
	/**
	 * 根据URL下载图片并保存到指定目录
	 * @param url
	 * @param width
	 * @param height
	 * @param thumbPrefix
	 * @param filePath
	 * @return
	 */
	public static boolean downLoadImageAsThumb(URL url,int width,int height,String thumbPrefix,String filePath){
		try {
			// Returns false without touching the network or disk when either the URL or the target
			// directory is missing.
			if(url==null) return false;
			if(filePath==null) return false;
				String urlFileName=LockFileUtil.getFileName(url.toString(), true);
				// A non-null thumbPrefix replaces the name taken from the URL, so the saved file
				// is thumbPrefix plus the extension of the URL's file name.
				String titleFileName=thumbPrefix==null?LockFileUtil.getFileName(url.toString(), false):thumbPrefix;
				// The extension is upper-cased because it later becomes a Bitmap.CompressFormat
				// constant name; a name with no dot gives lastIndexOf -1, so the whole name
				// becomes the extension.
				String extName=urlFileName.substring(urlFileName.lastIndexOf(".")+1).toUpperCase();
				File outFile=new File(filePath+"/"+titleFileName+"."+extName);
				// An old file with the same name is removed first so that a failed download leaves
				// no stale image behind.
				if(outFile.exists()){
					outFile.delete();
				}
				URLConnection con = url.openConnection();
				con.setConnectTimeout(8000);
				con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
				InputStream is = con.getInputStream();
				// When the server reports gzip encoding, a fresh stream from the connection is
				// wrapped in a decompressor and replaces the plain one.
				if (con.getContentEncoding()!=null && con.getContentEncoding().equalsIgnoreCase("gzip")) {
					is = new GZIPInputStream(con.getInputStream());
				}
				OutputStream outStream;
				// If the output file cannot be opened, the input stream is closed here before
				// rethrowing, because the finally block below is never reached; the outer catch
				// then returns false.
				try {
					outStream = new FileOutputStream(outFile);
				} catch (Exception e) {
					closeQuietly(is);
					throw e;
				}
				Bitmap bitmap=null;
				boolean written = false;
				try {
					// decodeStream returns null for undecodable data; compress then throws, the
					// outer catch returns false and the finally block deletes the partial file.
					bitmap=BitmapFactory.decodeStream(is);
					// Re-encodes at quality 100. CompressFormat has JPEG but no JPG, so "JPG" is
					// mapped: "a.jpg" gives "JPG" and then JPEG, "b.png" gives PNG, while an
					// extension such as "GIF" makes valueOf throw and the method returns false.
					bitmap.compress(Bitmap.CompressFormat.valueOf(extName.equals("JPG")?"JPEG":extName), 100, outStream);
					outStream.flush();
					written = true;
					return true;
				}finally{
					try {
						outStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// written is set only after a successful compress and flush, so any exception
					// on the way removes the incomplete output file.
					if (!written) {
						outFile.delete();
					}
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Recycles the decoded bitmap whatever the outcome; bitmap is still null when
					// decoding threw.
					BitmapUtil.recycleBitmap(bitmap);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 递归获取某个目录下所有zip文件的文件名
	 * 
	 * @param dirPath
	 * @return
	 */
	public static List<String> getAllExistsFileNames(String dirPath, boolean isLocalAddFilter) {
		File fdir = new File(dirPath);
		File[] files = fdir.listFiles();
		List<String> fileNames = new ArrayList<String>();
		// listFiles returns null for a missing path or a plain file, which yields an empty list.
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					fileNames.addAll(getAllExistsFileNames(f.getPath(), isLocalAddFilter));
				} else {
					String lowerFileName = f.getName().toLowerCase();
					if (lowerFileName.endsWith(".zip")) {
						fileNames.add(f.getName());
					}
				}
			}
		}
		return fileNames;
	}
	
	/**
	 * 著手获取某个路径下的所谓的锁屏文件夹
	 * 
	 * @param dirPath
	 * @return
	 */
	public static List<String> getExistsLockDir(String dirPath) {
		// Returns only the names of the immediate subdirectories, without recursion; a null or
		// unreadable path gives an empty list.
		List<String> fileNames = new ArrayList<String>();
		if (dirPath != null) {
			File fdir = new File(dirPath);
			File[] files = fdir.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.isDirectory()) {
						fileNames.add(f.getName());
					}
				}
			}
		}
		return fileNames;
	}
	
	/**
	 * 判断是否有SD卡且可读写
	 * @return
	 */
	public static boolean isSdExsit() {
		String status = Environment.getExternalStorageState();

		// Both conditions are required: storage must report MEDIA_MOUNTED and the path in
		// SDCART_PATH must exist.
		boolean sdCardExist  = Environment.MEDIA_MOUNTED.equals(status);  
        boolean sdPathExist = new File(SDCART_PATH).exists();

        return sdCardExist && sdPathExist;
	}

	public static boolean isHomeOk(Context context) {
		boolean flag = false;
		String manufacturer = LockTelephoneUtil.getManufacturer();
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add("samsung");
		arrayList.add("HTC");
		for (int i = 0; i < arrayList.size(); i++) {
			// Manufacturer names are compared case-insensitively, so "SAMSUNG" or "htc" also
			// match.
			if (manufacturer.equalsIgnoreCase(arrayList.get(i))) {
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	public static int getStatusBarHeight(Activity activity) {
		int result = 0;
		try {
			// A window with FLAG_FULLSCREEN has no visible status bar, so 0 is returned before any
			// resource lookup.
			if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
				return 0;
			}
			// Reads the status_bar_height resource id from the platform's internal dimen class by
			// reflection, then resolves it to pixels for this activity; any failure leaves the
			// result at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = (Integer) field.get(obj);
			result = activity.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取当前状态栏高度
	 * 
	 * @param context
	 *            context
	 * 
	 * @return 状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			result = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
			result = LockScreenUtil.dip2px(context, 25);
		}
		return result;
	}
	
	/**
	 * Treats a directory as a lock theme when either a templete.xml file or a scenes entry exists
	 * under it; both absent gives false.
	 */
	public static boolean isLockFile(String path){
		boolean result = false;
		try {
			String templetePath = LockFileUtil.getCombinedPath(path,"templete.xml");
			String scenesPath = LockFileUtil.getCombinedPath(path,"scenes");
			File file = new File(templetePath);
			if (file.exists())
				return true;
			file = new File(scenesPath);
			if (file.exists())
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean checkThemeLockWidget(String path) {
		return LockFileUtil.isFileExits(path + "/widget/lockscreen/91lock_theme.xml");
	}
	
	/**
	 * 以91方式获得Apt中LockId对应的路径
	 * @param basePath
	 * @param apt_id
	 * @return
	 */
	public static String getThemeSkinAptPath(String basePath, String apt_id) {
		return  basePath + "/"+apt_id+ WIDGET_LOCKSCREEN_LOCKTHEME_91LOCK;
	}

	/**
	 * 以91方式获得Apt中LockId对应的路径
	 * @param basePath
	 * @return
	 */
	public static String getThemeSkinAptPath(String basePath) {
		return  LockFileUtil.getCombinedPath(basePath, WIDGET_LOCKSCREEN_LOCKTHEME_91LOCK);
	}
	/**
	 * 获取新式Apt中LockId对应的路径
	 * @param basePath
	 * @param apt_id
	 * @return
	 */
	
	public static String getThemeSkinAptPath_V2(String basePath, String apt_id) {
		return  basePath + "/"+apt_id;
	}
	
	/**
	 * 获取新式Apt中LockId对应的路径
	 * @param basePath
	 * @return
	 */
	
	public static String getThemeSkinAptPath_V2(String basePath) {
		return  basePath ;
	}
	
	/**
	 * 根据apk中lockId获取预览图
	 * 
	 * @param basePath
	 * @param apt_id
	 * @return
	 */
	public static String getPreview(String basePath, String apt_id) {
		String retPath = basePath + "/"+apt_id + "/widget/lockscreen/preview.png";
		if (new File(retPath).exists()) {
			return retPath;
		} else {
			retPath = basePath + "/"+apt_id + "/widget/lockscreen/preview.jpg";
			return retPath;
		}
	}

	/**
	 * 根据apk中lockId获取预览图
	 * 
	 * @param basePath
	 * @return
	 */
	public static String getPreview(String basePath) {
		String retPath = LockFileUtil.getCombinedPath(basePath, "/widget/lockscreen/preview.png");
		if (new File(retPath).exists()) {
			return retPath;
		} else {
			retPath = LockFileUtil.getCombinedPath(basePath, "/widget/lockscreen/preview.jpg");
			return retPath;
		}
	}
	
	/**
	 * 根据apk中lockId获取预览图
	 * 
	 * @param basePath
	 * @param apt_id
	 * @return
	 */
	public static String getPreview_V3(String basePath, String apt_id) {
		String retPath = basePath + "/"+apt_id + "/preview.png";
		if (new File(retPath).exists()) {
			return retPath;
		} else {
			retPath = basePath + "/"+apt_id + "/preview.jpg";
			return retPath;
		}
	}
	/**
	 * 根据apk中lockId获取预览图
	 * 
	 * @param basePath
	 * @return
	 */
	public static String getPreview_V3(String basePath) {
		String retPath = LockFileUtil.getCombinedPath(basePath, "/preview.png");
		if (new File(retPath).exists()) {
			return retPath;
		} else {
			retPath = LockFileUtil.getCombinedPath(basePath, "/preview.jpg");
			return retPath;
		}
	}
	
	/**
	 * 根据apk中lockId获取预览图
	 * 
	 * @param basePath
	 * @param apt_id
	 * @return
	 */
	public static String getPreview_V2(String basePath, String apt_id) {
		String previewPath = "";
		String tmpPath = basePath + "/" + apt_id;
		previewPath = tmpPath + "/res/drawable/preview0.b";
		if (!LockFileUtil.isFileExits(previewPath)) {
			previewPath = tmpPath + "/res/drawable/thumbnail.b";
			if (!LockFileUtil.isFileExits(previewPath)) {
				previewPath = tmpPath + "/preview0.b";
				if (!LockFileUtil.isFileExits(previewPath)) {
					previewPath = tmpPath + "/thumbnail.b";

					if (!LockFileUtil.isFileExits(previewPath)) {
						previewPath = "";
					}
				}
			}
		}

		return previewPath;
	}

	/**
	 * 获取当前Theme的锁屏名字，如果没有找到，就返回空字符串
	 * 
	 * @param basePath
	 * @return
	 */
	public static String getThemeLockWidgetLockName(String basePath) {
		DocumentBuilder builder = null;
		FileInputStream fis = null;
		String lockName = "";
		try {
			String pathFile = basePath + "/"+PANDA_THEME_XML;
			fis = new FileInputStream(pathFile);
			// Parses the whole panda_theme.xml into a DOM just to read one attribute.
			builder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			Document doc = builder.parse(fis);
			// 获取到root节点theme-config
			NodeList item = doc.getElementsByTagName("theme-config");
			// When there is no theme-config element, item(0) is null, the next line throws, and
			// the catch leaves lockName as the empty string.
			Element element = (Element) item.item(0);

			// getAttribute gives an empty string when the attribute is absent, so the result is
			// never null.
			lockName = lockName + element.getAttribute("name");
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			closeQuietly(fis);
		}
		return lockName;
	}

	public static String getDefaultTheme(String basePath) {
		return basePath + "/defaultlock/defaultTheme";
	}

	public static String getdetail(String basePath) {
		return basePath + "/detail.txt";
	}

	public static String getTemplete(String basePath) {
		return basePath + "/templete.xml";
	}
	
	public static String getPandaTheme(String basePath) {
		return basePath + "/panda_theme.xml";
	}
	
	public static String getPandaLockTheme(String basePath) {
		return basePath + "/panda_lock_theme.xml";
	}
	
	/**
	 * Ignores null arguments; the exception unregisterReceiver throws for a receiver that is not
	 * registered is caught and printed.
	 */
	public static void safeUnRegisterReceiver(Context context, BroadcastReceiver receiver) {
		if (context == null || receiver == null) {
			return;
		}
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks for wallpaperback.xml in lockPath and in a sibling 91Wallpaper folder; check chooses
	 * which is tried first. For lockPath "/x/lockA", check=true tries "/x/lockA" then
	 * "/x/91Wallpaper/", check=false the reverse; null means neither holds the file.
	 */
	public static String getLiveWallPaperPath(String lockPath, boolean check) {
		try {
			String parentPath = new File(lockPath).getParent() + "/91Wallpaper/";
			if (check) {
				String liveBack = lockPath + "/wallpaperback.xml";
				if (LockFileUtil.isFileExits(liveBack)) {
					return lockPath;
				}
				liveBack = parentPath + "/wallpaperback.xml";
				if (LockFileUtil.isFileExits(liveBack)) {
					return parentPath;
				}
			} else {
				String liveBack = parentPath + "/wallpaperback.xml";
				if (LockFileUtil.isFileExits(liveBack)) {
					return parentPath;
				}
				liveBack = lockPath + "/wallpaperback.xml";
				if (LockFileUtil.isFileExits(liveBack)) {
					return lockPath;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * iconResId is used as the theme directory itself: name, preview, type and apt path are all
	 * derived from that one path.
	 */
	public static LockItem getThemeV6Icon(String iconResId){
		LockItem item = new LockItem();
		item.resId = iconResId;
		item.resName = getThemeV6LockName(iconResId);
		item.previewUrl = getThemeV6Preview(iconResId);
		item.themeSkinType = getThemeV6LockType(iconResId);
		item.themeSkinAptPath = iconResId;
		return item; 
	}
	public static LockItem getThemeV6Character(String basePath,String characterId){
		LockItem item = new LockItem();
		item.resId = characterId;
		// The name lookup tries key_theme_name and falls back to theme_name, whereas
		// getThemeV6Icon reads theme_name only.
		item.resName = getCharacterLockName(basePath+"/"+characterId);
		item.previewUrl = getPreviewCharacter(basePath, characterId);
		item.themeSkinType = getThemeV6LockType(basePath+"/"+characterId);
		item.themeSkinAptPath = basePath+"/"+characterId;
		return item; 
	}
	/**
	 * Unlike the character builder, this sets no themeSkinType, so the LockItem keeps its default
	 * for that field.
	 */
	public static LockItem getThemeV6Diy(String basePath,String characterId){
		LockItem item = new LockItem();
        item.resId = characterId;
        item.resName = getDiyLockName(basePath + "/" + characterId);
        item.previewUrl = getPreViewDiy(basePath, characterId);
        item.themeSkinAptPath = basePath + "/" + characterId;
		return item; 
	}
	public static boolean checkThemeIconConfig(String basePath) {
		// Prefixing with "" turns a null result (no character.xml) into the text "null", which
		// never equals "TYPE_ICON", so a missing file gives false.
		String iconType = ""+getThemeCharacterType(basePath);
		if("TYPE_ICON".equals(iconType)) return true;
		return false;
	}
	public static String getThemeV6LockName(String basePath) {
		return getThemeV6ConfigAttr("theme_name", basePath + "/character.xml");
	}

	/**
	 * Prefers preview.jpg here, the reverse of the other preview helpers; the png path is returned
	 * unchecked.
	 */
	public static String getThemeV6Preview(String basePath) {
		String previewPath = basePath + "/preview.jpg";
		if (new File(previewPath).exists()) {
			return previewPath;
		}else{
			return basePath + "/preview.png";
		}
	}

	/**
	 * Returns "" when the file is missing, when no matching tag is found, or when parsing fails
	 * before a match. Each START_TAG whose name ends with "string" and whose first attribute
	 * equals key overwrites value, so the last match in the file wins.
	 */
	private static String getThemeV6ConfigAttr(String key, String xmlPath) {
		if (!new File(xmlPath).exists()) {
			return "";
		}
		String value = "";

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(xmlPath);
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例

			// 设置输入流 并指明编码方式
			parser.setInput(fis, "UTF-8");

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().endsWith("string")) {
						if (parser.getAttributeCount() > 0) {
							if (parser.getAttributeValue(0).equals(key)) {
								// nextText reads the element's text and moves the parser to its
								// END_TAG, so the following next() continues after this element.
								value = parser.nextText();
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:

					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fis);
		}
		return value;
	}

	public static int getThemeV6LockType(String basePath) {
		// 4101: 图标类主题，4100: 字符类主题
		int lockType = 4101;
		String xmlPath = basePath + "/character.xml";
		try {
			// An unknown, empty or missing type keeps the default 4101.
			String theme_type = getThemeV6ConfigAttr("key_theme_type", xmlPath);
			
			if("TYPE_ICON".equals(theme_type)){
				lockType = 4101;
			} else if ("TYPE_CHARACTOR".equals(theme_type)||"TYPE_NUMBER".equals(theme_type)||"TYPE_CHAR_ICON".equals(theme_type)
					||"TYPE_CHAR_ICON_DIY".equals(theme_type)) {
				lockType = 4100;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lockType;
	}

	public static String getThemeV6LockTypeStr(String basePath) {
		String xmlPath = basePath + "/character.xml";
		String theme_type = "";
		try {
			theme_type = getThemeV6ConfigAttr("key_theme_type", xmlPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ""+theme_type;
	}

	public static boolean checkThemeDiyConfig(String basePath) {
		String theme_type = getThemeDiyType(basePath);
		if ("diy".equals(theme_type)) {
			return true;
		}
		return false;
	}

	public static String getThemeDiyType(String basePath) {
		return null;
	}

	/**
	 * 获取Theme设置界面的类型
	 * 内置包资源（非动态资源）是key_theme_type，而下载的是theme_type
	 * @param basePath
	 * @return String  类型字符串，character.xml不存在时返回null
	 */
	public static String getThemeCharacterType(String basePath) {
		// isExist is true when character.xml is absent, and that case returns null; a present file
		// with no matching tag returns "".
		String iconPath = basePath + "/character.xml";
		boolean isExist = !LockFileUtil.isFileExits(iconPath);
		if (isExist) {
			return null;
		}
		InputStream in = getXmlInputStream(iconPath);
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		String value = "";
		try {
			parser.setInput(in, "UTF-8");
			
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().endsWith("string")) {
						if (parser.getAttributeCount() > 0) {
							// Accepts either key spelling; as in getThemeV6ConfigAttr, a later
							// match overwrites an earlier one.
							if (parser.getAttributeValue(0).equals("key_theme_type")||parser.getAttributeValue(0).equals("theme_type")) {
								value = parser.nextText();
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
		}
		return value;
	}

	/**
	 * Returns null when the file is missing or cannot be opened; callers hand the result straight
	 * to the pull parser inside their try block.
	 */
	private static InputStream getXmlInputStream(String iconPath) {
		InputStream in = null;
		File file = new File(iconPath);
		if(file.exists()) {
			try {
				in = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return in;
	}

	/**
	 * Null-safe close that prints rather than propagates errors, so a finally block can call it
	 * without guarding.
	 */
	private static void closeQuietly(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param basePath
	 * @param characterId
	 * @return
	 */
	public static String getPreViewDiy(String basePath, String characterId) {
		String retPath = basePath + "/"+characterId + "/preview.png";
		if (new File(retPath).exists()) {
			return retPath;
		} else {
			retPath = basePath + "/"+characterId + "/preview.jpg";
			return retPath;
		}
	}

	/**
	 * 判断是否是diy主题的路径
	 * @param path
	 */
	public static boolean isThemeV6DiyPath(String path) {
		// Requires both that the path lies under BASE_THEMEV6 (a plain string prefix check) and
		// that checkThemeDiyConfig accepts it.
		if (path != null && path.startsWith(BASE_THEMEV6)) {
			if(checkThemeDiyConfig(path)) {
				return true ;
			} 
		} 
		return false ;
	}

	/**
	 * @param basePath
	 * @param characterId
	 * @return
	 */
	public static String getPreviewCharacter(String basePath, String characterId) {
		String retPath = basePath + "/"+characterId + "/preview.png";
		if (new File(retPath).exists()) {
			return retPath;
		} else {
			retPath = basePath + "/"+characterId + "/preview.jpg";
			return retPath;
		}
	}

	private static String getCharacterLockName(String basePath) {
		String xmlPath = basePath + "/character.xml";
		String lockName = getThemeV6ConfigAttr("key_theme_name", xmlPath);
		if(lockName==null||"".equals(lockName)){
			lockName = getThemeV6ConfigAttr("theme_name", xmlPath);
		}
		return lockName;
	}
	public static String getDiyLockName(String basePath) {
		return "";
	}

	/**
	 * Any existing copy under BASE_THEMEV6_CHARACTER/dirName is deleted first, so the release
	 * folder mirrors basePath exactly; the destination path is returned.
	 */
	public static String buildCharacterTheme(String basePath, String dirName) {
		String releasePath = BASE_THEMEV6_CHARACTER + "/" + dirName;
		if (LockFileUtil.isFileExits(releasePath)) {
			LockFileUtil.delFolder(releasePath);
		}
		LockFileUtil.copyFolder(basePath, releasePath);
		return releasePath;
	}
	
	/**
	 * With a single key the map holds at most one entry, so its first value is that key's value; a
	 * key that is not found gives "".
	 */
	public static String getXmlValue(String filePath,String xmlKey){
		List<String> xmlKeys = new ArrayList<String>();
		xmlKeys.add(xmlKey);
		HashMap<String, String> resultValue = getXmlValues(xmlKeys, filePath);
		if(resultValue.size() > 0) 
			return resultValue.entrySet().iterator().next().getValue();
		return "";
	}
	
	/**
	 * Unlike getThemeV6ConfigAttr, the first occurrence of each key is kept and later duplicates
	 * are skipped. A missing file or a null or empty key list returns an empty map; a parse error
	 * returns whatever was collected so far.
	 */
	public static HashMap<String, String> getXmlValues(List<String> xmlKeys,String filePath) {
		HashMap<String, String> resultValue = new HashMap<String, String>();
		File file = new File(filePath);
		if (!file.exists()) {
			return resultValue;
		}
		if (xmlKeys == null || xmlKeys.size() == 0)
			return resultValue;
		InputStream in = getXmlInputStream(filePath);
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().endsWith("string")) {
						if (parser.getAttributeCount() > 0) {
							String key = parser.getAttributeValue(0);
							if (xmlKeys.contains(key) && !resultValue.keySet().contains(key)) { 
								resultValue.put(key, parser.nextText());
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
		}
		return resultValue;
	}
	
	/**
	 * 返回数据存放路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getLockDataBasePath(Context context) {
		if (context == null) {
			return "";
		}
		// The directory is created on each call, so callers can write into the returned path
		// immediately.
		String path = DATAPATH + context.getPackageName() + "/" + LOCK;
		LockFileUtil.createDir(path);
		return path;
	}
	
	/**
	 * 返回文件路径
	 * 
	 * @param key
	 *            文件名 一般可以是对应锁屏的lockid
	 * @return
	 */
	public static String getLockDataFilePath(String key, Context context) {
		if (context == null) {
			return "";
		}
		String path = getLockDataBasePath(context);
		LockFileUtil.createDir(path);

		// The file name is the MD5 hex digest of key, so any key, including one with slashes, maps
		// to a fixed 32-character name inside the data directory.
		return path + "/" + DigestUtils.md5Hex(key);
	}
	/**
	 * Reads the file as a JSON object and returns its integer "locktype"; a missing file, invalid
	 * JSON or an absent or non-numeric field all yield 4097.
	 */
	public static int getLockType(String filePath){
		int ret = 4097;
		try {
			String jsonStr = LockFileUtil.readFileContent(filePath);

			JSONObject json = new JSONObject(jsonStr);
			ret = json.optInt("locktype",4097);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret; 
	}
}
