/*
 * Shows an email-entry step of authentication and, in confirmation modes, a step that saves a mail
 * address. The title, subtitle and button text come from the screen mode stored in the fragment
 * arguments. Taps, focus and text changes go to InputMailViewModel, and the view model's flows
 * drive back the checkbox, the errors, the loader, the button state and one-off events. The
 * arguments must be set through newInstance before the view model is first read, because it is
 * built from both argument values. While the fragment is started, the window resizes for the
 * keyboard.
 */
package org.nordatra.app.newarch.screen.authentication.inputmail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.strings.R as StringsR
import org.nordatra.tenetds.classic.LoaderDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.DialogBuilder
import unnamed.DialogImage
import org.nordatra.app.databinding.FragmentInputMailBinding
import unnamed.NavigationParams as InputMailScreenMode
import unnamed.Permissions
import unnamed.addInsetsListener
import unnamed.bottomInset
import unnamed.collectWhenStarted
import unnamed.openUrl
import unnamed.setTermsAndPolicyText
import unnamed.showAuthSnackbar
import unnamed.topInset
import unnamed.viewBinding
import unnamed.getYInWindow

class InputMailFragment : Fragment(R.layout.fragment_input_mail), Permissions {

  // Reads the argument and fails if it has another type
  private val screenMode: InputMailScreenMode by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
    val key = ARG_SCREEN_MODE
    val value = thisRef.arguments?.get(key)
    if (value != null && value !is InputMailScreenMode) {
      throw ClassCastException("Property for $key has different class type")
    }
    // A missing argument also throws here, because null cannot be cast to the non-null type.
    value as InputMailScreenMode
  }
  private val canGoBack: Boolean by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
    val key = ARG_CAN_GO_BACK
    val value = thisRef.arguments?.get(key)
    if (value != null && value !is Boolean) {
      throw ClassCastException("Property for $key has different class type")
    }
    // As above, an absent flag fails the cast rather than defaulting to false.
    value as Boolean
  }
  private val binding: FragmentInputMailBinding? by viewBinding(FragmentInputMailBinding::bind)
  /**
   * Holds the loader shown by the loading flow, so that a later false value hides that same
   * instance.
   */
  private var loaderDialog: LoaderDialog? = null

  /**
   * Built lazily with screenMode then canGoBack, so both arguments are read on first access to the
   * view model.
   */
  private val viewModel: InputMailViewModel by viewModel {
    parametersOf(screenMode, canGoBack)
  }

  companion object {
    private const val ARG_SCREEN_MODE = "EXTRA_SCREEN_MODE"
    private const val ARG_CAN_GO_BACK = "EXTRA_CAN_GO_BACK"
    private const val LOADER_DIALOG_TAG = "InputMailFragment_loader"
    /**
     * Puts both values under the keys that the two delegates read back.
     */
    fun newInstance(screenMode: InputMailScreenMode, canGoBack: Boolean): InputMailFragment {
      return InputMailFragment().apply {
        arguments = bundleOf(ARG_SCREEN_MODE to screenMode, ARG_CAN_GO_BACK to canGoBack)
      }
    }
  }

  override fun isSubscribed(): Boolean = true

  override fun isEnabledForChild(): Boolean = true

  /**
   * Opened on ShowAcceptLicenseDialog; its single button only dismisses the dialog and sends
   * nothing to the view model.
   */
  private fun showCodeDialog() {
    DialogBuilder(requireContext())
      .image(DialogImage.CP_NEUTRAL)
      .title(StringsR.string.authentication_input_code_dialog_title)
      .subtitle(StringsR.string.authentication_input_code_dialog_subtitle)
      .left(StringsR.string.authentication_input_code_dialog_button, style = org.nordatra.tenetds.R.style.Widget_Tenet_Button_Mini_Primary) { dialog, _ ->
        dialog.dismiss()
      }
      .show()

  }


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewModel.onViewCreated()
    // Every view setup below is skipped when the binding is null.
    binding?.run {

      // Invisible, not gone, so the toolbar keeps its space and the title does not shift up when
      // back is not allowed.
      toolbar.isInvisible = !canGoBack
      toolbar.setNavigationOnClickListener {
        viewModel.onBackPressed()
      }

      // Only NEW_USER has its own title; the other four modes share one.
      title.setTitle(getString(
        when (screenMode) {
          InputMailScreenMode.NEW_USER -> StringsR.string.authentication_enter_email_title_new_user
          InputMailScreenMode.REGISTERED,
          InputMailScreenMode.CONFIRMATION_MAIL_FROM_MENU,
          InputMailScreenMode.CONFIRMATION_MAIL_FROM_SETTINGS,
          InputMailScreenMode.CONFIRMATION_MAIL_FROM_DEEPLINK -> StringsR.string.authentication_enter_email_title
        }
      ))

      title.setSubtitle(when (screenMode) {
        // NEW_USER gets an empty subtitle.
        InputMailScreenMode.NEW_USER -> ""
        InputMailScreenMode.REGISTERED -> getString(StringsR.string.authentication_enter_email_subtitle_registered)
        InputMailScreenMode.CONFIRMATION_MAIL_FROM_MENU,
        InputMailScreenMode.CONFIRMATION_MAIL_FROM_SETTINGS,
        InputMailScreenMode.CONFIRMATION_MAIL_FROM_DEEPLINK -> getString(StringsR.string.authentication_enter_email_subtitle_add_mail)
      })

      // Tapping a link span would otherwise paint the default highlight behind it.
      terms.highlightColor = ContextCompat.getColor(requireContext(), android.R.color.transparent)


      terms.setTermsAndPolicyText(
        termsTextRes = StringsR.string.license_18,
        policyTextRes = StringsR.string.license_19,
        onTermsClick = { viewModel.onTermsClick() },
        onPolicyClick = { viewModel.onPolicyClick() },
      )

      // Both sign-in modes read as continue, and the three confirmation modes read as save.
      nextButton.text = getString(
        when (screenMode) {
          InputMailScreenMode.NEW_USER -> StringsR.string.authentication_email_next_button_continue
          InputMailScreenMode.REGISTERED -> StringsR.string.authentication_email_next_button_continue
          InputMailScreenMode.CONFIRMATION_MAIL_FROM_MENU,
          InputMailScreenMode.CONFIRMATION_MAIL_FROM_SETTINGS,
          InputMailScreenMode.CONFIRMATION_MAIL_FROM_DEEPLINK -> StringsR.string.authentication_email_next_button_save
        }
      )

      nextButton.setOnClickListener {
        viewModel.onNextButtonClicked()
      }

      emailInput.setOnFocusChangeListener { view, hasFocus -> viewModel.onFocusChangedEmail(hasFocus) }
      // Only onTextChanged reports, with the full text each time, so the setText call further down
      // also reaches the view model.
      emailInput.addTextChangedListener(
        afterTextChanged = {},
        beforeTextChanged = { _, _, _, _ -> },
        onTextChanged = { text, _, _, _ ->
          viewModel.onTextChangedMail(text.toString())
        }
      )

      checkbox.setOnCheckedChangeListener { _, value ->
        viewModel.onCheckedChangeLicense(value)
      }

      // A disabled button gets no clicks, so this stub, shown while buttonDisabled is true, lets
      // the view model react to taps on the blocked button.
      disableNextButtonClickerStub.setOnClickListener {
        viewModel.onDisabledButtonStubClicked()
      }



      // Toolbar top margin tracks the top inset. The scroll view pads and scrolls by the bottom
      // inset: a keyboard inset of 800 px gives 800 px padding and an 800 px scroll. The insets
      // are returned unchanged.
      buttonBlock.addInsetsListener {
        toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
          topMargin = it.topInset
        }
        scrollView.setPadding(0, 0, 0, it.bottomInset)
        scrollView.scrollBy(0, it.bottomInset)
        it
      }



      lifecycleScope.launch {
        // Only the first emitted email is taken, once, so later emissions never overwrite what the
        // user types.
        val startEmail = viewModel.emailText.first()
        emailInput.setText(startEmail)
        // The cursor moves to the end only when there is text to move past.
        if (startEmail.isNotEmpty()) {
          emailInput.setSelection(startEmail.length)
        }
      }

      viewModel.licenseVisible.collectWhenStarted(viewLifecycleOwner) { visible ->
        checkbox.isVisible = visible
        terms.isVisible = visible
      }


      viewModel.licenseAccepted.collectWhenStarted(viewLifecycleOwner) { checked ->
        checkbox.isChecked = checked
      }

      viewModel.buttonEnabled.collectWhenStarted(viewLifecycleOwner) {
        nextButton.isEnabled = it
      }

      viewModel.emailError.collectWhenStarted(viewLifecycleOwner) { message ->
        emailLayout.error = message.text
        // The error text is set even when hidden; only isErrorEnabled decides whether it shows.
        emailLayout.isErrorEnabled = message.isVisible
      }

      viewModel.loading.collectWhenStarted(viewLifecycleOwner) { visible ->
        when {
          visible -> {
            // A dialog already shown, or restored after recreation, is reused, so one hide closes it.
            loaderDialog = loaderDialog
              ?: childFragmentManager.findFragmentByTag(LOADER_DIALOG_TAG) as? LoaderDialog
              ?: LoaderDialog.show(childFragmentManager, LOADER_DIALOG_TAG)
          }
          // Falls back to a dialog found by tag, such as one restored after recreation, then drops
          // the reference so the next true value shows a fresh one.
          !visible -> {
            (loaderDialog ?: childFragmentManager.findFragmentByTag(LOADER_DIALOG_TAG) as? LoaderDialog)?.hide()
            loaderDialog = null
          }
        }
      }

      viewModel.buttonDisabled.collectWhenStarted(viewLifecycleOwner) {
        disableNextButtonClickerStub.isVisible = it
      }

      // Each event is handled once, while the view is at least started.
      viewModel.events.collectWhenStarted(viewLifecycleOwner) { effect ->
        when (effect) {
          is InputMailViewModel.Event.OpenUrl -> requireActivity().openUrl(effect.url)
          InputMailViewModel.Event.ClearFocus -> emailInput.clearFocus()
          is InputMailViewModel.Event.ShowErrorSnackbar -> showAuthSnackbar(
            effect.data.text,
            effect.data.style,
            toolbar.getYInWindow() + toolbar.height
          )
          InputMailViewModel.Event.ShowAcceptLicenseDialog -> {
            showCodeDialog()
          }
        }
      }
    }
  }

  /**
   * While the fragment is visible, the window resizes for the keyboard, and the inset listener
   * above adjusts the scroll view.
   */
  override fun onStart() {
    super.onStart()
    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
  }

  override fun onStop() {
    super.onStop()
    // Once the fragment stops, the soft input mode is set to ADJUST_NOTHING.
    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
  }

  /**
   * Always consumes the back press; the view model alone decides what back does.
   */
  override fun handleBackPress(): Boolean {
    viewModel.onBackPressed()
    return true
  }
}
