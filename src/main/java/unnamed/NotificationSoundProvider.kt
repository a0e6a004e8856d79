package unnamed

import android.content.Context
import android.net.Uri
import org.nordatra.notifications.parent.R

class NotificationSoundProvider(context: Context) : SoundProviderBase(context) {

    /**
     * Each access calls getRawResourceUri again; nothing is cached here.
     */
    val placeInSoundUri: Uri
        get() = getRawResourceUri(context, R.raw.place_in)

    val placeOutSoundUri: Uri
        get() = getRawResourceUri(context, R.raw.place_out)

    val callSoundUri: Uri
        get() = getRawResourceUri(context, R.raw.call)

    /** The task-completed channel's sound; the app ships no own sound for it, so the default. */
    val soundUri: Uri
        get() = defaultSoundUri
}
