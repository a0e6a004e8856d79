/*
 * Wraps the date-picker settings in the navigation Arguments type.
 */
package org.nordatra.app.newarch.screen.historyscreen.datepicker

import org.nordatra.base.navigation.Arguments

data class DatePickerDialogArgs(
    val args: DatePickerDialogArguments,
) : Arguments()
