/*
 * Defines a closed set of commands for the feed screen: scrolling to sections or items, opening
 * popups, paywalls and details, drawing or clearing item borders, and freezing, expanding or
 * collapsing the feed. It is sealed, so a when over FeedAction can be exhaustive without an else
 * branch; the objects carry no data, and the other cases carry the position, id or name they need.
 */
package unnamed

import android.widget.CompoundButton

sealed class FeedAction {

    data object ScrollToMagicBlockGeoReport : FeedAction()

    data object ScrollToMagicBlockRoute : FeedAction()

    data object ScrollToGeoReport : FeedAction()

    data object ScrollToArticles : FeedAction()

    data object ScrollToAppStat : FeedAction()

    /**
     * A plain class, not a data class, so two instances with the same flag never compare equal.
     */
    class OpenDayActivity(val toDayActivityIfNoRoutes: Boolean = false) : FeedAction()

    data class UpdateMapOfRouteByPosition(val pos: Int) : FeedAction()

    data class ShowMagicPopup(val pos: Int) : FeedAction()

    data object UncheckBannerSwitch : FeedAction()

    data object Expand : FeedAction()

    data class FailedToTurnOnPlaceNotifications(val placeName: String) : FeedAction()

    data class PlaceNotificationsTurnedOn(val placeName: String) : FeedAction()

    /**
     * switcher defaults to null when no toggle is involved.
     */
    data class ShowPaywall(val referrer: String, val switcher: CompoundButton? = null) : FeedAction()

    data object CheckInitialItems : FeedAction()

    data class ShowDetails(val routeId: String, val raw: String) : FeedAction()

    data class ScrollToContentCard(val id: Int?) : FeedAction()

    data class ScrollToHighlight(val type: BlockSubtype?) : FeedAction()

    data class DrawItemViewBordersByPosition(val pos: Int, val widthDp: Int, val colorId: Int) : FeedAction()

    data class DropItemBordersToDefaultByPosition(val pos: Int) : FeedAction()

    data class DropScroll(val isSmooth: Boolean = false) : FeedAction()

    data object FreezeFeed : FeedAction()

    data object UnfreezeFeed : FeedAction()

    data object CollapseFeedToDefault : FeedAction()

    data class HandleRouteEffect(val effect: FeedRouteEffect) : FeedAction()
}
