/*
 * Shows the block-app screen and forwards its two button taps and the system back press to a
 * BlockAppViewModel that Koin resolves. The view model is built lazily on first use from the
 * fragment's own ViewModelStore and default creation extras, so it lives as long as that store.
 * The back callback is registered against the view lifecycle, so it is removed when the view is
 * destroyed and added again on the next onViewCreated.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.app.blockapp

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentBlockAppBinding
import unnamed.BlockAppViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import unnamed.viewBinding

class BlockAppFragment : Fragment(R.layout.fragment_block_app) {

    private val binding by viewBinding(FragmentBlockAppBinding::bind)
    /**
     * NONE skips locking. The first access happens in a click or back callback, and both run on
     * the main thread.
     */
    private val viewModel: BlockAppViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val store = viewModelStore
        val extras = defaultViewModelCreationExtras
        resolveViewModel(
            BlockAppViewModel::class,
            store,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }

    private fun onPrimaryClick(view: View) = viewModel.onPrimaryClicked()

    private fun onSecondaryClick(view: View) = viewModel.onSecondaryClicked()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.primaryButton?.setOnClickListener(::onPrimaryClick)
        binding?.secondaryButton?.setOnClickListener(::onSecondaryClick)

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onBackPressed()
                }
            },
        )
    }
}
