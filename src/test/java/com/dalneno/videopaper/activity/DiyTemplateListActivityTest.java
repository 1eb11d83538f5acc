package com.dalneno.videopaper.activity;

import static com.dalneno.videopaper.activity.WallpaperDiyActivityTest.list;
import static com.dalneno.videopaper.activity.WallpaperDiyActivityTest.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.diymake.DiyMakeActivity;
import com.dalneno.videopaper.diy.coolalbum.DiyCoolAlbumActivity;
import com.dalneno.videopaper.diy.coolalbum.DiyCoolAlbumListActivity;
import com.dalneno.videopaper.widget.DiyThumbView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A module's template list: the module picks the resource types, a tap makes or opens the album. */
@RunWith(RobolectricTestRunner.class)
public class DiyTemplateListActivityTest {

    @Before
    public void initImageLoader() {
        AppInitializer.init();
    }

    @Test
    public void eachModuleListsItsOwnTemplates() throws Exception {
        assertTitles(open("diy_static_template"), "花框", "拍立得", "春节红包", "灯笼");
        assertTitles(open("diy_dynamic_template"), "星光", "雨夜", "烟花", "雪花");
        // Any other module: recommended templates of both kinds.
        RecyclerView hot = open("diy_hot_template");
        assertTitles(hot, "花框", "星光", "春节红包");
        hot.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.diy_thumb_view).performClick();
        assertEquals("601", next(DiyMakeActivity.class).getStringExtra(DiyMakeActivity.EXTRA_RES_ID));
    }

    @Test
    public void coolAlbumTemplatesOpenTheAlbumScreen() throws Exception {
        DiyCoolAlbumListActivity.start(RuntimeEnvironment.getApplication());
        Intent intent = next(DiyCoolAlbumListActivity.class);
        Activity activity = Robolectric.buildActivity(DiyCoolAlbumListActivity.class, intent).setup().get();
        RecyclerView albums = list(activity, 2);
        albums.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.diy_thumb_view).performClick();
        assertEquals("702", next(DiyCoolAlbumActivity.class).getStringExtra(DiyCoolAlbumActivity.EXTRA_RES_ID));
    }

    private static RecyclerView open(String module) throws Exception {
        DiyTemplateListActivity.start(RuntimeEnvironment.getApplication(), module);
        Intent intent = next(DiyTemplateListActivity.class);
        return list(Robolectric.buildActivity(DiyTemplateListActivity.class, intent).setup().get(),
                "diy_hot_template".equals(module) ? 3 : 4);
    }

    private static void assertTitles(RecyclerView list, String... titles) {
        assertEquals(titles.length, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            DiyThumbView thumb = (DiyThumbView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.diy_thumb_view);
            assertEquals(titles[i], thumb.titleText.getText().toString());
        }
    }
}
