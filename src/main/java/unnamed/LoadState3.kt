/*
 * Loading states where only Success counts as done; Failure holds an error string.
 */
package unnamed

sealed class LoadState3(val isDone: Boolean) {
    class Failure(private val error: String): LoadState3(false)
    object Success: LoadState3(true)
    object Loading: LoadState3(false)
}
