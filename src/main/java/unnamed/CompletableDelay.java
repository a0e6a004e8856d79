/*
 * A Completable operator that subscribes a Delay observer to the source and re-emits the source's
 * terminal signal later on the given scheduler. Completion is always delayed by the set time. An
 * error gets the same delay only when delayError is true; otherwise it is scheduled with zero
 * delay, still on the scheduler. Disposing the Delay cancels either the upstream or the pending
 * scheduled emission, whichever it currently holds.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Delays the completion of the source, and its error if requested, by a given amount of time.
 */
public final class CompletableDelay extends Completable {

    final CompletableSource source;
    final TimeUnit unit;
    final long delay;
    final Scheduler2 scheduler;
    final boolean delayError;

    public CompletableDelay(CompletableSource source, long delay, TimeUnit unit, Scheduler2 scheduler, boolean delayError) {
        this.source = source;
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    protected void subscribeActual(CompletableObserver s) {
        source.subscribe(new Delay(s, delay, unit, scheduler, delayError));
    }

    /**
     * The AtomicReference value is first the upstream Disposable and then the scheduled task, so
     * one dispose covers both stages.
     */
    static final class Delay extends AtomicReference<Disposable> implements CompletableObserver, Runnable, Disposable {
        final CompletableObserver downstream;

        final TimeUnit unit;

        final Scheduler2 scheduler;

        final long delay;

        final boolean delayError;

        Throwable error;

        Delay(CompletableObserver s, long delay, TimeUnit unit, Scheduler2 scheduler, boolean delayError) {
            this.downstream = s;
            this.delay = delay;
            this.unit = unit;
            this.scheduler = scheduler;
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            // Example: with a delay of 2 seconds and delayError false, the error is scheduled at 0
            // seconds; with delayError true, at 2 seconds. The error field is written before
            // scheduling so that run can read it.
            DisposableHelper.replace(this, scheduler.scheduleDirect(this, delayError ? delay : 0, unit));
        }

        @Override
        public void onComplete() {
            DisposableHelper.replace(this, scheduler.scheduleDirect(this, delay, unit));
        }

        @Override
        public void run() {
            Throwable e = error;
            error = null;
            if (e != null) {
                downstream.onError(e);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }
    }
}
