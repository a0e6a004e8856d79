/*
 * Distinguishes continuing from two final variants, one for year and one for month.
 */
package unnamed

enum class ContinuationType {
    CONTINUE,
    FINAL_TYPE_YEAR,
    FINAL_TYPE_MONTH
}
