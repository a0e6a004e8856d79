/*
 * Shows the screen where the user approves their mail address. The mail and screen mode arrive as
 * fragment arguments and are passed to a Koin-resolved ApproveMailViewModel. The view's clicks are
 * forwarded to the view model. Its state flow drives the resend button, its loading flow shows or
 * hides a loader dialog, and its ShowMessage events become snackbars below the toolbar.
 */
package org.nordatra.app.newarch.screen.authentication.approvemail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.app.databinding.FragmentApproveMailBinding
import unnamed.NavigationParams as InputMailScreenMode
import org.nordatra.strings.R
import org.nordatra.tenetds.classic.LoaderDialog
import unnamed.ArgumentDelegate
import unnamed.bottomInset
import androidx.core.os.bundleOf
import unnamed.collectWhenStarted
import unnamed.doOnApplyInsets
import org.koin.android.ext.android.getKoinScope
import unnamed.getYInWindow
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.androidx.viewmodel.resolveViewModel
import unnamed.showAuthSnackbar
import unnamed.topInset
import unnamed.viewBinding

class ApproveMailFragment : Fragment() {

    companion object {

        private const val EXTRA_FOR_MAIL = "EXTRA_FOR_MAIL"
        private const val EXTRA_FOR_APPROVE_MAIL_CODE_SCREEN_MODE = "EXTRA_FOR_APPROVE_MAIL_CODE_SCREEN_MODE"
        /**
         * The tag lets a loader dialog restored by the fragment manager be found again when
         * loaderDialog is null, such as after recreation.
         */
        private const val LOADER_DIALOG_TAG = "ApproveMailFragment_loader"

        /**
         * Stores both values under the keys the argument delegates read back; bundleOf throws
         * IllegalArgumentException if screenMode's type cannot go into a Bundle.
         */
        fun newInstance(mail: String, screenMode: InputMailScreenMode): Fragment {
            val fragment: Fragment = ApproveMailFragment()
            fragment.arguments = bundleOf(
                EXTRA_FOR_MAIL to mail,
                EXTRA_FOR_APPROVE_MAIL_CODE_SCREEN_MODE to screenMode,
            )
            return fragment
        }
    }

    /**
     * The dialog this instance shows while loading; it is null when none is shown or after the
     * fragment is recreated.
     */
    private var loaderDialog: LoaderDialog? = null

    // Arguments are required and must have the expected type
    private val screenMode: InputMailScreenMode by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(EXTRA_FOR_APPROVE_MAIL_CODE_SCREEN_MODE)
        // A null value passes this check and fails at the cast below, so both a missing and a
        // wrong-typed argument throw.
        if (value != null && value !is InputMailScreenMode) {
            throw ClassCastException("Property for $EXTRA_FOR_APPROVE_MAIL_CODE_SCREEN_MODE has different class type")
        }
        value as InputMailScreenMode
    }
    private val mail: String by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(EXTRA_FOR_MAIL)
        if (value != null && value !is String) {
            throw ClassCastException("Property for $EXTRA_FOR_MAIL has different class type")
        }
        value as String
    }
    private val binding: FragmentApproveMailBinding? by viewBinding(FragmentApproveMailBinding::bind)

    /**
     * The first access, in onAttach, builds the view model and reads mail and screenMode for its
     * parameters. If the viewModelStore already holds one, Koin returns it and these parameters go
     * unused.
     */
    @OptIn(KoinInternalApi::class)
    private val viewModel: ApproveMailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            ApproveMailViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = { parametersOf(mail, screenMode) },
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.onAttach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is not kept here; the viewBinding delegate binds this root later, and if it
        // yields null, onViewCreated does nothing.
        return FragmentApproveMailBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            // The mail is put into the title string with String.format.
            textCombo.setTitle(
                getString(R.string.authentication_not_found_approve_mail_title)
                    .format(mail)
            )

            toolbar.setNavigationOnClickListener { viewModel.onCloseClicked() }
            actionButton.setOnClickListener { viewModel.onBackClicked() }
            sendAgainButton.setOnClickListener { viewModel.onRepeatSendButtonClicked() }
            // The toolbar's top margin takes the top inset and the content layout's bottom padding
            // takes the bottom inset. The insets are then returned as received.
            buttonBlock.doOnApplyInsets { insets ->
                val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = insets.topInset()
                toolbar.layoutParams = params

                contentLayout.setPadding(0, 0, 0, insets.bottomInset())
                insets
            }

            viewModel.state.collectWhenStarted(viewLifecycleOwner) {
                sendAgainButton.let { view ->
                    view.visibility = if (it.isVisible) View.VISIBLE else View.GONE
                    // With seconds = 30 the button is disabled and shows the disabled text
                    // formatted with 30; with seconds = null it is enabled and reads send again.
                    // Visibility is set separately from isVisible.
                    view.isEnabled = it.seconds == null
                    view.text = if (it.seconds == null) {
                        getString(R.string.authentication_not_found_approve_mail_send_again)
                    } else {
                        getString(R.string.authentication_input_code_button_disabled)
                            .format(it.seconds)
                    }
                }
            }

            viewModel.isLoading.collectWhenStarted(viewLifecycleOwner) { isLoading ->
                if (isLoading) {
                    // Reuses the cached dialog first, then one found by tag, and only then shows a
                    // new one, so repeated true values do not stack dialogs.
                    loaderDialog = loaderDialog
                        ?: childFragmentManager.findFragmentByTag(LOADER_DIALOG_TAG) as? LoaderDialog
                        ?: LoaderDialog.show(childFragmentManager, LOADER_DIALOG_TAG)
                } else if (!isLoading) {
                    (loaderDialog ?: childFragmentManager.findFragmentByTag(LOADER_DIALOG_TAG) as? LoaderDialog)?.let { LoaderDialog.hide(it) }
                    // Cleared so that the next loading phase shows, or finds, a dialog afresh.
                    loaderDialog = null
                }
            }

            // Only ShowMessage events are handled; the snackbar's y position is the toolbar's
            // bottom edge in window coordinates.
            viewModel.events.collectWhenStarted(viewLifecycleOwner) { event ->
                if (event is ApproveMailViewModel.Event.ShowMessage) {
                    showAuthSnackbar(
                        event.data.text,
                        event.data.style,
                        toolbar.getYInWindow() + toolbar.height,
                    )
                }
            }
        }
    }
}
