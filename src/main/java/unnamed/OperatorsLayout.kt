package unnamed

import org.nordatra.support.operators.R

/** The operators' activity's layout: one container that the coordinator fills with the operator's screens. */
object OperatorsLayout {
    val root: Int
        get() = R.layout.operators_activity
}
