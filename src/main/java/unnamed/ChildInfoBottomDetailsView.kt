/*
 * Shows a child's location status in a bottom details view. When a trial may be shown, the
 * location is good, the view's warning is null and the child is not a watch, it swaps the status
 * icon and text for a realtime switch. That switch never stays on: with a paywall it is shown
 * checked and made unclickable, otherwise turning it on opens a sale popup and animates it back
 * off after 500 ms. bind chooses the layout, onStatusReset re-applies the switch state, and the
 * overrides feed warning icons, colours and the analytics source to the base class.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.nordatra.app.R
import org.nordatra.app.features.realtime.popups.SaleRealtimeInfoPopup
import org.nordatra.commonds.R as CommonDsR
import org.nordatra.family.parent.Child
import org.nordatra.tenetds.R as TenetDsR
import org.nordatra.uikit.components.MagicSwitcher
import org.koin.core.component.inject

class ChildInfoBottomDetailsView(
    context: Context,
    attrs: AttributeSet? = null
) : ChildStatusView(context, attrs) {


    private val saleRealtimeSettings: PaywallAccessChecker by inject()
    private val switcherRealtime: View by lazy { findViewById(R.id.switcher_realtime) }
    private val buttonRealtime: MagicSwitcher by lazy { findViewById(R.id.button_realtime) }
    /**
     * Returned by getSourceForWarningClickAnalytics as the source of warning clicks.
     */
    private val sourceKey = "map"


    init {
        // The lazy view lookups above only resolve on first use, which must come after this
        // inflation.
        LayoutInflater.from(context).inflate(R.layout.view_child_info_bottom_details, this, true)
    }

    private fun showStatus(
        childStatus: WatchLocationStatus,
        warning: ScreenWarning?
    ) {
        // Undoes showRealtimeSwitcher by hiding the switch and restoring the icon and text.
        switcherRealtime.visibility = View.GONE
        statusIcon.visibility = View.VISIBLE
        statusText.visibility = View.VISIBLE
        setupStatusClick(childStatus, warning)

    }

    private fun disableRealtimeSwitch() {
        // Used when a paywall applies: the switch shows as on without animation and clicks cannot
        // change it.
        buttonRealtime.setCheckedImmediately()
        buttonRealtime.setCheckableByClick(false)

    }

    private fun showRealtimeSwitcher() {
        statusIcon.visibility = View.GONE
        statusText.visibility = View.GONE
        switcherRealtime.visibility = View.VISIBLE

        if (saleRealtimeSettings.needsPaywall()) {
            disableRealtimeSwitch()
        } else {
            buttonRealtime.setUncheckedImmediately()
            // Only the change to checked reacts. It opens the popup and, 500 ms later, animates
            // the switch back off, so the switch is not left on.
            buttonRealtime.setOnCheckedChangeListener { isChecked ->
                if (isChecked){
                    showSaleInfoPopup()
                    postDelayed({
                        buttonRealtime.animateToUnchecked()
                    }, 500)
                }
            }
        }
    }

    private fun showSaleInfoPopup() {
        // The popup needs a FragmentActivity; with any other context type nothing is shown.
        val activity = context as? FragmentActivity
        if (activity != null) {
            SaleRealtimeInfoPopup.show(activity, this.child?.id)
        }
    }

    private fun shouldShowSwitcher(childStatus: WatchLocationStatus): Boolean {
        val isValidState = childStatus == WatchLocationStatus.GOOD_LOCATION
        // The warning tested here is the view's own property, not the bind argument; the
        // comparison with false also rejects a null child.
        return saleRealtimeSettings.canShowTrial() && isValidState && warning == null && child?.isWatch() == false
    }


    private fun updateRealtimeState() {
        when {
            // Without a trial, the view falls back to the status icon and text. Otherwise the
            // switch is kept and only its checked state is reset, locked on when a paywall is
            // needed.
            !saleRealtimeSettings.canShowTrial() -> {
                switcherRealtime.visibility = View.GONE
                statusText.visibility = View.VISIBLE
                statusIcon.visibility = View.VISIBLE
            }
            saleRealtimeSettings.needsPaywall() -> {
                disableRealtimeSwitch()
            }
            else -> {
                buttonRealtime.setUncheckedImmediately()
            }
        }
    }

    override fun getWarningIconColor(warning: ScreenWarning?): Int {
        return context.getColor(
            if (!NetworkStateFilter.isNotIgnored(warning))
                TenetDsR.color.saturate_o_500
            else TenetDsR.color.saturate_r_500
        )

    }

    override fun getWarningIconRes(warning: ScreenWarning?): Int {
        // Both discharged-device types get the battery icon; any other type, or a null warning,
        // gets the alert icon.
        return if (warning?.type == WarningType.DISCHARGED_PHONE || warning?.type == WarningType.DISCHARGED_WATCH)
            CommonDsR.drawable.ic_24_battery_off
        else CommonDsR.drawable.ic_24_alert
    }


    override fun getWarningTextColor(warning: ScreenWarning?): Int {
        return TenetDsR.color.deep_600
    }


    override fun bind(
        child: Child,
        warning: ScreenWarning?,
        childStatus: WatchLocationStatus,
        locationModel: ChildLocationsEvent.Geo?
    ) {
        // Base binding runs first, and the choice between switch and status layout is made
        // afterwards.
        super.bind(child, warning, childStatus, locationModel)
        if (shouldShowSwitcher(childStatus)) {
            showRealtimeSwitcher()
        } else {
            showStatus(childStatus, warning)
        }
    }


    override fun onStatusReset() {
        super.onStatusReset()
        // After the base reset, the switch is set back to match the current trial and paywall
        // settings.
        updateRealtimeState()
    }

    override fun getSourceForWarningClickAnalytics(): String {
        return sourceKey
    }

    companion object


}
