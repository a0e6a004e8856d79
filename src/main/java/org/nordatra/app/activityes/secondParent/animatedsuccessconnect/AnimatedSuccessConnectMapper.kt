/*
 * Supplies the success screen's title and subtitle from string resources and picks the header mode
 * from the build configuration flag.
 */
package org.nordatra.app.activityes.secondParent.animatedsuccessconnect

import org.nordatra.strings.R
import unnamed.BuildConfigProvider
import org.nordatra.base.resourceProvider.ResourcesProvider

class AnimatedSuccessConnectMapper(private val buildConfigProvider: BuildConfigProvider, private val resourcesProvider: ResourcesProvider) {
    fun getSubtitle(): String {
        return resourcesProvider.getString(R.string.animated_success_connect_subtitle)
    }

    fun getTitle(): String {
        return resourcesProvider.getString(R.string.animated_success_connect_title)
    }

    /**
     * A custom getter with no backing field, so the flag is read again on every access: ANIMATED
     * when animations are enabled, STATIC otherwise.
     */
    val animationMode: AnimatedSuccessConnectViewState.ImageType
        get() = if (buildConfigProvider.isAnimationEnabled()) AnimatedSuccessConnectViewState.ImageType.ANIMATED else AnimatedSuccessConnectViewState.ImageType.STATIC
}
