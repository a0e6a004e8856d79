/*
 * Converts each StatusCardState variant into a GeoStatusCardModel for one fixed child, attaching
 * click lambdas that capture the activity and the state. Those lambdas run later, and they call
 * the navigation starters and analytics. Phone details pass through createCardState only for
 * variants that carry phoneInfo, and only when it is non-null. The class keeps no mutable state of
 * its own, only injected collaborators. The DeletedApp branch builds an install link from config,
 * the build type, user ids and a fresh random string, then hands it to sharingStarter.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.util.Locale
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.geostatuscard.R
import org.nordatra.geostatuscard.views.CardState
import org.nordatra.geostatuscard.views.CardState.SoundState
import org.nordatra.geostatuscard.views.CardState.WifiState.WifiOff
import org.nordatra.geostatuscard.views.CardState.WifiState.WifiOn
import org.nordatra.geostatuscard.views.PhoneInfoViewState

/**
 * Maps a StatusCardState to the card model for the child with childId, and wires each card's clicks to
 * navigation and analytics.
 */
internal class StatusCardViewStateCreator(
    private val childId: String,
    private val chatStarter: ChatOpener,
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
    /**
     * Battery is passed through unchanged. VIBRATION maps to Vibration and SILENT to SoundOff;
     * every other ring mode maps to SoundOn.
     */
    private fun createCardState(statusResult: PhoneInfo): PhoneInfoViewState {
        val batteryState = CardState.BatteryState(statusResult.battery)

        val soundState = when (statusResult.ringMode) {
            RingMode.VIBRATION -> SoundState.Vibration
            RingMode.SILENT -> SoundState.SoundOff
            else -> SoundState.SoundOn
        }

        // If no child matches childId, the result is null and the device is handled as a
        // non-watch, so Wi-Fi state is still built.
        val child: Child? = childrenInteractor.getChildById(childId)

        // Watches report no Wi-Fi state
        if (child != null && child.isWatch()) {
            return PhoneInfoViewState(batteryState = batteryState, soundState = soundState, wifiState = null)
        }

        // When connected with a null name, the result is WifiOn with an empty name. When
        // disconnected, the name is kept as is, including null.
        val wifiState = if (statusResult.isWifiConnected) {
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
     * This when has no else branch yet is used as an expression, so StatusCardState must be
     * covered exhaustively; adding a new variant means adding a branch here.
     */
    fun createGeoCardViewState(
        activity: FragmentActivity,
        state: StatusCardState
    ): GeoStatusCardModel = when (state) {
        is StatusCardState.Default -> GeoStatusCardModel.SharingCard(
            state.phoneInfo?.let { createCardState(it) },
            state.titleText,
            state.subtitleText,
            isSharingEnabled = true,
            {
                // A click on the default card only records analytics and does not navigate
                // anywhere.
                statusCardAnalytics.onCardClicked(state.phoneInfo, state.analyticsData)
            }
        )

        is StatusCardState.InUnknownPlace -> GeoStatusCardModel.AddPlaceCard(
            state.phoneInfo?.let { createCardState(it) },
            state.titleText,
            state.subtitleText,
            isSharingEnabled = true,
            onAddPlaceClickAction = {
                placesStarter.startAddPlace(
                    childId,
                    PlacesStarter.PlaceOrigin.GEO_CARD,
                    state.mapLocation,
                    state.placeType ?: PlaceType.DEFAULT
                )
                statusCardAnalytics.onAddPlaceClicked(state.phoneInfo, state.analyticsData)
            },
            onCardClickedAction = {
                statusCardAnalytics.onCardClicked(state.phoneInfo, state.analyticsData)
            }
        )

        is StatusCardState.ChildOfflineChat -> {
            // The chat card shows no phone info. Its click opens the chat with FACTOR_GEO_CARD as
            // the origin and a localized title, then records the warning click.
            GeoStatusCardModel.ChatWarningCard(
                state.titleText,
                state.subtitleText,
                onOpenChatClickedAction = {
                    chatStarter.openChatWithChild(
                        activity,
                        FACTOR_GEO_CARD,
                        childId,
                        resourcesProvider.getString(R.string.geostatus_card_warning_where_you_title)
                    )
                    statusCardAnalytics.onWarningClicked(state.warning)
                }
            )
        }

        is StatusCardState.ChildOfflineInstruction -> {
            // This branch opens the warnings screen for state.warning, exactly as the
            // DisabledGeolocation branch does; only the card model type differs.
            GeoStatusCardModel.HowToFixWarningCard(
                state.titleText,
                state.subtitleText,
                onHowToFixClickAction = {
                    warningsStarter.open(
                        childId,
                        state.warning,
                    )
                    statusCardAnalytics.onWarningClicked(state.warning)
                }
            )
        }

        is StatusCardState.DisabledGeolocation -> {
            GeoStatusCardModel.SolveProblemWarningCard(
                state.titleText,
                state.subtitleText,
                onHowToFixClickAction = {
                    warningsStarter.open(
                        childId,
                        state.warning,
                    )
                    statusCardAnalytics.onWarningClicked(state.warning)
                }
            )
        }

        is StatusCardState.InaccurateGeolocation -> {
            // The trailing lambda is the card's click action. This card also shows phone info when
            // it is present.
            GeoStatusCardModel.HowToFixInfoCard(
                state.phoneInfo?.let { createCardState(it) },
                state.titleText,
                state.subtitleText
            ) {
                // Navigation starts before the analytics call, so an exception thrown by open
                // would skip the analytics event.
                warningsStarter.open(
                    childId,
                    state.warning,
                )
                statusCardAnalytics.onWarningClicked(state.warning)
            }
        }

        is StatusCardState.DischargedDeviceDisabledNotifications -> {
            GeoStatusCardModel.NotificationsCard(
                state.phoneInfo?.let { createCardState(it) },
                state.titleText,
                state.subtitleText
            ) {
                // fetch runs in a coroutine tied to the activity's lifecycle scope. The analytics
                // event is recorded only after fetch returns, and not if it throws or the scope is
                // cancelled first.
                activity.lifecycleScope.launch {
                    statusCardInteractor.fetch()
                    statusCardAnalytics.onWarningClicked(state.warning)
                }
            }
        }

        is StatusCardState.DischargedDeviceEnabledNotifications -> {
            // This is the only variant mapped to a card with no click action.
            GeoStatusCardModel.InfoCard(
                state.phoneInfo?.let { createCardState(it) },
                state.titleText,
                state.subtitleText
            )
        }

        is StatusCardState.DeletedApp -> {
            // isReinstallCodeExist is true only when connectCode is non-null. The click always
            // records analytics, but it builds and shares a link only when a code exists.
            GeoStatusCardModel.InstallLinkWarningCard(
                state.titleText,
                state.subtitleText,
                isReinstallCodeExist = state.connectCode != null,
                onSendLinkClickedAction = {
                    statusCardAnalytics.onWarningClicked(state.warning)

                    state.connectCode?.let { connectCode ->
                        val analyticsId = generateRandomString()
                        // Each click builds a new link, with a new random analyticsId from
                        // generateRandomString.
                        val stringBuilder = StringBuilder()
                        val userId = userProvider.get()?.id
                        // With code abc, user id 7 and uid u1, the link is the base followed by
                        // abc&referral_user_id=7&referral_user_uid=u1&fmksh= and then the random
                        // id.
                        val uid = uidProvider.getUid()

                        // The link is base + connect code + referral query, and debug builds use
                        // the debug base. A null user id is written as the text "null". The
                        // analyticsId goes into the link (the DeepLink's second field is the text
                        // sent with it).
                        val link =
                            stringBuilder
                                .append(
                                    if (buildConfigProvider.isDebug)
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
                        )

                        sharingStarter.share(
                            deepLink,
                            PlacesOrAuth.AuthCode(connectCode.uppercase(Locale.ROOT), true),
                            ParentalFeatureType.RECONNECT_CHILD,
                            activity,
                        ) {}
                    }
                }
            )
        }
    }

    companion object {
        /**
         * Passed to the chat opener as the origin of chats started from this card.
         */
        private const val FACTOR_GEO_CARD = "geoCard"
        private const val FEED_GEO_CARD = "feed_geo_card"
    }
}
