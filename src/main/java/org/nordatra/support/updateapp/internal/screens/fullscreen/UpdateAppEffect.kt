package org.nordatra.support.updateapp.internal.screens.fullscreen

import unnamed.ContactsIntent

/** What the update screen hands its host besides a plain dismissal: [Finish], the app went to the store. */
sealed interface UpdateAppEffect : ContactsIntent {
    data object Finish : UpdateAppEffect
}
