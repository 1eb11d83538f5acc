/*
 * Checks two behaviours of UIPersonalInfoAty. formatName returns null and shows a toast whose text
 * depends on the isDoubleSurname field. DatePopupWindow in lunar mode keeps the chosen month and
 * day when the year wheel moves to a year without a leap month.
 */
package com.ralrazo.UI.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.CheckBox;
import android.widget.TextView;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.libweather.R;
import com.ralrazo.CommData.DateInfo;
import com.ralrazo.Ctrl.DatePopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import thirdParty.WheelView.WheelView;

/** The name checks of personal info: each refusal says what its check refuses. */
@RunWith(RobolectricTestRunner.class)
public class UIPersonalInfoAtyTest {

    @Test
    public void eachNameLengthErrorNamesItsRule() {
        AppContext.init(RuntimeEnvironment.getApplication());
        UIPersonalInfoAty activity = Robolectric.buildActivity(UIPersonalInfoAty.class).setup().get();

        // Five characters exceed the single-surname limit of four, so the result is null and the
        // toast names that rule.
        assertNull(activity.formatName("张三四五六"));
        assertEquals("单姓的姓名为两到四个字", ShadowToast.getTextOfLatestToast());

        // The private field is switched by reflection. Two characters then fall below the
        // double-surname minimum of three.
        ReflectionHelpers.setField(activity, "isDoubleSurname", true);
        assertNull(activity.formatName("欧阳"));
        assertEquals("复姓的姓名为三到五个字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lunarYearWithoutLeapMonthKeepsTheTwelfthMonth() {
        AppContext.init(RuntimeEnvironment.getApplication());
        UIPersonalInfoAty activity = Robolectric.buildActivity(UIPersonalInfoAty.class).setup().get();
        DatePopupWindow popup = DatePopupWindow.createDefault(activity, R.layout.datectrl);
        popup.setDate(new DateInfo(2024, 1, 20)); // lunar 2023 (leap 2nd month), 12th month, 10th day
        ((CheckBox) popup.getContentView().findViewById(R.id.tbtnLunar)).setChecked(true);

        ((WheelView) popup.getContentView().findViewById(R.id.wheel_lunar_year)).setCurrentItem(2024 - 1900);

        // Wheel items are indexed by year minus 1900, so item 124 is lunar 2024. The label shows
        // lunar 2024-12-10 as solar 9 January 2025, which shows the 12th month and 10th day were
        // kept.
        TextView text = (TextView) popup.getContentView().findViewById(R.id.textdateinfoId);
        assertEquals("2025年 1月9日", text.getText().toString());
    }
}
