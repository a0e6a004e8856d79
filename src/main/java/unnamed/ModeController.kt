/*
 * Contract for an account-flow controller that exposes screen items and takes mode changes and
 * suspending input and confirmation.
 */
package unnamed

internal interface ModeController {
    val items: eyb<CancellationScreen>
    fun setMode(mode: AccountFlowMode)
    suspend fun submitInput(mode: AccountFlowMode, chosenIndex: Int?, inputtedText: String?)
    suspend fun confirmMode(mode: AccountFlowMode)
    fun reset()
    fun cancel()
}
