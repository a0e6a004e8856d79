package unnamed

import android.net.Uri

/** Where a child's phone settings lead. */
interface ChildSettingsRouter {
    fun back()
    fun openNameEditor(isFromSettings: Boolean)
    fun openCallingScreen()
    fun openRemoveDialog()
    fun openCropper(uri: Uri)
}
