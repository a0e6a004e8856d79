/*
 * Abstract contract for a parent of compositions. Subclasses must implement initial composition,
 * invalidation, composition registration, and movable content insertion, deletion and release.
 * They must also report the composite id, the effect coroutine context, and whether parameter and
 * source information are collected. Composer registration, inspection tables and the start and
 * done composing hooks do nothing by default.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.coroutines.CoroutineContext

/**
 * Parent of compositions: composes them initially, invalidates them and keeps track of the
 * compositions, composers and movable content that belong to it.
 */
abstract class CompositionHost {
    abstract fun composeInitial(
        composition: ControlledComposition,
        content: @Composable () -> Unit
    )

    abstract fun deleteMovableContent(reference: MovableContentReference)

    open fun doneComposing() {}

    abstract val collectingParameterInformation: Boolean

    abstract val collectingSourceInformation: Boolean

    open fun getCompositionLocalScope(): CompositionLocalScope = emptyCompositionLocalScope()

    abstract val compositeId: Int

    abstract val effectContext: CoroutineContext

    open val observerHolder: CompositionObserverHolder?
        get() = null

    abstract fun insertMovableContent(reference: MovableContentReference)

    abstract fun invalidate(composition: ControlledComposition)

    abstract fun releaseMovableContentState(
        reference: MovableContentReference,
        data: MovableContentData
    )

    /**
     * Returns null by default, so a host that does not override it never hands back stored movable
     * content data.
     */
    open fun resolveMovableContentState(reference: MovableContentReference): MovableContentData? = null

    open fun recordInspectionTable(table: Set<InspectedComposition>) {}

    open fun registerComposer(composer: Composer) {}

    abstract fun registerComposition(composition: ControlledComposition)

    open fun startComposing() {}

    open fun unregisterComposer(composer: Composer) {}

    abstract fun unregisterComposition(composition: ControlledComposition)
}
