/*
 * A card that shows today's fortune for the person found by getUapUid. On each attach it registers
 * for the fortune-info-changed event and asks for today's almanac page. The type-1900 item in that
 * response supplies the fetch URL for a shared TodayFortuneRequest, and then refreshFortune runs.
 * refreshFortune either shows the "no data" layout or calls loadFortune. loadFortune binds a
 * successful cached result, otherwise requests in the background, and every bind goes through
 * bindFortuneResult. The act code saved by a bind is what openFortuneDetail uses to open the web
 * page. openPersonalInfo sets LocationFlags, and onPersonalInfoSaved consumes that flag.
 */
package com.dalneno.weather;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.JumpAction;
import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.Control.DataManager;
import com.ralrazo.UI.fortune.UIPersonalInfoAty;
import com.ralrazo.card.fortune.FortuneRequestHelper;
import com.ralrazo.card.fortune.FortuneRequestParams;
import com.ralrazo.common.ui.view.util.BackgroundUtil;
import com.ralrazo.request.AlmanacPageInfoRequest.AlmanacPageInfoRequest;
import com.ralrazo.request.AlmanacPageInfoRequest.AlmanacPageInfoRequestParams;
import com.ralrazo.request.AlmanacPageInfoRequest.AlmanacPageInfoResult;
import com.ralrazo.request.RequestResult;
import com.ralrazo.request.TodayFortuneRequest.TodayFortuneRequest;
import com.ralrazo.request.TodayFortuneRequest.TodayFortuneResult;
import com.ralrazo.location.LocationFlags;
import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.event.OnEventListener;
import com.nd.calendar.util.LunarCalendar;

import java.util.Locale;

public class FLMainFortuneCard extends LinearLayout implements OnEventListener {

    private View contentView;

    private Context context;
    private View contentLayout;
    /**
     * Jump code from the last bound fortune result; it stays empty until a bind succeeds far
     * enough to set it.
     */
    private String actCode;
    private View unloadLayout;
    private TextView descriptionView;
    private RatingBar ratingBar;
    private TextView editButton;
    private View loveCareerLayout;
    private View colorNumberLayout;
    private View descLayout;

    /**
     * Stays null until an almanac type-1900 item arrives. loadFortune checks for null and
     * re-requests the almanac instead of loading.
     */
    private TodayFortuneRequest fortuneRequest;

    public FLMainFortuneCard(Context context) {
        super(context);
        initView(context);
    }

    public FLMainFortuneCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FLMainFortuneCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 监听个人信息修改
     */
    @Override
    public void dealEvent(String type, Bundle params) {
        if ("event_fortune_info_changed".equals(type)) {
            refreshFortune();
        }
    }

    /**
     * Refreshes only if openPersonalInfo set the flag first, then clears it, so a second save
     * callback without a new edit does nothing.
     */
    public void onPersonalInfoSaved() {
        if (LocationFlags.isEnabled()) {
            Analytics.onEvent(context, 11000107, context.getResources().getString(R.string.measure_calculation_edit_complete));
            refreshFortune();
            LocationFlags.setEnabled(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The registration lasts only while attached, matching the unregister in
        // onDetachedFromWindow.
        EventBus.getInstance().register("event_fortune_info_changed", this);

        // Each attach starts a new almanac request, so re-attaching the card fetches the fortune
        // URL and refreshes again.
        requestAlmanacInfo();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister("event_fortune_info_changed", this);
    }

    private void initView(Context context) {
        this.context = context;

        // Inflated with no parent, so the layout params are given explicitly when the view is
        // added.
        contentView = View.inflate(context, R.layout.main_fortune_view, null);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ratingBar = (RatingBar) contentView.findViewById(R.id.ComprehensiveRatingBar);

        //查看个人详细运势
        contentLayout = contentView.findViewById(R.id.calendar_today_fortune_content_layout);
        contentLayout.setOnClickListener(contentClickListener);
        //无数据时，进入个人信息页面
        unloadLayout = contentView.findViewById(R.id.calendar_today_fortune_unload_layout);
        unloadLayout.setOnClickListener(unloadClickListener);
        //运势内容
        descriptionView = (TextView) contentView.findViewById(R.id.calendar_fortune_description);
        //重试按钮
        contentView.findViewById(R.id.fortune_retry_btn).setOnClickListener(retryClickListener);
        //跳转至编辑个人信息页
        editButton = (TextView) contentView.findViewById(R.id.calendar_edit);
        editButton.setOnClickListener(editClickListener);

        loveCareerLayout = contentView.findViewById(R.id.love_fortune_career_layout);
        colorNumberLayout = contentView.findViewById(R.id.color_number_direction_layout);
        descLayout = contentView.findViewById(R.id.fortune_desc_layout);

        // Details start hidden until refreshFortune finds a person.
        setDetailVisible(false);
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the hidden rows, so the card's height does not
     * change between states.
     */
    private void setDetailVisible(boolean visible) {
        if (visible) {
            editButton.setVisibility(VISIBLE);
            loveCareerLayout.setVisibility(VISIBLE);
            colorNumberLayout.setVisibility(VISIBLE);
            descLayout.setVisibility(VISIBLE);
        } else {
            editButton.setVisibility(INVISIBLE);
            loveCareerLayout.setVisibility(INVISIBLE);
            colorNumberLayout.setVisibility(INVISIBLE);
            descLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * 查看个人详细运势
     */
    protected OnClickListener contentClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            openFortuneDetail();
        }
    };

    /**
     * 无数据时，进入个人信息页面
     */
    protected OnClickListener unloadClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            long uapUid = getUapUid();
            // 没数据加载到数据，没填写信息的情况，进入个人信息页面交互
            boolean isPeopleInfoValid = DataManager.getInstance(context).getPeopleManager().getPeopleById(uapUid) != null;
            // The personal-info page opens when no person exists or the "no data" layout is
            // showing. Only a person with loaded content goes to the detail page.
            if (!isPeopleInfoValid || unloadLayout.getVisibility() == View.VISIBLE) {
                openPersonalInfo();
            } else {
                context.getString(R.string.calendar_click_to_fortune);
                openFortuneDetail();
            }
        }
    };

    /**
     * 重试按钮
     */
    protected OnClickListener retryClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            refreshFortune();
        }
    };

    /**
     * 跳转至编辑个人信息页
     */
    protected OnClickListener editClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Analytics.onEvent(context, 11000107,
                    context.getResources().getString(R.string.measure_calculation_click_edit));
            openPersonalInfo();
        }
    };

    /**
     * 使用黄历中的运势条目更新请求地址并刷新运势
     */
    public void applyAlmanacItem(AlmanacPageInfoResult.Response.Items fortuneTypeItem) {
        // The cast requires a type-1900 item; handleAlmanacInfo filters on that type, and any
        // other item passed here throws ClassCastException.
        AlmanacPageInfoResult.Response.Items_Type_1900 fortuneItem = (AlmanacPageInfoResult.Response.Items_Type_1900) fortuneTypeItem;

        // The request is created once and reused, so its cache is consulted on later loads. An
        // empty fetchUrl keeps whatever URL was set before.
        if (fortuneRequest == null) {
            fortuneRequest = new TodayFortuneRequest();
        }
        if (!TextUtils.isEmpty(fortuneItem.fetchUrl)) {
            fortuneRequest.setUrl(fortuneItem.fetchUrl);
        }
        refreshFortune();
    }

    /**
     * 请求运势链接
     */
    private void requestAlmanacInfo() {
        DateInfo dateInfo = LunarCalendar.getToday();
        // Zero-padded year-month-day with a fixed locale, so the formatted date does not depend on
        // the device locale.
        String date = String.format(Locale.CHINA, "%04d-%02d-%02d", dateInfo.getYear(), dateInfo.getMonth(),
                dateInfo.getDay());
        AlmanacPageInfoRequestParams almanacPageInfoRequestParams = new AlmanacPageInfoRequestParams().setDate(date);
        new AlmanacPageInfoRequest().requestBackground(almanacPageInfoRequestParams, new AlmanacPageInfoRequest.AlmanacPageInfoOnResponseListener() {
            @Override
            public void onRequestSuccess(AlmanacPageInfoResult result) {
                handleAlmanacInfo(result);
            }

            @Override
            public void onRequestFail(AlmanacPageInfoResult result) {
                // On failure only a toast is shown; fortuneRequest stays as it was, so the card
                // keeps its current state.
                Toast.makeText(context, "加载失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void handleAlmanacInfo(AlmanacPageInfoResult result) {
        // Every type-1900 item is applied, and each one triggers a refresh, so with several items
        // the last non-empty fetchUrl wins. With none, nothing loads.
        for (AlmanacPageInfoResult.Response.Items almanacItem : result.response.itemsList) {
            if (almanacItem.type == 1900) {
                applyAlmanacItem(almanacItem);
            }
        }
    }

    /**
     * 查看个人详细运势
     */
    public void openFortuneDetail() {
        Analytics.onEvent(context, 11000107,
                             context.getResources().getString(R.string.measure_calculation_view_fortune));
        // Without an act code it first tries to bind from the cache. If the code is still empty or
        // the JumpAction is null, the click does nothing.
        if (TextUtils.isEmpty(actCode)) {
            loadCachedFortune();
        }
        if (!TextUtils.isEmpty(actCode)) {
            JumpAction jumpAction = JumpAction.getAction(actCode);
            if (jumpAction != null) {
                // The web activity is named by string inside this app's package. NEW_TASK is set
                // because the context may not be an Activity.
                ComponentName componentName = new ComponentName(context.getPackageName(), "com.dalneno.videopaper.webview.FLWebViewFragmentActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra("title", "个人运势");
                intent.putExtra("url", jumpAction.url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 进入个人信息页面
     */
    public void openPersonalInfo() {
        // Arms the flag that onPersonalInfoSaved checks, so only a save that follows this page
        // opening refreshes the card.
        LocationFlags.setEnabled(true);
        Intent intent = new Intent(context, UIPersonalInfoAty.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Looks up the person for getUapUid. With none, it resets the rating and shows the "no data"
     * layout; otherwise it shows the details and starts loadFortune.
     */
    public void refreshFortune() {
        long uapUid = getUapUid();
        PeopleInfo peopleInfo = DataManager.getInstance(context).getPeopleManager().getPeopleById(uapUid);
        if (peopleInfo == null) {
            ratingBar.setRating(0);
            setDetailVisible(false);
            unloadLayout.setVisibility(View.VISIBLE);
        } else {
            setDetailVisible(true);
            unloadLayout.setVisibility(View.INVISIBLE);
            loadFortune(peopleInfo);
        }
    }


    /**
     * Reuses the error layout as a loading indicator: the loading text is shown and the retry
     * button hidden until showFortuneError replaces both.
     */
    private void showFortuneLoading() {
        editButton.setVisibility(VISIBLE);
        loveCareerLayout.setVisibility(VISIBLE);
        colorNumberLayout.setVisibility(VISIBLE);
        descLayout.setVisibility(VISIBLE);
        unloadLayout.setVisibility(INVISIBLE);
        ((TextView) contentView.findViewById(R.id.fortune_load_error_tips)).setText(R.string.fortune_request_loading);
        contentView.findViewById(R.id.fortune_retry_btn).setVisibility(INVISIBLE);
        contentView.findViewById(R.id.calendar_today_fortune_error_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the detail rows as they are and only clears the description and shows retry.
     */
    private void showFortuneError() {
        descriptionView.setText("");
        ((TextView) contentView.findViewById(R.id.fortune_load_error_tips)).setText(R.string.fortune_request_fail);
        contentView.findViewById(R.id.fortune_retry_btn).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.calendar_today_fortune_error_layout).setVisibility(View.VISIBLE);
    }

    /**
     * 更新运势数据
     */
    protected boolean bindFortuneResult(TodayFortuneResult result) {
        // A missing field or an unparsable color throws inside this block, which returns false.
        // Views set before the throw keep their new values.
        try {
            // Saved before any view work, so even a bind that fails later updates the jump target.
            actCode = result.response.result.act;
            contentView.findViewById(R.id.calendar_today_fortune_error_layout).setVisibility(View.GONE);
            contentLayout.setVisibility(VISIBLE);
            ratingBar.setRating(result.response.result.basic.wholeStar);
            ((RatingBar) contentView.findViewById(R.id.LoveRatingBar)).setRating(result.response.result.basic.loveStar);
            ((RatingBar) contentView.findViewById(R.id.WealthRatingBar)).setRating(result.response.result.basic.moneyStar);
            ((RatingBar) contentView.findViewById(R.id.CareerRatingBar)).setRating(result.response.result.basic.jobStar);
            // An empty description clears the text instead of leaving the previous day's advice.
            if (TextUtils.isEmpty(result.response.result.basic.describe)) {
                descriptionView.setText("");
            } else {
                String describeStr = "谏言 " + result.response.result.basic.describe;
                SpannableString spannableString = new SpannableString(describeStr);
                spannableString.setSpan(new ForegroundColorSpan(0), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                descriptionView.setText(describeStr);
            }
            // Codes shorter than 7 characters get "#ff" prefixed: "0a0b0c" becomes "#ff0a0b0c", an
            // opaque ARGB color. A 3-character code becomes a 6-character string that parseColor
            // rejects, and the catch then returns false.
            if(result.response.result.lucky.color.code.length() < 7) {
                result.response.result.lucky.color.code = "#ff" + result.response.result.lucky.color.code;
            }
            // The cast requires the bg_fortune_lucky resource to be a shape drawable.
            GradientDrawable gradientDrawable = (GradientDrawable) contentView.getContext().getResources().getDrawable(R.drawable.bg_fortune_lucky);
            gradientDrawable.setColor(Color.parseColor(result.response.result.lucky.color.code));
            BackgroundUtil.setBackground(contentView.findViewById(R.id.fortune_color_image), gradientDrawable);
            String numbers = result.response.result.lucky.numbers;
            // Only the first character is kept: "38" shows as "3".
            if (numbers.length() > 1) {
                numbers = numbers.substring(0, 1);
            }
            ((TextView) contentView.findViewById(R.id.fortune_color)).setText(result.response.result.lucky.color.name);
            ((TextView) contentView.findViewById(R.id.fortune_number)).setText(numbers);
            ((TextView) contentView.findViewById(R.id.fortune_direction)).setText(result.response.result.lucky.direction);
        } catch (Exception e) {
            Log.e("xxx", e.toString());
            return false;
        }
        return true;
    }

    /**
     * 加载运势数据
     */
    protected void loadFortune(PeopleInfo peopleInfo) {
        // Params are built from the person before the loading state is shown, and the same params
        // are used for the cache lookup and the network request.
        FortuneRequestParams params = FortuneRequestHelper.buildParams(peopleInfo);

        showFortuneLoading();

        // Without a request yet, almanac info is fetched again and the fortune loads when it arrives.
        if (fortuneRequest == null) {
            requestAlmanacInfo();
            return;
        }

        // A successful cached result is bound and the method returns without a network call. If
        // binding fails, the error is shown and a network request follows.
        RequestResult cacheDataResult = fortuneRequest.getCacheResult(params);
        if (cacheDataResult != null && cacheDataResult.isRequestSuccess()) {
            TodayFortuneResult todayFortuneRequestResult = (TodayFortuneResult) cacheDataResult;
            if (bindFortuneResult(todayFortuneRequestResult)) return;
            showFortuneError();
        }
        fortuneRequest.requestBackground(params, new TodayFortuneRequest.TodayFortuneOnResponseListener() {
            @Override
            public void onRequestSuccess(TodayFortuneResult data) {
                // A response missing its response or result object is handled as a failure.
                if (data == null || data.response == null || data.response.result == null) {
                    onRequestFail(null);
                } else if (!bindFortuneResult(data)) {
                    showFortuneError();
                }
            }

            @Override
            public void onRequestFail(TodayFortuneResult errorInfo) {
                showFortuneError();
            }
        });
    }

    /**
     * 加载个人运势数据
     */
    private void loadCachedFortune() {
        // Binds from the cache only and never hits the network; it needs both a person and a
        // configured request.
        long uapUid = getUapUid();
        PeopleInfo peopleInfo = DataManager.getInstance(context).getPeopleManager().getPeopleById(uapUid);
        if (peopleInfo != null && fortuneRequest != null) {
            FortuneRequestParams params = FortuneRequestHelper.buildParams(peopleInfo);
            RequestResult cacheDataResult = fortuneRequest.getCacheResult(params);
            if (cacheDataResult != null && cacheDataResult.isRequestSuccess()) {
                TodayFortuneResult todayFortuneRequestResult = (TodayFortuneResult) cacheDataResult;
                bindFortuneResult(todayFortuneRequestResult);
                actCode = todayFortuneRequestResult.response.result.act;
            }
        }
    }

    /**
     * Always returns -1 here, so every person lookup in this class uses id -1 unless a subclass
     * overrides this method.
     */
    public long getUapUid() {
        return -1;
    }
}
