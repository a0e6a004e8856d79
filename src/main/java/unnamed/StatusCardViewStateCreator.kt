package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.util.Locale
import org.nordatra.family.parent.Child
import org.nordatra.geostatuscard.R
import org.nordatra.geostatuscard.views.CardState
import org.nordatra.geostatuscard.views.CardState.SoundState
import org.nordatra.geostatuscard.views.CardState.WifiState.WifiOff
import org.nordatra.geostatuscard.views.CardState.WifiState.WifiOn
import org.nordatra.geostatuscard.views.PhoneInfoViewState

/**
 * Maps a ChildStatus to the card model for the child with childId, and wires each card's clicks to
 * navigation and analytics.
 */
internal class StatusCardViewStateCreator(
    private val childId: String,
    private val chatStarter: ChatStarter,
    private val warningsStarter: WarningsStarter,
    private val placesStarter: PlacesStarter,
    private val resourcesProvider: ResourcesProvider,
    private val statusCardInteractor: SuspendableProvider,
    private val config: AppConfig,
    private val statusCardAnalytics: StatusCardAnalytics,
    private val childrenInteractor: ChildrenInteractor,
    private val buildConfigProvider: BuildConfigProvider,
    private val sharingStarter: SharingStarter,
    private val uidProvider: UidProvider,
    private val userProvider: UserProvider
) {
    private fun createCardState(statusResult: PhoneInfo): PhoneInfoViewState {
        val batteryState = CardState.BatteryState(statusResult.battery)

        // Any ring mode other than vibration or silent, including future ones, shows as sound on.
        val soundState = when (statusResult.ringMode) {
            RingMode.VIBRATION -> SoundState.Vibration
            RingMode.SILENT -> SoundState.SoundOff
            else -> SoundState.SoundOn
        }

        // If no child matches childId, the Wi-Fi state is built as it would be for a phone.
        val child: Child? = childrenInteractor.getChildById(childId)

        // Watches report no Wi-Fi state
        if (child != null && child.isWatch()) {
            return PhoneInfoViewState(batteryState = batteryState, soundState = soundState, wifiState = null)
        }

        val wifiState = if (statusResult.isWifiConnected) {
            // The connected state needs a name, so a missing one becomes an empty string. The off
            // state keeps null.
            WifiOn(statusResult.wifiName ?: "")
        } else {
            WifiOff(statusResult.wifiName)
        }

        return PhoneInfoViewState(
            batteryState = batteryState,
            soundState = soundState,
            wifiState = wifiState
        )
    }

    /**
     * The status subtype picks the card. Phone indicators are attached only when phoneInfo is
     * non-null and the card type accepts them.
     */
    fun createGeoCardViewState(
        activity: FragmentActivity,
        state: ChildStatus
    ): GeoStatusCardModel = when (state) {
        is ChildStatus.DefaultStatus -> GeoStatusCardModel.SharingCard(
            state.phoneInfo?.let { createCardState(it) },
            state.titleText,
            state.subtitleText,
            isClickable = true,
            {
                statusCardAnalytics.onCardClicked(state.phoneInfo, state.analyticsData)
            }
        )

        is ChildStatus.InUnknownPlace -> GeoStatusCardModel.AddPlaceCard(
            state.phoneInfo?.let { createCardState(it) },
            state.titleText,
            state.subtitleText,
            isClickable = true,
            addPlace = {
                placesStarter.startAddPlace(
                    childId,
                    PlacesStarter.PlaceOrigin.GEO_CARD,
                    state.mapLocation,
                    state.placeType ?: PlaceType.DEFAULT
                )
                statusCardAnalytics.onAddPlaceClicked(state.phoneInfo, state.analyticsData)
            },
            showTip = {
                statusCardAnalytics.onCardClicked(state.phoneInfo, state.analyticsData)
            }
        )

        is ChildStatus.ChildOfflineChat -> {
            // Warning cards carry no phone indicators.
            GeoStatusCardModel.ChatWarningCard(
                state.titleText,
                state.subtitleText,
                openChat = {
                    chatStarter.openChatWithChild(
                        activity,
                        FACTOR_GEO_CARD,
                        resourcesProvider.getString(R.string.geostatus_card_warning_where_you_title)
                    )
                    statusCardAnalytics.onWarningClicked(state.warning)
                }
            )
        }

        is ChildStatus.ChildOfflineInstruction -> {
            GeoStatusCardModel.HowToFixWarningCard(
                state.titleText,
                state.subtitleText,
                openInstruction = {
                    warningsStarter.openWarning(
                        childId,
                        state.warning,
                        FEED_GEO_CARD
                    )
                    statusCardAnalytics.onWarningClicked(state.warning)
                }
            )
        }

        is ChildStatus.DisabledGeolocation -> {
            GeoStatusCardModel.SolveProblemWarningCard(
                state.titleText,
                state.subtitleText,
                openInstruction = {
                    warningsStarter.openWarning(
                        childId,
                        state.warning,
                        FEED_GEO_CARD
                    )
                    statusCardAnalytics.onWarningClicked(state.warning)
                }
            )
        }

        is ChildStatus.InaccurateGeolocation -> {
            GeoStatusCardModel.HowToFixInfoCard(
                state.phoneInfo?.let { createCardState(it) },
                state.titleText,
                state.subtitleText
            ) {
                warningsStarter.openWarning(
                    childId,
                    state.warning,
                    FEED_GEO_CARD
                )
                statusCardAnalytics.onWarningClicked(state.warning)
            }
        }

        is ChildStatus.DischargedDisabledNotifications -> {
            GeoStatusCardModel.NotificationsCard(
                state.phoneInfo?.let { createCardState(it) },
                state.titleText,
                state.subtitleText
            ) {
                // fetch suspends, so it runs in the activity's lifecycle scope and is cancelled
                // with it. The analytics event is sent only after fetch returns, and never if
                // fetch throws or is cancelled.
                activity.lifecycleScope.launch {
                    statusCardInteractor.fetch()
                    statusCardAnalytics.onWarningClicked(state.warning)
                }
            }
        }

        is ChildStatus.DischargedEnabledNotifications -> {
            GeoStatusCardModel.InfoCard(
                state.phoneInfo?.let { createCardState(it) },
                state.titleText,
                state.subtitleText
            )
        }

        is ChildStatus.DeletedAppStatus -> {
            // Sharing is enabled only when a connect code exists. Without one, a click still logs
            // analytics but shares nothing.
            GeoStatusCardModel.InstallLinkWarningCard(
                state.titleText,
                state.subtitleText,
                isShareEnabled = state.connectCode != null,
                onShareClick = {
                    statusCardAnalytics.onWarningClicked(state.warning)

                    state.connectCode?.let { connectCode ->
                        val analyticsId = generateRandomString()
                        val stringBuilder = StringBuilder()
                        val userId = userProvider.get()?.id
                        val uid = uidProvider.getUid()

                        // The link is base + connect code + referral query, and debug builds use
                        // the debug base. A null user id is written as the text "null". The same
                        // analyticsId goes into both the link and the DeepLink, so the two can be
                        // matched.
                        val link =
                            stringBuilder
                                .append(
                                    if (buildConfigProvider.isDebug())
                                        config.debugInstallLinkBase()
                                    else
                                        config.installLinkBase()
                                )
                                .append(connectCode)
                                .append(
                                    "&referral_user_id=$userId" +
                                        "&referral_user_uid=$uid" +
                                        "&fmksh=$analyticsId"
                                )
                                .toString()

                        val deepLink = DeepLink(
                            link,
                            analyticsId
                        )

                        // Locale.ROOT keeps the upper-cased code the same whatever the device
                        // language is, for example Turkish dotted i.
                        sharingStarter.startSharing(
                            deepLink,
                            PlacesOrAuth.AuthCode(connectCode.uppercase(Locale.ROOT), true),
                            ParentalFeatureType.RECONNECT_CHILD,
                            "child_status_feed_block"
                        )
                    }
                }
            )
        }
    }

    companion object {
        private const val FACTOR_GEO_CARD = "geoCard"
        private const val FEED_GEO_CARD = "feed_geo_card"
    }
}
