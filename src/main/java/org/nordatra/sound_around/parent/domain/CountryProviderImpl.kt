package org.nordatra.sound_around.parent.domain

import org.nordatra.child.api.ChildProvider
import org.nordatra.sound_around.parent.api.CountryProvider

/**
 * Reads the country the selected child registered from (its "reg_ipc" setting, as the user's own
 * setting of that name holds the user's).
 */
internal class CountryProviderImpl(private val childSettingsProvider: ChildProvider) : CountryProvider {

    override fun isUsUkCountry(): Boolean =
        childSettingsProvider.current?.getSetting("reg_ipc")?.uppercase() in US_UK

    private companion object {
        val US_UK = setOf("US", "GB", "UK")
    }
}
