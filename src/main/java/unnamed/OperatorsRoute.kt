package unnamed

import org.nordatra.support.operators.R

/** Where the coordinator puts the operators' screens: [list] stacks them in the activity's container. */
class OperatorsRoute private constructor(val containerId: Int) {
    companion object {
        val list = OperatorsRoute(R.id.frameLayout)
    }
}
