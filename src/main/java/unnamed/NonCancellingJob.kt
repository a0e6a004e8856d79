package unnamed

import kotlinx.coroutines.Job

/**
 * [Job] that is not cancelled when one of its children fails.
 */
private class NonCancellingJob(parent: Job?) : ParentAwareJob(parent) {
    /**
     * Returning false means a failing child does not cancel this job or its other children.
     */
    override fun childCancelled(cause: Throwable): Boolean {
        return false
    }
}
