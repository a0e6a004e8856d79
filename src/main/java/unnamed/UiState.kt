/*
 * Three stateless screen states, each a single shared object.
 */
package unnamed

sealed class UiState {
    object Loading : UiState()

    object Empty : UiState()

    object Error : UiState()
}
