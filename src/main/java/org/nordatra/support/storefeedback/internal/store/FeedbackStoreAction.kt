/*
 * Fragment-side actions for the store feedback screen; ShowSelfCloseAction makes
 * FeedbackStoreContainerFragment show a self-closing thanks dialog.
 */
package org.nordatra.support.storefeedback.internal.store

import unnamed.ContactsIntent

sealed interface FeedbackStoreAction : ContactsIntent {

    data object ShowSelfCloseAction : FeedbackStoreAction {
        override fun toString(): String {
            return "ShowSelfClose"
        }
    }
}
