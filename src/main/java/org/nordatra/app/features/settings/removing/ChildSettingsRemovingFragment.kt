/*
 * Shows a confirm-or-cancel popup dialog that sends each button tap to the view model and redraws
 * itself from the view model's output. Loading state toggles the progress view, and one-off events
 * either close the dialog or show a long toast. Both flows are collected against
 * viewLifecycleOwner, not the fragment itself.
 */
package org.nordatra.app.features.settings.removing

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentChildSettingsRemovingBinding
import org.nordatra.tenetds.classic.PopupDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChildSettingsRemovingViewModel
import unnamed.DialogEvent
import unnamed.ToastEvent
import unnamed.collectWhenStarted as collectWithLifecycle
import unnamed.viewBinding

class ChildSettingsRemovingFragment :
    PopupDialog(R.layout.fragment_child_settings_removing) {

    private val binding by viewBinding(FragmentChildSettingsRemovingBinding::bind)
    private val viewModel by viewModel<ChildSettingsRemovingViewModel>()

    override val cancelableOnBack = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If binding is null, the method returns early, so no listeners or collectors are set up.
        with(binding ?: return) {
            cancelButton.setOnClickListener(::onCancelClicked)
            confirmButton.setOnClickListener(::onConfirmClicked)
            viewModel.state.collectWithLifecycle(viewLifecycleOwner) {
                vProgress.isVisible = it.isLoading
            }
            viewModel.events.collectWithLifecycle(viewLifecycleOwner) {
                when (it) {
                    // The buttons only send events, so the dialog closes only when the view model
                    // emits Dismiss.
                    ToastEvent.Dismiss -> dismiss()
                    is ToastEvent.ShowToast ->
                        Toast.makeText(requireContext(), it.text, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun onCancelClicked(v: View) = viewModel.onEvent(DialogEvent.OnCancelClick)
    private fun onConfirmClicked(v: View) = viewModel.onEvent(DialogEvent.OnConfirmClick)

    companion object
}
