/*
 * Shows today's fortune for one person inside an almanac card. setData takes the fetch URL from a
 * type-1900 item and calls refresh. refresh looks the person up through getPeopleId: with no
 * person it shows the unload prompt, otherwise loadFortune shows a loading state and either binds
 * a successful cached result or requests in the background. bindResult fills the star ratings, the
 * description and the lucky colour, number and direction, and stores the jump URL that onCardClick
 * passes to the JumpActionListener. attach must run before setData, since refresh uses the context
 * and views that attach sets up.
 */
package com.ralrazo.card.fortune;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrazo.CommData.JumpAction;
import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.UI.fortune.UIPersonalInfoAty;
import com.ralrazo.card.BaseAlmanacCard;
import com.ralrazo.Control.DataManager;
import com.ralrazo.common.ui.view.util.BackgroundUtil;
import com.ralrazo.location.LocationFlags;
import com.ralrazo.request.AlmanacPageInfoRequest.AlmanacPageInfoResult;
import com.ralrazo.request.RequestResult;
import com.ralrazo.request.TodayFortuneRequest.TodayFortuneRequest;
import com.ralrazo.request.TodayFortuneRequest.TodayFortuneResult;
import com.dalneno.libweather.R;

public class TodayFortuneCard extends BaseAlmanacCard {

    /**
     * Shown once a result is bound and hidden while loading or when no person is found.
     */
    private View contentLayout;
    /**
     * Prompt shown when no person is found; clicking it opens the personal info screen.
     */
    private View unloadLayout;
    private RatingBar ratingBar;
    private TextView descriptionView;
    /**
     * Created lazily on the first setData and reused afterwards; loadFortune and loadCachedResult
     * both need it set.
     */
    private TodayFortuneRequest request;

    /**
     * May be null, in which case a card click finds the action but goes no further.
     */
    private JumpActionListener actionListener;

    public void setActionListener(JumpActionListener listener) {
        actionListener = listener;
    }

    /**
     * Jump target taken from the bound result's act field; it stays empty until a result binds.
     */
    private String actionUrl;

    public interface JumpActionListener {
        void onJump(JumpAction action);
    }

    protected View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCardClick();
        }
    };

    protected View.OnClickListener unloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long id = getPeopleId();
            DataManager dataManager = DataManager.getInstance(context);
            PeopleInfo peopleInfo = dataManager.getPeopleManager().getPeopleById(id);

            // A missing person or a visible prompt opens the personal info screen; otherwise the
            // click behaves like a content click.
            if (peopleInfo == null || unloadLayout.getVisibility() == View.VISIBLE) {
                openPersonalInfo();
            } else {
                String title = context.getString(R.string.calendar_click_to_fortune);
                onCardClick();
            }
        }
    };

    protected View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refresh();
        }
    };

    protected View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The NEW_TASK flag lets startActivity run from a context that is not an activity.
            LocationFlags.setEnabled(true);
            Intent newintent = new Intent(context, UIPersonalInfoAty.class);
            newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newintent);
        }
    };

    @Override
    public void attach(Context context, ViewGroup parent) {
        super.attach(context, parent);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the view is not attached here; callers add the view returned
        // by getView themselves.
        rootView = inflater.inflate(R.layout.hl_fortune, null);

        ratingBar = (RatingBar) rootView.findViewById(R.id.ComprehensiveRatingBar);
        contentLayout = rootView.findViewById(R.id.calendar_today_fortune_content_layout);
        contentLayout.setOnClickListener(contentClickListener);

        unloadLayout = rootView.findViewById(R.id.calendar_today_fortune_unload_layout);
        unloadLayout.setOnClickListener(unloadClickListener);

        descriptionView = (TextView) rootView.findViewById(R.id.calendar_fortune_description);

        rootView.findViewById(R.id.fortune_retry_btn).setOnClickListener(retryClickListener);
        rootView.findViewById(R.id.calendar_edit).setOnClickListener(editClickListener);
        // Lets a subclass reset its content once the views are found.
        onContentReset();
    }

    @Override
    public void setData(AlmanacPageInfoResult.Response.Items data) {
        super.setData(data);
        // Throws ClassCastException if the item is not a type-1900 item.
        AlmanacPageInfoResult.Response.Items_Type_1900 typeData = (AlmanacPageInfoResult.Response.Items_Type_1900) data;

        if (request == null) {
            request = new TodayFortuneRequest();
        }
        // An empty fetch URL keeps whatever URL the request already has.
        if (!TextUtils.isEmpty(typeData.fetchUrl)) {
            request.setUrl(typeData.fetchUrl);
        }

        refresh();
    }

    public void onCardClick()
    {
        // 还没有跳转地址时先尝试从缓存中读取
        if( TextUtils.isEmpty(actionUrl) )
            loadCachedResult();

        // Jumps only when the URL parses into an action and a listener is set; otherwise the click
        // does nothing.
        if( !TextUtils.isEmpty(actionUrl) ) {
            JumpAction action = JumpAction.getAction(actionUrl);
            if( action != null && actionListener != null )
                actionListener.onJump(action);
        }
    }

    public void openPersonalInfo()
    {
        // Same launch as the edit button: the location flag is enabled, then the personal info
        // screen starts in a new task.
        LocationFlags.setEnabled(true);
        Intent newintent = new Intent(context, UIPersonalInfoAty.class);
        newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newintent);
    }

    /**
     * Hook run on attach and at the start of every refresh; empty here.
     */
    protected void onContentReset() {
    }

    public void refresh() {
        onContentReset();
        DataManager dataManager = DataManager.getInstance(context);
        long id = getPeopleId();
        PeopleInfo peopleInfo = dataManager.getPeopleManager().getPeopleById(id);
        // With no person there is nothing to request, so the overall rating and content are hidden
        // and only the prompt shows.
        if (peopleInfo == null) {
            ratingBar.setVisibility(View.GONE);

            contentLayout.setVisibility(View.GONE);
            unloadLayout.setVisibility(View.VISIBLE);
        } else {
            loadFortune(peopleInfo);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE for content and prompt so they keep their space, and reuses
     * the error layout to show loading text with retry hidden.
     */
    private void showLoading() {
        ratingBar.setVisibility(View.VISIBLE);

        contentLayout.setVisibility(View.INVISIBLE);
        unloadLayout.setVisibility(View.INVISIBLE);
        TextView tipsView = (TextView) rootView.findViewById(R.id.fortune_load_error_tips);
        tipsView.setText(R.string.fortune_request_loading);

        rootView.findViewById(R.id.fortune_retry_btn).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.calendar_today_fortune_error_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Clears the description and shows the failure text with retry, but leaves content visibility
     * as it was.
     */
    private void showError() {
        descriptionView.setText("");

        TextView tipsView = (TextView) rootView.findViewById(R.id.fortune_load_error_tips);
        tipsView.setText(R.string.fortune_request_fail);
        rootView.findViewById(R.id.fortune_retry_btn).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.calendar_today_fortune_error_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Any exception while reading fields or parsing the colour makes this return false; actionUrl
     * is set first, so it stays set even when a later step fails.
     */
    protected boolean bindResult(TodayFortuneResult result) {
        boolean succeed;

        try {
            actionUrl = result.response.result.act;
            // Hides the loading and error layout before the ratings are filled.
            rootView.findViewById(R.id.calendar_today_fortune_error_layout).setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            ratingBar.setRating(result.response.result.basic.wholeStar);

            RatingBar starBar = (RatingBar) rootView.findViewById(R.id.LoveRatingBar);
            starBar.setRating(result.response.result.basic.loveStar);

            starBar = (RatingBar) rootView.findViewById(R.id.WealthRatingBar);
            starBar.setRating(result.response.result.basic.moneyStar);

            starBar = (RatingBar) rootView.findViewById(R.id.CareerRatingBar);
            starBar.setRating(result.response.result.basic.jobStar);

            if (TextUtils.isEmpty(result.response.result.basic.describe)) {
                descriptionView.setText("");
            } else {
                descriptionView.setText(result.response.result.basic.describe);
            }

            // Codes shorter than 7 characters get "#ff" in front, so "1a2b3c" becomes "#ff1a2b3c",
            // an opaque ARGB colour; longer codes are parsed as given.
            if (result.response.result.lucky.color.code.length() < 7) {
                result.response.result.lucky.color.code = "#ff" + result.response.result.lucky.color.code;
            }

            Drawable drawable = (GradientDrawable) rootView.getContext().getResources().getDrawable(
                    R.drawable.bg_fortune_lucky);
            ((GradientDrawable) drawable).setColor(Color.parseColor(result.response.result.lucky.color.code));

            BackgroundUtil.setBackground(rootView.findViewById(R.id.fortune_color_image), drawable);
            ((TextView) rootView.findViewById(R.id.fortune_color)).setText(result.response.result.lucky.color.name);

            ((TextView) rootView.findViewById(R.id.fortune_number)).setText(result.response.result.lucky.numbers);
            ((TextView) rootView.findViewById(R.id.fortune_direction)).setText(result.response.result.lucky.direction);

            succeed = true;
        } catch (Exception e) {
            succeed = false;
            Log.e("xxx", e.toString());
        }

        return succeed;
    }

    protected TodayFortuneRequest.TodayFortuneOnResponseListener onRequestFortuneListener =
            new TodayFortuneRequest.TodayFortuneOnResponseListener() {
        @Override
        public void onRequestSuccess(TodayFortuneResult result) {
            // A null result or a missing response or result layer is handled like a failed
            // request.
            if( result == null
                    || result.response == null
                    || result.response.result == null ) {
                onRequestFail(null);
                return;
            }

            // A response that arrives but cannot be bound still shows the error state.
            if (!bindResult(result)) {
                showError();
            }
        }

        @Override
        public void onRequestFail(TodayFortuneResult result) {
            showError();
        }
    };

    protected void loadFortune(PeopleInfo info) {
        // Parameters carry the person and today's lunar date, so the cache holds one entry per
        // person per day.
        FortuneRequestParams params = FortuneRequestHelper.buildParams(info);
        showLoading();
        RequestResult result = request.getCacheResult(params);
        if (result != null) {
            // A cached failure falls through to a network request; a cached success that fails to
            // bind shows the error and then also requests.
            if (result.isRequestSuccess()) {
                if (bindResult((TodayFortuneResult) result)) {
                    return;
                }
                showError();
            }
        }

        // The listener binds the result or shows the error once the background request finishes.
        request.requestBackground(params, onRequestFortuneListener);
    }

    /**
     * Called by onCardClick when no jump URL is known yet; it rebinds the cached result, so the
     * views update as well.
     */
    private void loadCachedResult() {
        long pid = getPeopleId();
        DataManager dataManagerMgr = DataManager.getInstance(context);
        PeopleInfo info = dataManagerMgr.getPeopleManager().getPeopleById(pid);
        if (info != null) {
            FortuneRequestParams params = FortuneRequestHelper.buildParams(info);
            RequestResult result = request.getCacheResult(params);
            if (result != null) {
                if (result.isRequestSuccess()) {
                    bindResult((TodayFortuneResult) result);
                    // Reads act again after binding, so the URL is set even where binding stopped
                    // early.
                    actionUrl = ((TodayFortuneResult) result).response.result.act;
                }
            }
        }
    }

    /**
     * Returns -1 here; refresh, loadCachedResult and the unload click all look the person up by
     * this id.
     */
    public long getPeopleId() {
        return -1;
    }
}
