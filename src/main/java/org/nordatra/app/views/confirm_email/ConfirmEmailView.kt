/*
 * Runs a bottom sheet that confirms an email with a four-digit code and, when an experiment is on,
 * asks for a phone number. The host drives it through setState, which shows and hides content
 * blocks, records the current state and expands the sheet. The code field hands the code to
 * onSendCodeListener once it holds exactly four characters, and the host answers with an accepted,
 * declined or error state. The sheet closing, whether hidden or collapsed, fires onCloseSheet.
 * onFinishInflate must run before setState or setStateEnterPhone, because it creates the sheet
 * behaviour those methods use.
 */
package org.nordatra.app.views.confirm_email

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.Serializable
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.newarch.experiments.ExperimentsController
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.auth.ParentUserPreferences
import org.nordatra.base.utils.ext.color
import org.nordatra.uikit.components.MagicProgressDrawable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Must sit in a CoordinatorLayout with a bottom sheet behaviour, because BottomSheetBehavior.from
 * throws an IllegalArgumentException for any other parent.
 */
class ConfirmEmailView : FrameLayout, KoinComponent {
    private val experimentsController: ExperimentsController by inject()
    private val errorTextProvider: ApiErrorTextProvider by inject()
    private val parentUserPreferences: ParentUserPreferences by inject()
    private val analytics: AnalyticsTracker by inject()

    /**
     * Can fire twice for the same code: once when typing reaches four characters, and again if
     * Done is then pressed.
     */
    var onSendCodeListener: ((code: String) -> Unit)? = null
    /**
     * Fires each time the sheet settles hidden or collapsed, including when this view hides the
     * sheet itself.
     */
    var onCloseSheet: (() -> Unit)? = null

    /**
     * Controls both when the code is sent automatically and where pasted text is cut.
     */
    private val codeLength = 4

    // The shorter constructors use -1 as the default style attribute
    constructor(context: Context) : this(context, null, -1)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Error is a data class, so two Errors with the same text are equal and setState skips the
     * second one.
     */
    sealed class State : Serializable {
        object Default : State()

        object EnterEmail : State()

        data class Error(val text: String) : State()

        object Progress : State()

        object EnterConfirmationCode : State()

        object SendingConfirmationCode : State()

        object ConfirmationCodeAccepted : State()

        object ConfirmationCodeDeclined : State()

        object ConfirmationLetterWasSent : State()

        object EnterPhone : State()
    }

    /**
     * Starts as Default, so an early setState(Default) is skipped and changes nothing.
     */
    private var curState: State = State.Default

    private lateinit var bottomSheetBehaviour: BottomSheetBehavior<ConfirmEmailView>


    /**
     * Writes the state only when it differs, so an already expanded sheet gets no redundant state
     * change.
     */
    private fun showBottomSheet() {
        if (bottomSheetBehaviour.state != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        bottomSheetBehaviour = BottomSheetBehavior.from(this)
        // With this set, a sheet being hidden from expanded does not stop in the collapsed state.
        bottomSheetBehaviour.skipCollapsed = true

        bottomSheetBehaviour.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Both states count as closing, so onCloseSheet also fires if the sheet ends
                    // up collapsed.
                    BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED -> {
                        onCloseSheet?.invoke()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        val progress = findViewById<View>(R.id.confirm_email_progress)
        progress.background = MagicProgressDrawable(context, context.color(R.color.clear_blue))

        // Example of a paste of "123456" into an empty field. beforeTextChanged sees after=6,
        // which is more than 4, so trim is set. onTextChanged sees length 6 and sends nothing.
        // afterTextChanged deletes from index 4, leaving "1234". That deletion runs the watcher
        // again with after=0, so trim is cleared, and onTextChanged then sends "1234".
        findViewById<EditText>(R.id.confirmation_enter_code_edit).addTextChangedListener(object : TextWatcher {
            // Set when more characters than the code's come in at once (a paste); the text is then
            // trimmed to the code length.
            private var trim = false

            override fun afterTextChanged(editable: Editable?) {
                if (trim && editable != null) {
                    editable.delete(codeLength, editable.length)
                }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // This is decided from how many characters one edit inserts, not from the total
                // length. Typing one character at a time never trims, so a fifth typed character
                // stays and nothing is sent.
                trim = after > codeLength
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on every change that leaves exactly four characters. Deleting a fifth
                // character back down to four sends the code again.
                if (text != null && text.length == codeLength) {
                    onSendCodeListener?.invoke(text.toString())
                }
            }
        })
        // Done sends the code only when it is complete. The action is consumed in either case, and
        // any other IME action is left to the default handling.
        findViewById<EditText>(R.id.confirmation_enter_code_edit).setOnEditorActionListener { _, actionId, _ ->
            val text = findViewById<EditText>(R.id.confirmation_enter_code_edit).text
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (text != null && text.length == codeLength) {
                    onSendCodeListener?.invoke(text.toString())
                }
                true
            } else {
                false
            }
        }
        findViewById<AppCompatButton>(R.id.emailRequestCodeInfoNextButton).setOnClickListener {
            // When the phone step is off, hiding the sheet goes through the callback above and so
            // also fires onCloseSheet.
            if (!setStateEnterPhone()) {
                bottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    /**
     * Returns whether the phone step was shown, so callers can decide what to do when the
     * experiment is off.
     */
    fun setStateEnterPhone(): Boolean {
        if (experimentsController.isInputPhoneExperimentActive()) {
            setState(State.EnterPhone)
            return true
        }
        return false
    }

    fun getState(): State {
        return curState
    }

    fun setState(state: State) {
        // The singleton states compare by identity and Error compares by its text, so repeating
        // the same state does nothing.
        if (state == curState) return
        val enterCode = findViewById<EditText>(R.id.confirmation_enter_code_edit)
        // Resets the code colour on every change so red or green from a declined or accepted code
        // does not carry over. Those two branches set their own colour after this.
        enterCode.setTextColor(context.color(R.color.clear_blue))
        when (state) {
            State.EnterEmail -> {
                findViewById<View>(R.id.confirmation_block_agreement).visibility = View.VISIBLE
                findViewById<View>(R.id.confirmation_block_enter_code).visibility = View.GONE
                findViewById<FrameLayout>(R.id.confirm_email_progress_wrapper).visibility = View.GONE
                findViewById<View>(R.id.confirmation_block_email_sent).visibility = View.GONE
            }

            State.EnterConfirmationCode -> {
                findViewById<View>(R.id.confirmation_block_enter_code).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.confirm_email_progress_wrapper).visibility = View.GONE
                findViewById<View>(R.id.confirmation_block_email_sent).visibility = View.GONE
                findViewById<View>(R.id.confirmation_block_agreement).visibility = View.GONE
                (context as? Activity)?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            }

            State.Progress -> {
                findViewById<FrameLayout>(R.id.confirm_email_progress_wrapper).visibility = View.VISIBLE
                findViewById<View>(R.id.confirmation_block_email_sent).visibility = View.GONE
                findViewById<View>(R.id.confirmation_block_enter_code).visibility = View.GONE
                findViewById<View>(R.id.confirmation_block_agreement).visibility = View.GONE
            }

            State.ConfirmationLetterWasSent -> {
                findViewById<View>(R.id.confirmation_block_email_sent).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.confirm_email_progress_wrapper).visibility = View.GONE
                findViewById<View>(R.id.confirmation_block_enter_code).visibility = View.GONE
                findViewById<View>(R.id.confirmation_block_agreement).visibility = View.GONE
            }

            is State.Error -> {
                // Only the error line and agreement block change here. Other blocks keep whatever
                // visibility the previous state left. The field is re-enabled so the user can
                // retry.
                findViewById<EditText>(R.id.confirmation_enter_code_edit).isEnabled = true
                findViewById<TextView>(R.id.confirmation_enter_code_error).text = errorTextProvider.getTextForCode()
                findViewById<FrameLayout>(R.id.confirmation_enter_code_error_container).visibility = View.VISIBLE
                findViewById<View>(R.id.confirmation_block_agreement).visibility = View.GONE

            }

            // The text turns red and the field unlocks so another code can be typed. The success
            // mark from any earlier accept is hidden.
            State.ConfirmationCodeDeclined -> {
                enterCode.setTextColor(context.color(R.color.legacy_red_base))
                findViewById<EditText>(R.id.confirmation_enter_code_edit).isEnabled = true
                findViewById<FrameLayout>(R.id.confirmation_enter_code_success_container).visibility = View.GONE
                findViewById<TextView>(R.id.confirmation_enter_code_error).setText(R.string.cross_auth_error_incorrect_code)
                findViewById<FrameLayout>(R.id.confirmation_enter_code_error_container).visibility = View.VISIBLE
                findViewById<View>(R.id.confirmation_block_agreement).visibility = View.GONE


            }

            State.ConfirmationCodeAccepted -> {
                // The field stays as SendingConfirmationCode left it, which is disabled, so an
                // accepted code cannot be edited.
                enterCode.setTextColor(context.color(R.color.legacy_green_base))
                findViewById<FrameLayout>(R.id.confirmation_enter_code_success_container).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.confirmation_enter_code_error_container).visibility = View.GONE
                findViewById<View>(R.id.confirmation_block_agreement).visibility = View.GONE
            }

            State.SendingConfirmationCode -> {
                // Locks the field while the host checks the code, so edits cannot start another
                // send. Both result markers are cleared.
                findViewById<EditText>(R.id.confirmation_enter_code_edit).isEnabled = false
                findViewById<FrameLayout>(R.id.confirmation_enter_code_success_container).visibility = View.GONE
                findViewById<FrameLayout>(R.id.confirmation_enter_code_error_container).visibility = View.GONE
                findViewById<View>(R.id.confirmation_block_agreement).visibility = View.GONE
            }
            State.EnterPhone -> {
                findViewById<View>(R.id.confirmation_block_email_sent).visibility = View.GONE
                findViewById<View>(R.id.confirmation_block_enter_code).visibility = View.GONE
                findViewById<FrameLayout>(R.id.confirm_email_progress_wrapper).visibility = View.GONE
                findViewById<View>(R.id.confirmation_block_agreement).visibility = View.GONE
                findViewById<View>(R.id.phone_number_block).visibility = View.VISIBLE
                // Expands the sheet directly, so the showBottomSheet call at the end finds it
                // already expanded.
                bottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
                analytics.track(AnalyticsEvent.Empty("ask_phone"))

                // The listener is replaced each time this state is entered, so only one handler is
                // active.
                findViewById<AppCompatButton>(R.id.phoneNextButton).setOnClickListener {
                    val phone = findViewById<EditText>(R.id.phoneEditText).text.toString()
                    // Only a value longer than six characters is tracked with the number. Anything
                    // shorter is tracked as the skip event. The value is saved in either case,
                    // even when empty, and the sheet then hides, which fires onCloseSheet.
                    if (phone.length > 6) {
                        analytics.track(AnalyticsEvent.String("input_phone", phone))
                    } else {
                        analytics.track(AnalyticsEvent.Empty("ask_phone_next"))
                    }
                    parentUserPreferences.setParentPhoneNumber(phone)
                    bottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }

            else -> {

            }
        }

        // Recorded even for Default, which falls to the empty branch and changes no view.
        curState = state
        // Every change that gets past the equality check expands the sheet, so setting a new state
        // reopens a hidden sheet.
        showBottomSheet()
    }
}
