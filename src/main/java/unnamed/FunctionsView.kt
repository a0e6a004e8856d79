/*
 * Renders FunctionsViewState and can show functions, show success, or close.
 */
package unnamed

interface FunctionsView : MvpView<FunctionsViewState> {
    fun showFunctions()
    fun close()
    fun showSuccess()
}
