/*
 * Builds and sends analytics events for the magic block popup flow. The setters record the entry
 * action, category and prediction flag as mutable state, and the track methods read that state
 * when they build each event's name and property map. Every stage event is dropped when the
 * current child has no id. reset restores the defaults PIN, DEFAULT and false, and the prediction
 * flag is also cleared after the prediction popup is reported as shown.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.billing.domain.BillingInteractor as SubscriptionManager

class MagicBlockAnalytics(
    private val analyticsTracker: AnalyticsTracker,
    private val magicBlockDialogConfiguratorInteractor: MagicBlockDialogInteractor,
    private val childrenUtils: ChildRepository2,
    private val billingInteractor: SubscriptionManager
) {

    /**
     * Read by the prediction shown event, which reports it as 1 or 0 and then clears it.
     */
    private var predictionActual = false
    /**
     * Defaults to PIN. It is sent as the from property for ROUTE and GEO_REPORT shown events and
     * compared with PUSH to derive from_push.
     */
    private var action: Action = Action.PIN
    /**
     * Sent as the category property on FVP click and shown events.
     */
    private var category: Category = Category.DEFAULT

    fun reset() {
        action = Action.PIN
        category = Category.DEFAULT
        predictionActual = false
    }

    fun setFeedAction() {
        action = Action.FEED
    }

    fun setPinAction() {
        action = Action.PIN
    }

    fun setPushAction() {
        action = Action.PUSH
    }

    fun markPredictionActual() {
        predictionActual = true
    }

    fun setSchoolCategory() {
        category = Category.SCHOOL
    }

    /**
     * The event name is magic_block_<stage>_popup_click. For example, a cancelled FVP gives
     * magic_block_place_popup_click with action close, and a confirmed one gives action add_place.
     */
    fun trackPopupClick(stage: FeedStage, isCancelled: Boolean) {
        val childId = childrenUtils.getChild().childId

        // No event is sent unless the child id is non-blank.
        if (childId.isNullOrBlank()) {
            return
        }

        val stageName = when (stage) {
            FeedStage.WAITING -> "in_progress"
            FeedStage.INTRO -> "preparing"
            FeedStage.FVP -> "place"
            FeedStage.ROUTE -> "routes"
            FeedStage.PREDICTION -> "predict"
            FeedStage.FINISH -> "final"
            FeedStage.GEO_REPORT -> "feed_geo_report"
        }

        // WAITING, INTRO and FINISH map to null, so their events carry no action property.
        val actionName = when (stage) {
            FeedStage.WAITING -> null
            FeedStage.INTRO -> null
            FeedStage.FINISH -> null
            FeedStage.FVP -> if (isCancelled) "close" else "add_place"
            FeedStage.ROUTE,
            FeedStage.PREDICTION,
            FeedStage.GEO_REPORT,
            -> {
                if (isCancelled) {
                    "close"
                } else {
                    "done"
                }
            }
        }

        val eventName = "magic_block_${stageName}_popup_click"
        val properties = mutableMapOf<String, Any>()

        properties["child_id"] = childId

        if (actionName != null) {
            properties["action"] = actionName
        }

        // Only FVP adds category, school existence and paid status, each read fresh when the event
        // is built.
        when (stage) {
            FeedStage.FVP -> {
                properties["category"] = category.value
                properties["is_school_exist"] = magicBlockDialogConfiguratorInteractor.getConfigurator().isSchoolExist()
                properties["paid_user"] = billingInteractor.getFilteredBillingInformation().isAppBought
            }

            else -> {}
        }

        analyticsTracker.trackMap(eventName, properties.toMap())
    }

    /**
     * Uses the same stage names as the click event, with the suffix popup_shown.
     */
    fun trackPopupShown(stage: FeedStage) {
        val childId = childrenUtils.getChild().childId

        if (childId.isNullOrBlank()) {
            return
        }

        val stageName = when (stage) {
            FeedStage.WAITING -> "in_progress"
            FeedStage.INTRO -> "preparing"
            FeedStage.FVP -> "place"
            FeedStage.ROUTE -> "routes"
            FeedStage.PREDICTION -> "predict"
            FeedStage.FINISH -> "final"
            FeedStage.GEO_REPORT -> "feed_geo_report"
        }

        // from_push is reported only for INTRO, FVP and PREDICTION. For the other stages null
        // leaves the property out.
        val fromPush = when (stage) {
            FeedStage.WAITING,
            FeedStage.ROUTE,
            FeedStage.FINISH,
            FeedStage.GEO_REPORT,
            -> null

            FeedStage.INTRO,
            FeedStage.FVP,
            FeedStage.PREDICTION,
            -> action == Action.PUSH
        }

        val eventName = "magic_block_${stageName}_popup_shown"
        val properties = mutableMapOf<String, Any>()

        properties["child_id"] = childId

        // Encoded as 1 or 0 rather than as a Boolean.
        if (fromPush != null) {
            properties["from_push"] = if (fromPush) {
                1
            } else {
                0
            }
        }
        // For example, after setFeedAction a ROUTE shown event gets from = feed.
        if (stage in setOf(FeedStage.ROUTE, FeedStage.GEO_REPORT)) {
            properties["from"] = action.value
        } else if (stage == FeedStage.PREDICTION) {
            properties["actual"] = if (predictionActual) {
                1
            } else {
                0
            }
            // Cleared so the next prediction popup reports 0 unless markPredictionActual is called
            // again.
            predictionActual = false
        } else if (stage == FeedStage.FVP) {
            properties["category"] = category.value
            properties["is_school_exist"] = magicBlockDialogConfiguratorInteractor.getConfigurator().isSchoolExist()
            properties["paid_user"] = billingInteractor.getFilteredBillingInformation().isAppBought
        }

        analyticsTracker.trackMap(eventName, properties.toMap())
    }

    /**
     * Sends magic_block_<stage>_stage_skipped with only the child id.
     */
    fun trackStageSkipped(stage: FeedStage) {
        val childId = childrenUtils.getChild().childId

        if (childId.isNullOrBlank()) {
            return
        }

        val stageName = when (stage) {
            FeedStage.WAITING -> "in_progress"
            FeedStage.INTRO -> "preparing"
            FeedStage.FVP -> "place"
            FeedStage.ROUTE -> "routes"
            FeedStage.PREDICTION -> "predict"
            FeedStage.FINISH -> "final"
            FeedStage.GEO_REPORT -> "feed_geo_report"
        }

        val eventName = "magic_block_${stageName}_stage_skipped"
        val properties = mutableMapOf<String, Any>()
        properties["child_id"] = childId

        analyticsTracker.trackMap(eventName, properties.toMap())
    }

    /**
     * Unlike the stage events, this one does not check for a child id before sending.
     */
    fun trackZoneCreated(safeZone: FeatureSource.SafeZone) {
        analyticsTracker.trackMap(
            "zones_place_create_done",
            mapOf(
                "name" to safeZone.name,
                "from" to "magic_block",
            ),
        )
    }

    /**
     * The value strings, not the enum names, are what the events carry.
     */
    private enum class Action(val value: String) {
        PIN("pin"),
        PUSH("push"),
        FEED("feed")
    }

    private enum class Category(val value: String) {
        DEFAULT("default"),
        SCHOOL("school")
    }

    companion object
}
