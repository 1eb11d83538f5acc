/*
 * Lists the user's saved DIY videos from LocalVideoStore with the shared local-list screen.
 * Opening an item finds the matching stored video and shows its preview together with the template
 * id.
 */
package com.dalneno.videopaper.activity.diymake;

import android.content.Context;
import android.content.Intent;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.bean.ServerVideo;
import com.dalneno.corelib.data.LocalVideoStore;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.LocalVideoListActivity;
import com.dalneno.videopaper.my.LocalPicPreviewActivity;

import java.util.List;

/**
 * 我的DIY作品：制作后保存在LocalVideoStore中的视频
 */
public class MyDiyActivity extends LocalVideoListActivity {

    @Override
    protected String getListTitle() {
        return getString(R.string.my_diy_title);
    }

    @Override
    protected List<ServerVideo> getLocalVideos() {
        return LocalVideoStore.getInstance().getVideos();
    }

    /**
     * 打开保存的视频的预览，带上制作它的模板id
     */
    @Override
    protected void open(MaterialItem bean) {
        // The list item carries only an id, so the stored entry is searched again to get the video
        // URL and template id. If nothing matches, nothing opens.
        for (ServerVideo video : LocalVideoStore.getInstance().getVideos()) {
            if (video.videoId.equals(bean.resId)) {
                LocalPicPreviewActivity.launchWithTempId(this, true, video.videoUrl, false, video.resId);
                return;
            }
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyDiyActivity.class);
        // NEW_TASK lets this start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }
}
