package org.nordatra.sources.billing.purchase.internal.screens.restore.container

import unnamed.CodeScreenContract.MailItem

/** What the restore screens send their view model. */
sealed interface RestoreEvent {
    data object Start : RestoreEvent
    data object Retry : RestoreEvent
    data object MailBack : RestoreEvent
    data object Back : RestoreEvent
    data object Cancel : RestoreEvent
    data class MailItemSelected(val item: MailItem) : RestoreEvent
}

/** The restore's end, handed to the screen that opened it. */
sealed interface ResultEvent {
    data class Finished(val result: RestoreResult) : ResultEvent
}

/** How the restore ended: the store's purchases were restored, or the user left it. */
enum class RestoreResult { RESTORED, CANCELLED }
