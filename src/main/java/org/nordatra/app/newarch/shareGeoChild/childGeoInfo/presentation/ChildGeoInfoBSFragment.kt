/*
 * Shows a child's geo info in a half-height bottom sheet, along with a five-icon rating that the
 * user can tap. The caller builds the fragment through create, which stores the child in the
 * arguments. The arguments delegate reads that child when Koin first builds the presenter. Clicks
 * on the buttons and icons go to the presenter, which calls back into setRating and showGeoInfo.
 * Every view access goes through the nullable binding, so any call made before the content view is
 * bound or after it is destroyed does nothing.
 */
package org.nordatra.app.newarch.shareGeoChild.childGeoInfo.presentation

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.base.mvp.BaseMvpHalfBottomSheetFragment
import org.nordatra.family.parent.Child
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ChildGeoInfoBinding
import unnamed.ChildGeoInfoPresenter
import unnamed.ChildGeoInfoView
import unnamed.GeoInfo
import unnamed.setClickSafeListener as setSafeClickListener

class ChildGeoInfoBSFragment : BaseMvpHalfBottomSheetFragment<ChildGeoInfoView, Any>(), ChildGeoInfoView {

    private var binding: ChildGeoInfoBinding? = null

    /**
     * Koin builds the presenter lazily and reads the child at that moment, so the arguments from
     * create must already be present or the cast in the delegate fails.
     */
    override val presenter: ChildGeoInfoPresenter by viewModel {
        parametersOf(this.child)
    }

    /**
     * This key has to match the bundle key used in create.
     */
    private val child by ChildArgumentDelegate("child")

    override fun getLayoutId(): Int = R.layout.child_geo_info

    override fun onCreateContentView(view: View) {
        binding = ChildGeoInfoBinding.bind(view)
    }

    private fun getIconViews(): List<ImageView> {
        // Returns an empty list while the binding is unset, so the icon loops do nothing.
        return binding?.let {
            listOf(it.ratingIcon1, it.ratingIcon2, it.ratingIcon3, it.ratingIcon4, it.ratingIcon5)
        } ?: emptyList()
    }

    private fun initViews() {
        binding?.positiveButton?.setSafeClickListener { presenter.onPositiveButtonClicked() }
        binding?.negativeButton?.setSafeClickListener { presenter.onNegativeButtonClicked() }
        setIconClickListeners()
    }

    // Rating is the 1-based position of the tapped icon
    private fun setIconClickListeners() {
        val icons = getIconViews()
        // For example, tapping ratingIcon3 sends a rating of 3.
        icons.forEach { icon -> icon.setSafeClickListener { presenter.onRatingSelected(icons.indexOf(icon) + 1) } }
    }

    override fun setRating(count: Int) {
        // Clears every icon first, so that lowering the rating from 4 to 2 leaves only icons 1 and
        // 2 colored.
        getIconViews().forEach { it.clearColorFilter() }
        // The count must be between 0 and the number of icons, because each step indexes the list
        // of five icons.
        repeat(count) {
            getIconViews()[it].setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ic_geo_selected
                )
            )
        }
    }

    override fun showGeoInfo(geoInfo: GeoInfo?) {
        // Both branches show the text and hide the loading view.
        binding?.geoInfoText?.isVisible = true
        binding?.loadingView?.isVisible = false
        if (geoInfo == null) {
            binding?.geoInfoText?.setText(R.string.child_geo_info_empty)
        } else {
            binding?.geoInfoText?.text = geoInfo.title()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        // Clearing the binding releases the views, and later calls then see no views.
        binding = null
        super.onDestroyView()
    }

    companion object Factory {

        fun create(child: Child): ChildGeoInfoBSFragment {
            return ChildGeoInfoBSFragment().apply {
                arguments = bundleOf("child" to child)
            }
        }
    }

    // Reads a Child from the fragment arguments, falling back to the default value
    private class ChildArgumentDelegate(
        private val name: String? = null,
        private val default: Child? = null,
    ) {

        operator fun getValue(thisRef: Fragment, property: KProperty<*>): Child {
            // If no name was given, the key falls back to the property's own name.
            val key = name ?: property.name
            val value = thisRef.arguments?.get(key) ?: default

            // Only a value of another type is rejected, and the message includes the key.
            if (value != null && value !is Child) {
                throw ClassCastException("Property for $key has different class type")
            }

            return value as Child
        }

    }
}
