/*
 * Shows a bottom sheet with place details and a recently used app, driven by GeoInfoViewModel.
 * newInstance puts GeoInfoParams into the arguments, and the lazy params reads them back and
 * passes them to the view model when it is created. onViewCreated wires five clickable views to
 * view-model calls and renders each emitted state into the binding. Dismissing the sheet also
 * reports to the view model.
 */
package org.nordatra.support.geoinfo.internal.presentation.main

import android.content.DialogInterface
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.nordatra.support.geoinfo.R
import org.nordatra.support.geoinfo.databinding.GeoInfoFragmentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.GeoInfoParams
import unnamed.GeoInfoViewModel
import unnamed.applyBackgroundColor
import unnamed.collectWhenStarted
import unnamed.viewBinding

internal class GeoInfoFragment : BottomSheetDialogFragment(R.layout.geo_info_fragment) {

    companion object {

        private const val KEY_PARAMS = "GeoInfoFragmentParams"

        fun newInstance(params: GeoInfoParams): GeoInfoFragment {
            return GeoInfoFragment().apply {
                arguments = bundleOf(KEY_PARAMS to params)
            }
        }
    }

    /**
     * This is first read when the view model is created. requireArguments throws if no arguments
     * were set, while a missing key yields null.
     */
    private val params by lazy {
        val bundle = requireArguments()
        // From API 33 the class-typed getParcelable is used, and older versions fall back to the
        // untyped overload.
        if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(KEY_PARAMS, GeoInfoParams::class.java)
        } else {
            bundle.getParcelable<GeoInfoParams>(KEY_PARAMS)
        }
    }
    private val binding by viewBinding(GeoInfoFragmentBinding::bind)
    private val viewModel: GeoInfoViewModel by viewModel { parametersOf(params) }
    /**
     * Built once and used as both the placeholder and the error image for the latest-app icon.
     * getDrawable may return null, and then Glide gets neither.
     */
    private val iconDrawable by lazy {
        ContextCompat.getDrawable(requireContext(), org.nordatra.tenetds.R.drawable.ic_20_app)
            ?.apply {
                setTint(ContextCompat.getColor(requireContext(), org.nordatra.tenetds.R.color.deep_300))
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created in onCreateDialog, so it is set here.
        setStyle(
            STYLE_NORMAL,
            org.nordatra.styles.parent.R.style.BottomSheetDialog_NavBar_Transparent
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog.applyBackgroundColor(org.nordatra.tenetds.R.color.unique_bg_main)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any dismissal reports onCloseClick, whether it comes from back, a swipe or an outside
        // tap.
        viewModel.onCloseClick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.firstButton?.setOnClickListener(::onFirstButtonClick)
        binding?.secondButton?.setOnClickListener(::onSecondButtonClick)
        binding?.thirdButton?.setOnClickListener(::onThirdButtonClick)
        binding?.geoInfoDashboardLabel?.setOnClickListener(::onFourthButtonClick)
        binding?.latestAppInfo?.setOnClickListener(::onFifthButtonClick)

        // Collection is given viewLifecycleOwner rather than the fragment, so it is scoped to the
        // view.
        viewModel.state.collectWhenStarted(viewLifecycleOwner) {
            // binding may be null, and then the state is skipped because there is no view to
            // update.
            val binding = binding ?: return@collectWhenStarted
            binding.geoInfoDashboardLabel.isVisible = it.isDashboardLabelVisible
            binding.geoInfoTitle.text = it.title.trim()
            binding.geoInfoTitleImage.isVisible = it.image != null
            // When image is null the view is only hidden, so the earlier resource stays set on it.
            it.image?.let { image ->
                binding.geoInfoTitleImage.setImageResource(image)
            }
            binding.latestAppInfo.isVisible = it.hasLatestApp
            binding.latestAppName.text = it.latestAppName
            binding.latestAppUsingTime.text = it.latestAppUsingTime
            // The icon is loaded again for every emitted state, even when latestAppIcon has not
            // changed.
            Glide.with(requireContext())
                .load(it.latestAppIcon)
                .placeholder(iconDrawable)
                .error(iconDrawable)
                .into(binding.latestAppIcon)
        }
    }

    // The moves by order are a guess: first button the route, second the sharing, third the wrong place.
    private fun onFirstButtonClick(view: View) {
        viewModel.onCreateRouteClick()
    }

    private fun onSecondButtonClick(view: View) {
        viewModel.onGeoShareClick()
    }

    private fun onThirdButtonClick(view: View) {
        viewModel.onWrongPlaceClick()
    }

    private fun onFourthButtonClick(view: View) {
        viewModel.onDashboardClick()
    }

    private fun onFifthButtonClick(view: View) {
        viewModel.onAppUseClick()
    }
}
