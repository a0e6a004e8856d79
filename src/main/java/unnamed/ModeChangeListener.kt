/*
 * Callback that receives an AccountFlowMode through onModeChanged.
 */
package unnamed

interface ModeChangeListener {

    fun onModeChanged(mode: AccountFlowMode)
}
