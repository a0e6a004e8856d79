/*
 * Keeps the Future of a scheduled task in an atomic reference so that it can be disposed from any
 * thread. dispose swaps in a disposed sentinel and cancels whatever Future was held. setFuture may
 * race with dispose; if disposal already happened, it cancels the new Future itself.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

abstract class FutureDisposable2 extends AtomicReference<Future<?>> implements j43 {
    /**
     * The two sentinels are separate instances compared by identity, and either one makes
     * isDisposed true.
     */
    protected static final FutureTask<Void> disposedSentinel;
    protected static final FutureTask<Void> finishedSentinel;
    protected final Runnable task;
    protected Thread runner;

    static {
        Runnable empty = EmptyRunnable.INSTANCE;
        finishedSentinel = new FutureTask<>(empty, null);
        disposedSentinel = new FutureTask<>(empty, null);
    }

    FutureDisposable2(Runnable task) {
        this.task = task;
    }

    @Override
    public final boolean isDisposed() {
        Future<?> current = (Future) get();
        return current == finishedSentinel || current == disposedSentinel;
    }

    public final void setFuture(Future<?> future) {
        Future<?> previous;
        do {
            previous = (Future) get();
            if (previous == finishedSentinel) {
                return;
            }
            if (previous == disposedSentinel) {
                // Interrupts only when the caller is not the runner thread, so a task disposed
                // from inside its own run is not interrupted.
                future.cancel(runner != Thread.currentThread());
                return;
            }
        } while (!compareAndSet(previous, future));
    }

    @Override
    public final void dispose() {
        FutureTask<Void> futureTask;
        Future<?> current = (Future) get();
        if (current == finishedSentinel || current == (futureTask = disposedSentinel)) {
            return;
        }
        // A failed compareAndSet means another thread changed the state first, and its change
        // stands.
        if (compareAndSet(current, futureTask) && current != null) {
            current.cancel(this.runner != Thread.currentThread());
        }
    }
}
