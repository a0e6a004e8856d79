/*
 * Three commands, also usable as a ContactsIntent, that collectActions turns into visibility
 * changes and count updates.
 */
package org.nordatra.support.newplacements.internal.screens.v4.statistics

import unnamed.ContactsIntent

internal sealed interface StatisticsAction : ContactsIntent {
    data object StartShowAnimation : StatisticsAction
    data object StartHideAnimation : StatisticsAction
    data object ShowAll : StatisticsAction
}
