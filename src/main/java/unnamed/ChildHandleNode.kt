/*
 * Binds a child job to the node's owning job: invoke tells the child that its parent was
 * cancelled, and childCancelled passes child failures up to the owning job.
 */
package unnamed

internal class ChildHandleNode(
    @JvmField val childJob: ParentJob
) : JobNodeBase(), ChildHandle {

    override fun invoke(cause: Throwable?) {
        childJob.parentCancelled(job)
    }

    override val parent: Job
        get() = job

    override fun childCancelled(cause: Throwable): Boolean {
        return job.childCancelled(cause)
    }
}
