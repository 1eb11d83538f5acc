/*
 * Lists local images and videos by file name, newest first, and opens LocalPicPreviewActivity for
 * the tapped path. onCreate queries the media store into paths and maps each path to its file name
 * for a simple ArrayAdapter. The click handler indexes paths by the same position and passes on
 * the showSetting flag from the launch intent.
 */
package com.dalneno.videopaper.my;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地相册：列出手机里的图片和视频(新的在前)，点击进入预览，可设为壁纸
 */
public class LocalPicActivity extends AppCompatActivity {

    public static final String EXTRA_SHOW_SETTING = "extra_show_setting";

    /**
     * Full file paths in display order; index i matches row i of the list, so the list must not
     * change after the adapter is built.
     */
    private final List<String> paths = new ArrayList<>();

    /**
     * @param showSetting 预览页是否显示"设为壁纸"
     */
    public static void launch(Context context, boolean showSetting) {
        Intent intent = new Intent(context, LocalPicActivity.class);
        intent.putExtra(EXTRA_SHOW_SETTING, showSetting);
        // NEW_TASK lets non-Activity contexts launch this.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivitySafely(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_pic);
        final boolean showSetting = getIntent().getBooleanExtra(EXTRA_SHOW_SETTING, false);
        ListView listView = (ListView) findViewById(R.id.lv_local_pics);
        // Shown when the queries find nothing or fail.
        listView.setEmptyView(findViewById(R.id.tv_local_pics_empty));
        // Runs both queries on the main thread before the list is filled.
        queryMedia();
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalPicPreviewActivity.launch(LocalPicActivity.this, showSetting, paths.get(position), false);
            }
        });
    }

    /**
     * 图片与视频各查一次，合并后按修改时间从新到旧
     */
    private void queryMedia() {
        final List<long[]> order = new ArrayList<>();
        List<String> found = new ArrayList<>();
        for (Uri uri : new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED},
                        null, null, null);
                while (cursor != null && cursor.moveToNext()) {
                    found.add(cursor.getString(0));
                    // Pairs each row's modification time with its index in found, so sorting order
                    // leaves found untouched; order.size() grows in step with found, so it gives
                    // that index.
                    order.add(new long[]{cursor.getLong(1), order.size()});
                }
            } catch (Exception e) {
                // A failed query is logged and skipped; rows already read from it are kept, and
                // the other URI is still queried.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Sorts by time, newest first: times 300, 100, 200 come out as 300, 200, 100.
        // Collections.sort is stable, so rows with equal times keep query order, with images
        // before videos.
        Collections.sort(order, new Comparator<long[]>() {
            @Override
            public int compare(long[] a, long[] b) {
                // Compares rather than subtracts, so large timestamps cannot overflow an int
                // result.
                return a[0] == b[0] ? 0 : (a[0] > b[0] ? -1 : 1);
            }
        });
        paths.clear();
        for (long[] entry : order) {
            // The index was stored as a long and is cast back to int to read found.
            paths.add(found.get((int) entry[1]));
        }
    }
}
