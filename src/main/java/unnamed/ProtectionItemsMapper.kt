/*
 * Builds the list of dashboard items for a child's protection screen. If the percent is exactly
 * 100, a personalised title comes first. One ChildProtection card is then added in every case. If
 * any discounts are given, a boost title follows, then one Feature per discount, with a Space
 * between each pair. Child data comes from the repository, sound-around minutes and the enabled
 * flag from the external data provider, and the unlimited-minutes check from billing.
 * featureIconAndLabel maps each discount subtype to an icon and an already resolved label.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import java.util.concurrent.TimeUnit

import org.nordatra.support.dashboard.R
import org.nordatra.tenetds.R.drawable
import unnamed.OfferDiscount.ActiveDiscount
import unnamed.OfferDiscount.ExpiredDiscount
import unnamed.OfferDiscount.PendingDiscount
import unnamed.OfferDiscount.PromoDiscount
import unnamed.OfferDiscount.SeasonalDiscount
import unnamed.OfferDiscount.StandardDiscount
import unnamed.OfferDiscount.UsageDiscount
import unnamed.OfferDiscount.UsageDiscount.UsageState

internal class ProtectionItemsMapper(
    private val resourcesProvider: ResourcesProvider,
    private val externalDataProvider: ExternalDataProvider,
    private val childrenUtils: ChildRepository2,
    private val billingInteractor: BillingInteractor,
) {

    fun buildItems(protectionPercent: Int, features: List<OfferDiscount>): List<DashboardItem> = buildList {
        // Only exactly 100 counts; 99 gives the compact card and no title.
        val isCompletelyProtectedState = protectionPercent == 100
        val child = childrenUtils.getChild()
        if (isCompletelyProtectedState) {
            // Picks the title by the child's gender and passes the child's name as the format
            // argument; surrounding whitespace is trimmed.
            val headerResId = when {
                child.isBoy() -> R.string.dashboard_protection_max_title_male
                child.isGirl() -> R.string.dashboard_protection_max_title_female
                else -> R.string.dashboard_protection_max_title
            }
            val headerText = resourcesProvider.getString(headerResId, child.name).trim()
            add(DashboardItem.Title(headerText))
        }

        // Truncates, so 150 seconds becomes 2 minutes and 59 seconds becomes 0.
        val minutesAround = TimeUnit.SECONDS.toMinutes(externalDataProvider.getSoundAroundSeconds())

        // Always add Protection item
        add(
            DashboardItem.ChildProtection(
                isChildProtected = isCompletelyProtectedState,
                childName = child.name,
                photo = child.photo,
                protectionPercent = protectionPercent,
                showPlayServicesHint = child.isAndroid()
                    && externalDataProvider.isSoundAroundEnabled()
                    && features.none { it is UsageDiscount },
                childSoundAroundHint = if (billingInteractor.getBillingInformation().isUnlimMinutesSubscription()) {
                    // An unlimited-minutes subscription replaces the minutes text. The
                    // play-services hint needs an Android child, sound-around enabled and no
                    // UsageDiscount among the features.
                    resourcesProvider.getString(R.string.dashboard_sound_around_unlim)
                } else {
                    // The card is compact when protection is incomplete and disabled when it is
                    // complete, so exactly one of the two is true.
                    resourcesProvider.getString(R.string.dashboard_sound_around_minutes, minutesAround)
                },
                isChildAndroid = child.isAndroid(),
                compact = !isCompletelyProtectedState,
                disabledState = isCompletelyProtectedState,
            )
        )

        // Add list of available stats to enable
        if (features.isNotEmpty()) {
            // The boost title appears only when at least one feature follows.
            add(DashboardItem.Title(resourcesProvider.getString(R.string.dashboard_protection_boost_title)))
        }

        // Item ids are list indexes, and spaces go only between features, so three discounts give
        // Feature, Space, Feature, Space, Feature.
        features.forEachIndexed { i, statId ->
            if (i != 0) {
                add(DashboardItem.Space)
            }
            val (statIconResId, statDescriptionResId) = statId.featureIconAndLabel()
            // speedUpHotOffer is true only for a UsageDiscount in the LOW_MINUTES state.
            add(
                DashboardItem.Feature(
                    id = i,
                    iconResId = statIconResId,
                    name = statDescriptionResId,
                    percentText = resourcesProvider.getString(R.string.dashboard_protection_add, statId.percent),
                    speedUpHotOffer = (statId as? UsageDiscount)?.state == UsageState.LOW_MINUTES,
                )
            )
        }

    }

    /**
     * Returns a drawable id and a resolved label. Because the when is an expression with no else,
     * it must cover every OfferDiscount subtype.
     */
    private fun OfferDiscount.featureIconAndLabel(): Pair<Int, String> {
        return when (this) {
            is StandardDiscount -> drawable.drawable_3d_signal to resourcesProvider.getString(R.string.dashboard_signal_try)
            is UsageDiscount -> when (state) {
                UsageState.NOT_USED -> drawable.drawable_3d_headphones to resourcesProvider.getString(R.string.dashboard_sound_around_not_used)
                UsageState.LOW_MINUTES -> {
                    // Reads the seconds again and truncates them, so 300 seconds gives 5. That
                    // value is both the plural quantity and the format argument.
                    val minutes = TimeUnit.SECONDS.toMinutes(externalDataProvider.getSoundAroundSeconds()).toInt()
                    drawable.drawable_3d_headphones to resourcesProvider
                        .getQuantityString(
                            R.plurals.dashboard_sound_around_low_minutes,
                            minutes,
                            minutes,
                        )
                }

                // NOT_USED and NO_MINUTES share the headphones icon and differ only in their fixed
                // strings.
                UsageState.NO_MINUTES -> drawable.drawable_3d_headphones to resourcesProvider
                    .getString(R.string.dashboard_sound_around_no_minutes)

            }

            is ActiveDiscount -> drawable.drawable_3d_game to resourcesProvider.getString(R.string.dashboard_app_stat_try)
            is PendingDiscount -> drawable.drawable_3d_bell to resourcesProvider.getString(R.string.dashboard_place_notification_try)
            is PromoDiscount -> drawable.drawable_3d_calendar to resourcesProvider.getString(R.string.dashboard_year_subscription)
            is SeasonalDiscount -> drawable.drawable_3d_plus to resourcesProvider.getString(R.string.dashboard_premium)
            is ExpiredDiscount -> drawable.drawable_3d_phone_11 to resourcesProvider.getString(R.string.dashboard_emergency_contacts)
        }
    }
}
