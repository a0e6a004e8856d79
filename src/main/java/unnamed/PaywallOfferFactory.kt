/*
 * Builds the state for a forever-license upgrade offer. The state holds a title formatted with the
 * forever price and a list of feature rows, each pairing a drawable with localized text from the
 * resources provider. createForeverLicenseOffer uses the feature checker to choose between two
 * fixed lists of rows. The alternative list also picks its last icon from the build configuration.
 */
package unnamed

import org.nordatra.paywalls.common.R
import org.nordatra.support.paywalls.commoncompose.R as CommonComposeR
import org.nordatra.tenetds.R as TenetR

class PaywallOfferFactory(
    private val resourcesProvider: ResourcesProvider,
    private val functionChecker: FeatureChecker,
    private val buildConfigProvider: BuildConfigProvider
) {

    /**
     * The anti-removal line is formatted with [price], not the forever price used in the
     * offer title.
     */
    private fun createDefaultFeatures(price: String): FeatureList<UpgradeForeverFeatureModel> {
        // There are four rows in a fixed order, and only the second row takes a format argument.
        return featureListOf(
            UpgradeForeverFeatureModel(
                drawable = TenetR.drawable.drawable_3d_phone,
                text = resourcesProvider.getString(R.string.paywall_function_6)
            ),
            UpgradeForeverFeatureModel(
                drawable = TenetR.drawable.drawable_3d_basket,
                text = resourcesProvider.getString(
                    R.string.paywall_upgrade_anti_removal_title,
                    price
                )
            ),
            UpgradeForeverFeatureModel(
                drawable = TenetR.drawable.drawable_3d_block,
                text = resourcesProvider.getString(R.string.paywall_upgrade_block_apps_title)
            ),
            UpgradeForeverFeatureModel(
                drawable = TenetR.drawable.drawable_3d_icon_global,
                text = resourcesProvider.getString(R.string.paywall_upgrade_icon_title)
            )
        )
    }

    /**
     * This list has five rows. Block apps comes first with a common-compose drawable instead of
     * the block icon. The row for paywall_function_6 is dropped, and the adult-site and
     * purchase-ban rows are added before the icon row.
     */
    private fun createAlternativeFeatures(price: String): FeatureList<UpgradeForeverFeatureModel> {
        return featureListOf(
            UpgradeForeverFeatureModel(
                drawable = CommonComposeR.drawable.block_apps_feature_ic,
                text = resourcesProvider.getString(R.string.paywall_upgrade_block_apps_title)
            ),
            UpgradeForeverFeatureModel(
                drawable = TenetR.drawable.drawable_3d_basket,
                text = resourcesProvider.getString(
                    R.string.paywall_upgrade_anti_removal_title,
                    price
                )
            ),
            UpgradeForeverFeatureModel(
                drawable = TenetR.drawable.drawable_3d_stop,
                text = resourcesProvider.getString(R.string.paywalls_upgade_function_block_adult_site_title)
            ),
            UpgradeForeverFeatureModel(
                drawable = TenetR.drawable.drawable_3d_key_dollar,
                text = resourcesProvider.getString(R.string.paywalls_upgade_function_purchase_ban_title)
            ),
            UpgradeForeverFeatureModel(
                drawable = when {
                    // Branches are checked in order, so the Russian-build check applies only when
                    // isGpsTrackerBuild() is false.
                    buildConfigProvider.isGpsTrackerBuild() -> CommonComposeR.drawable.set_icon_feature_gps_tracker_ic
                    // When neither build check holds, the global icon is used. The row text is the
                    // same in all three cases.
                    buildConfigProvider.isRuBuild() -> CommonComposeR.drawable.set_icon_feature_ru_ic
                    else -> CommonComposeR.drawable.set_icon_feature_global_ic
                },
                text = resourcesProvider.getString(R.string.paywall_upgrade_icon_title)
            )
        )
    }

    /**
     * The flag is read on every call and the prices are given, so each offer reflects the current prices and
     * feature state.
     */
    fun createForeverLicenseOffer(foreverPrice: String, price: String): UpgradeForeverLicenseState {
        // foreverPrice fills only the title, while price reaches only the anti-removal row of
        // whichever list is chosen.
        return UpgradeForeverLicenseState(
            title = resourcesProvider.getString(
                R.string.paywall_forever_license_title,
                foreverPrice
            ),
            features = if (functionChecker.isAlternativeFunctionsEnabled()) {
                // When the checker reports alternative functions enabled, the five-row list is
                // used; otherwise the four-row default list is used.
                createAlternativeFeatures(price)
            } else {
                createDefaultFeatures(price)
            }
        )
    }
}
