package com.ralrazo.UI.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalneno.corelib.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The name checks of personal info: each refusal says what its check refuses. */
@RunWith(RobolectricTestRunner.class)
public class UIPersonalInfoAtyTest {

    @Test
    public void eachNameLengthErrorNamesItsRule() {
        AppContext.init(RuntimeEnvironment.getApplication());
        UIPersonalInfoAty activity = Robolectric.buildActivity(UIPersonalInfoAty.class).setup().get();

        assertNull(activity.formatName("张三四五六"));
        assertEquals("单姓的姓名为两到四个字", ShadowToast.getTextOfLatestToast());

        ReflectionHelpers.setField(activity, "isDoubleSurname", true);
        assertNull(activity.formatName("欧阳"));
        assertEquals("复姓的姓名为三到五个字", ShadowToast.getTextOfLatestToast());
    }
}
