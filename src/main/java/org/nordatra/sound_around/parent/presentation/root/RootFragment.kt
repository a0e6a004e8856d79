/*
 * Root screen view that forwards toolbar back clicks and agreement clicks to the presenter. On
 * showActive or showInactive, it animates the two colors of the background gradient toward a
 * target pair. The current and old color fields are shared between the running animation and each
 * new request, so switching mid-animation continues from the colors on screen instead of jumping.
 * onCreate seeds these fields with the same pair that showInactive targets.
 */
package org.nordatra.sound_around.parent.presentation.root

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

import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.sound_around.parent.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class RootFragment : BaseMvpFragment<RootContract.View, RootContract.Presenter>(),
    RootContract.View {
    /**
     * Kept so that a new color change can cancel the one still running.
     */
    private var gradientAnimator: ValueAnimator? = null
    /**
     * The colors last written to the gradient; each new animation starts from them.
     */
    private var currentStartColor: Int = 0
    private var currentEndColor = 0
    /**
     * Snapshot of the current colors taken when an animation starts; it is the fixed start point
     * of that interpolation.
     */
    private var oldStartColor: Int = 0
    private var oldEndColor: Int = 0
    private val viewModelPresenter: RootPresenter by viewModel()
    /**
     * These lookups need the view to exist; use them only from onViewCreated on.
     */
    private val toolbar: Toolbar get() = requireView().findViewById<Toolbar>(R.id.toolbar)
    private val agreement: View get() = requireView().findViewById<View>(R.id.agreement)
    private val background: View get() = requireView().findViewById<View>(R.id.background)

    override val presenter: RootContract.Presenter
        get() = viewModelPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeding current from old means the first animation interpolates from the inactive pair.
        oldStartColor = ContextCompat.getColor(requireContext(), R.color.legacy_transparent)
        oldEndColor = ContextCompat.getColor(requireContext(), R.color.legacy_59)
        currentStartColor = oldStartColor
        currentEndColor = oldEndColor
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_root, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Applies the top system inset as the toolbar's top margin so it sits below the status
        // bar. The insets are returned as received, so they stay available to other listeners.
        toolbar.setOnApplyWindowInsetsListener { v, windowInsets ->
            (v.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                windowInsets.systemWindowInsetTop
            windowInsets
        }

        toolbar.navigationIcon =
            ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back_black, null)
        toolbar.setNavigationOnClickListener {
            presenter.onBack()
        }

        agreement.setOnClickListener {
            presenter.onClickAgreement()
        }
    }

    override fun showActive() {
        animateBackgroundToColors(ContextCompat.getColor(requireContext(), R.color.legacy_transparent), ContextCompat.getColor(requireContext(), R.color.ll_51))
    }

    override fun showInactive() {
        animateBackgroundToColors(ContextCompat.getColor(requireContext(), R.color.legacy_transparent), ContextCompat.getColor(requireContext(), R.color.legacy_59))
    }

    private fun animateBackgroundToColors(startColor: Int, endColor: Int) {
        // Cancelling stops further updates, so the current colors stay where the last frame left
        // them.
        gradientAnimator?.cancel()
        oldStartColor = currentStartColor
        oldEndColor = currentEndColor
        // Requires the background view's drawable to be a GradientDrawable; any other type makes
        // this cast throw.
        val gradientDrawable = (background.background as GradientDrawable)
        val argbEvaluator = ArgbEvaluator()
        val updater = ValueAnimator.ofFloat(0f, 1f)
        // Each transition lasts 1000 ms, measured from whatever colors are current when it starts.
        updater.duration = 1_000
        updater.addUpdateListener {
            val animatedFraction = it.animatedFraction
            // Fraction 0 gives the snapshot colors and 1 gives the targets. In between,
            // ArgbEvaluator blends each channel, alpha included.
            currentStartColor = argbEvaluator.evaluate(
                animatedFraction,
                oldStartColor,
                startColor
            ) as Int
            currentEndColor = argbEvaluator.evaluate(
                animatedFraction,
                oldEndColor,
                endColor
            ) as Int
            gradientDrawable.setColors(intArrayOf(currentStartColor, currentEndColor))
        }
        updater.start()
        // Stored after start so that the next call to this method can cancel it.
        gradientAnimator = updater
    }
}
