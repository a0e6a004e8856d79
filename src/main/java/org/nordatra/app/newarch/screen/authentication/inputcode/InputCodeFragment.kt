/*
 * Shows a screen where the user types a confirmation code for an email address and hands every
 * input to InputCodeViewModel, which is built from the address and screen mode stored in the
 * fragment arguments. Toolbar navigation and back presses post an empty "InputCodeFragment_result"
 * and call onBackClicked, a complete code goes to onConfirmCodeEntered, and the repeat button
 * calls onRequestCodeClicked. Three view model flows, collected while the view lifecycle is
 * started, drive the UI: state sets the repeat button, isLoading shows or hides a loader dialog,
 * and events change the code field or show a snackbar. onStart and onStop switch the window
 * between resizing for the keyboard and not resizing.
 */
package org.nordatra.app.newarch.screen.authentication.inputcode

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentInputCodeBinding
import unnamed.NavigationParams as InputMailScreenMode
import org.nordatra.strings.R as StringsR
import org.nordatra.support.operators.common.views.ConfirmCodeView
import org.nordatra.tenetds.classic.LoaderDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.Permissions
import unnamed.RepeatButtonState
import unnamed.ValueEmitter
import unnamed.bottomInset
import unnamed.collectWhenStarted
import unnamed.doOnApplyWindowInsets
import unnamed.getYInWindow
import unnamed.showAuthSnackbar
import unnamed.topInset
import unnamed.viewBinding

class InputCodeFragment : Fragment(R.layout.fragment_input_code), Permissions {

    companion object{
        private const val EXTRA_FOR_MAIL = "EXTRA_FOR_MAIL"
        private const val EXTRA_FOR_INPUT_CODE_SCREEN_MODE = "EXTRA_FOR_INPUT_CODE_SCREEN_MODE"
        private const val LOADER_DIALOG_TAG = "InputCodeFragment_loader"

        /** Отдает новый инстанс фрагмента с переданными в аргументы почтой и режимом экрана.*/
        fun newInstance(mail: String, screenMode: InputMailScreenMode): InputCodeFragment{
            // Both values go into arguments, so the mail and screenMode delegates below read them
            // back under the same keys.
            return InputCodeFragment().apply {
                arguments = bundleOf(
                    EXTRA_FOR_MAIL to mail,
                    EXTRA_FOR_INPUT_CODE_SCREEN_MODE to screenMode
                )
            }
        }
    }

    override fun isSubscribed() = true
    override fun isEnabledForChild() = true

    private var loaderDialog: LoaderDialog? = null

    /** Почта для конкретного инстанса фрагмента, читается из аргументов.*/
    private val mail: String by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(EXTRA_FOR_MAIL)
        // A stored value of another type is rejected with a ClassCastException that names the key.
        if (value != null && value !is String) {
            throw ClassCastException("Property for $EXTRA_FOR_MAIL has different class type")
        }
        value as String
    }
    /** Режим экрана, читается из аргументов.*/
    private val screenMode: InputMailScreenMode by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(EXTRA_FOR_INPUT_CODE_SCREEN_MODE)
        if (value != null && value !is InputMailScreenMode) {
            throw ClassCastException("Property for $EXTRA_FOR_INPUT_CODE_SCREEN_MODE has different class type")
        }
        value as InputMailScreenMode
    }

    /** Binding содержимого экрана.*/
    private val binding by viewBinding(FragmentInputCodeBinding::bind)
    /** ViewModel экрана.*/
    private val viewModel: InputCodeViewModel by viewModel { parametersOf(mail, screenMode) }

    /** Выход с экрана.*/
    override fun handleBackPress(): Boolean {
        // Posts the same empty result and calls the same view model method as toolbar navigation;
        // returning true reports the press as handled.
        setFragmentResult("InputCodeFragment_result", bundleOf())
        viewModel.onBackClicked()
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without attaching to the container, because the fragment framework adds the
        // returned root itself.
        return FragmentInputCodeBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.let {
            it.toolbar.setNavigationOnClickListener{
                setFragmentResult("InputCodeFragment_result", bundleOf())
                viewModel.onBackClicked()
            }
            val subtitle = String.format(getString(StringsR.string.authentication_input_code_message), mail)
            it.subtitle.setSubtitle(SpannableString(subtitle).apply {
                setSpan(StyleSpan(Typeface.BOLD), subtitle.length - mail.length, subtitle.length,  Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            })

            // Partial input is ignored; only a full code reaches the view model.
            it.codeView.setOnCodeInputListener { code, isComplete ->
                if (isComplete){
                    viewModel.onConfirmCodeEntered(code)
                }
            }

            it.repeatButton.setOnClickListener {
                viewModel.onRequestCodeClicked()
            }
            // The toolbar gets the top inset as its top margin and the scroll view gets the bottom
            // inset as padding; the insets are returned unchanged.
            it.repeatButton.doOnApplyWindowInsets { insets ->
                val params = it.toolbar.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = insets.topInset
                it.toolbar.layoutParams = params

                it.scroll.setPadding(0, 0, 0, insets.bottomInset)
                // Scrolls the content up by the same bottom inset, so the lower part stays in view
                // when the inset grows.
                it.scroll.scrollBy(0, insets.bottomInset)
                insets
            }

            viewModel.state.collectWhenStarted(viewLifecycleOwner, RepeatButtonCollector(it, this))
            viewModel.isLoading.collectWhenStarted(viewLifecycleOwner, ValueEmitter{ isLoading ->
                if (isLoading){
                    // Reuses the cached dialog, then one already registered under the tag in
                    // childFragmentManager, and only then shows a new one, so repeated true values
                    // do not stack dialogs.
                    loaderDialog = loaderDialog
                        ?: childFragmentManager.findFragmentByTag(LOADER_DIALOG_TAG) as? LoaderDialog
                        ?: LoaderDialog.show(childFragmentManager, LOADER_DIALOG_TAG)
                }else if(!isLoading){
                    (loaderDialog ?: childFragmentManager.findFragmentByTag(LOADER_DIALOG_TAG) as? LoaderDialog)?.dismiss()
                    // Clearing the reference makes the next loading state look the dialog up
                    // again.
                    loaderDialog = null
                }
            })
            viewModel.events.collectWhenStarted(viewLifecycleOwner, StateCollector(it, this))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Forces the view model to be created at attach time and tells it the screen is attached.
        viewModel.onAttach()
    }

    override fun onStart() {
        super.onStart()
        //Экран подстраивается под клавиатуру
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    }

    override fun onStop() {
        super.onStop()
        //Отключаем подстройку экрана под клавиатуру при остановке фрагмента
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onResume() {
        super.onResume()
        // The code field requests focus on every resume, not only on the first.
        binding?.codeView?.requestInitialFocus()
    }

    /** @see RepeatButtonState*/
    private class RepeatButtonCollector(private val binding: FragmentInputCodeBinding, private val fragment: Fragment) : ValueEmitter<RepeatButtonState>{
        /**
         * The button is enabled only while seconds is null; otherwise it stays disabled and shows
         * the countdown text, so a value of 30 is formatted into the disabled string.
         */
        override suspend fun emit(value: RepeatButtonState) {
            with(binding){
                //Определяемся с видимостью кнопки повтора
                repeatButton.isVisible = value.isVisible

                //Определяемся с включенностью кнопки повтора
                repeatButton.isEnabled = value.seconds == null

                //Рисуем текст для кнопки
                repeatButton.text = if (value.seconds == null){
                    fragment.getString(StringsR.string.authentication_input_code_button_enabled)
                }else{
                    String.format(fragment.getString(StringsR.string.authentication_input_code_button_disabled), value.seconds)
                }
            }
        }
    }

    /** @see InputCodeViewModel.InputCodeEffect*/
    private class StateCollector(private val binding: FragmentInputCodeBinding, private val fragment: Fragment): ValueEmitter<InputCodeViewModel.InputCodeEffect>{

        /**
         * Effects only change views: the code field state, the error text and the snackbar.
         */
        override suspend fun emit(value: InputCodeViewModel.InputCodeEffect) {
            with(binding){
                when(value){
                    // Returns the field to its initial look: hides the error, sets the neutral
                    // state, empties the code and refocuses it.
                    InputCodeViewModel.InputCodeEffect.ClearInput ->{
                        errorCode.isGone = true
                        codeView.setState(ConfirmCodeView.ConfirmCodeState.NEUTRAL)
                        codeView.clearCode()
                        codeView.requestInitialFocus()

                    }
                    // Keeps the entered code and marks the field negative under a visible error
                    // message.
                    InputCodeViewModel.InputCodeEffect.IncorrectCode ->{
                        errorCode.text = fragment.getString(StringsR.string.authentication_input_code_error)
                        errorCode.isVisible = true
                        codeView.setState(ConfirmCodeView.ConfirmCodeState.NEGATIVE)
                    }
                    is InputCodeViewModel.InputCodeEffect.ShowErrorEffect ->{
                        // The snackbar offset is the toolbar's y position in the window plus its
                        // height, so a toolbar at 80 with height 56 gives 136, just below it.
                        fragment.showAuthSnackbar(value.event.text, value.event.style, toolbar.getYInWindow() + binding.toolbar.height)
                    }
                    // Only the field state changes here; leaving the screen afterwards is not
                    // handled in this fragment.
                    InputCodeViewModel.InputCodeEffect.ShowSuccess ->{
                        codeView.setState(ConfirmCodeView.ConfirmCodeState.POSITIVE)
                    }
                }
            }
        }
    }
}
