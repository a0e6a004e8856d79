/*
 * Effects the feedback view model sends its fragment, also typed as ContactsIntent.
 */
package org.nordatra.support.storefeedback.internal.inner

import unnamed.ContactsIntent

sealed interface FeedbackInnerEffect: ContactsIntent {

    data object ShowSelfClose: FeedbackInnerEffect
}
