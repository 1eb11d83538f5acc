/*
 * Checks the order in which BaseFragment calls its hooks, using a PageFragment subclass hosted in
 * a Robolectric FragmentActivity. PageFragment and its FakePresenter write into one shared calls
 * list, so the presenter's attach is recorded between the fragment's own steps. One test checks
 * that order and which view gets attached after the fragment is added. The other checks that
 * removing the fragment detaches the presenter.
 */
package video.plugin.felink.com.lib_core_extend.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void loadDataRunsAfterInitViewsWithThePresenterAttached() {
        PageFragment fragment = show();

        // The order BaseFragment must keep: presenter attached first, then createView, initViews
        // and loadData. The view handed to attachView must be the fragment itself.
        assertEquals(Arrays.asList("attach", "createView", "initViews", "loadData"), fragment.calls);
        assertSame(fragment, fragment.fakePresenter.view);
    }

    @Test
    public void destroyingTheViewDetachesThePresenter() {
        PageFragment fragment = show();

        // commitNow removes the fragment synchronously, so its view is already destroyed when the
        // check runs.
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();

        // detachView adds nothing to calls, so only this field shows that it ran.
        assertNull(fragment.fakePresenter.view);
    }

    private PageFragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        // commitNow adds the fragment into the activity's content view synchronously, so its hooks
        // have run by the time show returns.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static class FakePresenter implements IPresenter<Object> {
        /**
         * The same list object as PageFragment.calls, so "attach" lands in order among the
         * fragment's entries.
         */
        final List<String> calls;
        Object view;

        FakePresenter(List<String> calls) {
            this.calls = calls;
        }

        @Override
        public void attachView(Object view) {
            this.view = view;
            calls.add("attach");
        }

        @Override
        public void detachView() {
            view = null;
        }
    }

    public static class PageFragment extends BaseFragment {
        final List<String> calls = new ArrayList<>();
        /**
         * Field initialisers run in source order, so calls already exists when FakePresenter
         * receives it.
         */
        final FakePresenter fakePresenter = new FakePresenter(calls);

        @Override
        protected IPresenter createPresenter() {
            // Returns the one instance held in a field, so the tests can read its view afterwards.
            return fakePresenter;
        }

        @Override
        protected View createView() {
            calls.add("createView");
            return new FrameLayout(getContext());
        }

        @Override
        protected void initViews(ViewGroup rootView) {
            calls.add("initViews");
        }

        @Override
        protected void loadData() {
            calls.add("loadData");
        }
    }
}
