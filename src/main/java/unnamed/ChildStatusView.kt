/*
 * Shows a child's location status as a line of text and an icon, and decides whether the view
 * takes touches. A caller runs bind first: it stores the child, warning, status and location,
 * reports any warning to the warning callback, then fills the text and then the icon. Subclasses
 * supply the warning icon, its tint, the warning text colour and the analytics source. They also
 * call setupStatusClick, which needs the child that bind stored.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import org.nordatra.app.R
import org.nordatra.family.parent.Child
import org.nordatra.strings.R.string
import org.nordatra.tenetds.R.color
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class ChildStatusView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    KoinComponent {

    /**
     * Koin resolves each injected dependency the first time it is read, not when the view is
     * built.
     */
    private val valueLocalizer: ValueLocalizer by inject()
    private val warningsAnalytics: WarningCallback by inject()
    private val warningsStarter: WarningsStarter by inject()
    protected val waitWatchLocationStarter: WaitLocationLauncher by inject()

    /**
     * The lookup happens on first access, so the inflated layout must already hold statusText and
     * statusIcon by then. The found views are cached after that.
     */
    protected val statusText: TextView by lazy { findViewById<TextView>(R.id.statusText) }
    protected val statusIcon: ImageView by lazy { findViewById<ImageView>(R.id.statusIcon) }

    /**
     * These four fields stay null until bind. setupStatusClick reads child, setupStatusIcon reads
     * warning, and onTouchEvent reads warning and childStatus.
     */
    protected var child: Child? = null
    protected var warning: ScreenWarning? = null
    protected var childStatus: WatchLocationStatus? = null
    protected var locationModel: ChildLocationsEvent.ChildLocationUpdate? = null

    open fun onStatusReset() {}
    protected abstract fun getWarningIconRes(warning: ScreenWarning?): Int
    protected abstract fun getWarningIconColor(warning: ScreenWarning?): Int
    protected abstract fun getWarningTextColor(warning: ScreenWarning?): Int
    protected abstract fun getSourceForWarningClickAnalytics(): String

    open fun bind(
        child: Child,
        warning: ScreenWarning?,
        childStatus: WatchLocationStatus,
        locationModel: ChildLocationsEvent.ChildLocationUpdate?,
    ) {
        // The fields are set before the text and icon are built because setupStatusIcon reads the
        // warning field, not its parameter.
        this.child = child
        this.warning = warning
        this.childStatus = childStatus
        this.locationModel = locationModel
        // The warning is reported on every bind that carries one, including a repeat bind of the
        // same warning.
        warning?.let { warningsAnalytics.onWarning(child.childId, it.type) }
        updateStatusText(childStatus, child, warning, locationModel)
        setupStatusIcon(childStatus)
    }

    /**
     * The listener is installed only when bind has stored a child. For statuses other than
     * HAS_WARNINGS and CONNECTING_WATCH, a debounced listener that does nothing is still
     * installed. With HAS_WARNINGS and a null warning, the source is still reported but no warning
     * screen starts.
     */
    protected fun setupStatusClick(status: WatchLocationStatus, warning: ScreenWarning?) {
        val clickListener: (() -> Unit)?
        child?.let { child ->
            clickListener = when (status) {
                WatchLocationStatus.HAS_WARNINGS -> {
                    {
                        warningsAnalytics.onSource(getSourceForWarningClickAnalytics())
                        warning?.let { warningsStarter.start(child.childId, it, "child_info") }
                    }
                }
                WatchLocationStatus.CONNECTING_WATCH -> {
                    {
                        waitWatchLocationStarter.launch(context, child.childId)
                    }
                }
                else -> null
            }
            setDebouncedClickListener {
                clickListener?.invoke()
            }
        }
    }

    /**
     * Colour is applied in layers: the default first, then the warning colour for HAS_WARNINGS,
     * then the expiring colour last, so expiry wins over everything.
     */
    protected open fun updateStatusText(
        type: WatchLocationStatus,
        child: Child,
        warning: ScreenWarning?,
        locationModel: ChildLocationsEvent.ChildLocationUpdate?,
    ) {
        // Set default color for all cases
        setStatusTextColor(color.deep_600)
        val text = when (type) {
            WatchLocationStatus.GOOD_LOCATION -> {
                // Only a location younger than the freshness limit is shown with its accuracy
                val filterData = locationModel?.takeIf {
                    // Age is now minus the point's time minus the clock offset. The location
                    // counts only if that age is strictly below LocationFreshness.maxAge();
                    // otherwise the watch or phone "no actual location" text is used.
                    TimeValue.compare(
                        TimeValue.wrap(System.currentTimeMillis() - it.lastPoint.date.time - DateTimeUtils.clockOffsetMs),
                        LocationFreshness.maxAge()
                    ) < 0
                }
                if (filterData != null) {
                    context.getString(
                        string.child_status_accuracy,
                        valueLocalizer.formatDistance(filterData.accuracy, TimeStyle.Full, true)
                    )
                } else {
                    if (child.isWatch()) {
                        context.getString(string.children_list_activity_item_child_status_no_watch_actual_location)
                    } else {
                        context.getString(string.children_list_activity_item_child_status_no_phone_actual_location)
                    }
                }
            }
            WatchLocationStatus.CONNECTING_WATCH -> {
                context.getString(string.children_list_activity_item_connect_watch)
            }
            WatchLocationStatus.HAS_WARNINGS -> {
                // A null warning has a null type, so it falls through to the generic warnings_01
                // text.
                val s = when (warning?.type) {
                    WarningType.SIGNAL,
                    WarningType.WIFI_OFF,
                    WarningType.STATISTICS,
                    WarningType.MULTIPLE -> context.getString(string.children_list_activity_item_child_status_has_warnings)
                    WarningType.UNINSTALLED -> context.getString(string.children_list_activity_item_child_status_app_removed)
                    WarningType.STALE -> context.getString(string.warning_status_stale)
                    WarningType.DISCHARGED_PHONE -> context.getString(string.warning_status_phone_discharged)
                    WarningType.DISCHARGED_WATCH -> context.getString(string.warning_status_watch_discharged)
                    WarningType.OLD_WATCH_COORD,
                    WarningType.OLD_PHONE_COORD -> {
                        // Milliseconds are cut to whole seconds, for example 3,725,900 ms becomes
                        // 3725 s. Without a location model, the watch or phone fallback text is
                        // shown instead.
                        var elapsedSeconds: Long? = null
                        locationModel?.let {
                            val time = System.currentTimeMillis() - it.lastPoint.date.time - DateTimeUtils.clockOffsetMs
                            elapsedSeconds = time / 1000
                        }
                        elapsedSeconds?.let { formatTimeAgo(it) } ?: if (child.isWatch()) {
                            context.getString(string.children_list_activity_item_child_status_no_watch_actual_location)
                        } else {
                            context.getString(string.children_list_activity_item_child_status_no_phone_actual_location)
                        }
                    }
                    else -> {
                        context.getString(string.warnings_01)
                    }
                }
                // Every warning type, including the generic one, takes its text colour from the
                // subclass.
                setStatusTextColor(getWarningTextColor(warning))
                s
            }
        }
        statusText.text = text
        if (child.isExpiringSoon()) setStatusTextColor(color.saturate_r_500)
    }

    /**
     * The seconds are split into days, hours left within the day, and minutes left within the
     * hour. For 93,784 s that gives 1 day, 2 hours and 3 minutes. The plural formatters join the
     * parts with non-breaking spaces. Zero parts are skipped, so under 60 s the format gets an
     * empty duration.
     */
    private fun formatTimeAgo(seconds: Long): String {
        val MINUTES_IN_HOUR = 60
        val DAY_SECONDS = 86400
        val HOUR_SECONDS = 3600
        val days = seconds / DAY_SECONDS
        val hours = seconds % DAY_SECONDS / HOUR_SECONDS
        val minutes = seconds % HOUR_SECONDS / MINUTES_IN_HOUR
        // Only 31 or more whole days, that is at least 2,678,400 s, switch to the
        // more-than-a-month text.
        val str = if (days > 30) {
            context.getString(string.warning_status_no_coord_more_month)
        } else {
            val sb = StringBuilder()
            if (days > 0) sb.append(DateTimeUtils.formatDaysPlural(days.toInt()) + '\u00a0')
            if (hours > 0) sb.append(DateTimeUtils.formatHoursPlural(hours.toInt()) + '\u00a0')
            if (minutes > 0) sb.append(DateTimeUtils.formatMinutesPlural(minutes.toInt()))
            context.getString(string.warning_status_no_coord, sb.toString())
        }
        return str
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a warning, unless the watch is connecting, the touch is not consumed and passes on to the parent.
        return if (warning == null && childStatus != WatchLocationStatus.CONNECTING_WATCH) {
            false
        } else {
            super.onTouchEvent(event)
        }
    }

    protected fun setStatusTextColor(colorResId: Int) {
        statusText.setTextColor(ContextCompat.getColor(context, colorResId))
    }

    protected open fun setupStatusIcon(status: WatchLocationStatus) {
        val iconRes = when (status) {
            WatchLocationStatus.HAS_WARNINGS -> getWarningIconRes(warning)
            WatchLocationStatus.GOOD_LOCATION -> null
            WatchLocationStatus.CONNECTING_WATCH -> R.drawable.ic_children_list_connecting_watch_contine
        }
        // A null resource, as for GOOD_LOCATION, sets a null drawable and so clears the icon.
        statusIcon.setImageDrawable(iconRes?.let { ContextCompat.getDrawable(context, it) })
        // Tint is set for warnings from the subclass colour and cleared otherwise.
        if (status == WatchLocationStatus.HAS_WARNINGS) {
            // The subclass value is used directly as a colour int, not as a resource id. The text
            // colour, by contrast, is resolved through ContextCompat.getColor.
            ImageViewCompat.setImageTintList(statusIcon, ColorStateList.valueOf(getWarningIconColor(warning)))
        } else {
            ImageViewCompat.setImageTintList(statusIcon, null)
        }
    }
}
