package unnamed

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import androidx.annotation.RawRes

/**
 * Sound uris for notifications: the app's own sounds from raw resources and the device's default
 * notification sound.
 */
open class SoundProviderBase(val context: Context) {

    /** The device's default notification sound. */
    val defaultSoundUri: Uri
        get() = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    /** Chat messages have no sound of their own in this app: they use the default sound. */
    val chatSoundUri: Uri
        get() = defaultSoundUri

    /** A child's notifications have no sound of their own either: the default sound. */
    val childSoundUri: Uri
        get() = defaultSoundUri

    /** The uri of a raw resource of this package, as the notification channel plays it. */
    fun getRawResourceUri(context: Context, @RawRes resId: Int): Uri =
        Uri.parse("android.resource://${context.packageName}/$resId")
}
