/*
 * Fills the bottom bar of the child card on the map. When realtime sale info is due, the location
 * is good and there is no warning, it hides the status icon and text and shows a realtime switcher
 * instead. setContent chooses between that offer and the normal status row. onResume checks the
 * injected settings again, so the bar matches any change made while the screen was away, such as
 * in the sale popup. Once realtime is activated, the switcher is held checked and clicks no longer
 * change it.
 */
package org.nordatra.app.activityes.parent.map.childInfo.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.map.childInfo.ChildStatus
import org.nordatra.app.activityes.parent.map.childInfo.isCriticalAppearance
import org.nordatra.app.features.realtime.SaleRealtimeSettings
import org.nordatra.app.features.realtime.popups.SaleRealtimeInfoPopup
import org.nordatra.family.parent.Child
import org.nordatra.uikit.components.MagicSwitcher
import org.nordatra.warnings.parent.api.model.Warning
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DetailsBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BottomView(context, attrs),
    KoinComponent {

    /**
     * Resolved through Koin the first time it is read.
     */
    private val saleRealtimeSettings by inject<SaleRealtimeSettings>()

    /**
     * Lazy, so the lookup runs only after init has inflated the layout that holds this view.
     */
    private val switcherRealtime by lazy { findViewById<View>(R.id.switcher_realtime) }
    private val buttonRealtime by lazy { findViewById<MagicSwitcher>(R.id.button_realtime) }

    override val sourceForWarningClickAnalytics = "map"

    private companion object {

        // Чтобы селекшн не сразу убирался
        const val DELAY_ACTIVATE_BTN = 500L
    }

    init {
        // attachToRoot is true, so the layout's views become children of this view.
        LayoutInflater.from(context)
            .inflate(R.layout.view_child_info_bottom_details, this, true)
    }

    override fun setContent(child: Child, warning: Warning?, childStatus: ChildStatus) {
        super.setContent(child, warning, childStatus)

        // shouldOfferRealtime reads the inherited warning property, not this call's argument.
        if (shouldOfferRealtime(childStatus)) {
            offerRealtime()
        } else {
            actNormally(childStatus, warning)
        }
    }

    override fun getIconResIdForWarning(warning: Warning?) =
        if (warning.isCriticalAppearance()) R.drawable.ic_child_alarm else R.drawable.ic_child_non_critical_alarm

    private fun shouldOfferRealtime(childStatus: ChildStatus): Boolean {
        // All three must hold. GOOD_LOCATION with any warning still gives the normal status row.
        return saleRealtimeSettings.isShowRealtimeInfoNeeded && childStatus == ChildStatus.GOOD_LOCATION && warning == null
    }

    private fun offerRealtime() {
        statusIcon.visibility = View.GONE
        statusText.visibility = View.GONE
        switcherRealtime.visibility = View.VISIBLE

        // Before activation, a switch to checked opens the sale popup. After 500 ms the switch
        // animates back to unchecked, so a click alone never leaves it on.
        if (!saleRealtimeSettings.isRealtimeSuccessActivated) {
            buttonRealtime.setUncheckedImmediately()
            buttonRealtime.setOnCheckedChangeListener {
                if (it) {
                    openSalePopup()
                    postDelayed({
                        buttonRealtime.animateToUnchecked()
                    }, DELAY_ACTIVATE_BTN)
                }
            }
        } else {
            buyRealtimeSuccess()
        }
    }

    private fun openSalePopup() {
        // If the context is not a FragmentActivity, no popup is shown. A null child id is passed
        // on as is.
        SaleRealtimeInfoPopup.show(context as? FragmentActivity ?: return, child?.childId)
    }

    private fun actNormally(childStatus: ChildStatus, warning: Warning?) {
        switcherRealtime.visibility = View.GONE
        statusIcon.visibility = View.VISIBLE
        statusText.visibility = View.VISIBLE

        setupBottomClickListener(childStatus, warning)
    }

    override fun onResume() {
        super.onResume()
        updateRealtimeSwitcher()
    }

    private fun updateRealtimeSwitcher() {
        // Settings turned off while the screen was away bring back the normal row. The click
        // listener is set again only if setContent has already given a childStatus.
        if (!saleRealtimeSettings.isShowRealtimeInfoNeeded) {
            switcherRealtime.visibility = View.GONE
            statusText.visibility = View.VISIBLE
            statusIcon.visibility = View.VISIBLE
            childStatus?.let { setupBottomClickListener(it, warning) }
            return
        }

        if (saleRealtimeSettings.isRealtimeSuccessActivated) {
            buyRealtimeSuccess()
        } else {
            // Resets the switch after a return without activation, for example when the popup was
            // closed.
            buttonRealtime.setUncheckedImmediately()
        }
    }

    private fun buyRealtimeSuccess() {
        // Fixes the switch checked and stops clicks from toggling it.
        buttonRealtime.setCheckedImmediately()
        buttonRealtime.setCheckableByClick(false)
    }

    override fun getTextColorForWarning(warning: Warning?): Int {
        // Warning text is gray whatever the warning, unlike the list bar's red.
        return R.color.gray_60
    }
}
