/*
 * Extension that registers block in this select builder under the timeout clause of
 * SelectTimeout(timeMillis).
 */
package unnamed

fun <R> SelectBuilder<in R>.onTimeout(
    timeMillis: Long,
    block: suspend () -> R
) {
    invoke(SelectTimeout(timeMillis).onTimeoutClause, block)
}
