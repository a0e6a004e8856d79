/*
 * Shows a pre-paywall screen whose texts come from the view model's state stream and whose
 * navigation follows its effect stream. newInstance stores the ChildSafeZoneArgs under
 * "PrepaywallParams", and those arguments become the view model's Koin parameter. A button tap
 * asks the view model to open the paywall. An OpenSafePlaces effect then starts the paywall, whose
 * callback value goes back through onSubscription. A Result effect publishes the safe zone id as a
 * fragment result and leaves the screen, while any toolbar menu item closes monetization.
 */
package org.nordatra.places.presentation.screen.prepaywall

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.nordatra.places.R
import org.nordatra.tenetds.R as TenetR
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.app.newarch.permissions.argument
import unnamed.ChildSafeZoneArgs
import unnamed.ColorResolver
import unnamed.PlacesRouter
import unnamed.ToolbarScreenBinding
import unnamed.setDebouncedClickListener
import unnamed.viewBinding

class PrepaywallFragment : Fragment(R.layout.fragment_prepaywall) {

    /**
     * Reads the key that newInstance writes, so the two strings must stay identical.
     */
    private val params by argument<ChildSafeZoneArgs>("PrepaywallParams")
    private val viewBinding by viewBinding(ToolbarScreenBinding::bind)
    /**
     * parametersOf hands the screen arguments to the view model's definition. Because the delegate
     * is lazy, params is first read on first access to viewModel.
     */
    private val viewModel by viewModel<PrepaywallViewModel> {
        parametersOf(params)
    }
    private val presenter: PlacesRouter by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the binding is null, no listeners are attached.
        viewBinding?.apply {
            toolbar.setOnMenuItemClickListener(::onMenuItemClicked)
            button.setDebouncedClickListener { viewModel.onPaywallClicked() }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while at least STARTED. It is cancelled on stop and restarted
            // on the next start, so the latest state is re-rendered after returning.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { viewState ->
                    viewBinding?.apply {
                        // The icon and its background colour are fixed; only the title and
                        // subtitle come from state.
                        graphicBlock.setPushContent(
                            iconBackgroundColor = requireContext().getColor(TenetR.color.primary_500),
                            icon = ColorResolver.resolveDrawable(requireContext(), TenetR.drawable.ic_20_home),
                            title = viewState.pushTitle,
                            subtitle = viewState.pushSubtitle
                        )
                        textCombo.setTitle(viewState.screenTitle)
                        textCombo.setSubtitle(viewState.screenSubtitle)
                        button.text = viewState.buttonTitle
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        PrepaywallEffect.OpenSafePlaces -> {
                            // Whatever value the paywall passes to its callback is forwarded
                            // unchanged to onSubscription.
                            presenter.startPaywall("safe_places") { viewModel.onSubscription(it) }
                        }
                        is PrepaywallEffect.Result -> {
                            // The result key and the "safe_zone_id" entry must match what the
                            // calling screen listens for.
                            setFragmentResult(
                                "PrepaywallResult",
                                bundleOf(
                                    "safe_zone_id" to effect.safeZoneId,
                                )
                            )
                            presenter.navigateBack()
                        }
                    }
                }
            }
        }
        // Both collectors are launched before the view model is told the screen exists.
        viewModel.onCreate()
    }

    private fun onMenuItemClicked(item: MenuItem): Boolean {
        // Returning true marks the click as handled for every menu item, since the item is not
        // inspected.
        presenter.closeMonetization()
        return true
    }

    companion object {
        fun newInstance(params: ChildSafeZoneArgs) = PrepaywallFragment().apply {
            arguments = bundleOf("PrepaywallParams" to params)
        }
    }
}
