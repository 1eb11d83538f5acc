/*
 * Removes the saved wallpaper image from the default directory, creating that directory first if
 * it is absent.
 */
package cn.com.nd.wallpaper;

import com.baidu.screenlock.core.common.constants.CommonPaths;

import java.io.File;

public class WallpaperFileHelper {
	
	public static void deleteWallpaper(){
        File wallpaper = new File(wallpaperPath());
        if(wallpaper.exists()){
        	wallpaper.delete();
        }
	}

	private static String wallpaperPath(){
		String path = CommonPaths.DIR_DEFAULT;
		File file=new File(path);
		if(!file.exists()) {
			file.mkdirs();
		}
		// Appended directly, so the directory string must end with a separator.
		path+= "wallpaper.jpg";
		return path;
	}

}
