package org.nordatra.app.newarch.screen.parent_accesspopup

import androidx.annotation.StringRes
import java.io.Serializable
import org.nordatra.app.App
import org.nordatra.app.R

/**
 * A function the child has not let the parent use (the sound around, the app statistics): the
 * denied-access popup's title and description for it.
 */
enum class Access(@StringRes private val titleRes: Int, @StringRes private val descriptionRes: Int) : Serializable {
    SOUND(R.string.access_sound_title, R.string.access_sound_description),
    STAT(R.string.access_stat_title, R.string.access_stat_description);

    val title: String get() = App.CONTEXT.getString(titleRes)
    val description: String get() = App.CONTEXT.getString(descriptionRes)
}
