package unnamed;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs an action on completion or a consumer on error. The AtomicReference value holds the
 * upstream Disposable until termination.
 */
public final class CallbackCompletableObserver
        extends AtomicReference<Disposable>
        implements CompletableObserver, Disposable, Consumer<Throwable> {

    final Action onCompleteAction;
    final Consumer<? super Throwable> onErrorConsumer;

    /**
     * Constructs a CallbackCompletableObserver with the given onComplete callback
     * and itself as the onError consumer.
     * @param onCompleteAction the onComplete callback
     */
    public CallbackCompletableObserver(Action onCompleteAction) {
        // With itself as consumer, errors reach accept and are reported as
        // OnErrorNotImplementedException.
        this.onErrorConsumer = this;
        this.onCompleteAction = onCompleteAction;
    }

    /**
     * Constructs a CallbackCompletableObserver with the given callbacks.
     * @param onErrorConsumer the error consumer
     * @param onCompleteAction the onComplete callback
     */
    public CallbackCompletableObserver(Consumer<? super Throwable> onErrorConsumer, Action onCompleteAction) {
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
    }

    /**
     * Returns {@code true} if this observer was disposed, completed or received an error.
     * @return {@code true} if this observer was disposed, completed or received an error
     */
    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public void onSubscribe(Disposable s) {
        DisposableHelper.t(this, s);
    }

    @Override
    public void onComplete() {
        // Exceptions from the callback go to RxJavaPlugins.onError instead of back to the source.
        try {
            onCompleteAction.run();
        } catch (Throwable e) {
            Exceptions.b(e);
            RxJavaPlugins.onError(e);
        }
        // Set after the callback, so isDisposed() is true once terminated. This replaces the held
        // reference without calling dispose on it.
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void onError(Throwable e) {
        try {
            onErrorConsumer.accept(e);
        } catch (Throwable ex) {
            Exceptions.b(ex);
            RxJavaPlugins.onError(ex);
        }
        lazySet(DisposableHelper.DISPOSED);
    }

    /**
     * Reports the throwable, wrapped in an {@link OnErrorNotImplementedException}, as an unhandled error.
     * @param throwable the throwable to report
     */
    @Override
    public void accept(Throwable throwable) {
        RxJavaPlugins.onError(new OnErrorNotImplementedException(throwable));
    }
}
