/*
 * Extends yxb with a density-aware value conversion and a cached set of widgets found through the
 * reference keys. i() resets the references and marks the cache stale, and containsWidget rebuilds
 * the set on its first call after that.
 */
package unnamed

class ConstraintLayoutState(
    private val density: mv2,
) : yxb() {

    lateinit var layoutDirection: ng6

    var constraints: Long = h12.b()

    private val referenceKeys = mutableListOf<Any>()
    private var dirty = true
    private val measuredWidgets = mutableSetOf<c12>()

    /**
     * Calls x0 on each stored entry before clearing, then re-adds only the yxb.f entry.
     */
    override fun i() {
        for (entry in a.entries) {
            (entry.value as e7a?)?.a()?.x0()
        }
        a.clear()
        a[yxb.f] = d
        referenceKeys.clear()
        dirty = true
        super.i()
    }

    /**
     * q63 values go through density.s0; all others go to the superclass.
     */
    override fun c(value: Any): Int =
        when (value) {
            is q63 -> density.s0(value.w())
            else -> super.c(value)
        }

    fun containsWidget(constraintWidget: c12): Boolean {
        // The widget set is rebuilt lazily after the references were reset.
        if (dirty) {
            measuredWidgets.clear()
            for (key in referenceKeys) {
                val widget = a[key]?.a() ?: continue
                measuredWidgets.add(widget)
            }
            dirty = false
        }
        return measuredWidgets.contains(constraintWidget)
    }
}
