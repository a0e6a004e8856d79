/*
 * Shows a bottom sheet whose text, share-link block and illustration come from a view model built
 * with the share context stored in the fragment arguments. Clicks go to the view model, which
 * answers through state updates and events. Every event dismisses the sheet, and a copy-link event
 * first shows a separate dialog with the link. On any dismissal the view model is told to close,
 * and an empty fragment result is posted under the request key.
 */
package org.nordatra.support.successcase.internal.share

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.reflect.KProperty
import org.nordatra.styles.parent.R.style
import org.nordatra.support.successcase.impl.R.layout
import org.nordatra.support.successcase.impl.R.string
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.BaseSuccessCaseShareViewModel
import unnamed.CopyLinkDialog
import unnamed.ShareState
import unnamed.ShareStyle
import unnamed.SuccessCaseShareBinding
import unnamed.SuccessCaseShareContext
import unnamed.disableDragging
import unnamed.enableDragging
import unnamed.observe
import unnamed.viewBinding

internal class SuccessCaseShareFragment : BottomSheetDialogFragment(
    layout.success_case_share
) {

    /**
     * The binding is nullable, so code that touches views checks for null and skips the UI work
     * when there is no binding.
     */
    private val binding by viewBinding(SuccessCaseShareBinding::bind)

    // Reads the share context from the fragment arguments
    private val fragmentContext: SuccessCaseShareContext by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = EXTRA_SHARE_AFTER_SUCCESS_CASE_FRAGMENT_CONTEXT
        // A missing argument gives null here, and the non-null cast below then throws, so the
        // fragment must be built through create.
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is SuccessCaseShareContext) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as SuccessCaseShareContext
    }

    /**
     * Resolved lazily, so the first use of viewModel reads the arguments to pass the share context
     * as its parameter.
     */
    private val viewModel: BaseSuccessCaseShareViewModel by viewModel<SuccessCaseShareViewModel> { createViewModelParams() }

    private fun createViewModelParams() = parametersOf(fragmentContext)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateDialog, so the bottom sheet theme applies to the dialog that is
        // built there.
        setStyle(STYLE_NORMAL, style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only the NONE style gets a sheet that cannot be dragged; every other style can be
        // dragged.
        return if (fragmentContext.state == ShareStyle.NONE) {
            super.onCreateDialog(savedInstanceState).disableDragging()
        } else {
            super.onCreateDialog(savedInstanceState).enableDragging()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // This covers every way the sheet closes, including the dismiss calls in handleEvent. The
        // result bundle is empty, so listeners only learn that the sheet closed.
        super.onDismiss(dialog)
        viewModel.onClose()
        setFragmentResult(REQUEST_KEY, bundleOf())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding
        if (binding != null) {
            binding.closeButton.setOnClickListener { onButtonClick() }
            binding.blockWithShareLink.setClickAction { onShareClick() }
        }

        // Observing with the view lifecycle owner keeps rendering tied to the current view.
        viewModel.state.observe(viewLifecycleOwner) { renderState(it) }
        viewModel.events.observe(viewLifecycleOwner) { handleEvent(it) }
    }

    private fun renderState(state: ShareState) {
        val binding = binding ?: return
        binding.titleView.text = state.title
        binding.subtitleView.text = state.subtitle
        binding.blockWithShareLink.setText(state.shareLink)
        binding.blockWithShareLink.isVisible = state.showShareBlock
        binding.closeButton.text = state.buttonText
        binding.illustration.setIllustrationType(state.illustrationType)
    }

    private fun handleEvent(event: ShareEvent) {
        when (event) {
            is ShareEvent.CopyLink -> {
                // The copy dialog is shown before dismiss, so it appears while the sheet closes
                // and onDismiss still reports the close.
                val dialog = CopyLinkDialog(requireContext())
                dialog.linkView.text = event.link
                dialog.textView.setText(string.success_case_copy_link)
                dialog.show()
                dismiss()
            }
            else -> {
                dismiss()
            }
        }
    }

    private fun onButtonClick() {
        // The view model decides the outcome and reports it through state or events.
        viewModel.onButtonClicked()
    }

    private fun onShareClick() {
        viewModel.onShareClicked()
    }

    companion object Factory {

        /**
         * The only shown way to attach the context argument that fragmentContext needs.
         */
        fun create(fragmentContext: SuccessCaseShareContext) =
            SuccessCaseShareFragment().apply {
                arguments = bundleOf(
                    EXTRA_SHARE_AFTER_SUCCESS_CASE_FRAGMENT_CONTEXT to fragmentContext
                )
            }
    }

}

private const val EXTRA_SHARE_AFTER_SUCCESS_CASE_FRAGMENT_CONTEXT =
    "EXTRA_SHARE_AFTER_SUCCESS_CASE_FRAGMENT_CONTEXT"

/**
 * The key that parent screens listen on for the empty close result.
 */
private const val REQUEST_KEY = "shared_after_success_case_fragment"
