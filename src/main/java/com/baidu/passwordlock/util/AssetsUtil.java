/*
 * Reads bundled asset files: one method decodes an asset image into a drawable, the other copies
 * an asset byte for byte to a file path. Both print and swallow errors instead of throwing, so
 * failure shows only as a null drawable or a false result. Each closes its streams in a finally
 * block. The directory constants are asset-relative folder prefixes; the shape folder comes in two
 * forms, with and without the trailing separator.
 */
package com.baidu.passwordlock.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtil {
    
    public final static String THEME_DIR = "char/defaultTheme/";
    public final static String SHAPE_DIR = "char/defaultShape/";
    public final static String SHAPE_DIR_NO_SEPARATOR = "char/defaultShape";
    
    public static Drawable getDrawableFromAssetsFile( Context context, String fileName ) {
    	Drawable result = null;  
        // Any open or decode IOException is printed and null is returned; fileName is relative to
        // the assets root.
        AssetManager am = context.getResources().getAssets(); //获得该应用的AssetManager  
        InputStream is = null; 
        try {
        	is = am.open(fileName);  
           
			// If the stream is not a decodable image, decodeStream gives null and a BitmapDrawable
			// wrapping that null bitmap is still returned, not null.
			Bitmap bitmap = BitmapFactory.decodeStream(is);  
            result = new BitmapDrawable(context.getResources(), bitmap);  
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(is != null){
					is.close();
					is = null;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}    
        return result;
    }  
    
    /** 
     * 将assets中的资源文件copy到指定的目录下 
     * @param context 
     * @param assetsFile 
     * @param newFilePath 
     */  
    public static boolean copyFile(Context context , String assetsFile , String newFilePath){  
    	boolean result = false;
    	OutputStream myOutput = null;
    	InputStream myInput = null;
        try {  
        	 // The output file is opened before the asset, so if the asset cannot be opened an
        	 // empty file is still left at newFilePath.
        	 myOutput = new FileOutputStream(newFilePath);
             myInput = context.getAssets().open(assetsFile);
             
             byte[] buffer = new byte[1024];
             int length = myInput.read(buffer);
             
             // Copies in 1024-byte chunks until read returns -1 at end of stream.
             while (length > 0) {
                 myOutput.write(buffer, 0, length);
                 length = myInput.read(buffer);
             }

             myOutput.flush();
             // Closing inside the try means result turns true only after both closes succeed; the
             // finally block closes again for the paths that threw earlier.
             myInput.close();
             myOutput.close();
            result = true;
        } catch (Exception e) {  
            e.printStackTrace();  
        } finally {
            try {
                if (myInput != null) {
                    myInput.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (myOutput != null) {
                    myOutput.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return result;
    }  
	
}
