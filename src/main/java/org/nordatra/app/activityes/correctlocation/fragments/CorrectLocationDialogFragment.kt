/*
 * Shows a full-screen dialog where the parent corrects a child's location on a map and sends the
 * correction. Its arguments carry the child, an optional rating and a reason name, which is
 * matched to a TrackingSection entry. The view model drives the screen through
 * CorrectLocationState: ShowLocation centers the map, ShowSent opens a confirmation dialog, and
 * Dismiss closes the fragment. The close button, the confirmation's dismissal and an unknown
 * reason all call onCloseDialog.
 */
package org.nordatra.app.activityes.correctlocation.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import org.nordatra.app.R
import org.nordatra.app.databinding.DialogCorrectLocationBinding
import org.nordatra.appconfig.common.R as CommonR
import org.nordatra.family.parent.Child
import org.nordatra.strings.R as StringsR
import org.nordatra.styles.parent.R as StylesR
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ArgumentDelegate
import unnamed.ChildPinView
import org.nordatra.uikit.components.AlertDialog as CodeDialog
import unnamed.CorrectLocationState
import unnamed.CorrectLocationViewModel
import unnamed.DimensionUtils
import org.nordatra.base.resourceProvider.ResourcesProvider
import unnamed.TrackingSection
import unnamed.WindowUtils
import unnamed.applyTopInsetMargin
import unnamed.bottomInset
import unnamed.collectWhenStarted
import unnamed.getChildDisplayName
import unnamed.setDebouncedClickListener
import unnamed.setInsetsListener
import unnamed.viewBinding
import kotlin.reflect.KProperty

class CorrectLocationDialogFragment : DialogFragment(R.layout.dialog_correct_location) {

    private val viewModel: CorrectLocationViewModel by viewModel()
    private val analytics by inject<ResourcesProvider>()
    private val binding by viewBinding(DialogCorrectLocationBinding::bind)

    private var selectedReason: TrackingSection? = null

    companion object {
        private const val KEY_CHILD = "key_child"
        private const val KEY_RATING = "key_rating"
        private const val KEY_REASON = "key_reason"

        /**
         * Packs the three values under the keys above; the delegates below read them back by those
         * keys.
         */
        fun newInstance(
            child: Child,
            rating: Int?,
            reason: String
        ) = CorrectLocationDialogFragment().apply {
            arguments = bundleOf(
                KEY_CHILD to child,
                KEY_RATING to rating,
                KEY_REASON to reason
            )
        }
    }

    private val child by arguments<Child>(KEY_CHILD)
    private val rating by arguments<Int?>(KEY_RATING)
    private val reason by arguments<String>(KEY_REASON)

    // Reads a fragment argument by key (or the property name), falling back to the default value
    private inline fun <reified T> arguments(
        key: String? = null,
        defaultValue: T? = null
    ) = ArgumentDelegate { thisRef: Fragment, property: KProperty<*> ->
        val argumentKey = key ?: property.name
        // A missing arguments bundle and a missing key both give null here, so defaultValue is
        // used in either case.
        val value = thisRef.arguments?.get(argumentKey) ?: defaultValue
        // The reified T allows a real type check, so a stored value of another class fails here
        // with a named key rather than at a later use.
        if (value != null && value !is T) {
            throw ClassCastException("Property for $argumentKey has different class type")
        }
        // With no stored value and no default, value is null, so a non-null T such as Child fails
        // at this cast.
        value as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog and its window are built.
        setStyle(STYLE_NO_TITLE, StylesR.style.FullScreenDialog)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding?.mapContainerView?.onLowMemory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.let { window ->
            window.statusBarColor = Color.TRANSPARENT
            WindowUtils.setLightStatusBar(window, false)
        }
        // The state collector is registered before the view model calls below.
        observeViewEvents()
        // The match is against the exact enum entry name, so a reason string that matches no entry
        // gives null.
        selectedReason = TrackingSection.entries.firstOrNull { it.name == reason }
        if (selectedReason == null) {
            viewModel.onCloseDialog()
        }
        initViews()
        viewModel.onScreenShown(child)
    }

    private fun observeViewEvents() {
        viewModel.getLocationResults().collectWhenStarted(viewLifecycleOwner) { locationResult ->
            when (locationResult) {
                // This variant still dismisses when the state has already been saved.
                CorrectLocationState.Dismiss -> dismissAllowingStateLoss()
                is CorrectLocationState.ShowLocation -> {
                    centerMap(
                        latitude = locationResult.latitude,
                        longitude = locationResult.longitude
                    )
                }
                CorrectLocationState.ShowSent -> showSentDialog()
            }
        }
    }

    private fun showSentDialog() {
        CodeDialog(requireContext()).apply {
            title.setText(CommonR.string.parent_app_title)
            message.setText(StringsR.string.correct_location_activity_was_sent)
            // Closing the confirmation goes through the same close call as the close button.
            setOnDismissListener {
                viewModel.onCloseDialog()
            }
        }.show()
    }

    private fun initViews() {
        binding?.apply {
            // The location button gets its click listener only inside onMapReady, so it does
            // nothing until the map is ready.
            mapContainerView.initialize(
                lifecycle = lifecycle,
                emptyList(),
                onMapReady = {
                    viewModel.onMapReady(child)
                    mapContainerView.setIsZoomGesturesEnabled(true)
                    with(childLocationNowButton) {
                        setDebouncedClickListener {
                            viewModel.onButtonLocationClicked(child)
                        }
                    }
                }
            )
            topInsetView.applyTopInsetMargin()
            // The original margin is read once so each insets pass adds to this base instead of to
            // the last result; for example, a base of 24 px with a 48 px inset gives 72 px, and a
            // later 0 px inset restores 24 px.
            val initialBottomMargin =
                (contentView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            binding?.root?.setInsetsListener { insets ->
                binding?.contentView?.apply {
                    updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        bottomMargin = initialBottomMargin + insets.bottomInset
                    }
                }
                // Returns the insets unchanged rather than consumed.
                return@setInsetsListener insets
            }
            closeButton.setDebouncedClickListener {
                viewModel.onCloseDialog()
            }
            sendButton.setDebouncedClickListener {
                viewModel.onSendButtonClicked(
                    mapContainerView,
                    child,
                    rating,
                    null,
                    selectedReason ?: return@setDebouncedClickListener
                )
            }
            childPinContainer.addView(
                ChildPinView(childPinContainer.context, child)
            )
            childHeader.text = getString(
                StringsR.string.geo_correct_location_child_header,
                child.getChildDisplayName(analytics)
            )
        }
    }

    private fun centerMap(latitude: Double, longitude: Double) {
        // The last two padding values are 16 dp and twice that, converted to pixels.
        binding?.mapContainerView?.setMapPadding(
            0,
            0,
            DimensionUtils.dpToPx(16),
            DimensionUtils.dpToPx(16) * 2
        )
        // Moves the camera to the given point at a fixed zoom of 15f.
        binding?.mapContainerView?.moveCamera(latitude, longitude, 15f)
    }
}
