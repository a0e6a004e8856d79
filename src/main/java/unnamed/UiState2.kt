/*
 * Closed set of three stateless UI states, suitable for exhaustive when checks.
 */
package unnamed

sealed class UiState2 {
    object Primary : UiState2()
    object Secondary : UiState2()
    object Tertiary : UiState2()
}
