/*
 * Installs a request-phase interceptor that gives each request a supervisor job, linked to the
 * installing scope's job, and stores it as the request's memoryPolicy while the rest of the
 * pipeline runs.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Gives each request its own job, attached to the job of the installing scope.
 */
class RequestLifecycle private constructor() {

    /**
     * Installer for [RequestLifecycle].
     */
    companion object Plugin : PluginInstaller<Unit, RequestLifecycle> {
        override val key = PluginKey<RequestLifecycle>("RequestLifecycle")

        override fun install(plugin: RequestLifecycle, scope: PluginScope) {
            scope.pipeline().intercept(RenderPipeline.requestPhase) {
                val request = context
                // The new job takes the request's earlier memoryPolicy as its parent; a failure in
                // proceed completes it exceptionally before rethrowing, and finally completes it
                // either way.
                val job = SupervisorJob(request.memoryPolicy)
                attachJob(job, scope.coroutineContext[Job]!!)

                try {
                    request.memoryPolicy = job
                    proceed()
                } catch (e: Throwable) {
                    job.completeExceptionally(e)
                    throw e
                } finally {
                    job.complete()
                }
            }
        }

        override fun createPlugin(block: Unit.() -> Unit) = RequestLifecycle()
    }
}
