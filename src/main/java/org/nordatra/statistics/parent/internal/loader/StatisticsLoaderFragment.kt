/*
 * Shows a statistics loading screen that mirrors a view model's state. The context given to
 * newInstance is read back from the arguments and passed to the Koin-created view model as a
 * parameter. Once the view exists, the close button, the retry button and system back are
 * forwarded to the view model, and its state flow is collected while the view lifecycle is
 * started. Each state redraws the title and looping animation only when the animation resource
 * changes, then animates the visibility of four done/progress indicator pairs and the button
 * block.
 */
package org.nordatra.statistics.parent.internal.loader

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import kotlin.reflect.KProperty
import org.nordatra.statistics.parent.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.StatisticParentLoaderFragmentBinding
import unnamed.StatisticsLoaderContext
import unnamed.StatisticsLoaderState
import unnamed.StatisticsLoaderViewModel
import unnamed.applyTopInsetMargin
import unnamed.collectWhenStarted
import unnamed.viewBinding

internal class StatisticsLoaderFragment : Fragment(R.layout.statistic_parent_loader_fragment) {

    companion object {

        /**
         * The context is stored under the same key the delegate below reads, so the two strings
         * must stay equal.
         */
        fun newInstance(context: StatisticsLoaderContext): StatisticsLoaderFragment {
            return StatisticsLoaderFragment().apply {
                arguments = bundleOf("ARG_CONTEXT" to context)
            }
        }
    }

    // Reads the context passed in the arguments and checks its type
    private val fragmentContext: StatisticsLoaderContext by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "ARG_CONTEXT"
        val value = thisRef.arguments?.get(key)
        // A missing argument passes this check, but the cast below then fails because the property
        // type is non-null, so the fragment must be created through newInstance.
        if (value != null && value !is StatisticsLoaderContext) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as StatisticsLoaderContext
    }

    private val binding by viewBinding(StatisticParentLoaderFragmentBinding::bind)

    /**
     * The view model is resolved lazily on first access, and only then does this lambda read
     * fragmentContext, so the arguments must already be set by that time.
     */
    private val viewModel by viewModel<StatisticsLoaderViewModel> {
        parametersOf(fragmentContext)
    }

    /**
     * Null until the first state is drawn, so the first emission always sets the title and
     * animation.
     */
    private var currentState: StatisticsLoaderState? = null

    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") v: View) {
        viewModel.onCloseClicked()
    }

    /**
     * Registering any listener makes the root clickable, so taps on its empty area are consumed
     * here instead of reaching views underneath.
     */
    private fun onRootClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // ignored
    }

    private fun onRetryClick(@Suppress("UNUSED_PARAMETER") v: View) {
        viewModel.onViewClicked()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.toolbar?.applyTopInsetMargin()
        binding?.root?.setOnClickListener(::onRootClick)
        binding?.button?.setOnClickListener(::onRetryClick)
        binding?.closeButton?.setOnClickListener(::onCloseClick)
        // Bound to viewLifecycleOwner, so the callback is removed with the view; while it is
        // registered, back triggers the same close action as the close button.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onCloseClicked()
                }
            })

        viewModel.state.collectWhenStarted(viewLifecycleOwner, ::updateView)
    }

    private fun updateView(state: StatisticsLoaderState): StatisticParentLoaderFragmentBinding? {
        // With no binding, nothing is drawn and currentState keeps its old value, so the next
        // state is compared against the last one actually shown.
        val binding = binding ?: return null
        // If the new state has another animation, then change it
        if (currentState?.animationRes != state.animationRes) {
            binding.title.setTitle(state.title)
            binding.animation.setAnimation(state.animationRes)
            // repeat forever
            binding.animation.setRepeatCount(-1)
            binding.animation.playAnimation()
        }
        // Fade covers the eight indicator views, and Slide moves the button block in or out from
        // the bottom.
        val transitionSet = TransitionSet()
            .addTransition(
                Fade()
                    .addTarget(binding.statisticParentLoaderAction1Done)
                    .addTarget(binding.statisticParentLoaderAction1Progress)
                    .addTarget(binding.statisticParentLoaderAction2Done)
                    .addTarget(binding.statisticParentLoaderAction2Progress)
                    .addTarget(binding.statisticParentLoaderAction3Done)
                    .addTarget(binding.statisticParentLoaderAction3Progress)
                    .addTarget(binding.statisticParentLoaderAction4Done)
                    .addTarget(binding.statisticParentLoaderAction4Progress)
            )
            .addTransition(
                Slide(Gravity.BOTTOM)
                    .addTarget(binding.statisticParentLoaderButtonsBlock)
            )
        // This must run before the visibility changes below, so the transition records the old
        // values and animates to the new ones.
        TransitionManager.beginDelayedTransition(binding.root, transitionSet)
        // Each pair is exclusive: the done view shows and the progress view is removed from layout
        // once its action is done.
        binding.statisticParentLoaderAction1Done.visibility = if (state.isAction1Done) View.VISIBLE else View.GONE
        binding.statisticParentLoaderAction1Progress.visibility = if (state.isAction1Done) View.GONE else View.VISIBLE
        binding.statisticParentLoaderAction2Done.visibility = if (state.isAction2Done) View.VISIBLE else View.GONE
        binding.statisticParentLoaderAction2Progress.visibility = if (state.isAction2Done) View.GONE else View.VISIBLE
        binding.statisticParentLoaderAction3Done.visibility = if (state.isAction3Done) View.VISIBLE else View.GONE
        binding.statisticParentLoaderAction3Progress.visibility = if (state.isAction3Done) View.GONE else View.VISIBLE
        binding.statisticParentLoaderAction4Done.visibility = if (state.isAction4Done) View.VISIBLE else View.GONE
        binding.statisticParentLoaderAction4Progress.visibility = if (state.isAction4Done) View.GONE else View.VISIBLE
        binding.statisticParentLoaderButtonsBlock.visibility = if (state.isButtonVisible) View.VISIBLE else View.GONE

        // Saved only after a full redraw, for the animation comparison on the next emission.
        currentState = state
        return binding
    }
}
