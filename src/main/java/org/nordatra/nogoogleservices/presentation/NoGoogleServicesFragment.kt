/*
 * Turns taps on a warning screen into screen events for a presenter resolved through Koin. The
 * action button sends CopyLink, the first button of the buttons block sends DeleteApp, and the
 * system back press sends Close. Because the back callback is enabled, it takes the place of the
 * default back handling. Every decision after the event is sent rests with the presenter.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.nogoogleservices.presentation

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import org.nordatra.nogoogleservices.parent.R
import org.nordatra.nogoogleservices.parent.databinding.NoGoogleServicesFmkFragmentBinding
import unnamed.NoGoogleServicesWarningPresenter
import unnamed.ScreenEvent3 as ScreenEvent
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import unnamed.viewBinding

class NoGoogleServicesFragment : Fragment(R.layout.no_google_services_fmk_fragment) {

    private val binding by viewBinding(NoGoogleServicesFmkFragmentBinding::bind)
    /**
     * The presenter is kept in this fragment's viewModelStore, so the same instance is returned
     * while that store lives. It is created on first access from the main thread, so no locking is
     * used.
     */
    private val viewModel: NoGoogleServicesWarningPresenter by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            NoGoogleServicesWarningPresenter::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            null,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is nullable, so when no view is bound these listeners are never set and taps
        // do nothing.
        binding?.actionButton?.setOnClickListener {
            viewModel.handleEvent(ScreenEvent.CopyLink)
        }
        binding?.buttonsBlock?.setFirstBtnOnClickListener {
            viewModel.handleEvent(ScreenEvent.DeleteApp)
        }
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and is not added twice when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(enabled = true) {
                override fun handleOnBackPressed() {
                    viewModel.handleEvent(ScreenEvent.Close)
                }
            }
        )
    }
}
