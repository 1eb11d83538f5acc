/*
 * Tests DiyMakePresenter through a recording view that stores what the presenter hands it. The
 * list load completes asynchronously, so the test polls the main looper until the list arrives.
 * The paid-template case checks for the error right after the call, with no waiting.
 */
package com.dalneno.videopaper.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalneno.videopaper.fragment.DiyMakeFragment;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The DIY make presenter against the stand-in resource and purchase-record services. */
@RunWith(RobolectricTestRunner.class)
public class DiyMakePresenterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records what the presenter hands to its view. */
    static class RecordingView extends DiyMakeFragment {
        List<TemplateBean> list;
        Exception downloadError;

        @Override
        public void onResourceListLoaded(List<TemplateBean> list) {
            this.list = list;
        }

        @Override
        public void onDownloadError(int resId, Exception error) {
            downloadError = error;
        }
    }

    @Test
    public void loadsTheResourceListOfAType() throws Exception {
        DiyMakePresenter presenter = new DiyMakePresenter();
        RecordingView view = new RecordingView();
        presenter.attachView(view);
        // Resource type 80029.
        presenter.loadResList(context, 80029);
        // Polls up to 200 × 25 ms = 5 s.
        for (int i = 0; i < 200 && view.list == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.list);
        assertEquals(2, view.list.size());
        // The list has two items, and the first is resource 601.
        assertEquals(601, view.list.get(0).resId);
    }

    @Test
    public void aPaidTemplateNotBoughtIsNotDownloaded() throws Exception {
        DiyMakePresenter presenter = new DiyMakePresenter();
        RecordingView view = new RecordingView();
        presenter.attachView(view);
        // A paid template, 502 of type 80028, that the records show as not bought.
        TemplateBean bean = new TemplateBean();
        bean.resId = 502;
        bean.resType = 80028;
        bean.category = "static";
        bean.paid = true;
        presenter.downloadTemplate(context, bean);
        assertNotNull(view.downloadError);
        // The error is checked straight after downloadTemplate returns, so it has to be reported
        // synchronously, with a message containing "download url is".
        assertTrue(view.downloadError.getMessage().contains("download url is"));
    }
}
