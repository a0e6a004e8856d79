/*
 * Defines a closed set of events: ones without data are singleton objects; ones that carry a
 * possibly null Uri, an id, query text or a permission outcome are classes.
 */
package unnamed

import android.net.Uri

sealed interface ContactsEvent {
    data object OnLoadContacts : ContactsEvent
    data object OnGoToSettingsClick : ContactsEvent
    data object OnSettingsCanceled : ContactsEvent
    data object OnSettingsClosed : ContactsEvent
    data object OnDismissed : ContactsEvent
    class OnContactUriSelected(val contactUri: Uri?) : ContactsEvent
    class OnContactIdSelected(val id: Long) : ContactsEvent
    class OnSearchQueryChanged(val value: String) : ContactsEvent
    class OnPermissionResult(val isGranted: Boolean) : ContactsEvent
}
