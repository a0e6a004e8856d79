/*
 * Immutable snapshot of the whitelist toggle and its incoming and blocked call counts.
 */
package unnamed

data class WhitelistStatisticState(
    val isToggleOn: Boolean,
    val incomeCallsCount: Int,
    val blockedCallsCount: Int
)
