/*
 * Shows a popup where the user sets a rating bar, which starts from an Int fragment argument, and
 * types a comment. Listeners copy the bar and text values into the rating and comment fields, and
 * the cancel and submit paths read those fields. The first rating change is reported once to the
 * Koin-resolved view model. Cancelling reports only the rating. Submitting reports both values,
 * posts them as a GeoRatingResult fragment result and then dismisses the dialog. Build the dialog
 * with newInstance so that the initial-rating argument exists.
 */
@file:OptIn(KoinInternalApi::class)

package org.nordatra.georating.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import kotlin.reflect.KProperty
import org.nordatra.support.georating.R
import org.nordatra.support.georating.databinding.DialogGeoRateBinding
import org.nordatra.tenetds.classic.PopupDialog
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import unnamed.GeoRatingResult
import unnamed.GeoRatingViewModel
import unnamed.KeyboardHeightPopup
import unnamed.viewBinding

class GeoRateDialog : PopupDialog(R.layout.dialog_geo_rate) {

    private val viewBinding by viewBinding(DialogGeoRateBinding::bind)
    /**
     * Created on first access with no locking, and tied to this fragment's viewModelStore.
     */
    private val viewModel: GeoRatingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            GeoRatingViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            null
        )
    }

    /**
     * Read from the arguments again on each access; newInstance stores it under
     * EXTRA_INITIAL_RATING.
     */
    private val initialRating by IntArgumentDelegate(EXTRA_INITIAL_RATING)

    /**
     * Holds the latest bar value for cancel and submit; onViewCreated seeds it from initialRating.
     */
    private var rating: Int = 0

    // The first rating change is reported to the view model only once
    private var ratingChanged: Boolean = false
    private var comment: String = ""

    companion object {

        private const val EXTRA_INITIAL_RATING = "extra_initial_rating"

        fun newInstance(rate: Int) = GeoRateDialog().apply {
            arguments = bundleOf(EXTRA_INITIAL_RATING to rate)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding?.apply {
            setupKeyboardScroll()
            ratingBar.setRating(initialRating)
            rating = initialRating
            // The lambda parameter named rating shadows the field, so the assignment below needs
            // the qualified this.
            ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
                if (!ratingChanged) {
                    viewModel.onRatingChanged()
                    ratingChanged = true
                }
                this@GeoRateDialog.rating = rating
            }
            inputComment.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    comment = s?.toString() ?: ""
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            submitButton.setOnClickListener { onSubmitClick(it) }
        }
    }

    /**
     * On each keyboard height change, the scroll is posted to the scroll view's queue, then it
     * scrolls to the bottom and focuses the comment input; the bindings are read again null-safely
     * because the view may be gone by then.
     */
    private fun setupKeyboardScroll() = viewBinding?.let {
        KeyboardHeightPopup(requireActivity()).setKeyboardHeightListener { height ->
            viewBinding?.scrollView?.post {
                viewBinding?.scrollView?.fullScroll(View.FOCUS_DOWN)
                viewBinding?.inputComment?.requestFocus()
            }
        }
    }

    /**
     * No fragment result is set here, and the comment is not reported.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.onCancel(rating = rating)
    }

    private fun onSubmitClick(view: View) {
        viewModel.onSubmit(rating = rating, comment = comment)
        submitResult()
    }

    /**
     * The caller reads key_result from the key_request result; dismissAllowingStateLoss lets the
     * dialog dismiss even after state has been saved.
     */
    private fun submitResult() {
        val result = GeoRatingResult(rating = rating, comment = comment)
        val args = Bundle().apply {
            putSerializable("key_result", result)
        }
        setFragmentResult("key_request", args)
        dismissAllowingStateLoss()
    }

    // Reads an Int from the fragment arguments by the given key or, without one, by the property name
    private class IntArgumentDelegate(private val key: String? = null, private val defaultValue: Any? = null) {
        operator fun getValue(thisRef: Fragment, property: KProperty<*>): Int {
            val extraKey = key ?: property.name
            val value = thisRef.arguments?.get(extraKey) ?: defaultValue
            // A null value passes this check, so an absent argument with no default reaches the
            // cast below.
            if (value !is Int?) throw ClassCastException("Property for $extraKey has different class type")
            return value as Int
        }
    }
}
