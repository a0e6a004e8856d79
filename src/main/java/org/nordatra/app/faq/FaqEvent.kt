/*
 * One-off FAQ screen events. ShowErrorPopup makes ArticleFragment show an error dialog.
 */
package org.nordatra.app.faq

import unnamed.ContactsIntent

internal sealed class FaqEvent : ContactsIntent {
    data object ShowErrorPopup : FaqEvent()
}
