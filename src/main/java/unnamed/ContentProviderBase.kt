package unnamed

import android.content.ContentProvider

/** A content provider that needs no set-up when Android creates it: its values come from Koin on each call. */
abstract class ContentProviderBase : ContentProvider() {
    override fun onCreate(): Boolean = true
}
