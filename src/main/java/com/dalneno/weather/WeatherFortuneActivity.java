/*
 * Shows today's fortune card from the almanac service. onCreate requests the almanac page for
 * today's date. showAlmanac builds a TodayFortuneCard for the first item of type 1900 and adds its
 * view. The card is refreshed on resume when LocationFlags is set, and it sends its jump actions
 * to onJump, which opens them in a web view activity. The card is destroyed along with the
 * activity.
 */
package com.dalneno.weather;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.JumpAction;
import com.ralrazo.card.BaseAlmanacCard;
import com.ralrazo.card.fortune.TodayFortuneCard;
import com.ralrazo.location.LocationFlags;
import com.ralrazo.request.AlmanacPageInfoRequest.AlmanacPageInfoRequest;
import com.ralrazo.request.AlmanacPageInfoRequest.AlmanacPageInfoRequestParams;
import com.ralrazo.request.AlmanacPageInfoRequest.AlmanacPageInfoResult;
import com.nd.calendar.util.LunarCalendar;

public class WeatherFortuneActivity extends AppCompatActivity implements TodayFortuneCard.JumpActionListener
{
    private TodayFortuneCard fortuneView;
    LinearLayout rootLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_fortune);

        rootLayout = (LinearLayout) findViewById(R.id.root_layout);

        loadAlmanac();
    }

    private void loadAlmanac()
    {
        Toast.makeText(this, "正在加载请稍后" ,Toast.LENGTH_LONG).show();
        DateInfo date = LunarCalendar.getToday();
        AlmanacPageInfoRequest request = new AlmanacPageInfoRequest();
        AlmanacPageInfoRequestParams param = new AlmanacPageInfoRequestParams();
        // Zero-padded year, month and day joined by dashes, so month 3 and day 7 end in "-03-07";
        // the month is used exactly as DateInfo returns it.
        String dateStr = String.format("%04d-%02d-%02d", date.getYear(), date.getMonth(), date.getDay());
        param.setDate(dateStr);

        request.requestBackground(param, new AlmanacPageInfoRequest.AlmanacPageInfoOnResponseListener()
        {
            @Override
            public void onRequestSuccess(AlmanacPageInfoResult result)
            {
                showAlmanac(result);
            }

            @Override
            public void onRequestFail(AlmanacPageInfoResult result)
            {
                Toast.makeText(WeatherFortuneActivity.this, "加载失败" ,Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showAlmanac(AlmanacPageInfoResult result)
    {
        for(AlmanacPageInfoResult.Response.Items item : result.response.itemsList)
        {
            // Fresh params for each item, so every added view gets its own instance.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            BaseAlmanacCard card = null;
            switch(item.type)
            {
                case 1900:
                    // Only the first type-1900 item makes a card; later ones leave card null and
                    // are skipped, as are all other types.
                    if(fortuneView == null)
                    {
                        fortuneView = new TodayFortuneCard();
                        fortuneView.setActionListener(this);
                        card = fortuneView;
                    }
                    break;
            }

            if(card != null)
            {
                card.attach(this, rootLayout);
                card.setData(item);
                View v = card.getView();
                // A card without a view is attached and filled but never added to the layout.
                if(v != null)
                {
                    rootLayout.addView(v, lp);
                }
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(fortuneView != null)
        {
            fortuneView.destroy();
            fortuneView = null;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshes once per set flag: the flag is cleared right after, and it is only consumed
        // when a card exists.
        if(LocationFlags.isEnabled() && fortuneView != null)
        {
            fortuneView.refresh();
            LocationFlags.setEnabled(false);
        }
    }

    @Override
    public void onJump(JumpAction action)
    {
        // Targets the activity by class name inside this app's package; the action's url and a
        // fixed title travel as extras, and NEW_TASK starts it in a new task.
        ComponentName componentName = new ComponentName(getPackageName(), "com.dalneno.videopaper.activity.CommonWebViewActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.putExtra("webviewstrkey", action.url);
        intent.putExtra("common_title", "个人运势");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
