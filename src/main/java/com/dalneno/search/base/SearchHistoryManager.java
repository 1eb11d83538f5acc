/*
 * Keeps the three most recent search keywords in a shared preferences file, storing each keyword
 * as a key mapped to the time it was last used. Each write reads the list through loadHistory,
 * edits it in memory, clears the file and writes back the kept entries. As a result, the file
 * holds exactly what the in-memory list held after the last write. loadHistory returns entries
 * newest first and is the read path for callers as well as for addHistory and removeHistory.
 */
package com.dalneno.search.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SearchHistoryManager {
    /**
     * Eagerly created singleton that holds no state; all data lives in the preferences file.
     */
    private static SearchHistoryManager instance = new SearchHistoryManager();
    private SearchHistoryManager() {}
    public static SearchHistoryManager getInstance() { return instance; }

    public void addHistory(Context context, String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            return;
        }

        List<SearchHistoryItem> results = loadHistory(context);
        boolean hasExists = false;

        //存在相同的关键字码
        for (SearchHistoryItem item : results) {
            // A repeated keyword only gets its timestamp refreshed, so it sorts first on the next
            // load instead of appearing twice.
            if (item.keyword.equals(searchText)) {
                item.timestamp = System.currentTimeMillis();
                hasExists = true;
                break;
            }
        }

        //不存在相同关键则添加新历史
        if (!hasExists) {
            SearchHistoryItem item = new SearchHistoryItem();
            item.keyword = searchText;
            item.timestamp = System.currentTimeMillis();
            // loadHistory returns at most three entries, newest first, so adding one gives at most
            // four and the cut below drops the oldest. Example: [b, c, d] plus a new "a" becomes
            // [a, b, c].
            results.add(0, item);
        }

        if (results.size() > 3) {
            results = results.subList(0, 3);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("history_sp",
                Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE).edit();
        // The file is emptied before rewriting, so entries dropped by the cut disappear. Each kept
        // keyword is then written back with its timestamp.
        editor.clear().apply();
        for (SearchHistoryItem item : results) {
            editor.putLong(item.keyword, item.timestamp).commit();
        }
    }

    public List<SearchHistoryItem> loadHistory(Context context) {
        List<SearchHistoryItem> results = new ArrayList<SearchHistoryItem>();

        SharedPreferences sp = context.getSharedPreferences("history_sp",
                Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        Map<String, ?> keys = sp.getAll();

        for (String key : keys.keySet()) {
            // Each value is read as a long. Because the keyword is the preference key, keywords
            // are unique by construction.
            long timestamp = sp.getLong(key, 0);
            SearchHistoryItem item = new SearchHistoryItem();
            item.keyword = key;
            item.timestamp = timestamp;
            results.add(item);
        }

        Collections.sort(results, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByTime((SearchHistoryItem)lhs, (SearchHistoryItem)rhs);
            }

            public int compareByTime(SearchHistoryItem lv, SearchHistoryItem rv) {
                // Orders by descending timestamp, so the newest comes first; equal times compare
                // as 0.
                return lv.timestamp < rv.timestamp ? 1 : lv.timestamp > rv.timestamp ? -1 : 0;
            }
        });

        if (results.size() <= 3) {
            return results;
        }
        // Returns a subList view of the sorted list when there are more than three entries.
        return results.subList(0, 3);
    }

    public void clearHistory(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("history_sp",
                Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE).edit();
        editor.clear().apply();
    }

    public void removeHistory(Context context, SearchHistoryItem item) {
        if(item == null){
            return;
        }
        List<SearchHistoryItem> results = loadHistory(context);
        // Only the three loaded entries are searched, so a keyword outside them is ignored, though
        // the file is still rewritten. The break ends the loop straight after remove, before the
        // iterator is used again.
        for(SearchHistoryItem history : results){
            if(history.keyword.equals(item.keyword)){
                results.remove(history);
                break;
            }
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("history_sp",
                Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE).edit();
        editor.clear().apply();
        for (SearchHistoryItem historyItem : results) {
            editor.putLong(historyItem.keyword, historyItem.timestamp).commit();
        }
    }

    public static class SearchHistoryItem {
        public String keyword;
        public long timestamp;
    }

}
