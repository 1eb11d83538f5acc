/*
 * Base activity for search screens. It puts a subclass's layout inside a shared search shell and
 * stacks two overlay panels over that content in the same container: a history/hot-word panel and
 * an associate-word panel. Each edit in the field asks the associate panel for words, and the
 * panel's load callback decides whether it shows. Tapping the field shows history. The search
 * button or the keyboard search action records the query through SearchHistoryManager and hides
 * both panels. The suppressAssociate flag stops edits from loading associate words while a chosen
 * word is written into the field, and subclasses get two hooks fed from EventBus events.
 */
package com.dalneno.search.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.base.BaseActivity;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.event.OnEventListener;
import com.dalneno.search.R;
import com.dalneno.search.view.FLSearchAssociateWordsView;
import com.dalneno.search.view.FLSearchHistoryHotWordView;

public class FLSearchBaseActivity extends BaseActivity implements View.OnClickListener,
        OnEventListener, FLSearchAssociateWordsView.AssociateWordsListener,
        FLSearchHistoryHotWordView.HistoryHotWordListener {
    private EditText editText;
    private ImageView searchButton;
    private ImageView clearButton;
    private RelativeLayout contentContainer;
    private FLSearchHistoryHotWordView historyHotWordView;
    private FLSearchAssociateWordsView associateWordsView;

    /**
     * When true, onSearchTextChanged does nothing, so neither the clear button nor the associate
     * panel reacts to edits. onWordClick sets it, performSearch clears it only for non-empty text,
     * and setSuppressAssociate sets it directly.
     */
    private boolean suppressAssociate = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version because this class overrides setContentView to route
        // layouts into the content container. The shell layout must be in place before any
        // subclass layout can be added to it.
        super.setContentView(R.layout.fl_activity_search_base);

        // Registers for both event names so dealEvent receives them. Each registration is paired
        // with an unregister in onDestroy.
        EventBus.getInstance().register("event_follower", this);
        EventBus.getInstance().register("event_destroy", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister("event_follower", this);
        EventBus.getInstance().unregister("event_destroy", this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with a null parent. The View overload then adds the result to the container
        // with match-parent params.
        this.setContentView( View.inflate(this, layoutResID, null) );
    }

    @Override
    public void setContentView(View view) {
        // Looks up the container in the shell layout set in onCreate. If it is absent, the view is
        // not added and neither overlay panel is created.
        contentContainer = (RelativeLayout) findViewById(R.id.content_container);
        if (contentContainer != null) {
            contentContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The overlays are added after the content view, so they draw above it. The null
            // checks mean a second setContentView call adds only the new content, without adding
            // the panels again.
            if (historyHotWordView == null) {
                historyHotWordView = new FLSearchHistoryHotWordView(this);
                historyHotWordView.setOnHistoryHotWordListener(this);
                contentContainer.addView(historyHotWordView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                historyHotWordView.setVisibility(View.GONE);
            }
            if (associateWordsView == null) {
                associateWordsView = new FLSearchAssociateWordsView(this);
                associateWordsView.setOnAssociateWordsListener(this);
                contentContainer.addView(associateWordsView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                associateWordsView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the layers. With associate words showing, the superclass handles it.
        // With only history showing, back just hides that panel. Otherwise the superclass handles
        // it.
        if (associateWordsView.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else if (historyHotWordView.getVisibility() == View.VISIBLE) {
            historyHotWordView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    public boolean isSearchPage() {
        return true;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * searchText must be non-null, since its length is read. The cursor moves to the end of the
     * new text, and the length check skips setSelection for an empty string.
     */
    public void setSearchText(String searchText) {
        this.editText.setText(searchText);
        if (searchText.length() > 0) {
            this.editText.setSelection(searchText.length());
        }
    }

    public void setSuppressAssociate(boolean suppressAssociate) {
        this.suppressAssociate = suppressAssociate;
    }

    /**
     * Must run after setContentView so the navigation views exist. Until it runs, editText,
     * searchButton and clearButton are null, and the click and panel callbacks would fail on them.
     */
    protected void initViews() {
        findViewById(R.id.search_navigation_back).setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.search_navigation_search);
        searchButton.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.search_navigation_clear);
        clearButton.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.search_navigation_edit_text);
        editText.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit reaches onSearchTextChanged, including programmatic setText calls
                // such as those in clearSearchText and onWordClick.
                onSearchTextChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Routes the keyboard search action through the search button's click, so it
                    // takes the same onClick path as a tap. Returning false also leaves the action
                    // to the default handling.
                    searchButton.performClick();
                }
                return false;
            }
        });
    }

    @Override
    public void onWordSelected(String word) {
        // Records a non-empty word chosen in the history/hot-word panel into history without
        // running a search.
        if (!TextUtils.isEmpty(word)) {
            SearchHistoryManager.getInstance().addHistory(this, word);
            Analytics.onEvent(this, 22800005, "rc");
        }
    }

    @Override
    public void onWordClick(String word) {
        Analytics.onEvent(this, 11000164, getResources().getString(R.string.searching_click_associate_word));
        // Set before setText so the text change it triggers does not start a new associate load
        // for the chosen word. performSearch clears it again, since the word is non-empty.
        suppressAssociate = true;
        associateWordsView.setVisibility(View.GONE);
        editText.setText(word);
        searchButton.performClick();
    }

    @Override
    public void onWordsLoaded() {
        // Shows the panel only if the field still has text when results arrive, so results for
        // text that has since been cleared stay hidden.
        if (editText.getText().length() == 0) {
            associateWordsView.setVisibility(View.GONE);
        } else {
            associateWordsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.search_navigation_back) {
            onNavigationBack();
        } else if (id == R.id.search_navigation_search) {
            performSearch();
        } else if (id == R.id.search_navigation_clear) {
            this.clearSearchText();
        } else if (id == R.id.search_navigation_edit_text) {
            this.showHistoryHotWords();
        }
    }

    private void onNavigationBack() {
        // Uses the same layering as onBackPressed, except that with no panel showing the activity
        // is finished directly.
        if (associateWordsView.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else if (historyHotWordView.getVisibility() == View.VISIBLE) {
            historyHotWordView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Protected so subclasses can extend it. Empty text does nothing and leaves the panels and
     * suppressAssociate unchanged. Example: "cat" is added to history, both panels hide, and
     * association is enabled again.
     */
    protected void performSearch() {
        final String searchText = editText.getText().toString();
        if (!TextUtils.isEmpty(searchText)) {
            SearchHistoryManager.getInstance().addHistory(this, searchText);
            historyHotWordView.setVisibility(View.GONE);
            associateWordsView.setVisibility(View.GONE);
            suppressAssociate = false;
        }
    }

    private void clearSearchText() {
        editText.setText("");
    }

    private void showHistoryHotWords() {
        // Each tap on the field logs two analytics events, then reloads history into the panel as
        // it is shown.
        Analytics.onEvent(this, 11000164,
                getResources().getString(R.string.searching_click_edit_text));
        Analytics.onEvent(this, 22800005, "ssdj");
        historyHotWordView.setVisibility(View.VISIBLE);
        historyHotWordView.refreshHistory();
    }

    private void onSearchTextChanged() {
        if (!suppressAssociate) {
            // When the field becomes empty, the clear button and the associate panel hide, but a
            // load is still requested with the empty string. onWordsLoaded then keeps the panel
            // hidden because the text is empty.
            if (editText.getText().length() == 0) {
                clearButton.setVisibility(View.GONE);
                associateWordsView.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
            Bundle params = new Bundle();
            params.putString("AssociateWord", editText.getText().toString());
            associateWordsView.loadData(params);
        }
    }

    @Override
    public void dealEvent(String event, Bundle extra) {
        if ("event_follower".equals(event)) {
            // Both events carry the uid as a string in the extras. Long.parseLong throws if that
            // string is null or not numeric.
            long followedUid = Long.parseLong(extra.getString("uid"));
            onFollowerEvent(followedUid);
        } else if ("event_destroy".equals(event)) {
            long destroyedUid = Long.parseLong(extra.getString("uid"));
            onDestroyEvent(destroyedUid);
        }
    }

    /**
     * Empty hook for subclasses, called from dealEvent with the parsed uid.
     */
    protected void onFollowerEvent(long followedUid) {

    }

    /**
     * Empty hook for subclasses, called from dealEvent when the destroy event arrives.
     */
    protected void onDestroyEvent(long destroyedUid) {

    }

}
