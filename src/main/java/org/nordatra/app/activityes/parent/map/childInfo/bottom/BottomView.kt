/*
 * Renders a status line and icon for one child in a bottom panel, and routes taps to a warning
 * screen or a watch-connection screen. A caller passes the child, an optional warning and a
 * ChildStatus to setContent. setContent stores all three in fields, then fills in the text and the
 * icon. Concrete subclasses choose the warning colour, the warning icon and the analytics source
 * string. Click handling is set up separately through setupBottomClickListener, which reads the
 * stored child.
 */
package org.nordatra.app.activityes.parent.map.childInfo.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.map.childInfo.ChildStatus
import org.nordatra.app.classes.actualLocation
import org.nordatra.app.classes.oldness
import org.nordatra.app.classes.isInSosMode
import org.nordatra.app.newarch.screen.watch.waitlocation.WaitWatchLocationStarter
import org.nordatra.family.parent.Child
import org.nordatra.routes.DistanceLocalizer
import org.nordatra.uikit.extensions.setThrottleOnClickListener
import org.nordatra.utils.CalendarUtils
import org.nordatra.warnings.parent.api.WarningsAnalytics
import org.nordatra.warnings.parent.api.WarningsStarter
import org.nordatra.warnings.parent.api.model.Warning
import org.nordatra.warnings.parent.api.model.WarningType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Services are injected through Koin's lazy inject, so each one is resolved on first use.
 */
abstract class BottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), KoinComponent {

    private val distanceLocalizer: DistanceLocalizer by inject()
    private val warningsAnalytics: WarningsAnalytics by inject()
    private val warningsStarter: WarningsStarter by inject()
    protected val waitWatchLocationStarter: WaitWatchLocationStarter by inject()

    /**
     * Both views are looked up on first access, so the layout holding statusText and statusIcon
     * must already be inflated by then.
     */
    protected val statusText: TextView by lazy { findViewById<TextView>(R.id.statusText) }
    protected val statusIcon: ImageView by lazy { findViewById<ImageView>(R.id.statusIcon) }

    protected var child: Child? = null

    protected var childStatus: ChildStatus? = null

    protected var warning: Warning? = null

    /**
     * With no warning, touches are not consumed unless the watch is connecting, so otherwise the
     * click listener from setupBottomClickListener does not fire.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean =
        if (warning == null && childStatus != ChildStatus.CONNECTING_WATCH) false else super.onTouchEvent(event)

    /**
     * Subclasses that override this must call super, because it assigns the fields that
     * setupStatusIcon and setupBottomClickListener read later.
     */
    @CallSuper
    open fun setContent(child: Child, warning: Warning?, childStatus: ChildStatus) {
        this.child = child
        this.warning = warning
        this.childStatus = childStatus

        // Analytics fires on every call that has a warning, so setting the same warning again
        // tracks it again; a null childId is sent as an empty string.
        warning?.let { warningsAnalytics.trackWarningPreviewShown(child.childId.orEmpty(), it.type) }

        setupStatusText(childStatus, child, warning)
        // This runs after the warning field is assigned, because setupStatusIcon reads the field
        // rather than a parameter.
        setupStatusIcon(childStatus)
    }

    /**
     * The colour is reset to gray first so that a warning colour from an earlier setContent call
     * does not carry over. Only the HAS_WARNINGS branch and SOS mode change it after that.
     */
    private fun setupStatusText(type: ChildStatus, child: Child, warning: Warning?) {
        setStatusTextColor(R.color.gray_60)
        var status = when (type) {
            ChildStatus.GOOD_LOCATION -> {
                val actualLocation = child.actualLocation
                if (actualLocation != null) {
                    context.getString(
                        R.string.child_status_accuracy, distanceLocalizer.localize(
                            actualLocation.ac,
                            DistanceLocalizer.Ending.Full
                        )
                    )
                } else if (child.isWatch()) {
                    context.getString(R.string.children_list_activity_item_child_status_no_watch_actual_location)
                } else {
                    context.getString(R.string.children_list_activity_item_child_status_no_phone_actual_location)
                }
            }

            ChildStatus.HAS_WARNINGS -> {
                // These four types match the non-critical set in isCriticalAppearance, and they
                // all share one generic "has warnings" text.
                val text = when (warning?.type) {
                    WarningType.MULTIPLE,
                    WarningType.STATISTICS,
                    WarningType.WIFI_OFF,
                    WarningType.SIGNAL -> {
                        context.getString(R.string.children_list_activity_item_child_status_has_warnings)
                    }

                    WarningType.DISCHARGED_PHONE -> {
                        context.getString(R.string.warning_status_phone_discharged)
                    }

                    WarningType.DISCHARGED_WATCH -> {
                        context.getString(R.string.warning_status_watch_discharged)
                    }

                    WarningType.UNINSTALLED -> {
                        context.getString(R.string.children_list_activity_item_child_status_app_removed)
                    }

                    WarningType.STALE -> {
                        context.getString(R.string.warning_status_stale)
                    }

                    WarningType.OLD_WATCH_COORD,
                    WarningType.OLD_PHONE_COORD -> {
                        // If no oldness is available, the text falls back to the same no-location
                        // strings that GOOD_LOCATION uses, chosen by whether the child is a watch.
                        val seconds = child.actualLocation?.oldness?.seconds
                        if (seconds != null) {
                            getNoCoordinatesFormattedTime(seconds)
                        } else if (child.isWatch()) {
                            context.getString(R.string.children_list_activity_item_child_status_no_watch_actual_location)
                        } else {
                            context.getString(R.string.children_list_activity_item_child_status_no_phone_actual_location)
                        }
                    }

                    else -> {
                        context.getString(R.string.warnings_01)
                    }
                }
                setStatusTextColor(getTextColorForWarning(warning))
                text
            }

            ChildStatus.CONNECTING_WATCH -> {
                context.getString(R.string.children_list_activity_item_connect_watch)
            }
        }

        statusText.text = status
        // SOS mode is applied last, so its red overrides both the gray and the warning colour.
        if (child.isInSosMode) setStatusTextColor(R.color.legacy_red_base)
    }

    protected abstract fun getTextColorForWarning(warning: Warning?): Int

    protected abstract fun getIconResIdForWarning(warning: Warning?): Int

    /**
     * Splits a duration in seconds into days, hours and minutes, skipping any zero unit. For
     * example, 93780 gives 1 day, then 7380 left gives 2 hours, then 180 gives 3 minutes. A delta
     * under 60 leaves the duration part empty.
     */
    private fun getNoCoordinatesFormattedTime(delta: Long): String {
        val oneDay = 24 * 60 * 60
        val oneHour = 60 * 60
        val oneMinute = 60

        val days = delta / oneDay
        val residual = delta % oneDay
        val hours = residual / oneHour
        val minutes = residual % oneHour / oneMinute
        // More than 30 whole days, for example 2678400 s, returns the fixed "more than a month"
        // text instead of a duration.
        if (days > 30) return context.getString(R.string.warning_status_no_coord_more_month)

        val timeStringBuilder = StringBuilder()
        // A non-breaking space joins the parts so that a unit is not split from the next one when
        // the line wraps.
        if (days > 0) timeStringBuilder.append("${CalendarUtils.getFormattedDays(days.toInt())}\u00A0")
        if (hours > 0) timeStringBuilder.append("${CalendarUtils.getFormattedHours(hours.toInt())}\u00A0")
        if (minutes > 0) timeStringBuilder.append(CalendarUtils.getFormattedMinutes(minutes.toInt()))

        return context.getString(R.string.warning_status_no_coord, timeStringBuilder.toString())
    }

    protected fun setStatusTextColor(@ColorRes colorResId: Int) {
        statusText.setTextColor(ContextCompat.getColor(context, colorResId))
    }

    protected open fun setupStatusIcon(status: ChildStatus) {
        val iconResId = when (status) {
            ChildStatus.HAS_WARNINGS -> getIconResIdForWarning(warning)
            // A null resource clears any icon left over from an earlier state.
            ChildStatus.GOOD_LOCATION -> null
            ChildStatus.CONNECTING_WATCH -> R.drawable.ic_children_list_connecting_watch_contine
        }
        val icon = if (iconResId != null) {
            ContextCompat.getDrawable(context, iconResId)
        } else {
            null
        }
        statusIcon.setImageDrawable(icon)
    }

    /**
     * This returns without setting a listener if setContent has not yet stored a child.
     */
    protected fun setupBottomClickListener(status: ChildStatus, warning: Warning?) {
        val child = child ?: return
        val listener = when (status) {
            ChildStatus.HAS_WARNINGS -> {
                {
                    // The click is tracked even when the warning is null; the warning screen opens
                    // only when a warning exists.
                    warningsAnalytics.trackWarningClick(sourceForWarningClickAnalytics)
                    warning?.let {
                        warningsStarter.open(
                            childId = child.childId.orEmpty(),
                            warning = it
                        )
                    }
                    // The explicit Unit makes this lambda return Unit rather than the nullable
                    // result of let, so both branches share one function type.
                    Unit
                }
            }

            ChildStatus.CONNECTING_WATCH -> {
                {
                    waitWatchLocationStarter.start(
                        context = context,
                        childId = child.childId.orEmpty()
                    )
                }
            }

            else -> null
        }
        // For GOOD_LOCATION the listener is null, so a tap does nothing. onTouchEvent also ignores
        // touches when there is no warning.
        setThrottleOnClickListener { listener?.invoke() }
    }

    protected abstract val sourceForWarningClickAnalytics: String

    /**
     * The default does nothing and subclasses may override it.
     */
    open fun onResume() {
    }

}
