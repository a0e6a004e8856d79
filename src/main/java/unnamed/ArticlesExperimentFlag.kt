/*
 * Reports whether the new articles variant is on: the current locale must suit the build flavour,
 * and getVariant() must return "new".
 */
package unnamed

import org.nordatra.utils.LocaleUtils

internal class ArticlesExperimentFlag(
    offersProvider: OffersProvider,
    private val buildConfigProvider: BuildConfigProvider
) : OfferCheckerBase(offersProvider) {

    private val experimentGroup = ExperimentGroup.ALL_ARTICLES_EXPERIMENT
    private val ruLocales: Set<String> = setOf("ru")
    private val supportedLocales: Set<String> = setOf(
        "en",
        "en-US",
        "en-GB",
        "de",
        "esp",
        "pt",
        "pt-BR",
        "id",
        "tr"
    )

    fun isNewVariantEnabled() = isLocaleEligible() && getVariant() == "new"

    private fun isLocaleEligible(): Boolean {
        val locale = LocaleUtils.getLocale()
        // A non-ru build accepts only the listed locales and a ru build accepts only "ru", so "de"
        // on a ru build yields false.
        return (locale in supportedLocales && !buildConfigProvider.isRuBuild()) ||
            (locale in ruLocales && buildConfigProvider.isRuBuild())
    }

    override val protectionType: ExperimentGroup get() = experimentGroup
}
