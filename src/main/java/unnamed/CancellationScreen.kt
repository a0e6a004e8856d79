/*
 * Describes each screen of a subscription cancel, pause and account-deletion flow as an immutable
 * value. Each subclass fixes the mood, resource ids, flags and key strings that callers read
 * through the shared abstract properties. Data specific to the flow, such as tillDate,
 * pausePeriod, reasonId and surveyId, comes in through constructor arguments. A few screens also
 * use those arguments at construction to pick their keys, button or content. Because the class is
 * sealed, a when over CancellationScreen can be exhaustive, so adding a subclass means every such
 * when must handle it. No property has a setter.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import java.util.Date
import org.nordatra.support.cancellation.R

/**
 * Subclasses narrow the nullable abstract types where their value is fixed. For example, titleRes
 * becomes Int in CancelConfirmation and Nothing? in ReasonSurvey, and content becomes a specific
 * CancellationState subtype in the warnings and surveys. Code holding a concrete subtype can
 * therefore read those fields without null checks or casts, while code holding CancellationScreen
 * must still handle null.
 */
sealed class CancellationScreen {

    /**
     * There is no default, so every subclass must choose one of the Mood constants. The values
     * used here are UPS_RED, UPS_YELLOW, HELLO, CONFUSION and IRONIC.
     */
    abstract val mood: Mood

    /**
     * Null in ReasonSurvey, PlaceholderScreen and UnsetScreen. Of these, only ReasonSurvey
     * supplies a title another way, through titleText.
     */
    abstract val titleRes: Int?

    abstract val descriptionRes: Int?

    abstract val extraText: String?

    abstract val content: CancellationState?

    abstract val closeVisible: Boolean

    /**
     * Null only in PlaceholderScreen and UnsetScreen. Every other screen names a button string
     * resource.
     */
    abstract val buttonRes: Int?

    abstract val tillDate: Date?

    abstract val externalUrl: String?

    abstract val progressShown: Boolean

    /**
     * False for the four success screens, DeleteAccountSuccess, PlaceholderScreen and UnsetScreen,
     * and true for all the rest.
     */
    abstract val skippable: Boolean

    /**
     * The three keys are plain identifier strings for the screen and its close and confirm
     * actions. They are null in ChatHandoff, PlaceholderScreen and UnsetScreen. Several pairs
     * share identical keys: CancelConfirmation and CancelConfirmationDetailed, CancelSuccess and
     * CancelSuccessWithReason, their pause counterparts, and CancelWarning with
     * CancelOrPauseWarning built with isCancel true. A key alone therefore does not tell those
     * screens apart.
     */
    abstract val screenKey: String?

    abstract val closeKey: String?

    abstract val confirmKey: String?

    open val isClosable: Boolean = false

    /**
     * Open with a null default, so it returns text only where a subclass overrides it.
     * ReasonSurvey does so with its constructor title. Likewise, isClosable above is open with
     * default false and is overridden only by CancelWarning and CancelOrPauseWarning. It is set
     * independently of closeVisible, so the two flags can disagree, as they do in CancelWarning.
     */
    open val titleText: String?
        get() {
            return null
        }

    /**
     * Holds the values its builder passes in: tillDate, an optional externalUrl, pausePeriod and
     * reasonId. It shares mood, title, button, flags and all three keys with
     * CancelConfirmationDetailed and differs only in descriptionRes, which uses the minutes_
     * resource here.
     */
    class CancelConfirmation(
        override val tillDate: Date,
        override val externalUrl: String?,
        val pausePeriod: BillingInteractor.PausePeriod?,
        val reasonId: Int?,
    ) : CancellationScreen() {
        /**
         * UPS_RED is used by the four confirmation screens and DeleteAccountConfirmation.
         */
        override val mood: Mood = Mood.UPS_RED

        override val titleRes: Int = R.string.cancellation_subscription_cancel_confirm_title

        /**
         * The minutes_ variant of the description. The Detailed subclass uses the subscription_
         * variant instead.
         */
        override val descriptionRes: Int = R.string.cancellation_minutes_cancel_confirm_description

        override val extraText: String?
            get() = null

        override val content: CancellationState?
            get() = null

        /**
         * True only here, in the other three confirmation screens and in
         * DeleteAccountConfirmation. Every other screen returns false.
         */
        override val closeVisible: Boolean = true

        override val buttonRes: Int = R.string.cancellation_button_cancel

        /**
         * True for the confirmation screens, both warning screens, DeleteAccountWarning and
         * DeleteAccountConfirmation.
         */
        override val progressShown: Boolean = true

        override val skippable: Boolean = true

        /**
         * The same three strings appear in CancelConfirmationDetailed.
         */
        override val screenKey: String = "subscription_cancel_confirmation"

        override val closeKey: String = "subscription_cancel_confirmation_close"

        override val confirmKey: String = "subscription_cancel_confirmation_confirm"
    }

    /**
     * Mirrors CancelConfirmation with pause resources and keys spelled with suspend. It matches
     * PauseConfirmationDetailed except for descriptionRes.
     */
    class PauseConfirmation(
        override val tillDate: Date,
        override val externalUrl: String?,
        val pausePeriod: BillingInteractor.PausePeriod?,
        val reasonId: Int?,
    ) : CancellationScreen() {
        override val mood: Mood = Mood.UPS_RED

        override val titleRes: Int = R.string.cancellation_subscription_pause_confirm_title

        override val descriptionRes: Int = R.string.cancellation_minutes_pause_confirm_description

        override val extraText: String?
            get() = null

        override val content: CancellationState?
            get() = null

        override val closeVisible: Boolean = true

        override val buttonRes: Int = R.string.cancellation_button_pause

        override val progressShown: Boolean = true

        override val skippable: Boolean = true

        override val screenKey: String = "subscription_suspend_confirmation"

        override val closeKey: String = "subscription_suspend_confirmation_close"

        override val confirmKey: String = "subscription_suspend_confirmation_confirm"
    }

    /**
     * The constructor takes plain parameters, and the body copies them into properties. Only
     * tillDate overrides a base property. There is no externalUrl parameter, so externalUrl is
     * always null.
     */
    class CancelSuccess(
        tillDate: Date,
        pausePeriod: BillingInteractor.PausePeriod?,
        reasonId: Int?,
    ) : CancellationScreen() {

        val pausePeriod: BillingInteractor.PausePeriod? = pausePeriod

        val reasonId: Int? = reasonId

        override val tillDate: Date = tillDate

        /**
         * Differs from CancelSuccessWithReason only in this titleRes and in descriptionRes. All
         * flags and keys match.
         */
        override val titleRes: Int = R.string.cancellation_minutes_cancel_success_title

        override val descriptionRes: Int = R.string.cancellation_minutes_cancel_confirm_description

        override val mood: Mood = Mood.HELLO

        override val extraText: String?
            get() = null

        override val content: CancellationState?
            get() = null

        /**
         * Success screens hide the close control, show no progress and are not skippable. This
         * combination is shared with DeleteAccountSuccess.
         */
        override val closeVisible: Boolean = false

        override val buttonRes: Int = R.string.cancellation_button_continue

        override val externalUrl: String?
            get() = null

        override val progressShown: Boolean = false

        override val skippable: Boolean = false

        override val screenKey: String = "subscription_cancel_success"

        override val closeKey: String = "subscription_cancel_success_close"

        /**
         * Null, so a success screen exposes a screen key and a close key but no confirm key.
         */
        override val confirmKey: String?
            get() = null
    }

    /**
     * Pause counterpart of CancelSuccess. It is built the same way, with its values copied from
     * plain constructor parameters into properties.
     */
    class PauseSuccess(
        tillDate: Date,
        pausePeriod: BillingInteractor.PausePeriod?,
        reasonId: Int?,
    ) : CancellationScreen() {

        val pausePeriod: BillingInteractor.PausePeriod? = pausePeriod

        val reasonId: Int? = reasonId

        override val tillDate: Date = tillDate

        /**
         * Same title resource as PauseSuccessWithReason. The two differ only in descriptionRes.
         */
        override val titleRes: Int = R.string.cancellation_subscription_pause_success_title

        override val descriptionRes: Int = R.string.cancellation_minutes_pause_confirm_description

        override val mood: Mood = Mood.HELLO

        override val extraText: String?
            get() = null

        override val content: CancellationState?
            get() = null

        override val closeVisible: Boolean = false

        override val buttonRes: Int = R.string.cancellation_button_continue

        override val externalUrl: String?
            get() = null

        override val progressShown: Boolean = false

        override val skippable: Boolean = false

        override val screenKey: String = "subscription_suspend_success"

        override val closeKey: String = "subscription_suspend_success_close"

        override val confirmKey: String?
            get() = null
    }

    /**
     * Takes only pausePeriod, and no property depends on it. By contrast, CancelOrPauseWarning
     * derives isClosable from pausePeriod.
     */
    class CancelWarning(
        val pausePeriod: BillingInteractor.PausePeriod?,
    ) : CancellationScreen() {
        override val mood: Mood = Mood.UPS_YELLOW

        override val titleRes: Int = R.string.cancellation_minutes_function_title

        override val descriptionRes: Int?
            get() = null

        override val extraText: String?
            get() = null

        /**
         * Built once at construction. It always has showLost false and showFreeze true, whereas
         * CancelOrPauseWarning always sets showLost true.
         */
        override val content: CancellationState.FunctionsState =
            CancellationState.FunctionsState(showLost = false, showFreeze = true)

        /**
         * closeVisible is false here while isClosable below is true, so these two flags must be
         * read separately.
         */
        override val closeVisible: Boolean
            get() = false

        override val buttonRes: Int = R.string.cancellation_button_cancel

        override val externalUrl: String?
            get() = null

        override val progressShown: Boolean = true

        override val screenKey: String = "subscription_cancel_warning"

        override val closeKey: String = "subscription_cancel_warning_close"

        override val confirmKey: String = "subscription_cancel_warning_next"

        /**
         * Fixed true, regardless of pausePeriod.
         */
        override val isClosable: Boolean = true

        override val tillDate: Date? = null

        override val skippable: Boolean = true
    }

    /**
     * Takes only tillDate, which the content list below uses to compute its dates.
     */
    class PauseChoiceSurvey(
        override val tillDate: Date,
    ) : CancellationScreen() {
        override val mood: Mood = Mood.CONFUSION

        override val titleRes: Int = R.string.cancellation_subscription_choose_title

        override val descriptionRes: Int = R.string.cancellation_subscription_choose_description

        override val extraText: String?
            get() = null

        /**
         * Computed once during construction. The tillDate constructor property is already assigned
         * when body initializers run, so the list can use it. The list always holds four entries
         * in this order: Month1, Month2 and Month3, each with date set to that period's
         * addToDate(tillDate), followed by one entry whose period and date are both null. Any code
         * indexing this list depends on that order.
         */
        override val content: CancellationState.PauseListState = CancellationState.PauseListState(
            listOf(
                CancellationState.PauseInfo(
                    period = BillingInteractor.PausePeriod.Month1,
                    date = BillingInteractor.PausePeriod.Month1.addToDate(tillDate)
                ),
                CancellationState.PauseInfo(
                    period = BillingInteractor.PausePeriod.Month2,
                    date = BillingInteractor.PausePeriod.Month2.addToDate(tillDate)
                ),
                CancellationState.PauseInfo(
                    period = BillingInteractor.PausePeriod.Month3,
                    date = BillingInteractor.PausePeriod.Month3.addToDate(tillDate)
                ),
                CancellationState.PauseInfo(
                    period = null,
                    date = null
                )
            )
        )

        /**
         * False, as on the other survey and input screens.
         */
        override val closeVisible: Boolean
            get() = false
        override val buttonRes: Int = R.string.cancellation_button_continue

        override val externalUrl: String?
            get() = null

        override val progressShown: Boolean = false

        /**
         * Skippable, unlike the success screens.
         */
        override val skippable: Boolean = true

        override val screenKey: String = "subscription_suspend_period_survey"

        override val closeKey: String = "subscription_suspend_period_survey_close"

        override val confirmKey: String = "subscription_suspend_period_survey_send"
    }

    /**
     * Both the title text and the options content come from the caller, so this is the only screen
     * whose title is not a string resource. surveyId is stored but not used by any property here.
     */
    class ReasonSurvey(
        val surveyId: Int,
        val pausePeriod: BillingInteractor.PausePeriod?,
        title: String,
        override val content: CancellationState.OptionsState,
    ) : CancellationScreen() {
        /**
         * Overrides the null default from the base class with the constructor's title argument.
         */
        override val titleText: String = title

        override val mood: Mood = Mood.IRONIC

        /**
         * Declared Nothing?, so the compiler guarantees the value is null. A caller must fall back
         * to titleText for this screen.
         */
        override val titleRes: Nothing?
            get() = null

        override val descriptionRes: Nothing?
            get() = null

        override val extraText: String?
            get() = null

        override val closeVisible: Boolean
            get() = false

        override val buttonRes: Int = R.string.cancellation_button_continue

        override val tillDate: Date?
            get() = null

        override val externalUrl: String?
            get() = null

        override val progressShown: Boolean
            get() = false

        override val skippable: Boolean = true

        /**
         * Chosen once at construction from pausePeriod. For example, null gives
         * subscription_cancel_reason_survey, while any non-null period, such as Month2, gives
         * subscription_suspend_reason_survey. The close and send keys below follow the same rule.
         */
        override val screenKey: String =
            if (pausePeriod == null) "subscription_cancel_reason_survey"
            else "subscription_suspend_reason_survey"

        override val closeKey: String =
            if (pausePeriod == null) "subscription_cancel_reason_survey_close"
            else "subscription_suspend_reason_survey_close"

        override val confirmKey: String =
            if (pausePeriod == null) "subscription_cancel_reason_survey_send"
            else "subscription_suspend_reason_survey_send"
    }

    /**
     * surveyId, optionId and inputtedText are stored as given and may each be null. shouldClear is
     * not kept as a property; it only feeds the ClearState content.
     */
    class ReasonTextInput(
        val surveyId: Int?,
        val optionId: Int?,
        val inputtedText: String?,
        val pausePeriod: BillingInteractor.PausePeriod?,
        shouldClear: Boolean,
    ) : CancellationScreen() {
        override val mood: Mood = Mood.IRONIC

        override val titleRes: Int = R.string.cancellation_survey_input_title

        override val descriptionRes: Int = R.string.cancellation_survey_input_description

        override val extraText: String?
            get() = null

        /**
         * Wraps the constructor flag into a ClearState, so a new instance must be built to change
         * it.
         */
        override val content: CancellationState.ClearState = CancellationState.ClearState(shouldClear)

        override val closeVisible: Boolean
            get() = false

        override val buttonRes: Int = R.string.cancellation_button_continue

        override val tillDate: Date?
            get() = null

        override val externalUrl: String?
            get() = null

        override val progressShown: Boolean
            get() = false

        override val skippable: Boolean = true

        /**
         * Uses the same pausePeriod null check as ReasonSurvey, with a _text_input suffix. For
         * example, a null pausePeriod gives subscription_cancel_reason_survey_text_input.
         */
        override val screenKey: String =
            if (pausePeriod == null) "subscription_cancel_reason_survey_text_input"
            else "subscription_suspend_reason_survey_text_input"

        override val closeKey: String =
            if (pausePeriod == null) "subscription_cancel_reason_survey_text_input_close"
            else "subscription_suspend_reason_survey_text_input_close"

        override val confirmKey: String =
            if (pausePeriod == null) "subscription_cancel_reason_survey_text_input_send"
            else "subscription_suspend_reason_survey_text_input_send"
    }

    /**
     * Stores pausePeriod but uses it for nothing. All three keys are null, so no key string
     * identifies this screen.
     */
    class ChatHandoff(
        val pausePeriod: BillingInteractor.PausePeriod?,
    ) : CancellationScreen() {
        override val mood: Mood = Mood.IRONIC

        override val titleRes: Int = R.string.cancellation_go_to_chat_title

        override val descriptionRes: Int = R.string.cancellation_go_to_chat_description

        override val extraText: String?
            get() = null

        override val content: CancellationState?
            get() = null

        override val closeVisible: Boolean
            get() = false

        /**
         * The only screen using the to_chat button resource.
         */
        override val buttonRes: Int = R.string.cancellation_button_to_chat

        override val tillDate: Date?
            get() = null

        override val externalUrl: String?
            get() = null

        override val progressShown: Boolean
            get() = false

        override val skippable: Boolean = true

        override val screenKey: String?
            get() = null

        override val closeKey: String?
            get() = null

        override val confirmKey: String?
            get() = null
    }

    /**
     * isCancel picks the button, all three keys and showFreeze. pausePeriod alone decides
     * isClosable. For example, with isCancel false and pausePeriod Month1, showFreeze is false,
     * the button is pause, the keys start with subscription_suspend_warning, and isClosable is
     * false.
     */
    class CancelOrPauseWarning(
        val pausePeriod: BillingInteractor.PausePeriod?,
        isCancel: Boolean,
    ) : CancellationScreen() {
        override val mood: Mood = Mood.UPS_YELLOW

        override val titleRes: Int = R.string.cancellation_subscription_function_title

        override val descriptionRes: Int?
            get() = null

        override val extraText: String?
            get() = null

        /**
         * showLost is always true. showFreeze follows isCancel, so the pause variant hides it.
         */
        override val content: CancellationState.FunctionsState = CancellationState.FunctionsState(
            showLost = true,
            showFreeze = isCancel
        )

        override val closeVisible: Boolean
            get() = false

        /**
         * A cancel button when isCancel is true, otherwise the pause button. Both are the same
         * resources used by the confirmation screens.
         */
        override val buttonRes: Int =
            if (isCancel) R.string.cancellation_button_cancel
            else R.string.cancellation_button_pause

        override val externalUrl: String?
            get() = null

        override val progressShown: Boolean = true

        /**
         * With isCancel true, these keys equal CancelWarning's keys exactly. With isCancel false,
         * they use the suspend spelling.
         */
        override val screenKey: String =
            if (isCancel) "subscription_cancel_warning"
            else "subscription_suspend_warning"

        override val closeKey: String =
            if (isCancel) "subscription_cancel_warning_close"
            else "subscription_suspend_warning_close"

        override val confirmKey: String =
            if (isCancel) "subscription_cancel_warning_next"
            else "subscription_suspend_warning_next"

        /**
         * True only when pausePeriod is null, so a warning that already carries a pause period is
         * not closable.
         */
        override val isClosable: Boolean = pausePeriod == null

        override val tillDate: Date? = null

        override val skippable: Boolean = true
    }

    /**
     * Same shape and keys as CancelSuccess. Only the subscription_ title and description resources
     * differ.
     */
    class CancelSuccessWithReason(
        tillDate: Date,
        pausePeriod: BillingInteractor.PausePeriod?,
        reasonId: Int?,
    ) : CancellationScreen() {

        val pausePeriod: BillingInteractor.PausePeriod? = pausePeriod

        val reasonId: Int? = reasonId

        override val tillDate: Date = tillDate

        override val titleRes: Int = R.string.cancellation_subscription_cancel_success_title

        /**
         * The same description resource that CancelConfirmationDetailed uses.
         */
        override val descriptionRes: Int = R.string.cancellation_subscription_cancel_confirm_description

        override val mood: Mood = Mood.HELLO

        override val extraText: String?
            get() = null

        override val content: CancellationState?
            get() = null

        override val closeVisible: Boolean = false

        override val buttonRes: Int = R.string.cancellation_button_continue

        override val externalUrl: String?
            get() = null

        override val progressShown: Boolean = false

        override val skippable: Boolean = false

        override val screenKey: String = "subscription_cancel_success"

        override val closeKey: String = "subscription_cancel_success_close"

        override val confirmKey: String?
            get() = null
    }

    /**
     * Same shape and keys as PauseSuccess. Only descriptionRes differs, using the subscription_
     * resource.
     */
    class PauseSuccessWithReason(
        tillDate: Date,
        pausePeriod: BillingInteractor.PausePeriod?,
        reasonId: Int?,
    ) : CancellationScreen() {

        val pausePeriod: BillingInteractor.PausePeriod? = pausePeriod

        val reasonId: Int? = reasonId

        override val tillDate: Date = tillDate

        override val titleRes: Int = R.string.cancellation_subscription_pause_success_title

        override val descriptionRes: Int = R.string.cancellation_subscription_pause_confirm_description

        override val mood: Mood = Mood.HELLO

        override val extraText: String?
            get() = null

        override val content: CancellationState?
            get() = null

        override val closeVisible: Boolean = false

        override val buttonRes: Int = R.string.cancellation_button_continue

        override val externalUrl: String?
            get() = null

        override val progressShown: Boolean = false

        override val skippable: Boolean = false

        override val screenKey: String = "subscription_suspend_success"

        override val closeKey: String = "subscription_suspend_success_close"

        override val confirmKey: String?
            get() = null
    }

    /**
     * Identical to CancelConfirmation except for descriptionRes, which uses the subscription_
     * resource. It takes the same four constructor arguments.
     */
    class CancelConfirmationDetailed(
        override val tillDate: Date,
        override val externalUrl: String?,
        val pausePeriod: BillingInteractor.PausePeriod?,
        val reasonId: Int?,
    ) : CancellationScreen() {
        override val mood: Mood = Mood.UPS_RED

        override val titleRes: Int = R.string.cancellation_subscription_cancel_confirm_title

        override val descriptionRes: Int = R.string.cancellation_subscription_cancel_confirm_description

        override val extraText: String?
            get() = null

        override val content: CancellationState?
            get() = null

        override val closeVisible: Boolean = true

        override val buttonRes: Int = R.string.cancellation_button_cancel

        override val progressShown: Boolean = true

        override val skippable: Boolean = true

        override val screenKey: String = "subscription_cancel_confirmation"

        override val closeKey: String = "subscription_cancel_confirmation_close"

        override val confirmKey: String = "subscription_cancel_confirmation_confirm"
    }

    /**
     * Identical to PauseConfirmation except for descriptionRes, which uses the subscription_
     * resource. It shares all three suspend confirmation keys.
     */
    class PauseConfirmationDetailed(
        override val tillDate: Date,
        override val externalUrl: String?,
        val pausePeriod: BillingInteractor.PausePeriod?,
        val reasonId: Int?,
    ) : CancellationScreen() {
        override val mood: Mood = Mood.UPS_RED

        override val titleRes: Int = R.string.cancellation_subscription_pause_confirm_title

        override val descriptionRes: Int = R.string.cancellation_subscription_pause_confirm_description

        override val extraText: String?
            get() = null

        override val content: CancellationState?
            get() = null

        override val closeVisible: Boolean = true

        override val buttonRes: Int = R.string.cancellation_button_pause

        override val progressShown: Boolean = true

        override val skippable: Boolean = true

        override val screenKey: String = "subscription_suspend_confirmation"

        override val closeKey: String = "subscription_suspend_confirmation_close"

        override val confirmKey: String = "subscription_suspend_confirmation_confirm"
    }

    /**
     * A singleton whose values are all null or false except its IRONIC mood. UnsetScreen returns
     * exactly the same values, so only object identity, for example in a when branch, tells the
     * two apart.
     */
    object PlaceholderScreen : CancellationScreen() {
        override val mood: Mood = Mood.IRONIC

        override val titleRes: Int?
            get() = null

        override val descriptionRes: Int?
            get() = null

        override val extraText: String?
            get() = null

        override val content: CancellationState?
            get() = null

        override val closeVisible: Boolean
            get() = false

        override val buttonRes: Int?
            get() = null

        override val tillDate: Date?
            get() = null

        override val externalUrl: String?
            get() = null

        override val progressShown: Boolean
            get() = false

        override val skippable: Boolean
            get() = false

        override val screenKey: String?
            get() = null

        override val confirmKey: String?
            get() = null

        override val closeKey: String?
            get() = null
    }

    /**
     * Same values as PlaceholderScreen. Because it is a separate object, equality and is checks
     * still distinguish it.
     */
    object UnsetScreen : CancellationScreen() {
        override val mood: Mood = Mood.IRONIC

        override val titleRes: Int?
            get() = null

        override val descriptionRes: Int?
            get() = null

        override val extraText: String?
            get() = null

        override val content: CancellationState?
            get() = null

        override val closeVisible: Boolean
            get() = false

        override val buttonRes: Int?
            get() = null

        override val tillDate: Date?
            get() = null

        override val externalUrl: String?
            get() = null

        override val progressShown: Boolean
            get() = false

        override val skippable: Boolean
            get() = false

        override val screenKey: String?
            get() = null

        override val confirmKey: String?
            get() = null

        override val closeKey: String?
            get() = null
    }

    /**
     * The first account-deletion screen. It is the only one with CONFUSION mood other than
     * PauseChoiceSurvey, and it shows progress with the delete button.
     */
    object DeleteAccountWarning : CancellationScreen() {
        override val mood: Mood = Mood.CONFUSION

        override val titleRes: Int = R.string.cancellation_remove_account_first_confirm_title

        override val descriptionRes: Int =
            R.string.cancellation_remove_account_first_confirm_description

        override val extraText: String?
            get() = null

        override val content: CancellationState?
            get() = null

        override val closeVisible: Boolean
            get() = false

        override val buttonRes: Int = R.string.cancellation_button_delete

        override val tillDate: Date?
            get() = null

        override val externalUrl: String?
            get() = null

        override val progressShown: Boolean = true

        override val skippable: Boolean = true

        override val screenKey: String = "deleteAccount_warning"

        override val closeKey: String = "deleteAccount_warning_close"

        override val confirmKey: String = "deleteAccount_warning_next"
    }

    /**
     * Its button uses the control resource, and its confirm key ends in _manage rather than the
     * _next used by DeleteAccountWarning.
     */
    object DeleteAccountActiveSubscription : CancellationScreen() {
        override val mood: Mood = Mood.IRONIC

        override val titleRes: Int = R.string.cancellation_remove_account_has_subscription_title

        override val descriptionRes: Int =
            R.string.cancellation_remove_account_has_subscription_description

        override val extraText: String?
            get() = null

        override val content: CancellationState?
            get() = null

        override val closeVisible: Boolean
            get() = false

        override val buttonRes: Int = R.string.cancellation_button_control

        override val tillDate: Date?
            get() = null

        override val externalUrl: String?
            get() = null

        override val progressShown: Boolean
            get() = false

        override val skippable: Boolean = true

        override val screenKey: String = "deleteAccount_active_subscription"

        override val closeKey: String = "deleteAccount_active_subscription_close"

        override val confirmKey: String = "deleteAccount_active_subscription_manage"
    }

    /**
     * Close is visible and progress is shown, both through getters returning true. This is the
     * only non-subscription screen with closeVisible true.
     */
    object DeleteAccountConfirmation : CancellationScreen() {
        override val mood: Mood = Mood.UPS_RED

        override val titleRes: Int = R.string.cancellation_remove_account_second_confirm_title

        override val descriptionRes: Int =
            R.string.cancellation_remove_account_second_confirm_description

        override val extraText: String?
            get() = null

        override val content: CancellationState?
            get() = null

        override val closeVisible: Boolean
            get() = true

        override val buttonRes: Int = R.string.cancellation_button_delete_confirm

        override val tillDate: Date?
            get() = null

        override val externalUrl: String?
            get() = null

        override val progressShown: Boolean
            get() = true

        override val skippable: Boolean = true

        override val screenKey: String = "deleteAccount_confirmation"

        /**
         * These keys do not follow the _close and _next suffix pattern used elsewhere. Instead,
         * they end in canceled and confirmed.
         */
        override val closeKey: String = "deleteAccount_canceled"

        override val confirmKey: String = "deleteAccount_confirmed"
    }

    /**
     * The last deletion screen. It has a screen key but null close and confirm keys, and it is not
     * skippable, matching the subscription success screens.
     */
    object DeleteAccountSuccess : CancellationScreen() {
        override val mood: Mood = Mood.HELLO

        override val titleRes: Int = R.string.cancellation_remove_account_success_title

        override val descriptionRes: Int =
            R.string.cancellation_remove_account_success_description

        override val extraText: String?
            get() = null

        override val content: CancellationState?
            get() = null

        override val closeVisible: Boolean
            get() = false

        override val buttonRes: Int = R.string.cancellation_button_end

        override val tillDate: Date?
            get() = null

        override val externalUrl: String?
            get() = null

        override val progressShown: Boolean
            get() = false

        override val skippable: Boolean
            get() = false

        override val screenKey: String = "deleteAccount_success"

        override val closeKey: String?
            get() = null

        override val confirmKey: String?
            get() = null
    }
}
