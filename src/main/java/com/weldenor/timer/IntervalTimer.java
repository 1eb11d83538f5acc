/*
 * Runs a countdown with RxJava: an interval emits ticks on the computation scheduler, each tick is
 * mapped to a remaining count, and the count is delivered to the next, error and complete
 * callbacks on the Android main thread. start, pause, resume, stopTimer and reset share the
 * current Disposable and the lastElapsed, totalPaused, paused and hasStarted fields. Pausing adds
 * the elapsed ticks to a running total, and resume builds a shorter chain that continues the
 * countdown from that point. restart stops the timer, clears that state and counts down again from
 * the full duration.
 */
package com.weldenor.timer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 可设置单位时间的定时器
 */

public final class IntervalTimer {

    /**
     * A count of ticks, not a time span; each chain counts down to 0 in steps of one.
     */
    private final long duration;
    private final long period;
    private final long initialDelay;
    private final TimeUnit unit;

    private final Action completeListener;
    private final Consumer<Long> nextListener;
    private final Consumer<Throwable> errorListener;

    /**
     * Handle of the running chain; when it is null or disposed, start and resume build a new one.
     */
    private Disposable subscription;
    /**
     * Index of the last mapped tick. It is written in map on the computation thread and read by
     * pause.
     */
    private long lastElapsed = 0;
    /**
     * Sum of ticks used up before earlier pauses. It is subtracted both from the resumed take
     * count and from every resumed value.
     */
    private long totalPaused = 0;
    private boolean paused = false;
    private boolean hasStarted = false;

    private IntervalTimer(Builder builder) {
        duration = builder.duration;
        period = builder.period;
        initialDelay = builder.initialDelay;
        unit = builder.unit;
        completeListener = builder.completeListener;
        nextListener = builder.nextListener;
        errorListener = builder.errorListener;
    }

    /**
     * Restart timer from beginning: calls {@link #stopTimer()}, {@link #reset()} and then {@link #start()}.
     *
     * @see #start()
     */
    public IntervalTimer restart() {
        // reset() clears the pause state and counters, so the start() that follows begins from
        // zero rather than from the paused position.
        stopTimer();
        reset();
        return start();
    }

    /**
     * Start timer,
     * maybe call {@link #restart()} if timer was paused before, and restart timer from beginning.
     *
     * @see #restart()
     */
    public IntervalTimer start() {
        // Calling start while paused does not resume; it goes through restart and counts down from
        // the full duration again.
        if (paused) {
            return restart();
        }
        // A new chain is built only when there is none or subscription.isDisposed() is true. Otherwise
        // start() returns this and leaves the running chain untouched.
        if (subscription == null || subscription.isDisposed()) {
            // Built only when there is no chain or the current one is disposed; otherwise start
            // returns this and leaves the running chain alone.
            subscription = Observable
                    .interval(initialDelay, period, unit)
                    .subscribeOn(Schedulers.computation())
                    .take(duration + 1)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            // Ticks start from 0 on each new chain, so lastElapsed counts from the
                            // start of the current chain, not of the whole countdown.
                            lastElapsed = aLong;
                            return duration - aLong;
                        }
                    })
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // hasStarted is set only here, and pause does nothing until it is
                            // true.
                            hasStarted = true;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (nextListener != null) {
                                nextListener.accept(aLong);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (errorListener != null) {
                                errorListener.accept(throwable);
                            }
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            if (completeListener != null) {
                                completeListener.run();
                            }
                        }
                    });

        }

        return this;
    }

    /**
     * Stop timer by disposing the current subscription,
     * call {@link #reset()} when current is paused.
     *
     * @see #reset()
     */
    public void stopTimer() {
        // Disposing leaves subscription set but disposed, which is the state that start and resume
        // test for.
        if (subscription != null) {
            subscription.dispose();
        }
        // When stopped while paused, the saved progress is discarded, so a later start begins from
        // the full duration.
        if (paused) {
            reset();
        }
    }

    /**
     * stopTimer runs while paused is still false, so it does not reset, and then lastElapsed is
     * added. With duration 60, pausing at tick 10 (value 50) makes totalPaused 10.
     */
    public void pause() {
        if (!paused && hasStarted) {
            stopTimer();
            paused = true;
            totalPaused += lastElapsed;
        }
    }

    public void resume() {
        if (!paused) {
            return;
        }

        paused = false;
        if (subscription == null || subscription.isDisposed()) {
            subscription = Observable
                    .interval(initialDelay, period, unit)
                    .subscribeOn(Schedulers.computation())
                    .take(duration + 1 - totalPaused)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            lastElapsed = aLong;
                            return duration - aLong - totalPaused;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (nextListener != null) {
                                nextListener.accept(aLong);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Unlike start's chain, this chain calls reset on error and on
                            // completion, which clears the pause totals before the callbacks run.
                            reset();
                            if (errorListener != null) {
                                errorListener.accept(throwable);
                            }
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            reset();
                            if (completeListener != null) {
                                completeListener.run();
                            }
                        }
                    });
        }
    }

    /**
     * Clears only counters and flags and does not dispose a running chain; call stopTimer first
     * when the timer must stop.
     */
    public void reset() {
        paused = false;
        totalPaused = 0;
        lastElapsed = 0;
        hasStarted = false;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * The defaults give a 60-second countdown that ticks once per second with no initial
         * delay.
         */
        private long duration = 60;
        private long period = 1;
        private long initialDelay = 0;
        private TimeUnit unit = TimeUnit.SECONDS;

        private Action completeListener;
        private Consumer<Long> nextListener;
        private Consumer<Throwable> errorListener;

        /**
         * Package-private; instances come from IntervalTimer.builder().
         */
        Builder() {
        }

        /**
         * 倒计时时长
         *
         * @see #setTimeUnit(TimeUnit)
         */
        public Builder setDuration(int duration) {
            // Used as a tick count in take(duration + 1), so with a period of 2 and SECONDS a
            // duration of 60 runs about 120 seconds.
            this.duration = duration;
            return this;
        }

        /**
         * 计时间隔时长
         *
         * @see #setTimeUnit(TimeUnit)
         */
        public Builder setPeriod(int period) {
            // Spacing between ticks for both the first chain and every resumed chain.
            this.period = period;
            return this;
        }

        /**
         * setDuration, setPeriod 的单位设置
         *
         * @see #setDuration(int)
         * @see #setPeriod(int)
         */
        public Builder setTimeUnit(TimeUnit unit) {
            // Observable.interval applies this unit to both initialDelay and period.
            this.unit = unit;
            return this;
        }

        /**
         * 计时完成时监听
         */
        public Builder setCompleteAction(Action completeAction) {
            this.completeListener = completeAction;
            return this;
        }

        /**
         * 计时间隔时监听
         */
        public Builder setNextAction(Consumer<Long> nextAction) {
            this.nextListener = nextAction;
            return this;
        }

        /**
         * Copies the builder's values, so later setter calls do not change a timer already built.
         */
        public IntervalTimer build() {
            return new IntervalTimer(this);
        }
    }
}
