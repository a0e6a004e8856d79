/*
 * Pairs one animation with a ready signal, running it whenever both have arrived.
 */
package unnamed

class PendingAnimation {

    private var pendingAnimation: (() -> Unit)? = null
    private var ready = false

    fun runWhenReady(animation: () -> Unit) {
        if (ready) {
            animation()
            ready = false
        } else {
            // A later call replaces an animation that has not run yet.
            pendingAnimation = animation
        }
    }

    fun markReady() {
        // Runs and clears a waiting animation; with none waiting, records readiness for the next
        // runWhenReady.
        pendingAnimation?.also { pendingAnimation = null }?.invoke() ?: run { ready = true }
    }
}
