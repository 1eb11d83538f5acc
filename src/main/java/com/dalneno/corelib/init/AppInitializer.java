/*
 * Initialises the shared ImageLoader with its default configuration only if it is not yet
 * initialised. The lock and the isInited check make repeated or concurrent calls do nothing
 * further.
 */
package com.dalneno.corelib.init;

import com.dalneno.corelib.app.AppContext;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * corelib的初始化，由Application启动时调用，可重复调用
 */
public class AppInitializer {

    public static synchronized void init() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(AppContext.getContext()));
        }
    }
}
