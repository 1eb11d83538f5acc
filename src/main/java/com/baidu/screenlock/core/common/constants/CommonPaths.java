/*
 * Defines the app's storage locations as string constants, rooted at the external storage
 * directory that is read once when the class is first loaded. Most sit under BASE_DIR, a fixed
 * folder there, while a few point at other top-level folders on the same storage. Constants are
 * built from one another, so editing a base such as BASE_DIR or CACHES_HOME shifts every path
 * derived from it. Only getLockThemeDir holds logic, choosing a theme root from an int code.
 */
package com.baidu.screenlock.core.common.constants;

import android.os.Environment;

import com.baidu.screenlock.core.lock.utils.CommonLockUtil;

public class CommonPaths {

	/** 外存储绝对路径 */
	public static final String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().getPath();
	/**
	 * Root of most constants below; those built on CACHES_HOME, BASE_DIR_THEME or
	 * DIR_WALLPAPER_THUMB_CACHE inherit it too, since those are themselves derived from it.
	 */
	public static final String BASE_DIR = EXTERNAL_STORAGE_DIR + "/91MiniLock";
	public static final String PENDULUM_DIR = BASE_DIR+"/pendulum/";
	/** 请求过后的数据存储目录 */
	public static final String TASK_DIR = BASE_DIR+"/taskData/";
	/** 所有静态文件图片存放位置，包括图片源文件，缩略图等 */
	public static final String CACHES_HOME = BASE_DIR + "/caches/";
	/** 临时文件夹 */
	public static final String TEMP_DIR = BASE_DIR + "/tmp/";
	/** 存放备份相关目录 */
	public static final String BACKUP_DIR = BASE_DIR + "/Backup/";
	/** 存放异常相关目录 */
	public static final String EXCEPTION_BACKUP_DIR = BASE_DIR + "/ExceptionBackup/";
	/** 锁屏Share数据目录 */
	public static final String SHARE_DIR = BASE_DIR + "/Share/";
	/** 存放本地主题缩略图 相关目录 */
	public static final String THEME_THUMB_DIR = BASE_DIR + "/LocalThemeThumbnail/";

	public static final String DOWNLOAD_DIR = BASE_DIR + "/Downloads/";

	public static final String LOCK_SHAREDPREFERENCES_DIR = BASE_DIR + "/sharedpreferences/";
	
	/**
	 * Same string as CACHES_HOME, so the wallpaper caches below share the caches folder.
	 */
	public static final String DIR_WALLPAPER_THUMB_CACHE = BASE_DIR + "/caches/";
	public static final String APPLICATION = "application";
	/** 广告数据本地存储路径 */
	public static final String DIR_ADVERTS_IMAGE_SAVE_PATH = CACHES_HOME + "/advertCaches/";
	/** 手机壁纸本地缓存 */
	public static final String CACHES_WALLPAPER_COLLECT = DIR_WALLPAPER_THUMB_CACHE + "/wallpaperCollect" ;
	public static final String CACHES_WALLPAPER = DIR_WALLPAPER_THUMB_CACHE + "/wallpaper_cache" ;

	/**
	 * 联网更换数据存储路径
	 */
	public static final String DIR_WALLPAPER_CHCHANGING_NET = BASE_DIR + "/changingBG_NET/"; 
	

	/** 本地壁纸主题数据存储路径 */
	public static final String DIR_WALLPAPER_COLLECT = BASE_DIR + "/wallpaperCollect";

	public static final String DIR_HW_WALLPAPER_COLLECT = BASE_DIR + "/magazine";
	
	/** 缓存下载APK的目录  */
	public static final String CACHE_APK_DOWNLOAD = CACHES_HOME + "/apk/";
	/**
	 * Also the same caches folder as CACHES_HOME; the .nomedia path below sits inside it.
	 */
	public static final String CACHES_HOME_MARKET = BASE_DIR + "/caches/";
	/**
	 * A file named .nomedia makes Android's media scanner skip the folder that holds it.
	 */
	public static final String CACHES_HOME_MARKET_AVOID_MEDIA_SCAN = CACHES_HOME_MARKET + "/" + ".nomedia";
	/** 包下载路径 */
	public static final String DOWN_DIR = BASE_DIR + "/Packages";	
	/** sdcard上解压资源的目录 */
	public static final String BASE_DIR_THEME = CommonPaths.BASE_DIR ;

	/**
	 * BASE_DIR_THEME equals BASE_DIR, so this marker sits at the root folder itself.
	 */
	public static final String BASE_DIR_AVOID_MEDIA_SCAN=BASE_DIR_THEME+"/"+".nomedia";
	/** zip包存放目录 */
	public static final String PACKAPGES_HOME = BASE_DIR_THEME + "/Packages/";
	/** image 缓存 */
	public static final String CACHES_HOME_THEME = BASE_DIR_THEME + "/caches/";
	/** 主题市场缓存目录 */
	public static final String CACHES_HOME_MARKET_THEME = CACHES_HOME + "space/";
	/** 个人中心套餐缓存目录    */
	public static final String CACHES_HOME_PERSONAL_CENTER = CACHES_HOME + "personalCenter/";

	/**桌面解压资源的目录*/
	public static final String PANDAHOME_THEME_DIR = CommonPaths.EXTERNAL_STORAGE_DIR + "/PandaHome2/Themes";
	/**桌面主题目录防收录.nomedia 存储路径*/
	public static final String PANDAHOME_NOMEDIA_DIR = CommonPaths.EXTERNAL_STORAGE_DIR + "/PandaHome2/.nomedia";
	/**PandaHome2的路径模块路径*/
	public static final String PANDAHOME_LOCK_MODULE_DIR = CommonPaths.EXTERNAL_STORAGE_DIR + "/PandaHome2/module/widget/lockscreen";

	/** lwp存放zip-slib解压后目录 : /mnt/sdcard/lwp/resource/livewallpaper*/
	public static final String BASE_DIR_91LWP = EXTERNAL_STORAGE_DIR + "/lwp/resource/livewallpaper";
	/** 模块包路径:/mnt/sdcard/PandaHome2/module/widget/lockscreen/ */
	public static final String BASE_MODEDIR = EXTERNAL_STORAGE_DIR +"/PandaHome2/module/widget/lockscreen";//模块zip包的路径
	/** 主题解压缩后存放地址:/mnt/sdcard/PandaHome2/Themes*/
	public static final String BASE_THEMEDIR = EXTERNAL_STORAGE_DIR + "/PandaHome2/Themes";
	/** Dianxinos主题路径 */
	public static final String BASE_DX_THEMEDIR = EXTERNAL_STORAGE_DIR + "/Dianxinos/Themes";
	/** DIY静态壁纸当前使用目录 */
	public static final String CURRENT_USING_DIR = EXTERNAL_STORAGE_DIR + "/lwp/diy_livewallpaper/.zmstaticwallpaper";

	/** 默认目录 */
	public static final String DIR_DEFAULT = CommonPaths.BASE_DIR + "/";
	/** 本地壁纸 */
	public static final String DIR_WALLPAPER = CommonPaths.BASE_DIR + "/wallpaper/";
	/** 壁纸缩略图 */
	public static final String DIR_WALLPAPER_THUMB = CommonPaths.BASE_DIR + "/wallpaper/thumb/";
	/** 老主题(包括时钟) */
	public static final String DIR_THEME_OLD = CommonPaths.BASE_DIR + "/theme/";
	/** 新主题 */
	public static final String DIR_THEME = CommonPaths.BASE_DIR + "/themeV3/";
	/** 推送壁纸 */
	public static final String DIR_WALLPAPER_PUSH = CommonPaths.BASE_DIR + "/wallpaper/push/";
	/** 数据正则缓存 */
	public static final String DIR_REGEX_CACHA = CommonPaths.EXTERNAL_STORAGE_DIR + "/RegexParse/";

	/**
	 * Theme roots without a trailing slash, chosen by getLockThemeDir below.
	 */
	public static final String BASE_THEMEV3 = CommonPaths.BASE_DIR + "/themeV3";
	public static final String BASE_THEMEV4 = CommonPaths.BASE_DIR + "/themeV4";
	/**
	 * Fallback root for any type code getLockThemeDir does not list.
	 */
	public static final String BASE_DIR_LOCK = CommonPaths.BASE_DIR + "/resource/lock";
    /**
     * Maps a type code to a root folder: 1 gives themeV3, 4099 or -1 give themeV4, 4100 and 4101
     * give the two CommonLockUtil roots, and any other value, e.g. 0 or 2, gives resource/lock.
     */
    public static String getLockThemeDir(int type) {
        return type == 1 ? BASE_THEMEV3
                : type == 4099 || type == -1 ? BASE_THEMEV4
                : type == 4100 ? CommonLockUtil.BASE_THEMEV6_CHARACTER
                : type == 4101 ? CommonLockUtil.BASE_THEMEV6_ICON : BASE_DIR_LOCK;
    }
}
