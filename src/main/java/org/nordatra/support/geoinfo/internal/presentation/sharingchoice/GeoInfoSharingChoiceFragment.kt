/*
 * Shows a full-screen dialog that lists sharing choices for one sharing type, which comes in
 * through the fragment arguments and goes to the view model when it is created. Taps on list
 * items, the root view and the secondary button are passed to the view model. The view model's
 * state fills the list and shows or hides the details button. Its events either dismiss the dialog
 * or show an error toast, and every dismissal, including one caused by an event, reports back
 * through onCloseClick. Create instances through newInstance so the argument exists before the
 * view model is first used.
 */
package org.nordatra.support.geoinfo.internal.presentation.sharingchoice

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.styles.parent.R as StylesR
import org.nordatra.support.geoinfo.R
import org.nordatra.support.geoinfo.databinding.GeoInfoSharingChoiceFragmentBinding
import org.nordatra.tenetds.R as DSR
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.ParentalFeatureType as SharingType
import unnamed.SharingChoiceAdapter
import unnamed.applyEdgeToEdgeInset
import unnamed.collectWhenStarted
import unnamed.viewBinding

class GeoInfoSharingChoiceFragment : DialogFragment(R.layout.geo_info_sharing_choice_fragment) {

    private val binding by viewBinding(GeoInfoSharingChoiceFragmentBinding::bind)

    // Reads the sharing type from the fragment arguments; fails if it is missing or of another type
    private val sharingType: SharingType by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "ARG_SHARING_TYPE"
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is SharingType) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as SharingType
    }

    /**
     * Created lazily, and the first access reads sharingType, so the arguments must already be set
     * by then.
     */
    private val viewModel: GeoInfoSharingChoiceViewModel by viewModel {
        parametersOf(sharingType)
    }

    /**
     * Lazy, so the view model is first resolved when the list is bound in onViewCreated.
     */
    private val adapter by lazy {
        SharingChoiceAdapter(
            onItemClicked = viewModel::onItemClicked
        )
    }

    companion object Factory {
        fun newInstance(
            sharingType: SharingType
        ): GeoInfoSharingChoiceFragment {
            return GeoInfoSharingChoiceFragment().apply {
                arguments = bundleOf(
                    "ARG_SHARING_TYPE" to sharingType
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the no-title full-screen style takes
        // effect.
        setStyle(STYLE_NO_TITLE, StylesR.style.FullScreenDialog_UniqueOverlay)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal path, so the view model learns of the close whether the user or
        // a DismissEvent caused it.
        viewModel.onCloseClick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is nullable, so each view access is skipped when it is absent.
        binding?.recyclerView?.adapter = adapter

        // Taps that no child handles fall through to the root and count as a container click.
        binding?.root?.setOnClickListener(::onPrimaryClick)
        binding?.closeButton?.setOnClickListener(::onCloseClick)
        binding?.secondaryButton?.setOnClickListener(::onSecondaryClick)
        binding?.detailsButton?.setOnClickListener(::onDetailsClick)

        // Each new state replaces the whole list and sets whether the details button is visible.
        viewModel.state.collectWhenStarted(viewLifecycleOwner) { state ->
            adapter.submitList(state.items)
            binding?.detailsButton?.isVisible = state.isVisible
        }

        viewModel.events.collectWhenStarted(viewLifecycleOwner) { event ->
            when (event) {
                SharingChoiceEvent.DismissEvent -> {
                    dismiss()
                }

                SharingChoiceEvent.FailedToastEvent -> {
                    // The trailing lambda hides the toast view again after showing it.
                    binding?.alertToast?.show(
                        getString(R.string.geo_info_sharing_choice_failed),
                        DSR.drawable.ic_24_alert
                    ) {
                        binding?.alertToast?.isVisible = false
                    }
                }
            }
        }

        view.applyEdgeToEdgeInset()
    }

    private fun onPrimaryClick(view: View) {
        viewModel.onContainerClick()
    }

    // Consumes the click so it does not reach the root view
    private fun onCloseClick(view: View) = Unit

    private fun onSecondaryClick(view: View) {
        viewModel.onCancelClick()
    }

    // Consumes the click so it does not reach the root view
    private fun onDetailsClick(view: View) = Unit
}
