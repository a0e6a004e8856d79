/*
 * Two-state loading flag: still loading or ready.
 */
package unnamed

enum class LoadState4 {
    LOADING,
    READY
}
