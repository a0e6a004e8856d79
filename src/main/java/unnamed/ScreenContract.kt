/*
 * Contract a screen model exposes to its view: observable title and action, analytics parameters,
 * and four user-event callbacks.
 */
package unnamed

internal interface ScreenContract {
    val titleFlow: ValueFlow<String>
    val actionFlow: ValueFlow<ScreenAction>
    val analyticsParams: Map<String, Any?>

    fun onPrimaryAction()
    fun onSecondaryAction()
    fun onCloseClicked()
    fun onRetry()
}
