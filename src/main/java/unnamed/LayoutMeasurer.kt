/*
 * Checks whether a list of measurables still needs measuring, and writes measurements into a
 * ConstraintLayoutState.
 */
package unnamed

interface LayoutMeasurer {
    fun isMeasurementPending(measurables: List<Measurable>) : Boolean

    fun applyMeasurements(state: ConstraintLayoutState, measurables: List<Measurable>)
}
