/*
 * One-off effects of the sample screen; ShowToastEffect carries the text for a toast.
 */
package org.nordatra.app.newarch.screen.debug.mvisample

import unnamed.ContactsIntent

sealed interface SampleMviEffect : ContactsIntent {
    class ShowToastEffect(val text: String) : SampleMviEffect
}
