/*
 * Three load states: failed, in progress, or ready for use.
 */
package unnamed

enum class LoadState5 {
    ERROR, LOADING, READY
}
