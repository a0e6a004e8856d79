/*
 * Wraps an Observable of Response values and re-emits each body downstream, turning a response for
 * which f() is false into an HttpException sent through onError. Once that happens, hasError
 * suppresses upstream completion, and a later upstream error goes to RxJavaPlugins.r inside an
 * AssertionError instead of reaching the downstream.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;

import retrofit2.adapter.rxjava2.HttpException;

final class ResponseBodyObservable<T> extends Observable<T> {
    private final Observable<Response<T>> source;

    ResponseBodyObservable(Observable<Response<T>> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        this.source.a(new ResponseBodyObservable.BodyObserver<>(observer));
    }

    private static class BodyObserver<R> implements Observer<Response<R>> {
        private final Observer<? super R> downstream;
        /**
         * Set once onNext has converted a response into an HttpException; nothing clears it.
         */
        private boolean hasError;

        BodyObserver(Observer<? super R> observer) {
            this.downstream = observer;
        }

        @Override
        public void onNext(Response<R> response) {
            if (response.f()) {
                this.downstream.onNext(response.a());
            } else {
                this.hasError = true;
                HttpException throwable = new HttpException(response);

                // If the downstream onError itself throws, the HttpException and the thrown error
                // are combined in a CompositeException and passed to RxJavaPlugins.r instead of
                // propagating.
                try {
                    this.downstream.onError(throwable);
                } catch (Throwable inner) {
                    Exceptions.b(inner);
                    RxJavaPlugins.r(new CompositeException(new Throwable[]{throwable, inner}));
                }

            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public void onComplete() {
            if (!this.hasError) {
                this.downstream.onComplete();
            }

        }

        @Override
        public void onError(Throwable throwable) {
            if (!this.hasError) {
                this.downstream.onError(throwable);
            } else {
                AssertionError assertionError = new AssertionError("This should never happen! Report as a bug with the full stacktrace.");
                assertionError.initCause(throwable);
                RxJavaPlugins.r(assertionError);
            }

        }
    }
}
