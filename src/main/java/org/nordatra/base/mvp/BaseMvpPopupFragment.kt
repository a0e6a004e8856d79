/*
 * Base for MVP fragments shown as a popup. The subclass layout is inflated, sized to a fixed
 * fraction of the display and centered inside a shared container layout. That container also has a
 * translucent black background and a subscription info text. Back presses are decided by the
 * handleBackPressed flag: while it is true, the fragment reports back as handled and closes itself
 * through dismiss().
 */
package org.nordatra.base.mvp

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.nordatra.base.R

abstract class BaseMvpPopupFragment<V : MvpView, P : MvpPresenter<V>> : BaseMvpFragment<V, P>() {

    abstract fun getLayoutId(): Int

    abstract fun getSubscriptionInfoTextId(): Int

    private var handleBackPressed = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The shared popup container is inflated first, and the subclass content is placed into
        // its contentLayout below.
        val rootView = inflater.inflate(R.layout.layout_popup_dialog_container, container, false)

        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Example: a 1080x2400 display gives a 982x2280 content box, because 1080*0.91 = 982.8 and
        // 2400*0.95 = 2280, and toInt truncates.
        val scaledWidth = displayMetrics.widthPixels * SCALE_WIDTH_FACTOR
        val scaledHeight = displayMetrics.heightPixels * SCALE_HEIGHT_FACTOR

        // The content is not attached here, and its layout params are replaced just below with the
        // scaled, centered ones.
        val contentView = inflater.inflate(getLayoutId(), container, false)
        val frameLayoutParams = FrameLayout.LayoutParams(
            scaledWidth.toInt(),
            scaledHeight.toInt()
        ).apply {
            gravity = Gravity.CENTER
        }

        contentView.layoutParams = frameLayoutParams

        val contentLayout = rootView.findViewById<ViewGroup>(R.id.contentLayout)!!
        // Removes anything the container layout declares in contentLayout, so only the subclass
        // content remains.
        contentLayout.removeAllViews()
        contentLayout.addView(contentView)

        // getSubscriptionInfoTextId must return a string resource id, and the !! throws if the
        // container layout has no such view.
        rootView.findViewById<TextView>(R.id.subscriptionInfoTextView)!!.setText(getSubscriptionInfoTextId())

        rootView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.tr_legacy_black_transparent))

        return rootView
    }

    /**
     * BaseMvpFragment passes each lifecycle call on to the presenter.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    protected open fun onDismissed() = Unit

    /**
     * Pops the activity's fragment manager, not a child manager, so it closes whatever transaction
     * is on top of that back stack.
     */
    protected fun dismiss() {
        requireActivity().supportFragmentManager.popBackStack()
    }

    companion object {
        private const val SCALE_WIDTH_FACTOR = 0.91
        private const val SCALE_HEIGHT_FACTOR = 0.95
    }

    override fun onBackPressedHandled(): Boolean = handleBackPressed

    override fun handleBackForFragments(): Boolean = handleBackPressed

    /**
     * Uses the same flag as the two queries above; when it is true the popup closes itself and the
     * press counts as consumed.
     */
    override fun handleBackPressed(): Boolean {
        if (handleBackPressed) {
            dismiss()
        }
        return handleBackPressed
    }
}
