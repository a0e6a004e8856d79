/*
 * Bottom sheet that shows a whitelist warning built from ChildWarningArgs passed in its arguments.
 * newInstance stores the args in the bundle, and the lazy fragmentContext reads them back and
 * hands them to the view model as its creation parameter. Button clicks and dismissal go to the
 * view model as WhitelistEvent values, and its state flow drives the header text and whether the
 * permissions and progress views are shown. Its events flow yields WhitelistAction values, which
 * the fragment turns into dismiss() or a SupportStarter.openFaq call.
 */
package org.nordatra.warnings.parent.ui.whitelist

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.nordatra.styles.parent.R as StyleR
import org.nordatra.support.api.SupportStarter
import org.nordatra.warnings.parent.R
import org.nordatra.warnings.parent.databinding.WarningsWhitelistFragmentBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ChildWarningArgs
import unnamed.collectWhenStarted
import unnamed.setupSheet
import unnamed.viewBinding

internal class WhitelistWarningFragment : BottomSheetDialogFragment(R.layout.warnings_whitelist_fragment) {

    // Reads the context passed in the fragment arguments
    private val fragmentContext: ChildWarningArgs by lazy {
        val key = ARG_CONTEXT
        val value = arguments?.get(key)
        // A non-null value of another type fails here with an explicit message. A missing value
        // passes this check but then fails at the non-null cast below.
        if (value != null && value !is ChildWarningArgs) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as ChildWarningArgs
    }

    private val binding by viewBinding(WarningsWhitelistFragmentBinding::bind)

    /**
     * The args are read lazily inside the parameter lambda, so arguments must already be set, as
     * newInstance does, before the view model is first accessed.
     */
    private val viewModel by viewModel<WhitelistWarningViewModel>(
        parameters = { parametersOf(fragmentContext) }
    )

    private val presenter by inject<SupportStarter>()

    private fun onConfirmClick(view: View) {
        viewModel.handleEvent(WhitelistEvent.PrimaryClicked)
    }

    private fun onSecondaryClick(view: View) {
        viewModel.handleEvent(WhitelistEvent.SecondaryClicked)
    }

    private fun observeState() {
        viewModel.state.collectWhenStarted(viewLifecycleOwner) { state ->
            binding?.run {
                toolbarHeader.title = state.title
                toolbarHeader.subtitle = state.subtitle
                whitelistWarningPermissions.isVisible = state.showPermissions
                whitelistWarningProgress.isVisible = state.showProgress
            }
        }

        viewModel.events.collectWhenStarted(viewLifecycleOwner) { action ->
            when (action) {
                WhitelistAction.Dismiss -> dismiss()
                is WhitelistAction.OpenScreen -> {
                    presenter.openFaq(requireActivity(), action.childId, action.screenName)
                }
            }
        }
    }

    private fun bindClicks() {
        binding?.run {
            acceptPermissionsButton.setOnClickListener(::onConfirmClick)
            closeButton.setOnClickListener(::onSecondaryClick)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before onCreateDialog builds the dialog, for the style to take
        // effect.
        setStyle(STYLE_NORMAL, StyleR.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        return setupSheet(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal of the dialog is reported as SheetDismissed, including one caused by a
        // Dismiss action.
        viewModel.handleEvent(WhitelistEvent.SheetDismissed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClicks()
        observeState()
    }

    companion object {
        private const val ARG_CONTEXT = "ARG_CONTEXT"

        fun newInstance(context: ChildWarningArgs): WhitelistWarningFragment {
            return WhitelistWarningFragment().apply {
                arguments = bundleOf(ARG_CONTEXT to context)
            }
        }
    }
}
