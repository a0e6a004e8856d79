/*
 * Base bottom-sheet fragment for paged popups that a presenter drives. The presenter pushes items
 * through setItems, which fills the pager, and each selected page flows back to the presenter
 * through onPageChanged. Both ways of closing, dismiss and cancel, notify the presenter before the
 * dialog closes. Full-screen mode must be set with setFullScreen before view creation and dialog
 * setup, because onViewCreated and setupDialog read the flag only at those points. Back presses go
 * to handleBackPress, which does nothing unless a subclass overrides it.
 */
package org.nordatra.suppport.paywalls.watchonboarding.internal.legacy.arch

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.nordatra.base.mvp.BaseMvpBottomSheetFragment
import org.nordatra.support.paywalls.watchonboarding.R
import unnamed.AnalyticsTracker
import unnamed.BasePresenter
import unnamed.PopupItem
import unnamed.PopupPagerAdapter
import unnamed.PopupPagerBinding
import unnamed.PopupView
import unnamed.getScope
import unnamed.viewBinding

internal abstract class PopupFragment<I : PopupItem, V : PopupView<I>, P : BasePresenter<I, V>> :
    BaseMvpBottomSheetFragment<V, P>(org.nordatra.styles.parent.R.style.BottomSheetDialog),
    PopupView<I> {

    // Resolved lazily from the component scope on first access
    protected val analyticsTracker: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getScope().get(AnalyticsTracker::class, null, null)
    }

    /**
     * Null outside the fragment's view lifetime.
     */
    private val binding: PopupPagerBinding? by viewBinding(PopupPagerBinding::bind)

    private var fullScreen = false

    /**
     * Throws when the binding is null, so use it only while the view exists.
     */
    protected open val viewPager: PopupViewPager
        get() = binding?.pager!!

    override fun setItems(items: List<I>) {
        // Keeps every page but the current one alive off screen; for example, 3 items give a limit
        // of 2.
        viewPager.offscreenPageLimit = items.size - 1
        viewPager.adapter = PopupPagerAdapter(items)
    }

    open fun setCurrentPage(page: Int) {
        viewPager.currentItem = page
    }

    override fun dismiss() {
        // Notifies the presenter first, while the presenter and dialog are still in place.
        presenter.onDismissed()
        super.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancel (outside tap) follows its own path, so the presenter is notified here as well.
        presenter.onDismissed()
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // onBackPressed is replaced without calling super, so back does not close the sheet unless
        // handleBackPress does it.
        return object : BottomSheetDialog(requireContext(), theme) {
            override fun onBackPressed() = handleBackPress()
        }
    }

    protected open fun handleBackPress() = Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_popup_base, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
            override fun onPageScrollStateChanged(state: Int) = Unit
            override fun onPageSelected(position: Int) = onPageChanged(position)
        }
        // Applies the full-screen flag that was set before the view was created.
        viewPager.setFullScreen(fullScreen)
        viewPager.c(onPageChangeListener)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        // Only full-screen mode configures the sheet behavior, passing the screen height in pixels
        // and the expanded state.
        if (fullScreen) {
            with(dialog as BottomSheetDialog) {
                behavior.apply {
                    U0(resources.displayMetrics.heightPixels)
                    Z0(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        }
    }

    /**
     * Subclasses overriding this must keep the presenter call, or the presenter loses track of the
     * position.
     */
    open fun onPageChanged(position: Int) {
        presenter.onPositionChanged(position)
    }

    fun launchActivity(launch: Activity.() -> Unit) {
        // requireActivity throws if the fragment is not attached.
        val activity = requireActivity()
        activity.launch()
    }

    open fun close() = dismiss()

    protected fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }
}
