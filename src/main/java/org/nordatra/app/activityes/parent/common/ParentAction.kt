package org.nordatra.app.activityes.parent.common

import android.content.Intent
import unnamed.ContactsIntent

/** The parent screen's one-off actions, which BaseParentActivity collects from its presenter. */
sealed interface ParentAction : ContactsIntent {
    /** Replaces the screen's intent: after a handled deeplink, the same intent without it. */
    class SetIntent(val intent: Intent?) : ParentAction
}
