/*
 * Runs a Runnable repeatedly on an ExecutorService. Each call runs it once, then resubmits this
 * object and stores the new Future in second, so each pass schedules the next. The Future for the
 * first submission arrives through setFirst. dispose swaps both slots to the DISPOSED sentinel and
 * cancels whatever they held, and any Future offered after disposal is cancelled at once.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

final class FutureDisposable
        implements Callable<Void>, Disposable {

    /**
     * Sentinel compared by identity to mark a disposed slot. It is never run.
     */
    static final FutureTask<Void> DISPOSED =
            new FutureTask<Void>(EmptyRunnable.INSTANCE, null);

    final Runnable runnable;
    final AtomicReference<Future<?>> first;
    final AtomicReference<Future<?>> second;
    final ExecutorService executor;
    Thread runner;

    FutureDisposable(Runnable runnable, ExecutorService executor) {
        this.runnable = runnable;
        this.first = new AtomicReference<Future<?>>();
        this.second = new AtomicReference<Future<?>>();
        this.executor = executor;
    }

    @Override
    public boolean isDisposed() {
        return first.get() == DISPOSED;
    }

    @Override
    public Void call() {
        // Recorded so that a cancel issued from inside the running task does not interrupt its own
        // thread.
        runner = Thread.currentThread();
        try {
            runnable.run();
            setSecond(executor.submit(this));
            runner = null;
        } catch (Throwable e) {
            runner = null;
            // A run that throws is reported and not rescheduled, because setSecond is never
            // reached.
            ErrorHandler2.reportError(e);
        }
        return null;
    }

    void setFirst(Future<?> f) {
        // Retries the compare-and-set until it succeeds against the value just read, unless the
        // slot is already disposed.
        for (; ; ) {
            Future<?> o = first.get();
            if (o == DISPOSED) {
                f.cancel(runner != Thread.currentThread());
                return;
            }
            if (first.compareAndSet(o, f)) {
                return;
            }
        }
    }

    void setSecond(Future<?> f) {
        for (; ; ) {
            Future<?> o = second.get();
            if (o == DISPOSED) {
                f.cancel(runner != Thread.currentThread());
                return;
            }
            if (second.compareAndSet(o, f)) {
                return;
            }
        }
    }

    @Override
    public void dispose() {
        FutureTask<Void> dispose = DISPOSED;
        Future<?> f = first.getAndSet(dispose);
        if (f != null && f != dispose) {
            f.cancel(runner != Thread.currentThread());
        }
        f = second.getAndSet(dispose);
        if (f != null && f != dispose) {
            f.cancel(runner != Thread.currentThread());
        }
    }
}
