/*
 * Ties a job to a lifecycle: start registers this observer, complete unregisters it, and any
 * delivered event cancels the job.
 */
package unnamed

import androidx.lifecycle.Lifecycle

class LifecycleJobObserver(private val lifecycle: Lifecycle, private val job: Job) :
    LifecycleCallbacks {

    override fun start() {
        lifecycle.addObserver(this)
    }

    override fun complete() {
        lifecycle.removeObserver(this)
    }

    override fun onEvent(source: LifecycleOwner) {
        cancelJob()
    }

    fun cancelJob() {
        job.cancel()
    }
}
