package com.dalneno.corelib.init;

import com.dalneno.corelib.app.AppContext;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * corelib的延迟初始化，由首个界面调用，可重复调用
 */
public class AppInitializer {

    public static synchronized void init() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(AppContext.getContext()));
        }
    }
}
