/*
 * Shows a popup where a route gets a star rating, optional problem reasons and a free-text
 * comment, and returns them to the caller as a RatingResult. newInstance stores the starting
 * rating in the arguments, and the initialRating delegate reads it back under the same key. The
 * listeners set up in onViewCreated keep rating, selectedReasons and comment current. submitResult
 * packs those three fields as they are at that moment, publishes them and closes the dialog.
 * Submission happens on the button, or at once when the rating reaches 4 or more.
 */
package org.nordatra.feed.presentation.screen.rating

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import kotlin.reflect.KProperty
import org.nordatra.feed.R
import org.nordatra.feed.databinding.DialogRouteRatingBinding
import org.nordatra.tenetds.classic.PopupDialog
import unnamed.ArgumentDelegate
import unnamed.RatingOption
import unnamed.RatingResult
import unnamed.showKeyboard
import unnamed.viewBinding

/**
 * Диалог с оценкой маршрута ребенка. Выдает [RatingResult] через setFragmentResult
 */
class RouteRatingDialog : PopupDialog(R.layout.dialog_route_rating) {

    // Reads the rating passed in the fragment arguments; fails if it is missing or not an Int
    private val initialRating: Int by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "extra_initial_rating"
        // A missing arguments bundle or key gives null, which passes the type check and then fails
        // at the cast below. A value of another type fails here, with the key in the message.
        val value: Any? = thisRef.arguments?.get(key)
        if (value != null && value !is Int) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as Int
    }

    private val binding: DialogRouteRatingBinding? by viewBinding(DialogRouteRatingBinding::bind)
    /**
     * Reasons are kept in the order they were checked, and unchecking removes one matching entry.
     */
    private val selectedReasons: MutableList<RatingOption> = arrayListOf()

    /**
     * Stays 0 until the rating bar listener first runs.
     */
    private var rating: Int = 0
    private var comment: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            ratingBar.setOnRatingBarChangeListener { _, currentRating, _ ->
                rating = currentRating
                // High ratings skip the reasons. For example, moving to 4 or 5 submits immediately
                // with whatever reasons and comment are already set, while 1 to 3 waits for the
                // submit button.
                if (rating >= 4) submitResult()
            }
            ratingBar.setRating(initialRating)
            routeIncorrectCheck.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectedReasons.add(RatingOption.ROUTE_INCORRECT)
                } else {
                    selectedReasons.remove(RatingOption.ROUTE_INCORRECT)
                }
            }
            routeStartIncorrectCheck.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectedReasons.add(RatingOption.ROUTE_START_INCORRECT)
                } else {
                    selectedReasons.remove(RatingOption.ROUTE_START_INCORRECT)
                }
            }
            routeFinishIncorrectCheck.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectedReasons.add(RatingOption.ROUTE_FINISH_INCORRECT)
                } else {
                    selectedReasons.remove(RatingOption.ROUTE_FINISH_INCORRECT)
                }
            }
            otherCheck.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectedReasons.add(RatingOption.OTHER)
                    binding?.inputComment?.showKeyboard()
                } else {
                    selectedReasons.remove(RatingOption.OTHER)
                }
            }
            // Focusing the comment field checks Other, whose listener then adds OTHER and shows
            // the keyboard, so writing a comment marks the Other reason.
            inputComment.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) binding?.otherCheck?.isChecked = true
            }
            inputComment.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    // Updated on every edit so that submitResult reads the latest text; a null
                    // Editable becomes an empty string.
                    comment = s?.toString().orEmpty()
                }
            })
            submitButton.setOnClickListener { submitResult() }
        }
    }


    /**
     * Публикует результат через setFragmentResult
     */
    private fun submitResult() {
        val result = RatingResult(rating, selectedReasons, comment)
        // The parent has to listen for the "key_request" request key and read the Serializable
        // result stored under "key_result".
        setFragmentResult(
            "key_request",
            Bundle().apply { putSerializable("key_result", result) }
        )
        // Closes the dialog even if the fragment state has already been saved.
        dismissAllowingStateLoss()
    }

    companion object {

        /**
         * Фабричный метод для диалога
         * @param initialRating начальная(подсвеченная) оценка
         */
        fun newInstance(
            initialRating: Int
        ): RouteRatingDialog {
            // The argument key must match the one the initialRating delegate reads.
            return RouteRatingDialog().apply {
                arguments = bundleOf("extra_initial_rating" to initialRating)
            }
        }
    }
}
