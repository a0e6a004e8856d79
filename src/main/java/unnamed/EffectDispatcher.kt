/*
 * Registers and removes effect listeners and observers, and accepts effects posted as lambdas.
 */
package unnamed

internal interface EffectDispatcher {
    fun addListener(instance: EffectListener)
    fun removeListener(instance: EffectListener)
    fun addObserver(instance: EffectObserver)
    fun removeObserver(instance: EffectObserver)
    fun postEffect(effect: () -> Unit)
}
