/*
 * Defines the closed set of row kinds an aggregate list can show, each holding its own display
 * data, with button rows carrying their click handler as a lambda.
 */
package org.nordatra.appusage.parent.presentation.aggregate

import java.util.Date

sealed interface AggregateItem {
    data class Title(val text: String) : AggregateItem
    data class Subtitle(val text: String) : AggregateItem
    data object Header: AggregateItem
    data class Timer2(val untilDate: Date) : AggregateItem
    data class BoldTimeInAppsText(val text: String) : AggregateItem
    data class RegularTimeInAppsText(val text: String) : AggregateItem
    /**
     * Data-class equality compares the held lambda, so two items built with different lambda
     * objects are not equal.
     */
    data class UnlockPhoneButton(val onClickAction: () -> Unit) : AggregateItem
    data class BlockPhoneButton(val onClickAction: () -> Unit) : AggregateItem
    data class HowToSetupButton(val onClickAction: () -> Unit) : AggregateItem
    data class TimerWithoutTopMargin(val untilDate: Date) : AggregateItem
    /**
     * The click handler defaults to null, so a bar can exist with no handler at all.
     */
    data class UnpaidTimeProgressBar(
        val timeText: String,
        val backgroundColorRes: Int,
        val iconRes: Int,
        val freeTimePercent: Double,
        val isExactTimeButton: Boolean,
        val onViewExactTimeClicked: (() -> Unit)? = null,
    ) : AggregateItem
}
