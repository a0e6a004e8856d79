/*
 * Enumerates four work policies: replace, keep, append, append-or-replace.
 */
package unnamed

enum class ExistingWorkPolicy2 {
    REPLACE,

    KEEP,

    APPEND,

    APPEND_OR_REPLACE
}
