/*
 * Loads drawables from file paths on a background pool and caches them by path under weak
 * references, shared through a lazily created single instance. loadDrawable returns a still-live
 * cached drawable at once; otherwise it queues a load and returns null, and the callback later
 * receives the drawable, which may be null, on the caller's thread. The release methods detach
 * cached drawables from their callbacks and drop entries, and all cache access goes through the
 * instance lock.
 */
package com.baidu.passwordlock.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nd.hilauncherdev.kitset.util.LockFileUtil;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    
    private ExecutorService executorService = Executors.newCachedThreadPool(); 
    
    /**
     * Weak references let the collector reclaim drawables no one else holds; a cleared entry stays
     * in the map until reloaded or released.
     */
    public HashMap<String, WeakReference<Drawable>> imageCache = new HashMap<String, WeakReference<Drawable>>();
    
    public static ImageLoader imageLoader;
    
	private ImageLoader(){}
	
	public static ImageLoader getInstance(){
		if(imageLoader==null){
			synchronized (ImageLoader.class) {
				if(imageLoader==null){
					imageLoader=new ImageLoader();
				}
			}
		}
		
		return imageLoader;
	}
    
	 public synchronized Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {  
     // A cleared reference falls through to a reload. Several calls for a path still loading each
     // queue another load, since nothing is cached until a load ends.
     if (imageCache.containsKey(imageUrl)) { 
         WeakReference<Drawable> softReference = imageCache.get(imageUrl); 
         Drawable drawable = softReference.get(); 
         if (drawable != null) { 
             return drawable; 
         } 
     } 
     // The no-argument Handler binds to the calling thread's Looper, so loadDrawable must run on a
     // thread that has one, and the callback runs on that thread.
     final Handler handler = new Handler() { 
         public void handleMessage(Message message) { 
             imageCallback.imageLoaded((Drawable) message.obj, imageUrl); 
         } 
     } ;
	
	     // The pool only calls run on this Thread as a Runnable; it is never started itself.
	     Thread thread = new Thread() { 
	         public void run() { 
				try {
					Drawable drawable = loadImageFromUrl(imageUrl);
					synchronized (ImageLoader.this) {
						// A null result is cached too, as a reference to null, so the next call
						// for that path loads again.
						imageCache.put(imageUrl, new WeakReference<Drawable>(drawable)); 
					}
					Message message = handler.obtainMessage(0, drawable); 
					handler.sendMessage(message); 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}   
		}; 
	 	executorService.execute(thread); 
     return null; 
	 } 

	
	
	/**
	 * Decodes the file at path; a null decode sends the file to LockFileUtil.delFile, and
	 * out-of-memory or other errors return null.
	 */
	public static Drawable loadImageFromUrl(String path) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromPath(path);
            if (drawable == null) {
            	//如果图片损坏 清楚文件
            	Log.e(ImageLoader.class.getSimpleName(), "图片文件被损坏 null");

            	LockFileUtil.delFile(path);
            }
        } catch (OutOfMemoryError oom) {
            Log.e(ImageLoader.class.getSimpleName(), "Out of memory", oom);
            System.gc();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return drawable;
    }
	
	
	
    /**
     * 释放私有缓存的图片
     */
    public synchronized void releaseImageCache(){
    	
    	try {
    		if(imageCache == null){
    			return;
    		}
    		
    		Collection<WeakReference<Drawable>> values = imageCache.values();
        	if(values != null){
        		Drawable drawable = null;
        		for (WeakReference<Drawable> reference : values) {
        			drawable = reference.get();
        			if (drawable != null) {
        				// Clearing the callback detaches each drawable from whatever object was
        				// registered as its callback.
        				drawable.setCallback(null);
        			}
        		}
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// Runs even if the loop above threw, so the map is always emptied.
    	imageCache.clear();
    }

    /**
     * Single-key form: an unknown key does nothing; a known key is detached, then removed.
     */
    public synchronized void releaseImageCache(String key){
        try {
            if (imageCache != null && imageCache.containsKey(key)) {
                Drawable drawable = imageCache.get(key).get();
                if (drawable != null) {
                    drawable.setCallback(null);
                }

                imageCache.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	public interface ImageCallback {  
        public void imageLoaded(Drawable imageDrawable, String imageUrl);  
    }

}
