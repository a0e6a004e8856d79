/*
 * Shows an error screen for an error report passed in through the fragment arguments. It forwards
 * the screen's start and its two button taps to a view model resolved from Koin. newInstance
 * stores the report under a file-private key, and the lazily resolved view model reads it back as
 * its creation parameter. The view model is first touched in onViewCreated, so a missing report
 * fails there, not when the fragment is built.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.support.operators.mts.presentation.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.nordatra.support.operators.R
import org.nordatra.app.databinding.FragmentErrorMtsConnectBinding as MtsErrorConnectFragmentBinding
import unnamed.ErrorReport
import unnamed.MtsErrorViewModel
import unnamed.ViewCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.parametersOf
import unnamed.viewBinding

internal class MtsErrorCodeFragment : Fragment() {

    companion object {

        /**
         * The report must be Parcelable because it is put into a Bundle here and read back with
         * getParcelable.
         */
        fun newInstance(context: ErrorReport): MtsErrorCodeFragment {
            return MtsErrorCodeFragment().apply {
                arguments = bundleOf(
                    ARG_CONTEXT to context
                )
            }
        }
    }

    /**
     * Nullable binding: every use below goes through a safe call, so a null binding leaves the
     * buttons without listeners instead of crashing.
     */
    private val binding: MtsErrorConnectFragmentBinding? by viewBinding(BindingFactory)

    // Resolves the view model on first use, passing the error context from the arguments as its parameter
    private val viewModel: ViewCallbacks by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            MtsErrorViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope()
        ) {
            // Runs only while the view model is being resolved. A fragment created without
            // newInstance throws here.
            val context = arguments?.getParcelable<ErrorReport>(ARG_CONTEXT)
                ?: throw IllegalArgumentException("You should add MtsErrorCodeContext to arguments")
            parametersOf(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.mts_error_connect_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the first access to viewModel, so the lazy resolution and the argument check
        // above happen here, before any listener is set.
        viewModel.onAttach()
        // The first button resets and the second detaches; both delegate entirely to the view
        // model.
        binding?.buttonsBlockMtsErrorScreen?.setFirstBtnOnClickListener {
            viewModel.onReset()
        }
        binding?.buttonsBlockMtsErrorScreen?.setSecondBtnOnClickListener {
            viewModel.onDetach()
        }
    }
}

/**
 * File-private key shared by newInstance and the argument lookup, so both sides always agree.
 */
private const val ARG_CONTEXT = "ARG_CONTEXT"
