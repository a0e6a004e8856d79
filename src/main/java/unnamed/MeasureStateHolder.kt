/*
 * Decides when constraint measurements must be redone and applies them to a ConstraintLayoutState.
 * applyMeasurements applies the scope and each child's constraints while snapshotObserver watches
 * the reads, then clears dirty. A later change to a watched value sets dirty again, posted to the
 * main thread when needed. isMeasurementPending also returns true when the children or their
 * parent data differ from the last pass.
 */
package unnamed

import android.os.Handler
import android.os.Looper

internal class MeasureStateHolder(
    private val scope: ConstraintScope,
) : LayoutMeasurer, Lifecycle {

    private var mainHandler: Handler? = null

    // Change notifications are always delivered on the main thread
    private val snapshotObserver = SnapshotObserver { value ->
        if (Looper.myLooper() == Looper.getMainLooper()) {
            value()
        } else {
            // The main-thread handler is created on the first off-thread notification and reused
            // afterwards.
            val handler = mainHandler ?: Handler(Looper.getMainLooper()).also {
                mainHandler = it
            }
            handler.post { value() }
        }
    }

    var dirty: Boolean = true

    private val applyChanges = { _: Unit -> dirty = true }

    private val placedChildren = mutableListOf<ConstrainedRef?>()

    /**
     * Children are compared by index, and null entries stand for children without ConstrainedRef
     * data, so a reordered list also counts as pending.
     */
    override fun isMeasurementPending(measurables: List<Measurable>): Boolean =
        dirty
                || measurables.size != placedChildren.size
                || measurables.indices.any { measurables[it].parentData as? ConstrainedRef != placedChildren[it] }

    override fun applyMeasurements(state: ConstraintLayoutState, measurables: List<Measurable>) {
        scope.applyTo(state)

        placedChildren.clear()
        snapshotObserver.observeReads(
            scope = Unit,
            onValueChangedForScope = applyChanges,
            block = {
                for (measurable in measurables) {
                    val parentData = measurable.parentData as? ConstrainedRef

                    if (parentData != null) {
                        val childScope = ChildMeasureRequest(parentData.ref.id)
                        parentData.constrain(childScope)
                        childScope.applyTo(state)
                    }

                    // Nulls are added too, so placedChildren stays index-aligned with measurables
                    // for the check in isMeasurementPending.
                    placedChildren += parentData
                }
            },
        )
        // dirty is cleared only after the pass, so a change seen during it is overwritten here.
        dirty = false
    }

    override fun pause() {
        snapshotObserver.pause()
    }

    override fun resume() {
    }

    override fun dispose() {
        // The observer is stopped before its recorded reads are cleared.
        snapshotObserver.stop()
        snapshotObserver.clear()
    }
}
