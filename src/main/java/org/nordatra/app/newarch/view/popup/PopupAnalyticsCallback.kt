package org.nordatra.app.newarch.view.popup

/** What a paged pop-up reports: its opening, each page turned to, and its closing. */
interface PopupAnalyticsCallback<I : PopupItem> {
    fun actionOpen()
    fun actionChangePage(item: I)
    fun actionClose()
}
