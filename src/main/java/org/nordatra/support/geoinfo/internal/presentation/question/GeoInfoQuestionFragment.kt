/*
 * Shows a popup question with four radio-style variants, a comment field, a send button and an
 * optional extra action button, all rendered from the view model's state stream. Clicks on the
 * variants, the extra action and send are forwarded to the view model, and each text edit is
 * pushed back as the full comment string. Each emitted state sets the radio images, the enabled
 * flags, the input text and the extra action label. A keyboard height listener, created in
 * onViewCreated and dismissed in onDestroyView, collapses part of the content while the reported
 * height is non-zero. Sending posts a fragment result before asking the view model to submit.
 */
package org.nordatra.support.geoinfo.internal.presentation.question

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.fragment.app.setFragmentResult
import org.nordatra.support.geoinfo.R
import org.nordatra.support.geoinfo.databinding.GeoInfoQuestionFragmentBinding
import org.nordatra.tenetds.classic.PopupDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.KeyboardHeightPopup
import unnamed.collectWhenStarted
import unnamed.refreshLayout
import unnamed.viewBinding

internal class GeoInfoQuestionFragment : PopupDialog(R.layout.geo_info_question_fragment) {

    companion object Factory {
        /**
         * Takes no arguments, so the dialog's whole state comes from the view model rather than
         * from a bundle.
         */
        fun create(): GeoInfoQuestionFragment = GeoInfoQuestionFragment()
    }

    /**
     * Nullable because the view can be absent, so every access below is null-safe and becomes a
     * no-op once the view is gone.
     */
    private val binding: GeoInfoQuestionFragmentBinding? by viewBinding(GeoInfoQuestionFragmentBinding::bind)
    private val viewModel: PinMenuQuestionViewModel by viewModel()
    private var keyboardWatcher: KeyboardHeightPopup? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the popup created in onViewCreated; a new popup is built each time the view
        // is recreated.
        keyboardWatcher?.dismissPopup()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        keyboardWatcher =
            KeyboardHeightPopup(requireActivity()).apply {
                setKeyboardHeightListener(
                    object : KeyboardHeightPopup.KeyboardHeightListener {
                        override fun onKeyboardHeightChanged(height: Int) {
                            binding?.geoInfoQuestionHideableContent?.isGone = height != 0 // Hidden while the keyboard is shown
                        }
                    },
                )
            }

        binding?.geoInfoQuestionVariant1?.setOnClickListener(::onVariant1Clicked)
        binding?.geoInfoQuestionVariant2?.setOnClickListener(::onVariant2Clicked)
        binding?.geoInfoQuestionVariant3?.setOnClickListener(::onVariant3Clicked)
        binding?.geoInfoQuestionVariant4?.setOnClickListener(::onVariant4Clicked)
        binding?.geoInfoQuestionAdditionalAction?.setOnClickListener(::onAdditionalActionClicked)
        binding?.geoInfoQuestionSend?.setOnClickListener(::onSendClicked)

        binding?.geoInfoQuestionInput?.addTextChangedListener(
            object : TextWatcher {
                // Sends the whole current text after every edit, with a null Editable turned into
                // an empty string.
                override fun afterTextChanged(s: Editable?) {
                    viewModel.onCommentChanged(s?.toString().orEmpty())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // do nothing
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // do nothing
                }
            },
        )

        viewModel.state.collectWhenStarted(viewLifecycleOwner) { state ->
            val viewBinding = binding ?: return@collectWhenStarted

            viewBinding.geoInfoQuestionVariant1Image.setRadioImage(state.isVariant1Selected)
            viewBinding.geoInfoQuestionVariant2Image.setRadioImage(state.isVariant2Selected)
            viewBinding.geoInfoQuestionVariant3Image.setRadioImage(state.isVariant3Selected)
            viewBinding.geoInfoQuestionVariant4Image.setRadioImage(state.isVariant4Selected)

            viewBinding.geoInfoQuestionInput.isEnabled = state.isInputEnabled
            // setText would fire the TextWatcher above again and move the cursor, so text that the
            // view model merely echoes back is left alone and only a real difference is written.
            if (viewBinding.geoInfoQuestionInput.text?.toString() != state.inputtedText) {
                viewBinding.geoInfoQuestionInput.setText(state.inputtedText)
            }

            viewBinding.geoInfoQuestionSend.isEnabled = state.isSendEnabled

            refreshLayout(viewBinding.root)

            // isInvisible keeps the button's space in the layout when the action is NO.
            viewBinding.geoInfoQuestionAdditionalAction.isInvisible =
                state.additionalAction == GeoInfoQuestionState.AdditionalAction.NO
            // NO carries resource id 0, so setText is only called for the values that have a real
            // label.
            if (state.additionalAction != GeoInfoQuestionState.AdditionalAction.NO) {
                viewBinding.geoInfoQuestionAdditionalAction.setText(state.additionalAction.textResId)
            }
        }
    }

    private fun onVariant1Clicked(view: View) {
        viewModel.selectAddress()
    }

    private fun onVariant2Clicked(view: View) {
        viewModel.selectLocation()
    }

    private fun onVariant3Clicked(view: View) {
        viewModel.selectRoute()
    }

    private fun onVariant4Clicked(view: View) {
        viewModel.selectOther()
    }

    private fun onAdditionalActionClicked(view: View) {
        viewModel.onContinueClicked()
    }

    private fun onSendClicked(view: View) {
        // The result bundle is empty, so listeners get only the signal under this key, and it is
        // posted before submitSurvey runs.
        setFragmentResult("GeoInfoQuestionFragment", bundleOf())
        viewModel.submitSurvey()
    }

    private fun ImageView.setRadioImage(isSelected: Boolean) {
        setImageResource(if (isSelected) R.drawable.geo_info_radio_on else R.drawable.geo_info_radio_off)
    }
}
