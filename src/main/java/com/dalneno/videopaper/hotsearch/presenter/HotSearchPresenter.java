/*
 * Fetches hot words off the main thread and hands them to the attached HotSearchFragment.
 * loadHotWords runs HotSearchLoader on a ThreadUtils worker, then posts the result to the UI
 * thread, where showHotWords fills the banner.
 */
package com.dalneno.videopaper.hotsearch.presenter;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.videopaper.hotsearch.HotSearchLoader;
import com.dalneno.videopaper.hotsearch.fragment.HotSearchFragment;

import java.util.List;

import video.plugin.felink.com.lib_core_extend.mvp.BasePresenter;

/**
 * 热搜presenter
 */

public class HotSearchPresenter extends BasePresenter<HotSearchFragment> {

    /**
     * 获取热词
     */
    public void loadHotWords() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so a slow or blocking fetch does not stall the UI.
                final List<String> hotWords = HotSearchLoader.getHotSearchWords();
                // Skips posting when no view is attached any more.
                if (getView() != null) {
                    AppContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread because the view can detach between
                            // posting and running.
                            HotSearchFragment view = getView();
                            if (view != null) {
                                view.showHotWords(hotWords);
                            }
                        }
                    });
                }
            }
        });
    }
}
