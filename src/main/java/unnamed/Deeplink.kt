package unnamed

import android.net.Uri

/** A deeplink taken from a launch intent. */
class Deeplink(val uri: Uri)
