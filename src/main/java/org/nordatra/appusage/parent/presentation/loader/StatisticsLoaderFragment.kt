/*
 * Shows a step-by-step statistics loading screen driven by a view model built from a context
 * passed in the arguments. newInstance puts the context into the bundle, the delegate reads it
 * back, and Koin hands it to the view model on first access. Each state the view model emits goes
 * to updateView, which restarts the animation only when its resource changes and animates four
 * done/progress pairs and a buttons block. Retry, close and back are all forwarded to the view
 * model.
 */
package org.nordatra.appusage.parent.presentation.loader

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.airbnb.lottie.LottieDrawable
import org.nordatra.appusage.parent.impl.R
import org.nordatra.appusage.parent.impl.databinding.StatisticParentLoaderFragmentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.StatisticsLoaderViewModel
import unnamed.applyTopInsetMargin
import unnamed.collectWhenStarted
import unnamed.viewBinding
import kotlin.reflect.KProperty

class StatisticsLoaderFragment : Fragment(R.layout.statistic_parent_loader_fragment) {

    private val binding by viewBinding(StatisticParentLoaderFragmentBinding::bind)

    /**
     * Previous state, kept only so updateView can tell whether the animation resource changed.
     */
    private var lastState: StatisticsLoaderState? = null

    // Reads the context passed in the arguments; fails if it is missing or of another type
    private val fragmentContext: StatisticsLoaderContext by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = ARG_CONTEXT
        val value = thisRef.arguments?.get(key)
        // A wrong type fails here with a message naming the key. A missing value passes this check
        // and fails instead at the cast below, since null cannot be cast to the non-null type.
        if (value != null && value !is StatisticsLoaderContext) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as StatisticsLoaderContext
    }

    private val viewModel by viewModel<StatisticsLoaderViewModel> {
        parametersOf(fragmentContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.topFrame?.applyTopInsetMargin()
        // The empty listener makes the root clickable, so taps on blank areas are consumed by this
        // screen.
        binding?.root?.setOnClickListener { }
        binding?.retryButton?.setOnClickListener { viewModel.onRetryClicked() }
        binding?.closeButton?.setOnClickListener { viewModel.onCloseClicked() }
        // The callback is bound to viewLifecycleOwner, so it is dropped with the view; until then,
        // back behaves like the close button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.onCloseClicked()
            }
        })
        viewModel.state.collectWhenStarted(viewLifecycleOwner, ::updateView)
    }

    private fun updateView(state: StatisticsLoaderState) = binding?.apply {
        // On the first state lastState is null, so the check passes and the animation starts.
        // Later states with the same resource leave the title and the running animation untouched,
        // so a change to the title alone is not shown.
        if (lastState?.animationRes != state.animationRes) {
            title.title = state.title
            animation.setAnimation(state.animationRes)
            animation.repeatCount = LottieDrawable.INFINITE
            animation.playAnimation()
        }
        // This must run before the visibility changes below so that they animate: the indicators
        // fade, and the buttons block slides in from the bottom.
        TransitionManager.beginDelayedTransition(
            root,
            TransitionSet()
                .addTransition(
                    Fade()
                        .addTarget(statisticParentLoaderAction1Done)
                        .addTarget(statisticParentLoaderAction1Progress)
                        .addTarget(statisticParentLoaderAction2Done)
                        .addTarget(statisticParentLoaderAction2Progress)
                        .addTarget(statisticParentLoaderAction3Done)
                        .addTarget(statisticParentLoaderAction3Progress)
                        .addTarget(statisticParentLoaderAction4Done)
                        .addTarget(statisticParentLoaderAction4Progress)
                )
                .addTransition(Slide(Gravity.BOTTOM).addTarget(statisticParentLoaderButtonsBlock))
        )
        // Each action shows exactly one of its two views. For example, isAction2Done = false shows
        // the progress view and hides the done view.
        statisticParentLoaderAction1Done.isVisible = state.isAction1Done
        statisticParentLoaderAction1Progress.isVisible = !state.isAction1Done
        statisticParentLoaderAction2Done.isVisible = state.isAction2Done
        statisticParentLoaderAction2Progress.isVisible = !state.isAction2Done
        statisticParentLoaderAction3Done.isVisible = state.isAction3Done
        statisticParentLoaderAction3Progress.isVisible = !state.isAction3Done
        statisticParentLoaderAction4Done.isVisible = state.isAction4Done
        statisticParentLoaderAction4Progress.isVisible = !state.isAction4Done
        statisticParentLoaderButtonsBlock.isVisible = state.isButtonVisible
        lastState = state
    }

    companion object {

        private const val ARG_CONTEXT = "ARG_CONTEXT"

        fun newInstance(context: StatisticsLoaderContext) = StatisticsLoaderFragment().apply {
            arguments = bundleOf(
                ARG_CONTEXT to context
            )
        }

    }

}
