/*
 * Names two kinds of limit, a minimum and a maximum.
 */
package unnamed

internal enum class LimitType {
    Min, Max
}
