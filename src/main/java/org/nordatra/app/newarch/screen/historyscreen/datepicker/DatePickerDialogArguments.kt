/*
 * Serializable date-picker settings: a start date held as a Long. By default, scrolling back is
 * allowed and scrolling forward is blocked.
 */
package org.nordatra.app.newarch.screen.historyscreen.datepicker

import java.io.Serializable

data class DatePickerDialogArguments(
    val initDate: Long,
    val canScrollBefore: Boolean = true,
    val canScrollAfter: Boolean = false,
) : Serializable
