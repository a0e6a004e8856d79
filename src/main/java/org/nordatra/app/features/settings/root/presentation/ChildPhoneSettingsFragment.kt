/*
 * Runs the child phone settings screen. It draws the phone, name, map helper, zone and low-battery
 * rows and a progress view from the view model's state. Row clicks and switch changes go to the
 * view model as ScreenEvent values, and only ShowToast events are shown. Click listeners are set
 * before state collection starts. A fragment result under "child_settings_result" asks the view
 * model to refresh, and the top window inset pushes the toolbar down.
 */
package org.nordatra.app.features.settings.root.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentChildPhoneSettingsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ToastEvent as ChildPhoneEvent
import unnamed.ChildPhoneSettingsViewModel
import unnamed.ScreenEvent2 as ScreenEvent
import unnamed.collectWhenStarted as collectWithLifecycle
import unnamed.setDebouncedClickListener
import unnamed.setSpecifiedInsets
import unnamed.topInset
import unnamed.viewBinding

class ChildPhoneSettingsFragment :
    Fragment(R.layout.fragment_child_phone_settings) {

    private val binding by viewBinding(FragmentChildPhoneSettingsBinding::bind)
    private val viewModel by viewModel<ChildPhoneSettingsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        observeState()

        // Any result posted under this key triggers OnUpdateScreen, whatever the bundle holds, so
        // the sender must use exactly this string.
        setFragmentResultListener("child_settings_result") { _, _ ->
            viewModel.onEvent(ScreenEvent.OnUpdateScreen)
        }

        binding?.run {
            // Shift the toolbar down by the top window inset
            root?.setSpecifiedInsets { insets ->
                binding?.toolbarLayout?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    this.topMargin = insets.topInset()
                }
                // Returns the same insets it received, since this code only reads the top inset.
                insets
            }
        }
    }

    /**
     * with(viewModel) makes state and events mean the view model's flows.
     */
    private fun observeState() = with(viewModel) {
        state.collectWithLifecycle(viewLifecycleOwner) {
            binding?.run {
                // An empty phone string hides the row, but its subtitle is still set.
                vChildPhone.isVisible = it.phone.isNotEmpty()
                vChildPhone.setSubtitle(it.phone)
                vNameView.setSubtitle(it.name)
                vMapHelper.setTitle(it.mapHelper.title)
                // Listeners are already attached, so if setChecked fires them, the view model gets
                // these values back as events.
                vMapHelper.setChecked(it.mapHelper.isChecked)
                vMapHelper.isVisible = it.mapHelper.isVisible
                vProgress.isVisible = it.isLoading
                vZoneEvents.setChecked(it.zoneEventsState.isChecked)
                vZoneEvents.isVisible = it.zoneEventsState.isVisible
                vLowBatteryEvents.setChecked(it.lowBatteryState.isChecked)
                vLowBatteryEvents.isVisible = it.lowBatteryState.isVisible
            }
        }
        events.collectWithLifecycle(viewLifecycleOwner) {
            // Only ShowToast is handled, and every other event is dropped here.
            when (it) {
                is ChildPhoneEvent.ShowToast -> Toast.makeText(requireContext(), it.text, Toast.LENGTH_LONG).show()
                else -> {}
            }
        }
    }

    private fun setupClickListeners() {
        binding?.run {
            // Tap rows use debounced listeners, while switches use plain checked-change listeners
            // that pass the new checked value.
            vChildPhone.setDebouncedClickListener { viewModel.onEvent(ScreenEvent.OnPhoneClick) }
            vNameView.setDebouncedClickListener { viewModel.onEvent(ScreenEvent.OnNameClick) }
            // Back navigation goes through the view model, not straight to the fragment manager.
            toolbar.setNavigationOnClickListener { onBackClicked() }
            vParentList.setDebouncedClickListener { viewModel.onEvent(ScreenEvent.OnParentListClick) }
            vRemoveChild.setDebouncedClickListener { viewModel.onEvent(ScreenEvent.OnRemoveChild) }
            vZoneEvents.setOnCheckedChangeListener { _, checked ->
                viewModel.onEvent(ScreenEvent.OnZoneEventsClick(checked))
            }
            vLowBatteryEvents.setOnCheckedChangeListener { _, checked ->
                viewModel.onEvent(ScreenEvent.OnLowBatteryClick(checked))
            }
            vMapHelper.setOnCheckedChangeListener { _, checked ->
                viewModel.onEvent(ScreenEvent.OnMapHelperClick(checked))
            }
        }
    }

    /**
     * Sends OnBackClick. Any navigation or closing is left to the view model.
     */
    private fun onBackClicked() {
        viewModel.onEvent(ScreenEvent.OnBackClick)
    }
}
