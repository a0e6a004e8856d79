/*
 * Runs the Callable on the executor inside a FutureTask, storing its result and counting down the
 * one-shot latch even if the call throws.
 */
package unnamed

import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.FutureTask

class AsyncResultHolder<T> {

    private var value: T? = null
    private var latch: CountDownLatch? = CountDownLatch(1)

    constructor(callable: Callable<T>) {
        executor().execute(FutureTask {
            try {
                value = callable.call()
            } finally {
                latch?.countDown()
            }
        })
    }
}
