package unnamed

import java.util.concurrent.TimeUnit

/**
 * The selected child's app usage today as the statistics give it ([ChildControls.loadChildren]):
 * [seconds] of use. Its text is the whole minutes, as the menu's open event and the statistics row
 * report it (1500 s is "25").
 */
data class ChildrenLoadResult(val seconds: Int) {

    override fun toString(): String = TimeUnit.SECONDS.toMinutes(seconds.toLong()).toString()
}
