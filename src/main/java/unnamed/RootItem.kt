/*
 * Models root items as a closed set of parcelable variants, each exposing a title, two button
 * labels and an optional subtitle. Every variant except Empty fills those texts from string
 * resources through its default constructor arguments. The strings come from a ResourcesProvider
 * held in the companion.
 */
package unnamed

import org.nordatra.base.resourceProvider.ResourcesProvider
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.nordatra.support.personalisation.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

sealed interface RootItem : Parcelable {

    companion object Command : KoinComponent {
        /**
         * Koin's inject resolves this lazily on first access, so Koin must be started before any
         * variant is built with its default strings.
         */
        private val settings by inject<ResourcesProvider>()
    }

    /**
     * These defaults apply only where a variant does not override them: Empty shows blank texts
     * and a null subtitle.
     */
    val title: String
        get() = ""

    val firstButton: String
        get() = ""

    val secondButton: String
        get() = ""

    val subtitle: String?
        get() = null

    @Parcelize
    data object Empty : RootItem

    /**
     * The button flag starts false. The subtitle override is non-null, which narrows the
     * interface's nullable type.
     */
    @Parcelize
    data class Email(
        val isButtonEnabled: Boolean = false,
        override val title: String = settings.getString(R.string.personalisation_root_email_title),
        override val subtitle: String = settings.getString(R.string.personalisation_root_email_subtitle),
        override val firstButton: String = settings.getString(R.string.personalisation_button_continue),
        override val secondButton: String = settings.getString(R.string.personalisation_root_email_skip_button),
    ) : RootItem
    /**
     * This variant overrides no subtitle, so it inherits null from the interface.
     */
    @Parcelize
    data class NewOrFamily(
        override val title: String = settings.getString(R.string.personalisation_root_connection_choosing_title),
        override val firstButton: String = settings.getString(R.string.personalisation_root_connection_choosing_kid),
        override val secondButton: String = settings.getString(R.string.personalisation_root_connection_choosing_family),
    ) : RootItem

    @Parcelize
    data class GadgetType(
        override val title: String = settings.getString(R.string.personalisation_root_title),
        override val firstButton: String = settings.getString(R.string.personalisation_root_phone),
        override val secondButton: String = settings.getString(R.string.personalisation_root_watch),
    ) : RootItem
}
