/*
 * Shows a survey in a full-screen bottom sheet and forwards the user's input to a SurveyPresenter
 * that Koin creates with the survey type from the fragment arguments. newInstance stores the type
 * in the arguments bundle, the type delegate reads it back, and the presenter receives it as a
 * constructor parameter. The presenter drives the screen through the View callbacks: progress, the
 * loaded survey, errors, toasts, the comment field and the send button state. Taps on options go
 * to selectOption, and the send button passes the comment field's current text to sendAnswer.
 */
package org.nordatra.app.newarch.screen.settings.account.survey

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import org.nordatra.app.R
import org.nordatra.app.newarch.model.Survey
import org.nordatra.app.newarch.model.SurveyType
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.nordatra.uikit.components.AppTextView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.hideKeyboard
import java.io.Serializable
import kotlin.reflect.KProperty

class SurveyFragment : BaseMvpFullBottomSheetFragment<SurveyContract.View, SurveyContract.Presenter>(), SurveyContract.View {

    // Reads the survey type from the fragment arguments; it has to be present
    private val type: SurveyType by BundleExtractorDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = EXTRA_TYPE
        // arguments.get returns the raw value. A value of another type is rejected with a
        // ClassCastException that names the key, and a missing value fails at the cast below.
        val result = thisRef.arguments?.get(key)
        if (result != null && result !is SurveyType) {
            throw ClassCastException("Property for $key has different class type")
        }
        result as SurveyType
    }

    /**
     * Koin passes type as a parameter when the presenter is first resolved, so the arguments must
     * already be set, as newInstance does.
     */
    override val presenter by viewModel<SurveyPresenter> { parametersOf(type) }

    override fun getLayoutId(): Int = R.layout.fragment_survey

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<AppCompatButton>(R.id.sendButton).setOnClickListener {
            // The comment is read when the button is tapped, not while it is typed, and the
            // presenter decides whether to use it.
            presenter.sendAnswer(requireView().findViewById<AppCompatEditText>(R.id.commentEditText).text.toString())
        }
    }

    override fun showProgress(isShow: Boolean) {
        requireView().findViewById<MaterialProgressBar>(R.id.progress).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun enableSendButton(isEnable: Boolean) {
        requireView().findViewById<AppCompatButton>(R.id.sendButton).isEnabled = isEnable
    }

    override fun showInput(isShown: Boolean) {
        requireView().findViewById<AppCompatEditText>(R.id.commentEditText).visibility = if (isShown) View.VISIBLE else View.GONE
        // Showing the field clears its focus, while hiding it dismisses the keyboard that may
        // still be open for it.
        if (isShown) {
            requireView().findViewById<AppCompatEditText>(R.id.commentEditText).clearFocus()
        } else {
            requireView().findViewById<AppCompatEditText>(R.id.commentEditText).hideKeyboard()
        }
    }

    override fun showSurvey(survey: Survey) {
        requireView().findViewById<AppTextView>(R.id.title).text = survey.title
        requireView().findViewById<AppTextView>(R.id.description).text = survey.description

        // Each call builds a fresh adapter. A tapped option goes straight to the presenter, which
        // stores it and updates the button and the comment field.
        val adapter = SurveyAdapter(survey.options) { option ->
            presenter.selectOption(option)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The send button is made visible only once a survey has loaded.
        requireView().findViewById<AppCompatButton>(R.id.sendButton).visibility = View.VISIBLE
    }

    override fun showError(message: String) {
        // Errors reuse the empty-state text view instead of a dialog.
        requireView().findViewById<AppTextView>(R.id.emptyTextView).text = message
        requireView().findViewById<AppTextView>(R.id.emptyTextView).visibility = View.VISIBLE
    }

    override fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    companion object {

        private const val TAG = "popup_survey"
        private const val EXTRA_TYPE = "surveyType"

        fun newInstance(type: SurveyType): SurveyFragment {
            val fragment = SurveyFragment()
            fragment.arguments = Bundle().apply {
                // The type is stored as Serializable so the delegate above can read it back with
                // arguments.get.
                putSerializable(EXTRA_TYPE, type as Serializable)
            }
            return fragment
        }
    }
}
