/*
 * Declares what a composer exposes: paired start and end calls for groups, providers, defaults and
 * nodes, remembered values, recorded effects and change checks, plus read-only state such as the
 * applier, the inserting and skipping flags and the compound key hash. Only the change-check
 * helpers and the Empty sentinel carry code; everything else is left to implementations.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface Composer {
    val applier: Applier<*>

    val inserting: Boolean

    fun recordEffect(effect: () -> Unit)

    val defaultsInvalid: Boolean

    fun startProviders(values: Array<out ProvidedValue<*>>)

    val compositionLocalMap: CompositionLocalMap

    fun endNode()

    fun useNode()

    fun <T> consume(key: ProvidableCompositionLocal<T>): T

    fun <V, T> updateValue(value: V, block: T.(V) -> Unit)

    fun startReusableNode()

    fun updateRememberedValue(value: Any?)

    fun endReusableGroup()

    val recomposeCoroutineContext: CoroutineContext

    fun rememberedValue(): Any?

    fun startGroup()

    fun endGroup()

    fun startReplaceableGroup(key: Int)

    fun startRestartGroup(key: Int): Composer

    fun endRestartGroup(): ScopeUpdateScope?

    fun startMovableGroup(key: Int, dataKey: Any?)

    fun endMovableGroup()

    fun startReusableGroup(key: Int, dataKey: Any?)

    fun startProvider(value: ProvidedValue<*>)

    fun endProviders()

    fun <T> createNode(factory: () -> T)

    fun skipToGroupEnd()

    fun endReplaceableGroup()

    fun endReplaceGroup()

    val skipping: Boolean

    val compoundKeyHash: Int

    val currentRecomposeScope: RecomposeScope?

    fun skipCurrentGroup()

    fun endDefaults()

    fun startDefaults()

    fun useScope(scope: RecomposeScope)

    fun recordChanged(changed: Boolean)

    fun buildContext(): CompositionContext

    val compositionData: CompositionData

    fun changed(value: Any?): Boolean

    /**
     * Defaults to changed, so an implementation that overrides only changed also decides instance
     * checks.
     */
    fun changedInstance(value: Any?): Boolean = changed(value)

    // These defaults use the same comparison as changed; a concrete composer may override them.
    fun changedBoolean(value: Boolean): Boolean = changed(value)

    fun changedFloat(value: Float): Boolean = changed(value)

    fun changedInt(value: Int): Boolean = changed(value)

    fun changedLong(value: Long): Boolean = changed(value)

    /**
     * Empty is a single object created with the companion and overrides only toString, so its
     * equals is identity and every reference to Composer.Empty is the same instance.
     */
    companion object {
        /** Sentinel value whose string form is "Empty". */
        val Empty: Any = object : Any() {
            override fun toString(): String = "Empty"
        }
    }
}
