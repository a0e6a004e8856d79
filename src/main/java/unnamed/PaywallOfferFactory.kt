package unnamed

import org.nordatra.paywalls.common.R
import org.nordatra.support.paywalls.commoncompose.R as CommonComposeR
import org.nordatra.tenetds.R as TenetR

/**
 * Builds the forever-license paywall offer. The alternative-functions flag chooses which feature
 * list it gets.
 */
class PaywallOfferFactory(
    private val resourcesProvider: ResourcesProvider,
    private val config: AppConfig,
    private val functionChecker: FeatureChecker,
    private val buildConfigProvider: BuildConfigProvider
) {

    /**
     * The anti-removal line is formatted with config.getPrice(), not the forever price used in the
     * offer title.
     */
    private fun createDefaultFeatures(): FeatureList<UpgradeForeverFeatureModel> {
        return featureListOf(
            UpgradeForeverFeatureModel(
                iconRes = TenetR.drawable.drawable_3d_phone,
                descriptionRes = resourcesProvider.getString(R.string.paywall_function_6)
            ),
            UpgradeForeverFeatureModel(
                iconRes = TenetR.drawable.drawable_3d_basket,
                descriptionRes = resourcesProvider.getString(
                    R.string.paywall_upgrade_anti_removal_title,
                    config.getPrice()
                )
            ),
            UpgradeForeverFeatureModel(
                iconRes = TenetR.drawable.drawable_3d_block,
                descriptionRes = resourcesProvider.getString(R.string.paywall_upgrade_block_apps_title)
            ),
            UpgradeForeverFeatureModel(
                iconRes = TenetR.drawable.drawable_3d_icon_global,
                descriptionRes = resourcesProvider.getString(R.string.paywall_upgrade_icon_title)
            )
        )
    }

    /**
     * This set has five entries, against four in the default set. Its last icon depends on the
     * build flavour.
     */
    private fun createAlternativeFeatures(): FeatureList<UpgradeForeverFeatureModel> {
        return featureListOf(
            UpgradeForeverFeatureModel(
                iconRes = CommonComposeR.drawable.block_apps_feature_ic,
                descriptionRes = resourcesProvider.getString(R.string.paywall_upgrade_block_apps_title)
            ),
            UpgradeForeverFeatureModel(
                iconRes = TenetR.drawable.drawable_3d_basket,
                descriptionRes = resourcesProvider.getString(
                    R.string.paywall_upgrade_anti_removal_title,
                    config.getPrice()
                )
            ),
            UpgradeForeverFeatureModel(
                iconRes = TenetR.drawable.drawable_3d_stop,
                descriptionRes = resourcesProvider.getString(R.string.paywalls_upgade_function_block_adult_site_title)
            ),
            UpgradeForeverFeatureModel(
                iconRes = TenetR.drawable.drawable_3d_key_dollar,
                descriptionRes = resourcesProvider.getString(R.string.paywalls_upgade_function_purchase_ban_title)
            ),
            UpgradeForeverFeatureModel(
                iconRes = when {
                    // Branches are checked in order, so the Russian-build check applies only when
                    // isGpsTrackerBuild() is true.
                    !buildConfigProvider.isGpsTrackerBuild() -> CommonComposeR.drawable.set_icon_feature_gps_tracker_ic
                    buildConfigProvider.isRussianBuild() -> CommonComposeR.drawable.set_icon_feature_ru_ic
                    else -> CommonComposeR.drawable.set_icon_feature_global_ic
                },
                descriptionRes = resourcesProvider.getString(R.string.paywall_upgrade_icon_title)
            )
        )
    }

    /**
     * The flag and prices are read on every call, so each offer reflects the current config and
     * feature state.
     */
    fun createForeverLicenseOffer(): PaywallOffer {
        return PaywallOffer(
            title = resourcesProvider.getString(
                R.string.paywall_forever_license_title,
                config.getForeverPrice()
            ),
            features = if (functionChecker.isAlternativeFunctionsEnabled()) {
                createAlternativeFeatures()
            } else {
                createDefaultFeatures()
            }
        )
    }
}
