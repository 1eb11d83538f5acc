/*
 * Search screen whose content area holds either a hot-word and history view or a result view,
 * alongside a suggestion list. Typing refreshes the suggestion adapter, and emptying the field
 * returns to hot words; the search button, the keyboard's search action and a tapped suggestion
 * all end in switchView with SEARCH_VIEW, which saves the keyword to history and hands it to the
 * result view. The searching flag keeps the text watcher quiet while code sets the field itself.
 * Back steps from results to hot words before leaving, and onActivityResult forwards follow
 * changes to the result view.
 */
package com.dalneno.videopaper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.videopaper.R;
import com.dalneno.search.view.FLSearchAssociateWordsAdapter;
import com.dalneno.search.base.SearchHistoryManager;
import com.dalneno.videopaper.search.SearchHotWordAndHistoryView;
import com.dalneno.search.result.FLSearchResultView;

/**
 * 搜索、
 */
public class SearchActivity extends ActivityWithFloatView {

    /**
     * Modes for switchView; currentMode stores the last one that finished switching.
     */
    public static final int HOTWORD_AND_HISTORY_VIEW = 0x01;
    public static final int SEARCH_VIEW = 0x02;

    @Bind(R.id.search_activity_back_btn) ImageView backBtn;
    @Bind(R.id.search_activity_search_btn) ImageView searchBtn;
    @Bind(R.id.search_activity_head_bottom_line) ImageView searchHeadBottomLine;
    @Bind(R.id.search_activity_search_edittext) EditText searchEdittext;
    @Bind(R.id.search_activity_content_layout) LinearLayout searchCenterLayout;
    @Bind(R.id.search_activity_search_edittext_clean_btn) ImageView searchEdittextCleanBtn;
    @Bind(R.id.search_activity_associate_words_layout) LinearLayout associateWordsLayout;
    @Bind(R.id.search_activity_associate_words_recycler_view) RecyclerView associateWordsRecyclerView;

    private SearchHotWordAndHistoryView hotWordView;
    private FLSearchResultView searchResultView;
    private FLSearchAssociateWordsAdapter associateWordsAdapter;

    private int currentMode = HOTWORD_AND_HISTORY_VIEW;
    /**
     * True while code, not the user, is changing the search text, so the text watcher skips the
     * clear button and suggestion refresh; switchView sets it back to false on every SEARCH_VIEW
     * exit.
     */
    private boolean searching = false;

    @Override
    public boolean useStatusBarColor() {
        return true;
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        showPage(HOTWORD_AND_HISTORY_VIEW);
        initAssociateWords();
        initListeners();
        Analytics.onEvent(this, 22800005, "jr");
    }

    private void initAssociateWords(){
        associateWordsLayout.setVisibility(View.GONE);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        associateWordsRecyclerView.setLayoutManager(linearLayout);
        // Suggestions stay hidden until the adapter reports data through onDataReady.
        associateWordsAdapter=new FLSearchAssociateWordsAdapter(this, R.layout.search_associate_words_item);
        associateWordsRecyclerView.setAdapter(associateWordsAdapter);
        associateWordsAdapter.setDataListener(new FLSearchAssociateWordsAdapter.AssociateDataListener() {
            @Override
            public void onDataReady() {
                associateWordsLayout.setVisibility(View.VISIBLE);
            }
        });
        associateWordsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, int position, int itemType) {
                // A suggestion tap sets searching before setText, so the watcher does not refresh
                // suggestions, then runs the search button's handler with the chosen word.
                String searchKey= associateWordsAdapter.getDataList().get(position);
                if(!TextUtils.isEmpty(searchKey)){
                    searching = true;
                    associateWordsLayout.setVisibility(View.GONE);
                    searchEdittext.setText(searchKey);
                    searchBtn.performClick();
                }
            }

        });
    }

    private void initListeners(){
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only user edits get here. Empty text hides the clear button and suggestions and
                // returns to hot words if results were shown; the adapter is refreshed with the
                // current text under the AssociateWord key in both cases, including when it is
                // empty.
                if(!searching){
                    if(searchEdittext.getText().length()==0){
                        searchEdittextCleanBtn.setVisibility(View.GONE);
                        associateWordsLayout.setVisibility(View.GONE);
                        if(currentMode != HOTWORD_AND_HISTORY_VIEW){
                            showPage(HOTWORD_AND_HISTORY_VIEW);
                        }
                    }else {
                        searchEdittextCleanBtn.setVisibility(View.VISIBLE);
                    }
                    Bundle bundle=new Bundle();
                    bundle.putString("AssociateWord", searchEdittext.getText().toString());
                    associateWordsAdapter.refresh(bundle);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key reuses the search button's handler; returning false
                // leaves the action unconsumed so the editor's default handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchBtn.performClick();
                }
                return false;
            }
        });

        searchEdittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent(SearchActivity.this, 22800005, "ssdj"); //点击搜索框记录
            }
        });
        searchEdittextCleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing triggers the watcher, which hides the suggestions and returns to hot
                // words.
                searchEdittext.setText("");
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyWord = searchEdittext.getText().toString();
                // Empty text is ignored; otherwise open suggestions are hidden and the results
                // view is shown for the text.
                if(!TextUtils.isEmpty(keyWord)){
                    if(associateWordsLayout.getVisibility()==View.VISIBLE){
                        associateWordsLayout.setVisibility(View.GONE);
                    }
                    switchView(SEARCH_VIEW, keyWord);
                }
            }
        });
    }

    public void showPage(final int mode){
        switchView(mode, "");
    }

    public void switchView(final int mode, String key){
        // hotWordView and searchResultView are created once and reused, so the container is
        // emptied first; adding a view that still has a parent throws IllegalStateException.
        searchCenterLayout.removeAllViews();
        switch (mode){
            case HOTWORD_AND_HISTORY_VIEW:
                if(hotWordView == null) {
                    hotWordView = new SearchHotWordAndHistoryView(SearchActivity.this);
                }
                searchCenterLayout.addView(hotWordView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                searchHeadBottomLine.setVisibility(View.VISIBLE);
                break;
            case SEARCH_VIEW:
                searching = true;
                // Without a network, or with an empty key, the method returns before currentMode
                // is updated, so the previous mode is kept.
                if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                    ToastUtils.show(AppContext.getContext(), R.string.personal_center_no_network);
                    searching = false;
                    return;
                } else {
                    if(TextUtils.isEmpty(key)){
                        searching = false;
                        return;
                    }
                    // The text is set while searching is true, so the watcher ignores it, and the
                    // cursor is moved to the end.
                    searchEdittext.setText(key);
                    searchEdittext.setSelection(key.length());
                    // The keyword is saved to history and the keyboard hidden before the results
                    // view is attached.
                    SearchHistoryManager.getInstance().addHistory(AppContext.getContext(), key);//保存关键字

                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdittext.getWindowToken(), 0);

                    if(searchResultView == null){
                        searchResultView = new FLSearchResultView(this);
                    }

                    searchCenterLayout.addView(searchResultView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    // The reused result view is pointed at the new keyword on each search.
                    searchResultView.setKeyword(key);
                    searchHeadBottomLine.setVisibility(View.GONE);
                    Analytics.onEvent(this, 22800005, "ss"); //搜索记录
                    searching = false;
                }
                break;
        }

        currentMode = mode;
    }

    @Override
    public void onBackPressed() {
        // Back from results returns to hot words first; a second back leaves the screen.
        if(currentMode != HOTWORD_AND_HISTORY_VIEW){
            showPage(HOTWORD_AND_HISTORY_VIEW);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //关注状态, 进入相应页面到关注发生了改变，所以需要修改对应UP主的关注状态
        if(resultCode == 2
                && data != null && searchResultView != null){
            // Runs only for result code 2 with non-null data and an existing result view; uid
            // falls back to 0 and isFollow to false when the extras are missing.
            Long uid = data.getLongExtra("uid", 0);
            boolean isFollow = data.getBooleanExtra("isFollow", false);
            searchResultView.setRefreshView(uid, isFollow);
        }
    }
}
