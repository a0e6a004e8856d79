/*
 * Holds two flags: whether saving is enabled and whether an error shows.
 */
package unnamed

data class SetNameState(
    val isSaveEnable: Boolean,
    val isShowError: Boolean
)
