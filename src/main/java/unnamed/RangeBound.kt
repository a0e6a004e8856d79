/*
 * Names which end of a range is meant: lower or upper.
 */
package unnamed

enum class RangeBound {
    Min,
    Max
}
