/*
 * Acts as the view half of an MVP pair for a root screen: the Koin-provided presenter calls the
 * show and hide methods, and toolbar and agreement clicks go back to it. The background is a
 * two-colour gradient animated between colour pairs. Four colour fields keep where the last
 * animation reached, so the next one starts from there. onCreate seeds those fields before any
 * view exists, and the view lookups work only once onViewCreated has run.
 */
package org.nordatra.soundaround.parent.presentation.root

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.soundaround.parent.R
import org.nordatra.styles.parent.R.drawable
import org.nordatra.tenetds.R.color
import org.nordatra.uikit.components.ProtectionLevelSuccessMessageBox
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.RootPresenter
import unnamed.RootView

class RootFragment : BaseMvpFragment<RootView, Any>(), RootView {
    /**
     * These lookups need the view to exist, and each access looks up the current view.
     */
    private val toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
    private val agreementView: View get() = requireView().findViewById(R.id.agreement)
    private val backgroundView: View get() = requireView().findViewById(R.id.background)
    private val progressBarView: View get() = requireView().findViewById(R.id.progressBar)
    private val messageBox: ProtectionLevelSuccessMessageBox get() = requireView().findViewById(R.id.soundAroundProtectionLevelMessageBox)
    /**
     * Obtained through Koin's viewModel delegate, so the presenter follows the ViewModel lifetime
     * rather than the fragment's view.
     */
    override val presenter: RootPresenter by viewModel()
    private var colorAnimator: ValueAnimator? = null
    /**
     * The From pair holds the colours an animation starts at, and the Current pair holds the last
     * colours written to the gradient.
     */
    private var startColorFrom = 0
    private var endColorFrom = 0
    private var startColorCurrent = 0
    private var endColorCurrent = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_root, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Push the toolbar below the system status bar.
        toolbar.setOnApplyWindowInsetsListener { v, insets ->
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            // The top margin follows the status-bar inset, and the insets are returned unchanged
            // for further handling.
            params.topMargin = insets.systemWindowInsetTop
            insets
        }

        toolbar.navigationIcon =
            ResourcesCompat.getDrawable(resources, drawable.ic_arrow_back_black, null)
        toolbar.setNavigationOnClickListener { presenter.openSettings() }
        agreementView.setOnClickListener {
            presenter.openHelp()
        }
    }

    // Animates the background gradient from its current colors towards the given ones.
    private fun animateBackground(start: Int, end: Int) {
        // Cancelling first stops the old listener from writing the gradient. The Current pair then
        // holds wherever that animation stopped and becomes the new start, so an interrupted fade
        // does not jump.
        colorAnimator?.cancel()
        startColorFrom = startColorCurrent
        endColorFrom = endColorCurrent
        // Assumes the background view's drawable is a GradientDrawable; any other type throws
        // ClassCastException.
        val background = backgroundView.background as GradientDrawable
        val colorEvaluator = ArgbEvaluator()
        colorAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            addUpdateListener {
                // The fraction runs from 0 to 1 over 1000 ms, and ArgbEvaluator blends each
                // channel, so halfway through, an alpha going from 0 to 255 is about 128.
                val animatedFraction = it.animatedFraction
                startColorCurrent =
                    colorEvaluator.evaluate(animatedFraction, startColorFrom, start) as Int
                endColorCurrent =
                    colorEvaluator.evaluate(animatedFraction, endColorFrom, end) as Int
                background.colors = intArrayOf(startColorCurrent, endColorCurrent)
            }
            start()
        }
    }

    override fun showBackground() {
        animateBackground(
            ContextCompat.getColor(requireContext(), android.R.color.transparent),
            ContextCompat.getColor(requireContext(), color.deep_050)
        )
    }

    override fun showProtectionLevelSuccess(params: Map<String, Any>) {
        messageBox.show(params)
    }

    override fun showProgress(show: Boolean) {
        progressBarView.isVisible = show
    }

    /**
     * Both ends are transparent, so the gradient fades out from whatever it currently shows.
     */
    override fun hideBackground() {
        animateBackground(
            ContextCompat.getColor(requireContext(), android.R.color.transparent),
            ContextCompat.getColor(requireContext(), android.R.color.transparent)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts at the same colours showBackground targets, so a first showBackground call
        // animates with no visible change.
        startColorFrom = ContextCompat.getColor(requireContext(), android.R.color.transparent)
        endColorFrom = ContextCompat.getColor(requireContext(), color.deep_050)
        startColorCurrent = startColorFrom
        endColorCurrent = endColorFrom
    }
}
