/*
 * Shows a popup dialog for a child that was added, identified by a child id. newInstance stores
 * the id as parameters in the arguments bundle, and the view model is created from those
 * parameters. Button and close clicks go to the view model as actions, and the dialog dismisses
 * itself only when the view model emits Outcome.Success.
 */
package org.nordatra.support.emergencycontacts.internal.presentation.successchildadding

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.support.emergencycontacts.R
import org.nordatra.support.emergencycontacts.databinding.FamilySuccessChildAddingFragmentBinding
import org.nordatra.tenetds.classic.PopupDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.Outcome
import unnamed.SuccessChildAddingViewModel
import unnamed.collectWhenStarted as collectIn
import unnamed.viewBinding

internal class FamilySuccessChildAddingFragment : PopupDialog(
    contentLayoutId = R.layout.family_success_child_adding_fragment
) {
    // Reads the parameters from the fragment arguments, failing if they are missing or of another type
    private val parameters: FamilySuccessChildAddingParameters by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = ARG_PARAMETERS
        // A missing key yields null here, which skips the type check and fails on the cast below
        // instead.
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is FamilySuccessChildAddingParameters) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as FamilySuccessChildAddingParameters
    }
    /**
     * The parameters go to Koin as an injection parameter, so the arguments bundle from
     * newInstance must already be set when the view model is first used.
     */
    private val viewModel: SuccessChildAddingViewModel by viewModel { parametersOf(parameters) }
    private val binding by viewBinding(FamilySuccessChildAddingFragmentBinding::bind)
    private var dismissible = false

    override val isFullHeight: Boolean
        get() = dismissible

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe calls skip wiring the listeners when binding is null.
        binding?.button?.setOnClickListener(::onButtonClick)
        binding?.closeButton?.setOnClickListener(::onCloseClick)

        // Collection is tied to the view lifecycle, and each emission is a batch of effects
        // handled in order.
        viewModel.actions.collectIn(viewLifecycleOwner) { effects ->
            for (effect in effects) {
                when (effect) {
                    is Outcome -> if (effect == Outcome.Success) dismiss()
                    else -> Unit
                }
            }
        }
    }

    /**
     * Clicks only report to the view model; the dialog closes when a Success outcome comes back.
     */
    private fun onButtonClick(view: View) {
        viewModel.onEvent(SuccessChildAddingAction.OnButtonClick)
    }

    private fun onCloseClick(view: View) {
        viewModel.onEvent(SuccessChildAddingAction.OnCloseClick)
    }

    companion object {
        private const val ARG_PARAMETERS = "ARG_PARAMETERS"

        /**
         * The id is wrapped in parameters under ARG_PARAMETERS, the key the argument delegate
         * reads.
         */
        fun newInstance(childId: String): FamilySuccessChildAddingFragment {
            val params = FamilySuccessChildAddingParameters(
                childId = childId
            )

            return FamilySuccessChildAddingFragment().apply {
                arguments = bundleOf(
                    ARG_PARAMETERS to params
                )
            }
        }
    }
}
