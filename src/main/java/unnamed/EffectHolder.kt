/*
 * Runs the effect on attach and disposes its result on detach, ignoring updates.
 */
package unnamed

private class EffectHolder(
    private val effect: (EffectScope) -> Disposable2,
) : Lifecycle {
    private var disposable: Disposable2? = null

    override fun onUpdate() {
        // no-op
    }

    override fun attach() {
        disposable = effect(EffectScopeProvider.scope())
    }

    override fun detach() {
        disposable?.dispose()
        // Cleared so a second detach does not dispose again.
        disposable = null
    }
}
