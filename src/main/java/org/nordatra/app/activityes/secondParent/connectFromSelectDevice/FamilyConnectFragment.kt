/*
 * Shows a screen where the user types a connection code and passes that code to a presenter. Every
 * edit first clears any shown error. A length of 5 starts a two-second timer that reports an error
 * unless another edit cancels it first. A length of 6 starts the connection. The presenter is
 * attached in onViewCreated and calls back into showError and setProgressVisible. The fields
 * delayJob and viewBinding are shared by the text, focus and lifecycle callbacks.
 */
package org.nordatra.app.activityes.secondParent.connectFromSelectDevice

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.tenetds.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActivityHandler
import unnamed.FamilyConnectPresenter
import unnamed.FamilyConnectView
import unnamed.FragmentFamilyConnectBinding
import unnamed.Permissions
import unnamed.hideKeyboard
import unnamed.fadeIn
import unnamed.prepareFadeIn
import unnamed.setDebouncedClickListener

class FamilyConnectFragment : Fragment(), Permissions, FamilyConnectView {
    fun isEnabled(): Boolean = true

    companion object

    /**
     * This scope runs on the main thread, so the delayed error call reaches the presenter on the
     * UI thread. Its one job is cancelled in hideError and onDestroyView.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private val viewModel: FamilyConnectPresenter by viewModel()
    private val activityHandler: ActivityHandler by inject()
    private var delayJob: Job? = null

    /**
     * Set in onCreateView, so any earlier access throws.
     */
    private lateinit var viewBinding: FragmentFamilyConnectBinding

    private fun hideError() {
        // Since every edit runs this first, any keystroke stops a pending five-digit error. For
        // example, typing 12345 and then 6 within two seconds cancels the timer before the
        // connection starts.
        delayJob?.cancel()
        viewBinding.vCodeEditText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.primary_500))
        viewBinding.tvError.isVisible = false
    }

    private fun inputTextChanged() {
        hideError()
        val code = viewBinding.vCodeEditText?.text.toString()
        // For example, "1234" and "12345" reach the presenter, "123" does not, and a
        // seven-character text is neither sent nor acted on below.
        if (code.length in 4..6) {
            viewModel.onCodeChanged(code)
        }
        when (code.length) {
            // A five-digit code is checked once typing pauses
            5 -> {
                // Keeping the job lets later edits or view destruction cancel it.
                delayJob = scope.launch {
                    delay(2000)
                    viewModel.showPingoError()
                }
            }

            6 -> {
                viewBinding.vCodeEditText?.hideKeyboard()
                // Progress shows before the connect call, so a later showError can hide it again.
                setProgressVisible(true)
                viewModel.onConnectSecondParent(code)
            }
        }
    }

    private fun onCodeFocusChanged(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            // Leaving the field with five characters reports the error at once rather than waiting
            // for the timer.
            if (viewBinding.vCodeEditText.text.toString().length == 5) {
                viewModel.showPingoError()
            }
        }
    }

    private fun toggleContentContainer() {
        viewBinding.contentContainer.prepareFadeIn()
        viewBinding.contentContainer.fadeIn()
    }

    override fun isEnabledForChild(): Boolean {
        return true
    }

    override fun isSubscribed(): Boolean {
        return true
    }

    override fun showError(text: String) {
        // The presenter may call this after the fragment is detached, when requireActivity would
        // throw.
        if (!isAdded)
            return

        viewBinding.vCodeEditText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.saturate_r_500))
        viewBinding.tvError.text = text
        viewBinding.tvError.isVisible = true
        setProgressVisible(false)
    }

    override fun setProgressVisible(isVisible: Boolean) {
        val alpha = if (isVisible) 1f else 0f
        // Visibility changes at once, so on hiding the bar becomes GONE before its fade to zero
        // runs and the fade is not seen. On showing, alpha animates up to 1.
        viewBinding.progressBarFamily.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        viewBinding.progressBarFamily.animate().alpha(alpha).setDuration(250)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentFamilyConnectBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        // Stops a pending error from firing after the view and its binding are gone.
        delayJob?.cancel()
        delayJob = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback goes away with the view, and back presses go
        // to the presenter rather than the default handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.onBackClick()
            }
        })
        viewBinding.toolbar.setSecondBtnOnClickListener {
            viewModel.onNextClick()
        }
        viewBinding.vBackIcon.setDebouncedClickListener {
            viewModel.onBackClick()
        }
        viewBinding.vCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            // Only the final text matters, so the other two callbacks stay empty.
            override fun afterTextChanged(editable: Editable?) {
                inputTextChanged()
            }
        })
        viewBinding.vCodeEditText.setOnFocusChangeListener { view, hasFocus ->
            onCodeFocusChanged(view, hasFocus)
        }

        // The presenter gets this view here, after the listeners are in place, so its calls to
        // showError and setProgressVisible find a ready binding.
        viewModel.attach(this)
        toggleContentContainer()
        activityHandler.handle(requireActivity())
    }
}
