/*
 * Search result screen: it receives the keyword in the "SearchKey" extra, puts it into the search
 * box and passes it to FLSearchResultView. New searches from the box or a selected suggestion
 * update the same result view and hide the keyboard. Follow changes reported by other screens or
 * by events refresh it through setRefreshView.
 */
package com.dalneno.search.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.search.R;
import com.dalneno.search.base.FLSearchBaseActivity;

/**
 * 搜索结果页
 */
public class FLSearchResultActivity extends FLSearchBaseActivity {
    private FLSearchResultView resultView;

    /**
     * Starts the screen; initViews reads the keyword back from "SearchKey".
     */
    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, FLSearchResultActivity.class);
        intent.putExtra("SearchKey", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_activity_search_result);
        // Must run after setContentView, since initViews looks up the result view in that layout.
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        resultView = (FLSearchResultView)findViewById(R.id.search_result_view);
        // The search text is set while association is suppressed, and the flag is cleared
        // afterwards; onWordSelected wraps its update the same way.
        setSuppressAssociate(true);
        String searchKey = getIntent().getStringExtra("SearchKey");
        setSearchText(searchKey);
        resultView.setKeyword(searchKey);
        setSuppressAssociate(false);
    }

    @Override
    protected void performSearch() {
        super.performSearch();
        String keyword = this.getEditText().getText().toString();
        // An empty search box leaves the current results as they are.
        if(!TextUtils.isEmpty(keyword)) {
            resultView.setKeyword(keyword);
            IntentUtils.hideSoftInput(getEditText());
        }
    }

    @Override
    public void onWordSelected(String word) {
        super.onWordSelected(word);
        if(!TextUtils.isEmpty(word)) {
            setSuppressAssociate(true);
            setSearchText(word);
            resultView.setKeyword(word);
            setSuppressAssociate(false);
            IntentUtils.hideSoftInput(getEditText());
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 2 with data carries a follow change: the uid (0 if absent) and the new
        // follow state.
        if(resultCode == 2 && data != null && resultView != null) {
            Long uid = data.getLongExtra("uid",0);
            boolean isFollow = data.getBooleanExtra("isFollow",false);
            resultView.setRefreshView(uid, isFollow);
        }
    }

    @Override
    protected void onFollowerEvent(long uid) {
        super.onFollowerEvent(uid);
        // Follow events mark the user as followed, and destroy events mark them as unfollowed.
        resultView.setRefreshView(uid,true);
    }

    @Override
    protected void onDestroyEvent(long uid) {
        super.onDestroyEvent(uid);
        resultView.setRefreshView(uid,false);
    }

}
