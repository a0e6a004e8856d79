package unnamed

import org.koin.java.KoinJavaComponent

/** The partners' (mobile operators') page is looked up in the Russian build only. */
object LayoutDirectionUtils {

    @JvmStatic
    fun isPartnersCheckEnabled(): Boolean = KoinJavaComponent.get<BuildConfigProvider>(BuildConfigProvider::class.java).isRuBuild()
}
