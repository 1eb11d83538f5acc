/*
 * Search screen that switches between a hot-word home fragment and a web results fragment in one
 * container, driven by a search box. Typing, the search button, the keyboard's search action, a
 * history tap or a hot-word tap all lead to search, which records history, builds the results URL
 * and shows the results fragment. Clearing the box brings back the home fragment. The home
 * fragment reports loaded hot words back, and the first one becomes the box's hint and the
 * fallback query.
 */
package com.dalneno.videopaper.search.hotsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.StringUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.search.base.SearchHistoryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 热搜 Activity。
 */
public class FLHotSearchMainActivity extends ActivityWithFloatView implements View.OnClickListener,
        FLHotSearchMainFragment.OnHotSearchMainListener {
    /**
     * Intent extra and fragment argument key for the loop words handed down to the home fragment.
     */
    public static final String PARAM_LOOP_WORDS = "param_loop_words";

    private EditText searchEditText;
    private ImageView goButton;
    private ImageView clearButton;

    /**
     * Query most recently submitted; showFragment(1) builds the results URL from it.
     */
    private String keyword;
    private String lastSearchWord;

    /**
     * Only ever false in this class, so updateClearButton reacts to every text change.
     */
    private boolean ignoreTextChange = false;

    private Handler handler = new Handler();
    private List<String> loopWords = new ArrayList<>();

    public static void start(Context context, ArrayList<String> loopWords) {
        Intent intent = new Intent();
        intent.setClass(context, FLHotSearchMainActivity.class);
        // NEW_TASK lets this start from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putStringArrayListExtra(FLHotSearchMainActivity.PARAM_LOOP_WORDS, loopWords);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hot_search_main);
        initViews();
        // Position 0 is the hot-word home fragment.
        showFragment(0);

        Analytics.onEvent(this, 11000104,
                getResources().getString(R.string.hot_search_search_page_view));
    }

    /**
     * 初始化视图。
     */
    private void initViews() {
        // 返回按钮。
        findViewById(R.id.hot_search_back).setOnClickListener(this);

        // “搜索”按钮。
        goButton = (ImageView) findViewById(R.id.hot_search_go);
        goButton.setOnClickListener(this);

        // 清空文本按钮。
        clearButton = (ImageView) findViewById(R.id.hot_search_clear);
        clearButton.setOnClickListener(this);

        // 搜索输入框。
        searchEditText = (EditText) findViewById(R.id.hot_search_edit_text);
        searchEditText.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Routes the keyboard's search key through onClick so it logs the same event
                    // and reads the box the same way.
                    goButton.performClick();
                }

                // Returning false leaves the IME action to default handling as well.
                return false;
            }
        });
    }

    /**
     * 显示要展示的 Fragment。
     */
    private void showFragment(int position) {
        // Position 0 selects the home fragment and 1 the results fragment; any other value leaves
        // fragment null and nothing is committed.
        Fragment fragment = null;
        String tag = null;
        boolean found = false;

        if (position == 0) { // 热搜主页。
            tag = "hot_search_main";
            // A fragment found by tag is reused and just shown; otherwise a new one is added under
            // that tag.
            fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                found = true;
            } else {
                fragment = new FLHotSearchMainFragment();
                ((FLHotSearchMainFragment) fragment).setOnHotSearchMainListener(this);
            }

            Bundle args = new Bundle();
            ArrayList<String> words = getIntent().getStringArrayListExtra(PARAM_LOOP_WORDS);
            args.putStringArrayList(PARAM_LOOP_WORDS, words);

            // The loop words are read from the launching intent on each call and set again as
            // arguments.
            fragment.setArguments(args);
        } else if (position == 1) { // 热搜结果。
            tag = "hot_search_result";
            fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                found = true;
            } else {
                fragment = new FLHotSearchResultFragment();
            }

            // The keyword is URL-encoded so spaces and non-ASCII text survive in the query string.
            String baiduWapUrl = String.format("https://m.baidu.com/s?from=YOUR_PARTNER_ID&word=%s", StringUtils.urlEncode(keyword));
            Bundle args = new Bundle();
            args.putString("url", baiduWapUrl);

            fragment.setArguments(args);
            // A reused results fragment is told to reload with the new arguments; a new one gets
            // them before it is added.
            if (found) {
                ((FLHotSearchResultFragment) fragment).loadSearchUrl();
            }
        }

        try {
            if (fragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                // Both known fragments are hidden in the same transaction before one is added or
                // shown, so only one is visible at a time.
                hideFragments(transaction);

                if (!found) {
                    transaction.add(R.id.fragment_container, fragment, tag);
                } else {
                    transaction.show(fragment);
                }

                transaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏已有的 Fragment。
     */
    private void hideFragments(FragmentTransaction transaction) {
        Fragment mainFragment = getSupportFragmentManager().findFragmentByTag("hot_search_main");
        Fragment resultFragment = getSupportFragmentManager().findFragmentByTag("hot_search_result");

        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }

        if (resultFragment != null) {
            transaction.hide(resultFragment);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.hot_search_back) {
            goBack();
        } else if (id == R.id.hot_search_go) {
            Analytics.onEvent(this, 11000104,
                    getResources().getString(R.string.hot_search_search_click_search));

            String words = searchEditText.getText().toString();
            search(words);
        } else if (id == R.id.hot_search_clear) {
            clearEditText();
        } else if (id == R.id.hot_search_edit_text) {
            onEditTextClick();
        }
    }

    /**
     * 返回上一页。
     */
    private void goBack() {
        finish();
    }

    /**
     * 搜索。
     */
    private void search(String words) {
        // An empty box falls back to the hint word from onHotWordsLoaded; with no hint as well,
        // the search is dropped.
        if (TextUtils.isEmpty(words)) {
            if (StringUtils.isEmpty((CharSequence) hintWord)) {
                return;
            }

            words = hintWord;
        }

        // Syncs the box when the query came from a history or hot-word tap and moves the cursor to
        // the end; setText here also runs updateClearButton, which shows the clear button because
        // words is not empty.
        if (!searchEditText.getText().toString().equals(words)) {
            searchEditText.setText(words);
            searchEditText.setSelection(words.length());
        }

        keyword = words;

        IntentUtils.hideSoftInput(searchEditText);
        // Posted before addHistory but runs at least 500 ms later on the main thread, after the
        // new entry has been stored.
        refreshMainFragmentDelayed();
        lastSearchWord = words;
        SearchHistoryManager.getInstance().addHistory(this, words);

        // keyword must be set before this call because showFragment(1) builds the URL from it.
        showFragment(1);

        ignoreTextChange = false;
    }

    /**
     * 清空输入框。
     */
    private void clearEditText() {
        // Clearing fires onTextChanged, so updateClearButton hides this button and returns to the
        // home fragment.
        searchEditText.setText("");
    }

    /**
     * 点击搜索输入框。
     */
    private void onEditTextClick() {

    }

    /**
     * 更新清空按钮状态。
     */
    private void updateClearButton() {
        if (!ignoreTextChange) {
            // An empty box means the user left the results, so the home fragment is shown again.
            if (searchEditText.getText().length() == 0) {
                clearButton.setVisibility(View.GONE);
                showFragment(0);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 稍等片刻刷新，刚添加的历史。
     * */
    private void refreshMainFragmentDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Looked up by tag at run time, so nothing happens if the home fragment was never
                // created.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("hot_search_main");
                if (fragment instanceof FLHotSearchMainFragment) {
                    ((FLHotSearchMainFragment) fragment).refreshHistory();
                }
            }
        }, 500);
    }

    @Override
    public void onSearchHistoryClick(String word) {
        Analytics.onEvent(this, 11000104,
                getResources().getString(R.string.hot_search_search_click_history));
        search(word);
    }

    @Override
    public void onHotWordClick(String word) {
        Analytics.onEvent(this, 11000104,
                getResources().getString(R.string.hot_search_search_click_hot_word));
        search(word);
    }

    /**
     * Set from the first loaded hot word; search uses it when the box is empty.
     */
    private String hintWord;
    @Override
    public void onHotWordsLoaded(List<String> words) {
        // Only a non-empty list changes the hint, so an earlier hint stays if a later load is
        // empty.
        if (words.size() > 0) {
            hintWord = words.get(0);
            searchEditText.setHint(hintWord);
        }
    }
}
