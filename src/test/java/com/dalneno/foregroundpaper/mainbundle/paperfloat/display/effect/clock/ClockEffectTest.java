/*
 * Routes RxJava's computation scheduler to a TestScheduler and Android's main-thread scheduler to
 * trampoline. The clock's interval and its text updates then run synchronously whenever the test
 * advances virtual time. tearDown resets both plugin hooks so later tests get the real schedulers
 * again.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/** The clock layer ticks through IntervalTimer at its accuracy and stops ticking once reset. */
@RunWith(RobolectricTestRunner.class)
public class ClockEffectTest {

    /**
     * Virtual clock: nothing scheduled on it runs until advanceTimeBy is called.
     */
    private final TestScheduler time = new TestScheduler();

    @Before
    public void setUp() {
        // Installed before the effect is created, so the interval it schedules lands on the test
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return time;
            }
        });
        RxAndroidPlugins.setMainThreadSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                // Trampoline runs main-thread work at once on the calling thread, so the TextView
                // is updated inside advanceTimeBy.
                return Schedulers.trampoline();
            }
        });
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void ticksAtTheConfiguredAccuracyUntilReset() {
        TextClockEffect clock = new TextClockEffect(RuntimeEnvironment.getApplication(), PaperConfig.LAYER_CLOCK, 3, 0.8f);
        PaperConfig config = new PaperConfig(PaperConfig.LAYER_CLOCK, PaperConfig.TYPE_CLOCK);
        config.setClockAccuracy(2);
        clock.updateConfig(config);

        // Advancing by zero runs only the work already due, which is the first tick.
        time.advanceTimeBy(0, TimeUnit.MILLISECONDS);
        String first = clock.getView().getText().toString();
        // Accuracy 2 gives hours, minutes, seconds and three millisecond digits. The text is
        // passed as the failure message so a mismatch shows what was drawn.
        assertTrue(first, first.matches("\\d\\d:\\d\\d:\\d\\d:\\d\\d\\d"));

        // Every second the text is redrawn; accuracy 1 drops the milliseconds.
        config.setClockAccuracy(1);
        clock.updateConfig(config);
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        String ticked = clock.getView().getText().toString();
        assertTrue(ticked, ticked.matches("\\d\\d:\\d\\d:\\d\\d"));

        // The marker text is set after reset; any tick still scheduled would overwrite it within
        // the 5 seconds advanced.
        clock.reset();
        clock.getView().setText("stopped");
        time.advanceTimeBy(5, TimeUnit.SECONDS);
        assertEquals("stopped", clock.getView().getText().toString());
    }
}
